package logging

import android.util.Log

/** Logs a counter with its label. */
object LogHelper {
    /**
     * JvmStatic lets Java call LogHelper.debugValue without INSTANCE. The value is appended after
     * prefix.
     */
    @JvmStatic
    fun debugValue(value: Int, prefix: String, tag: String) {
        Log.d(tag, prefix + value)
    }
}
