/*
 * Coroutine body that runs the log list's two start steps in order, on the dispatcher that
 * launches it.
 */
package app.log;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.Unit;

import com.mivenix.msaber.echo.view.main.sidemenu.loglist.LogListActivity;

/**
 * Suspend task of the list's first load: shows loading, then asks for the first card's log.
 */
public final class LogListRefresh extends SuspendLambda implements Function2<Object, Object, Object> {

    public final LogListActivity activity;

    public LogListRefresh(LogListActivity activity, Continuation completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new LogListRefresh(activity, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // A fresh instance is made for each call through create, then resumed with Unit.
        return ((LogListRefresh) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Both steps are run directly rather than posted. Loading is therefore shown before the
        // request for the first card's log starts, and both run on the coroutine's own thread.
        new LogListRunnable(activity, 0).run();
        new LogListRunnable(activity, 1).run();
        return Unit.INSTANCE;
    }
}
