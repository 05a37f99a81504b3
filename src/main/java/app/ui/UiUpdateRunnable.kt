package app.ui

import app.auth.AuthStartCallback
import com.mivenix.msaber.echo.view.auth.fragment.AuthStartFragment

/**
 * The start screen's step on the UI thread once the cards are loaded (kind 7): with a card the
 * server part starts, without one the start check shows its error.
 */
class UiUpdateRunnable(private val noCard: Boolean, private val fragment: AuthStartFragment, private val kind: Int) : Runnable {
    override fun run() {
        // Other kinds do nothing. A fragment removed before this post runs is not touched.
        if (kind != 7 || !fragment.isAdded) return
        if (noCard) {
            AuthStartCallback(fragment, 2).invoke(true)
        } else {
            fragment.onStartAuth()
        }
    }
}
