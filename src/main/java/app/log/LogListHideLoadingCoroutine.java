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
 * Suspend task that only hides the list screen's loading indicator.
 */
public final class LogListHideLoadingCoroutine extends SuspendTask implements BinaryFunction {

    public final LogListActivity activity;

    public LogListHideLoadingCoroutine(LogListActivity activity, Completion completion) {
        super(completion);
        this.activity = activity;
    }

    @Override
    public final Completion create(Object value, Completion completion) {
        return new LogListHideLoadingCoroutine(activity, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((LogListHideLoadingCoroutine) create((Scope) value, (Completion) completion)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineState suspendMarker = CoroutineState.COROUTINE_SUSPENDED;
        // A failed result throws here, so the indicator then stays visible.
        Results.throwIfFailure(result);

        // Called directly with no thread switch, so this task must resume on the UI thread.
        activity.hideLoading();

        return UnitValue.INSTANCE;
    }

}
