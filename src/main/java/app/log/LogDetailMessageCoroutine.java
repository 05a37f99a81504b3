/*
 * Shows a message dialog on a LogDetailActivity and falls back to the general error string when no
 * message was given. create copies the captured message and activity into a fresh instance bound
 * to the given completion. invoke builds that instance and runs invokeSuspend at once with Unit.
 * The body has no suspension point, so it finishes in one step.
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
import com.mivenix.msaber.echo.view.main.sidemenu.loglist.LogDetailActivity;

public final class LogDetailMessageCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LogDetailActivity activity;
    public final String message;

    public LogDetailMessageCoroutine(String message, LogDetailActivity activity, Continuation completion) {
        super(2, completion);
        this.message = message;
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new LogDetailMessageCoroutine(message, activity, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((LogDetailMessageCoroutine) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A resume result that carries a failure is rethrown here, before any UI work.
        ResultKt.throwOnFailure(result);

        String text = message;

        // A null message is replaced by the error_general resource, so the dialog never receives
        // null text.
        if (text == null) {
            text = activity.getString(R.string.error_general);
            Intrinsics.checkNotNullExpressionValue(text, "getString(...)");
        }

        MessageDialog.show(activity, text);

        return Unit.INSTANCE;
    }

}
