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
 * Suspend task that hides loading then shows the stock error dialog.
 */
public final class LogListErrorCoroutine extends SuspendTask implements BinaryFunction {

    public final LogListActivity activity;

    public LogListErrorCoroutine(LogListActivity activity, Completion completion) {
        super(completion);
        this.activity = activity;
    }

    @Override
    public final Completion create(Object value, Completion completion) {
        return new LogListErrorCoroutine(activity, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((LogListErrorCoroutine) create((Scope) value, (Completion) completion)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineState suspendMarker = CoroutineState.COROUTINE_SUSPENDED;
        // Throws before hiding loading, so the error dialog is not shown.
        Results.throwIfFailure(result);

        LogListActivity activity = this.activity;
        // Hidden first so the dialog is not left beneath a spinner.
        activity.hideLoading();
        String text = activity.getString(2131951759);
        Checks.checkReturnNotNull("getString(...)", text);
        String errorMessage = text;
        MessageDialog.show(activity, errorMessage);

        return UnitValue.INSTANCE;
    }

}
