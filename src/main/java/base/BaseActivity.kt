package base

import android.app.Dialog
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity

/** The app's activities: one loading dialog shown while a request runs. */
open class BaseActivity : AppCompatActivity() {
    private var loading: Dialog? = null

    fun showLoading() {
        if (loading?.isShowing == true || isFinishing) return
        loading = Dialog(this).apply {
            setContentView(ProgressBar(context), ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            setCancelable(false)
            show()
        }
    }

    fun hideLoading() {
        loading?.dismiss()
        loading = null
    }
}
