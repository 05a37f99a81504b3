package app.dialog;

import android.content.DialogInterface;

/** A dialog button that hands the dialog to an action; index records which button made it. */
public final class DialogActionClickListener implements DialogInterface.OnClickListener {
    public final w5.b_2 action;
    public final int index;

    public DialogActionClickListener(w5.b_2 action, int index) {
        this.action = action;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        action.d(dialog);
    }
}
