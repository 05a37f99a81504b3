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
 * Suspend task that always shows the stock message string, without hiding loading first.
 */
public final class LogListDefaultMessageCoroutine extends SuspendTask implements BinaryFunction {

    public final LogListActivity activity;

    public LogListDefaultMessageCoroutine(LogListActivity activity, Completion completion) {
        super(completion);
        this.activity = activity;
    }

    @Override
    public final Completion create(Object value, Completion completion) {
        return new LogListDefaultMessageCoroutine(activity, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((LogListDefaultMessageCoroutine) create((Scope) value, (Completion) completion)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineState suspendMarker = CoroutineState.COROUTINE_SUSPENDED;
        // A failed result throws before the dialog, so none is shown.
        Results.throwIfFailure(result);

        String text = activity.getString(2131951761);
        // Null resource text fails here instead of showing an empty dialog.
        Checks.checkReturnNotNull("getString(...)", text);
        String msg = text;
        MessageDialog.show(activity, msg);

        return UnitValue.INSTANCE;
    }

}
