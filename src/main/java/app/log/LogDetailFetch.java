/*
 * Runs LogDetailActivity.loadLogDetail as a coroutine body on whichever dispatcher starts it.
 */
package app.log;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.Unit;

import com.mivenix.msaber.echo.view.main.sidemenu.loglist.LogDetailActivity;

/**
 * Suspend task that asks for the shown log entry's details.
 */
public final class LogDetailFetch extends SuspendLambda implements Function2<Object, Object, Object> {

    public final LogDetailActivity activity;

    public LogDetailFetch(LogDetailActivity activity, Continuation completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new LogDetailFetch(activity, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // Each invoke builds a fresh copy bound to the given completion through create, then runs
        // its body at once with Unit as the resume value.
        return ((LogDetailFetch) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine resumed with a failure, so loadLogDetail runs only after a
        // successful resume.
        ResultKt.throwOnFailure(result);
        activity.loadLogDetail();
        return Unit.INSTANCE;
    }
}
