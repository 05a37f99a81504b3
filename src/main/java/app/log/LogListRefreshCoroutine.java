package app.log;

import app.base.UiRunnable;
import app.continuation.Completion;
import app.coroutine.SuspendTask;
import app.function.BinaryFunction;
import app.result.Results;
import app.scope.Scope;
import app.state.CoroutineState;
import app.unit.UnitValue;

import com.mivenix.msaber.echo.view.main.sidemenu.loglist.LogListActivity;

/**
 * Suspend task that posts the list screen's UI task with index 0 onto the UI thread.
 */
public final class LogListRefreshCoroutine extends SuspendTask implements BinaryFunction {

    public final LogListActivity activity;

    public LogListRefreshCoroutine(LogListActivity activity, Completion completion) {
        super(completion);
        this.activity = activity;
    }

    @Override
    public final Completion create(Object value, Completion completion) {
        return new LogListRefreshCoroutine(activity, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((LogListRefreshCoroutine) create((Scope) value, (Completion) completion)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineState suspendMarker = CoroutineState.COROUTINE_SUSPENDED;
        // Failure is rethrown first, so nothing is posted after a failed step.
        Results.throwIfFailure(result);

        LogListActivity activity = this.activity;

        // Index 0 picks the action of the posted UI task.
        activity.runOnUiThread(new UiRunnable(activity, 0));

        return UnitValue.INSTANCE;
    }

}
