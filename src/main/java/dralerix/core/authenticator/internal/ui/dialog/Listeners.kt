package dralerix.core.authenticator.internal.ui.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import androidx.fragment.app.FragmentActivity
import dralerix.core.authenticator.internal.PublicKeyCredentialSource

/** What the user chose in each consent dialog. */
interface RegistrationConfirmationDialogListener {
    fun onCancel()
    fun onCreate(keyName: String)
}

interface SelectionConfirmationDialogListener {
    fun onSelect(source: PublicKeyCredentialSource)
    fun onCancel()
}

interface VerificationErrorDialogListener {
    fun onComplete()
}

/** A dialog without a title bar on a transparent window, closed only by its buttons. */
internal fun consentDialog(activity: FragmentActivity): Dialog {
    val dialog = Dialog(activity)
    // The no-title feature must be requested before setContentView, which each dialog calls after
    // this returns.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    // A transparent window lets the layout's own background and shape show.
    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    // Touching outside does not close the dialog, so the user has to answer through a button.
    dialog.setCanceledOnTouchOutside(false)
    return dialog
}
