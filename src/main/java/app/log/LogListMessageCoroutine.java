/*
 * Shows a dialog on a LogListActivity with the captured message, or with the error_general string
 * when the message is null. It is the list-screen counterpart of LogDetailMessageCoroutine. create
 * rebuilds the instance with the same message and activity for each completion, and invoke runs it
 * at once with Unit.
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

public final class LogListMessageCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final LogListActivity activity;
    public final String message;

    public LogListMessageCoroutine(String message, LogListActivity activity, Continuation completion) {
        super(2, completion);
        this.message = message;
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new LogListMessageCoroutine(message, activity, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((LogListMessageCoroutine) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);

        String text = message;

        // For a null message, the general error resource is used, so the dialog always gets some
        // text.
        if (text == null) {
            text = activity.getString(R.string.error_general);
            Intrinsics.checkNotNullExpressionValue(text, "getString(...)");
        }

        // An empty but non-null message is passed through as is.
        MessageDialog.show(activity, text);

        return Unit.INSTANCE;
    }

}
