/*
 * Hands a UiRunnable built with the LogListActivity and 0 to the UI thread. It does the same work
 * as index 0 of LogListRunnable, but from a coroutine instead of a Runnable.
 */
package app.log;

import app.base.UiRunnable;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.Unit;

import com.mivenix.msaber.echo.view.main.sidemenu.loglist.LogListActivity;

public final class LogListRefreshCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final LogListActivity activity;

    public LogListRefreshCoroutine(LogListActivity activity, Continuation completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new LogListRefreshCoroutine(activity, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((LogListRefreshCoroutine) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);

        LogListActivity activity = this.activity;

        // runOnUiThread runs the runnable at once when already on the UI thread and otherwise
        // queues it on the main thread.
        activity.runOnUiThread(new UiRunnable(activity, 0));

        return Unit.INSTANCE;
    }

}
