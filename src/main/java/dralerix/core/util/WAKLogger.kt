/*
 * Passes debug and warning messages with their tag to Android's Log.
 */
package dralerix.core.util

import android.util.Log

/** The SDK's log. */
object WAKLogger {
    fun d(tag: String?, msg: String) {
        Log.d(tag, msg)
    }

    fun w(tag: String?, msg: String) {
        Log.w(tag, msg)
    }
}
