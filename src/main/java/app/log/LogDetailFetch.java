package app.log;

import app.continuation.Completion;
import app.coroutine.SuspendTask;
import app.function.BinaryFunction;
import app.result.Results;
import app.unit.UnitValue;

import com.mivenix.msaber.echo.view.main.sidemenu.loglist.LogDetailActivity;

/**
 * Suspend task that asks for the shown log entry's details.
 */
public final class LogDetailFetch extends SuspendTask implements BinaryFunction {

    public final LogDetailActivity activity;

    public LogDetailFetch(LogDetailActivity activity, Completion completion) {
        super(completion);
        this.activity = activity;
    }

    @Override
    public final Completion create(Object value, Completion completion) {
        return new LogDetailFetch(activity, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((LogDetailFetch) create(value, (Completion) completion)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Results.throwIfFailure(result);
        activity.loadLogDetail();
        return UnitValue.INSTANCE;
    }
}
