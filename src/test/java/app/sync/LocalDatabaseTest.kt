/*
 * Checks under Robolectric that cards and the app configuration written by SaveCardInfo and
 * SaveAppConfig are read back by LoadCardInfos and LoadAppConfig. Each suspend body runs on its
 * own single-thread executor and is waited for, so its callback has run before the assertions. The
 * tables are emptied before every test.
 */
package app.sync

import app.model.AppConfigInfo
import app.model.CardInfo
import card.PendingSelection
import com.mivenix.msaber.echo.database.OneHandDatabase
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.SaveCallback

@RunWith(RobolectricTestRunner::class)
class LocalDatabaseTest {
    private val db = OneHandDatabase.getInstance(RuntimeEnvironment.getApplication())!!

    /** Room refuses the main thread; the app runs these bodies on Dispatchers.IO. */
    private fun <T> offMain(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    private fun card(userId: String, finger: Boolean) = CardInfo(
        "KSA", "KSA 본관 출입문", 1, 101, 1, 201, "홍길동", "Hong Gildong", "01012345678", userId, "Mivenix", "Security",
        finger, 2, "pin-hash", "pattern-hash", "", true, false, "", "", "15", "1.0.0", "SKT", "", "", "android-id",
        "brand", "model", "push-token"
    )

    private fun save(card: CardInfo) {
        var saved = false
        // The callback sets saved, so the assertion proves the save reported back before
        // invokeSuspend returned.
        offMain { SaveCardInfo(db, card, SaveCallback { saved = true }, null).invokeSuspend(Unit) }
        assertTrue(saved)
    }

    private fun loadCards(): List<*>? {
        var loaded: Any? = null
        offMain { LoadCardInfos(db, { list: Any? -> loaded = list }, null).invokeSuspend(Unit) }
        return loaded as List<*>?
    }

    @Before
    fun emptyTables() {
        // Clearing before each test keeps cards saved by one test out of another's list.
        offMain { db.clearAllTables() }
    }

    @Test
    fun savedCardIsReadBackFieldForField() {
        val card = card("hong01", true)
        save(card)
        val loaded = loadCards()!!
        assertEquals(listOf(card), loaded)
        // Besides matching the saved card field for field, the loaded card must carry a positive
        // idx.
        assertTrue((loaded[0] as CardInfo).idx > 0)
        // Loading also hands this same list object to PendingSelection.cards.
        assertSame(loaded, PendingSelection.cards)
    }

    @Test
    fun twoCardsAreListedInOrder() {
        save(card("hong01", true))
        save(card("kim02", false))
        // The two user ids must come back in the order they were saved.
        assertEquals(listOf("hong01", "kim02"), loadCards()!!.map { (it as CardInfo).userId })
    }

    @Test
    fun appConfigurationIsSavedAndLoadedBack() {
        // The sentinel text shows that the callback really ran: on an empty table it must have
        // replaced the sentinel with null.
        var loaded: Any? = "not called"
        offMain { LoadAppConfig(db, { config: Any? -> loaded = config }, null).invokeSuspend(Unit) }
        assertNull(loaded)

        offMain { SaveAppConfig(db, AppConfigInfo(true, false), SaveCallback {}, null).invokeSuspend(Unit) }
        offMain { LoadAppConfig(db, { config: Any? -> loaded = config }, null).invokeSuspend(Unit) }
        assertEquals(AppConfigInfo(true, false), loaded)
        // The configuration read back must equal the one saved and carry a positive idx.
        assertTrue((loaded as AppConfigInfo).idx > 0)
    }
}
