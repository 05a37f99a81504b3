package tutorial

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.mivenix.msaber.echo.view.login.terms.tutorial.TutorialMainActivity

/** The tutorial's button: the next slide, and after the last one the tutorial closes. */
class TutorialNextListener : View.OnClickListener {
    override fun onClick(view: View) {
        // The button's context must be the tutorial activity itself; a wrapped context makes this
        // cast throw.
        val activity = view.context as TutorialMainActivity
        val pager = activity.binding.pager as ViewPager2
        val next = pager.currentItem + 1
        // With no adapter the count is 0, so the first press closes the tutorial. Example: with 3
        // slides, a press on index 2 finishes.
        if (next < (pager.adapter?.itemCount ?: 0)) {
            pager.currentItem = next
        } else {
            activity.finish()
        }
    }
}
