package app.log;

import app.continuation.Completion;
import app.coroutine.SuspendTask;
import app.function.BinaryFunction;
import app.result.Results;
import app.scope.Scope;
import app.state.CoroutineState;
import app.unit.UnitValue;

import com.mivenix.msaber.echo.view.main.sidemenu.loglist.LogListActivity;

/**
 * Suspend task that hides the list screen's loading indicator, same as
 * LogListHideLoadingCoroutine.
 */
public final class LogListHideCoroutine extends SuspendTask implements BinaryFunction {

    public final LogListActivity activity;

    public LogListHideCoroutine(LogListActivity activity, Completion completion) {
        super(completion);
        this.activity = activity;
    }

    @Override
    public final Completion create(Object value, Completion completion) {
        return new LogListHideCoroutine(activity, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((LogListHideCoroutine) create((Scope) value, (Completion) completion)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineState suspendMarker = CoroutineState.COROUTINE_SUSPENDED;
        // Failure is rethrown before hiding, so loading stays visible then.
        Results.throwIfFailure(result);

        // Runs on the calling thread, which must be the UI thread.
        activity.hideLoading();

        return UnitValue.INSTANCE;
    }

}
