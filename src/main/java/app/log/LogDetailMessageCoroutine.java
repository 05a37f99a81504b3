package app.log;

import app.continuation.Completion;
import app.coroutine.SuspendTask;
import app.function.BinaryFunction;
import app.result.Results;
import app.runtime.Checks;
import app.scope.Scope;
import app.state.CoroutineState;
import app.ui.MessageDialog;
import app.unit.UnitValue;

import com.mivenix.msaber.echo.view.main.sidemenu.loglist.LogDetailActivity;

/**
 * Suspend task that shows a message dialog on the detail screen, falling back to a stock string.
 */
public final class LogDetailMessageCoroutine extends SuspendTask implements BinaryFunction {
    public final LogDetailActivity activity;
    public final String message;

    public LogDetailMessageCoroutine(String message, LogDetailActivity activity, Completion completion) {
        super(completion);
        this.message = message;
        this.activity = activity;
    }

    @Override
    public final Completion create(Object value, Completion completion) {
        // Each start builds a fresh task carrying the same message and activity, so one instance
        // is not resumed twice.
        return new LogDetailMessageCoroutine(message, activity, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((LogDetailMessageCoroutine) create((Scope) value, (Completion) completion)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineState suspendMarker = CoroutineState.COROUTINE_SUSPENDED;
        // Rethrows a failed incoming result before any UI is touched.
        Results.throwIfFailure(result);

        String text = message;

        // Null message falls back to the resource string; an empty message is still shown as is.
        if (text == null) {
            text = activity.getString(2131951761);
            Checks.checkReturnNotNull("getString(...)", text);
        }
        LogDetailActivity target = activity;
        String msg = text;

        MessageDialog.show(target, msg);

        return UnitValue.INSTANCE;
    }

}
