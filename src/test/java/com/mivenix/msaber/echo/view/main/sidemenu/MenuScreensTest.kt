/*
 * Covers the side-menu screens one at a time: settings with the language choice, version, terms,
 * the log list and its detail, the tutorial pager, and the ID card with its bottom sheet. Each
 * test builds its activity or fragment directly with Robolectric and reads the bound views. It
 * waits with awaitMain wherever data comes from StandIns.rest or the database. The "MSABER"
 * preferences are cleared before every test, so no stored language or API token carries over
 * between tests.
 */
package com.mivenix.msaber.echo.view.main.sidemenu

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.bottomsheet.CardBottomSheet
import app.sync.LoadCardInfos
import app.ui.idcard.IdCardFragment
import com.mivenix.msaber.echo.R
import com.mivenix.msaber.echo.common.network.ResponseRoot
import com.mivenix.msaber.echo.database.OneHandDatabase
import com.mivenix.msaber.echo.view.SplashActivity
import com.mivenix.msaber.echo.view.login.terms.tutorial.TutorialMainActivity
import com.mivenix.msaber.echo.view.main.sidemenu.appsetting.AppSetLangActivity
import com.mivenix.msaber.echo.view.main.sidemenu.appsetting.AppSetTermActivity
import com.mivenix.msaber.echo.view.main.sidemenu.appsetting.AppSetVersionActivity
import com.mivenix.msaber.echo.view.main.sidemenu.appsetting.AppSettingActivity
import com.mivenix.msaber.echo.view.main.sidemenu.loglist.LogDetailActivity
import com.mivenix.msaber.echo.view.main.sidemenu.loglist.LogListActivity
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import testing.Cards
import testing.StandIns
import testing.answerEntry
import testing.awaitMain

@RunWith(RobolectricTestRunner::class)
class MenuScreensTest {
    private val rest = StandIns.rest
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Holds app_lang, which the language test reads. The log list test clears it again to drop the
     * API token.
     */
    private val prefs = context.getSharedPreferences("MSABER", Context.MODE_PRIVATE)

    @Before
    fun setUp() {
        prefs.edit().clear().commit()
    }

    /** The card saved and loaded as the launcher loads it. */
    private fun saveAndLoadCard() {
        Cards.save(Cards.hong())
        val db = OneHandDatabase.getInstance(context)!!
        // LoadCardInfos runs on a worker thread and get() waits for it. Only the load is wanted,
        // so the list is discarded.
        Executors.newSingleThreadExecutor().submit { LoadCardInfos(db, { _: Any? -> }, null).invokeSuspend(Unit) }.get()
    }

