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

import com.mivenix.msaber.echo.view.main.sidemenu.loglist.LogListActivity;

/**
 * Suspend task that shows a message dialog on the list screen, using a stock string when the
 * message is null.
 */
public final class LogListMessageCoroutine extends SuspendTask implements BinaryFunction {

    public final LogListActivity activity;
    public final String message;

    public LogListMessageCoroutine(String message, LogListActivity activity, Completion completion) {
        super(completion);
        this.message = message;
        this.activity = activity;
    }

    @Override
    public final Completion create(Object value, Completion completion) {
        // Fresh task per start, carrying the same message and activity.
        return new LogListMessageCoroutine(message, activity, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((LogListMessageCoroutine) create((Scope) value, (Completion) completion)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineState suspendMarker = CoroutineState.COROUTINE_SUSPENDED;
        Results.throwIfFailure(result);

        LogListActivity owner = activity;
        String text = message;

        // Only null triggers the fallback; an empty message is shown as is.
        if (text == null) {
            text = activity.getString(2131951761);
            Checks.checkReturnNotNull("getString(...)", text);
        }

        LogListActivity target = owner;
        String msg = text;

        MessageDialog.show(target, msg);

        return UnitValue.INSTANCE;
    }

}
