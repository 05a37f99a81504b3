/*
 * Does one of two things on a LogListActivity, picked by the index passed to the constructor.
 * Index 0 hands a UiRunnable to the UI thread. Any other index hides loading, then either selects
 * the first card in PendingSelection.cards and loads the log list, or shows a short toast when
 * there are no pending cards.
 */
package app.log;

import android.widget.Toast;

import app.base.UiRunnable;
import app.model.CardInfo;
import kotlin.jvm.internal.Intrinsics;
import card.PendingSelection;

import com.mivenix.msaber.echo.R;
import com.mivenix.msaber.echo.view.main.sidemenu.loglist.LogListActivity;

import java.util.List;

public final class LogListRunnable implements Runnable {

    public final LogListActivity activity;

    @Override
    public final void run() {
        int index = this.index;
        LogListActivity activity = this.activity;
        switch (index) {
            case 0: {
                Intrinsics.checkNotNullParameter(activity, "this$0");

                activity.runOnUiThread(new UiRunnable(activity, 0));

                break;
            }
            default: {
                Intrinsics.checkNotNullParameter(activity, "this$0");

                activity.hideLoading();
                List pending = PendingSelection.cards;
                // Null and empty lists both count as having no card. Only element 0 is used, so a
                // list of three cards selects the first and ignores the other two.
                if (pending != null && !pending.isEmpty()) {
                    // The list is raw, so an element that is not a CardInfo throws
                    // ClassCastException here. selectedItem is assigned before loadLogList is
                    // called.
                    activity.selectedItem = (CardInfo) pending.get(0);
                    activity.loadLogList();
                } else {
                    Toast.makeText(activity, activity.getString(R.string.no_card_info), Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    // Selects which action run() performs.
    public final int index;

    public LogListRunnable(LogListActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }
}
