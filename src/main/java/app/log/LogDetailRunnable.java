/*
 * Performs one of two actions on a LogDetailActivity, chosen by the index fixed at construction.
 * Index 0 hands a UiRunnable built with the activity and 0 to the UI thread. Any other index hides
 * the loading indicator and shows the network timeout message in a dialog.
 */
package app.log;

import app.base.UiRunnable;
import kotlin.jvm.internal.Intrinsics;
import app.ui.MessageDialog;

import com.mivenix.msaber.echo.R;
import com.mivenix.msaber.echo.view.main.sidemenu.loglist.LogDetailActivity;

public final class LogDetailRunnable implements Runnable {

    public final LogDetailActivity activity;

    @Override
    public final void run() {
        int index = this.index;
        LogDetailActivity activity = this.activity;
        switch (index) {
            case 0: {
                Intrinsics.checkNotNullParameter(activity, "this$0");

                // runOnUiThread runs the runnable at once when already on the UI thread and
                // otherwise queues it.
                activity.runOnUiThread(new UiRunnable(activity, 0));

                break;
            }
            // Every value other than 0, negatives included, takes this branch.
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");

                activity.hideLoading();
                String errorMessage = activity.getString(R.string.network_timeout);
                Intrinsics.checkNotNullExpressionValue(errorMessage, "getString(...)");
                MessageDialog.show(activity, errorMessage);
                break;
        }

    }

    // Selects which action run() performs.
    public final int index;

    public LogDetailRunnable(LogDetailActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }
}