    /**
     * Waits until the adapter holds the position, then measures and lays the list out at 1080 by
     * 1920 so the row's view holder exists. Returns the row_date_text view, whose parent the tests
     * treat as the whole row.
     */
    private fun RecyclerView.row(position: Int): TextView {
        awaitMain { (adapter?.itemCount ?: 0) > position }
        measure(0, 0)
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.row_date_text)
    }

    /**
     * Removes and returns the most recent intent started from this activity.
     */
    private fun Activity.started(): Intent = shadowOf(this).nextStartedActivity

    @Test
    fun settingsOpenTheLanguageChoiceWhichIsStoredAndAppliedAfterTheRestart() {
        val settings = Robolectric.buildActivity(AppSettingActivity::class.java).setup().get()
        val list = settings.binding.recyclerView
        // Before any choice is stored, row 0 is the language entry in Korean. Clicking row 1 opens
        // the version screen and row 0 the language screen.
        assertEquals("언어", list.row(0).text)
        (list.row(1).parent as android.view.View).performClick()
        assertEquals(AppSetVersionActivity::class.java.name, settings.started().component!!.className)
        (list.row(0).parent as android.view.View).performClick()
        val toLanguage = settings.started()
        assertEquals(AppSetLangActivity::class.java.name, toLanguage.component!!.className)

        // Built from the intent that settings sent, so it sees any extras that intent carries.
        val language = Robolectric.buildActivity(AppSetLangActivity::class.java, toLanguage).setup().get()
        language.binding.button2.performClick()
        // button2 stores "en" under app_lang, starts SplashActivity and finishes itself.
        assertEquals("en", prefs.getString("app_lang", null))
        assertEquals(SplashActivity::class.java.name, language.started().component!!.className)
        assertTrue(language.isFinishing)

        // A settings screen built afterwards uses the stored language, so its first row and
        // id_card_title read in English.
        val again = Robolectric.buildActivity(AppSettingActivity::class.java).setup().get()
        assertEquals("Language", again.binding.recyclerView.row(0).text)
        assertEquals("ID card", again.getString(R.string.id_card_title))
    }

    @Test
    fun versionScreenShowsTheInstalledAndTheAnsweredVersion() {
        // The answered latest version appears in secondText and the installed one in firstText.
        // The finally block restores 1.0.0 for other tests.
        rest.latestVersion = "2.3.4"
        try {
            val screen = Robolectric.buildActivity(AppSetVersionActivity::class.java).setup().get()
            val latest = screen.binding.secondText as TextView
            awaitMain { latest.text == "2.3.4" }
            assertEquals("1.0.0", (screen.binding.firstText as TextView).text)
        } finally {
            rest.latestVersion = "1.0.0"
        }
    }

    @Test
    fun termsScreenShowsTheTermsText() {
        val screen = Robolectric.buildActivity(AppSetTermActivity::class.java).setup().get()
        assertTrue(screen.binding.content.text.startsWith("이용약관\n\n1."))
    }

    /** With no API token stored, the list refreshes it once and then lists the recorded entry. */
    @Test
    fun logListShowsTheRecordedEntriesAndARowOpensItsDetail() {
        saveAndLoadCard()
        // answerEntry records the entry that the list later shows, and its ResponseRoot result
        // must be 1.
        assertEquals(1, (answerEntry(context, "null").result as ResponseRoot).result)
        // Clearing afterwards removes the API token, so the list must refresh it once before it
        // loads.
        prefs.edit().clear().commit()

        val screen = Robolectric.buildActivity(LogListActivity::class.java).setup().get()
        // Row 0's type, content and result come from the recorded entry. Clicking the row opens
        // LogDetailActivity.
        val row = screen.binding.recyclerView.row(0).parent as android.view.View
        assertEquals(screen.getString(R.string.log_type_login), row.findViewById<TextView>(R.id.row_type_text).text)
        assertEquals("KSA 본관 출입문", row.findViewById<TextView>(R.id.row_content_text).text)
        assertEquals("1", row.findViewById<TextView>(R.id.row_result_text).text)
        row.performClick()
        val toDetail = screen.started()
        assertEquals(LogDetailActivity::class.java.name, toDetail.component!!.className)

        val detail = Robolectric.buildActivity(LogDetailActivity::class.java, toDetail).setup().get()
        // The detail shows "-" until its data arrives, so the test waits for the name to change.
        awaitMain { detail.binding.nameText.text != "-" }
        assertEquals("KSA 본관 출입문", detail.binding.nameText.text)
        assertEquals(detail.getString(R.string.log_type_login), detail.binding.typeText.text)
        assertEquals("1", detail.binding.resultText.text)
    }

    @Test
    fun logListGivesUpAfterThreeTokenRefreshes() {
        saveAndLoadCard()
        // With tokenSeconds at 0, every refreshed token is refused again. The list gives up with
        // page at 3 and the error_general dialog, and the finally block restores 1800.
        rest.tokenSeconds = 0
        try {
            val screen = Robolectric.buildActivity(LogListActivity::class.java).setup().get()
            awaitMain { ShadowAlertDialog.getLatestAlertDialog() != null }
            assertEquals(3, screen.page)
            assertEquals(screen.getString(R.string.error_general), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        } finally {
            rest.tokenSeconds = 1800
        }
    }

    @Test
    fun tutorialPagesThroughItsSlidesAndCloses() {
        val tutorial = Robolectric.buildActivity(TutorialMainActivity::class.java).setup().get()
        val pager = tutorial.binding.pager as ViewPager2
        val next = tutorial.binding.button as Button
        // Each Next click moves one slide on. The third click, made on the last slide, finishes
        // the activity.
        next.performClick()
        assertEquals(1, pager.currentItem)
        next.performClick()
        assertEquals(2, pager.currentItem)
        next.performClick()
        assertTrue(tutorial.isFinishing)
    }

    @Test
    fun idCardShowsTheSavedCardAndOpensItsSheet() {
        saveAndLoadCard()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val card = IdCardFragment()
        // commitNow attaches the fragment synchronously, so its binding is filled before the
        // asserts read it.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, card).commitNow()
        assertEquals("KSA", card.binding.siteCodeText.text)
        assertEquals("홍길동", card.binding.userNameText.text)

        card.binding.button.performClick()
        // Idling the main looper lets the bottom sheet be added before the fragments are searched.
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = host.supportFragmentManager.fragments.filterIsInstance<CardBottomSheet>().single()
        // The sheet's button is found by a numeric id. Clicking it and idling again must remove
        // the sheet.
        sheet.requireView().findViewById<Button>(2131296384).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(host.supportFragmentManager.fragments.none { it is CardBottomSheet })
    }
}
