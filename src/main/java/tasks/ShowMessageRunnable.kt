package tasks

import com.mivenix.msaber.echo.view.auth.fragment.AuthStartFragment

/** Shows a message on the start screen, fading in. */
class ShowMessageRunnable(private val fragment: AuthStartFragment, private val message: String) : Runnable {
    /**
     * Touches views, so it must run on the main thread. The text is set before the fade starts.
     */
    override fun run() {
        fragment.binding.tvMessage.text = message
        fragment.binding.tvMessage.startAnimation(fragment.fadeAnimation)
    }
}
