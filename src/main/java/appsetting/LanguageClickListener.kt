/*
 * One listener for each button of the language screen, told apart by kind; an unknown kind does
 * nothing.
 */
package appsetting

import android.view.View
import com.mivenix.msaber.echo.R
import com.mivenix.msaber.echo.view.main.sidemenu.appsetting.AppSetLangActivity

/** The language screen's buttons, chosen by kind: 0 closes it, 1 Korean, 2 English. */
class LanguageClickListener(private val activity: AppSetLangActivity, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                activity.finish()
                // Plays the slide-out-right exit animation for the closing screen instead of the
                // default one.
                activity.overridePendingTransition(R.anim.stay, R.anim.slide_out_right)
            }
            1 -> activity.saveLanguageAndRestart("ko")
            2 -> activity.saveLanguageAndRestart("en")
        }
    }
}
