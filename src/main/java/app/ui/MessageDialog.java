package app.ui;

import android.app.Activity;
import android.app.AlertDialog;

/** The app's message dialog: the error title, the message and an OK button. */
public final class MessageDialog {

    private MessageDialog() {
    }

    public static void show(Activity activity, String message) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
                .setTitle(activity.getString(2131951760))
                .setMessage(message)
                .setPositiveButton(activity.getString(2131951808), null)
                .show();
    }
}
