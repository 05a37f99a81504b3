package testing

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import app.model.CardInfo
import app.sync.SaveCardInfo
import com.mivenix.msaber.echo.database.OneHandDatabase
import java.util.concurrent.Executors
import org.robolectric.RuntimeEnvironment
import ui.SaveCallback
import util.TLVUtils

/** The registered card of a user of stubs/users.tsv, stored as registration stores it. */
object Cards {
    const val PIN = "1357"
    /** The pattern 0-1-2-5-8 (an L on its side). */
    val PATTERN = listOf(0, 1, 2, 5, 8)

    fun hong(secondAuthType: Int = 1, finger: Boolean = false) = CardInfo(
        "KSA", "KSA 본관 출입문", 1, 101, 1, 201, "홍길동", "hong01", "01012345678", "hong01", "", "",
        finger, secondAuthType, TLVUtils.getSHA256(PIN), TLVUtils.getSHA256(PATTERN.joinToString("")), "", true, false,
        "", "", "15", "1.0.0", "", "", "", "", "brand", "model", ""
    )

    /** Empties the card table and saves the card, off the main thread as the app does. */
    fun save(card: CardInfo?) {
        val db = OneHandDatabase.getInstance(RuntimeEnvironment.getApplication())!!
        Executors.newSingleThreadExecutor().submit {
            db.clearAllTables()
            if (card != null) SaveCardInfo(db, card, SaveCallback {}, null).invokeSuspend(Unit)
        }.get()
    }
}

/** The screen that a navigation host of the activity shows. */
fun FragmentActivity.shownFragment(hostId: Int): Fragment? =
    (supportFragmentManager.findFragmentById(hostId) as NavHostFragment).childFragmentManager.primaryNavigationFragment

/** The screen of that class, once the navigation host shows it. */
inline fun <reified T : Fragment> FragmentActivity.screen(hostId: Int): T {
    awaitMain { shownFragment(hostId) is T }
    return shownFragment(hostId) as T
}

fun FragmentActivity.navDestination(hostId: Int): Int? =
    (supportFragmentManager.findFragmentById(hostId) as NavHostFragment).navController.currentDestination?.id
