package testing

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mivenix.msaber.echo.R
import com.mivenix.msaber.echo.view.SplashActivity
import com.mivenix.msaber.echo.view.auth.AuthActivity
import com.mivenix.msaber.echo.view.auth.fragment.AuthPinFragment
import com.mivenix.msaber.echo.view.main.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The README's start command (not one of the tests): the stand-ins on 127.0.0.1 and the app's
 * launcher under Robolectric, printing each screen reached and its texts. A fresh install reaches
 * the registration; with -Dstart.card=hong01 the card that registration saves for that user of
 * stubs/users.tsv is there, a gate asks for an authentication, the PIN answers it, and the app,
 * started again, shows the main screen, which opens the entry log and the settings.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    private fun texts(view: View): List<String> = when {
        // Hidden views are skipped with their children, and blank texts are dropped.
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun <T : Activity> show(screen: Class<T>, from: Activity? = null): T {
        // The intent that the previous screen started, taken from it; null for the launcher.
        val intent = from?.let { shadowOf(it).nextStartedActivity }
        val activity = Robolectric.buildActivity(screen, intent).setup().get()
        // a second for its requests to the stand-ins to be answered
        val settled = System.currentTimeMillis() + 1000
        awaitMain { System.currentTimeMillis() > settled }
        println("== ${screen.simpleName}: ${texts(activity.window.decorView).joinToString(" | ")}")
        return activity
    }

    /** The launcher, until it opens the next screens, which are shown from the bottom of the back stack up; the bottom one is returned. */
    private fun launch(): Activity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        awaitMain { splash.isFinishing }
        // generateSequence stops at the first null, so every intent the splash started is taken
        // once, then reversed.
        val opened = generateSequence { shadowOf(splash).nextStartedActivity }.toList().reversed()
        return opened.map { show(Class.forName(it.component!!.className).asSubclass(Activity::class.java)) }.first()
    }

    @Test
    fun start() {
        // Touching fido starts both servers and sets their URLs before the app reads them.
        StandIns.fido
        // Without start.card=hong01 no card is saved, which is the fresh install.
        Cards.save(if (System.getProperty("start.card") == "hong01") Cards.hong() else null)
        if (System.getProperty("start.card") == null) {
            launch()
            return
        }
        // Opened before the launch, so the launcher finds a gate asking for an authentication.
        val entry = StandIns.rest.openEntryRequest("hong01", "KSA", 2)
        val auth = launch() as AuthActivity
        val pin = auth.screen<AuthPinFragment>(R.id.nav_host_auth)
        println("== AuthPinFragment: ${texts(pin.requireView()).joinToString(" | ")}")
        pin.enter(Cards.PIN)
        // The gate's request counts as answered once its result is "1".
        awaitMain { StandIns.rest.entryResult(entry) == "1" }
        println("== the gate's request answered: ${StandIns.rest.entryResult(entry)}")

        // A second launch, now past the authentication, reaches the main screen.
        val main = launch() as MainActivity
        main.findViewById<View>(R.id.log_list_button).performClick()
        // show() takes the intent that the click just started.
        show(com.mivenix.msaber.echo.view.main.sidemenu.loglist.LogListActivity::class.java, main)
        main.findViewById<View>(R.id.setting_button).performClick()
        show(com.mivenix.msaber.echo.view.main.sidemenu.appsetting.AppSettingActivity::class.java, main)
    }
}
