package base

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import java.util.Locale

/**
 * The app's activities: in the language chosen on the language screen ("app_lang" in "MSABER",
 * else the device's), with one loading dialog shown while a request runs.
 */
open class BaseActivity : AppCompatActivity() {
    private var loading: Dialog? = null

    override fun attachBaseContext(base: Context) {
        val lang = base.getSharedPreferences("MSABER", Context.MODE_PRIVATE).getString("app_lang", null)
        // With no saved choice, the device locale stays unchanged.
        if (lang == null) {
            super.attachBaseContext(base)
            return
        }
        // Copied so that the base context's own configuration is not changed.
        val config = Configuration(base.resources.configuration)
        // Takes a language tag such as "ko" or "en", as the language screen saves it.
        config.setLocale(Locale.forLanguageTag(lang))
        super.attachBaseContext(base.createConfigurationContext(config))
    }

    fun showLoading() {
        // Only one loading dialog at a time; a second call while it shows does nothing.
        if (loading?.isShowing == true || isFinishing) return
        loading = Dialog(this).apply {
            setContentView(ProgressBar(context), ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            setCancelable(false)
            show()
        }
    }

    fun hideLoading() {
        // Does nothing when there is no dialog. Clearing it lets the next showLoading build a new
        // one.
        loading?.dismiss()
        loading = null
    }
}
