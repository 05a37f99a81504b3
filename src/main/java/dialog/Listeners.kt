package dialog

import android.content.Intent

/** What a permission dialog tells its caller. */
interface OkListener {
    fun onOk()
}

interface CancelListener {
    fun onCancel()
}

/**
 * Like OkListener, but an Intent is handed back.
 */
interface IntentOkListener {
    fun onOk(intent: Intent)
}
