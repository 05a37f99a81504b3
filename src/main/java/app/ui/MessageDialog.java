/*
 * Static helper that shows an error dialog over an activity; it cannot be instantiated.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;

import com.mivenix.msaber.echo.R;

/** The app's message dialog: the error title, the message and an OK button. */
public final class MessageDialog {

    private MessageDialog() {
    }

    public static void show(Activity activity, String message) {
        // Skips an activity that is already finishing, so no dialog is built for a screen that is
        // going away.
        if (activity.isFinishing()) {
            return;
        }
        // The OK button has no listener, so it only closes the dialog.
        new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
                .setTitle(activity.getString(R.string.error_title))
                .setMessage(message)
                .setPositiveButton(activity.getString(R.string.ok), null)
                .show();
    }
}
