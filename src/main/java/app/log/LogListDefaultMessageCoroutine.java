/*
 * Shows the general error message in a dialog on a LogListActivity. Unlike LogListMessageCoroutine
 * it takes no message and always uses the error_general string resource. invoke makes a fresh
 * instance bound to the completion and runs its body at once with Unit.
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

public final class LogListDefaultMessageCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final LogListActivity activity;

    public LogListDefaultMessageCoroutine(LogListActivity activity, Continuation completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new LogListDefaultMessageCoroutine(activity, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((LogListDefaultMessageCoroutine) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume result is rethrown here, so the dialog appears only on a successful
        // resume.
        ResultKt.throwOnFailure(result);

        String text = activity.getString(R.string.error_general);
        // The check enforces the non-null contract before the text reaches the dialog.
        Intrinsics.checkNotNullExpressionValue(text, "getString(...)");
        MessageDialog.show(activity, text);

        return Unit.INSTANCE;
    }

}
