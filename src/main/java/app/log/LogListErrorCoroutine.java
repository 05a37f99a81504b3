/*
 * Handles the network timeout case on a LogListActivity: it hides the loading indicator, then
 * shows the network_timeout string in a dialog. It does the same work as the non-zero branch of
 * LogDetailRunnable, but for the list screen.
 */
package app.log;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import app.ui.MessageDialog;
import kotlin.Unit;

import com.mivenix.msaber.echo.R;
import com.mivenix.msaber.echo.view.main.sidemenu.loglist.LogListActivity;

public final class LogListErrorCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final LogListActivity activity;

    public LogListErrorCoroutine(LogListActivity activity, Continuation completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new LogListErrorCoroutine(activity, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((LogListErrorCoroutine) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);

        LogListActivity activity = this.activity;
        // Loading is hidden before the dialog opens, so the indicator is not left running behind
        // the message.
        activity.hideLoading();
        String text = activity.getString(R.string.network_timeout);
        Intrinsics.checkNotNullExpressionValue(text, "getString(...)");
        MessageDialog.show(activity, text);

        return Unit.INSTANCE;
    }

}
