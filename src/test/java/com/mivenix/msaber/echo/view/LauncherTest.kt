/*
 * Checks which screens SplashActivity opens, depending on whether a card is saved, the stored app
 * config and whether StandIns.rest holds an open entry request. launch builds a splash screen,
 * waits for it to finish and reads back every activity it started. Before each launch,
 * saveCardSeenBefore, Cards.save and answerEntry prepare the database and the server.
 */
package com.mivenix.msaber.echo.view

import android.content.Context
import android.widget.Button
import android.widget.TextView
import api.ApiCallback
import app.model.AppConfigInfo
import app.sync.SaveAppConfig
import com.mivenix.msaber.echo.R
import com.mivenix.msaber.echo.database.OneHandDatabase
import com.mivenix.msaber.echo.view.auth.AuthActivity
import com.mivenix.msaber.echo.view.login.registry.RegistryLaunchActivity
import com.mivenix.msaber.echo.view.login.terms.tutorial.TutorialMainActivity
import com.mivenix.msaber.echo.view.main.MainActivity
import com.mivenix.msaber.echo.view.main.sidemenu.appsetting.AppSetTermActivity
import com.mivenix.msaber.echo.view.main.sidemenu.appsetting.AppSettingActivity
import com.mivenix.msaber.echo.view.main.sidemenu.loglist.LogListActivity
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.Cards
import testing.StandIns
import testing.answerEntry
import testing.awaitMain
import ui.SaveCallback

@RunWith(RobolectricTestRunner::class)
class LauncherTest {
    private val rest = StandIns.rest
    private val context: Context = RuntimeEnvironment.getApplication()

    /** The screens that the launcher opens, in the order of the back stack. */
    private fun launch(): List<String> {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        awaitMain { splash.isFinishing }
        // nextStartedActivity removes and returns the most recent start, and returns null when
        // none is left, which ends the sequence. Reversing the list gives the order of starting,
        // with the first screen at the bottom of the stack.
        return generateSequence { shadowOf(splash).nextStartedActivity }.map { it.component!!.className }.toList().reversed()
    }

    /** A card whose terms and tutorial were shown before. */
    private fun saveCardSeenBefore() {
        Cards.save(Cards.hong())
        val db = OneHandDatabase.getInstance(context)!!
        // SaveAppConfig runs on a worker thread and get() waits for it, so the config is stored
        // before launch reads it.
        Executors.newSingleThreadExecutor().submit { SaveAppConfig(db, AppConfigInfo(true, true), SaveCallback {}, null).invokeSuspend(Unit) }.get()
    }

    @Test
    fun freshInstallOpensRegistrationUnderTheTermsAndTheTutorialShownOnce() {
        Cards.save(null)
        val first = listOf(RegistryLaunchActivity::class.java.name, AppSetTermActivity::class.java.name, TutorialMainActivity::class.java.name)
        assertEquals(first, launch())
        // With no card saved, registration still opens on the second launch, but the terms and
        // tutorial are not shown again.
        assertEquals(listOf(RegistryLaunchActivity::class.java.name), launch())
    }

    @Test
    fun cardWithAWaitingRequestOpensTheAuthentication() {
        saveCardSeenBefore()
        // Clearing the preferences removes any stored API token, so the launch must obtain one
        // before it finds the waiting request.
        context.getSharedPreferences(ApiCallback.PREFS, Context.MODE_PRIVATE).edit().clear().commit()
        val entry = rest.openEntryRequest("hong01", "KSA", 4)
        try {
            assertEquals(listOf(AuthActivity::class.java.name), launch())
        } finally {
            // The entry is answered even when the assertion fails, so the request does not stay
            // open.
            answerEntry(context, entry.toString())
        }
    }

    @Test
    fun cardWithNoWaitingRequestOpensTheMainScreen() {
        saveCardSeenBefore()
        // Run before launch, so that per the test's name no request is waiting when the splash
        // screen checks.
        answerEntry(context, "null")
        assertEquals(listOf(MainActivity::class.java.name), launch())

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The user name is filled in asynchronously from the saved card, so the test waits for it
        // before pressing the menu buttons.
        awaitMain { main.findViewById<TextView>(R.id.user_name_text)?.text == "홍길동" }
        main.findViewById<Button>(R.id.log_list_button).performClick()
        assertEquals(LogListActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        main.findViewById<Button>(R.id.setting_button).performClick()
        assertEquals(AppSettingActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
