/*
 * Only hides the loading indicator of a LogListActivity. create copies the activity into a new
 * instance bound to the given completion, and invoke runs that instance at once with Unit. Its
 * body is the same as LogListHideLoadingCoroutine's.
 */
package app.log;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.Unit;

import com.mivenix.msaber.echo.view.main.sidemenu.loglist.LogListActivity;

public final class LogListHideCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final LogListActivity activity;

    public LogListHideCoroutine(LogListActivity activity, Continuation completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new LogListHideCoroutine(activity, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((LogListHideCoroutine) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume result is rethrown, so hideLoading runs only after a successful resume.
        ResultKt.throwOnFailure(result);

        activity.hideLoading();

        return Unit.INSTANCE;
    }

}
