package app.dialog;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function1;

/** A dialog button that hands the dialog to an action; index records which button made it. */
public final class DialogActionClickListener implements DialogInterface.OnClickListener {
    public final Function1<Object, Object> action;
    /**
     * onClick reads neither index nor which, so each button needs its own action instance.
     */
    public final int index;

    public DialogActionClickListener(Function1<Object, Object> action, int index) {
        this.action = action;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is the action's argument, and the action's result is dropped.
        action.invoke(dialog);
    }
}
