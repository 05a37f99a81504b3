/*
 * Only hides the loading indicator of a LogListActivity, with a body identical to
 * LogListHideCoroutine's. create binds a copy to the completion, and invoke runs it immediately
 * with Unit.
 */
package app.log;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.Unit;

import com.mivenix.msaber.echo.view.main.sidemenu.loglist.LogListActivity;

public final class LogListHideLoadingCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final LogListActivity activity;

    public LogListHideLoadingCoroutine(LogListActivity activity, Continuation completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new LogListHideLoadingCoroutine(activity, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((LogListHideLoadingCoroutine) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failure carried in the resume result is rethrown before the indicator is touched.
        ResultKt.throwOnFailure(result);

        activity.hideLoading();

        return Unit.INSTANCE;
    }

}
