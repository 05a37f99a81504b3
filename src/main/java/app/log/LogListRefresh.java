package app.log;

import app.continuation.Completion;
import app.coroutine.SuspendTask;
import app.function.BinaryFunction;
import app.result.Results;
import app.unit.UnitValue;

import com.mivenix.msaber.echo.view.main.sidemenu.loglist.LogListActivity;

/**
 * Suspend task of the list's first load: shows loading, then asks for the first card's log.
 */
public final class LogListRefresh extends SuspendTask implements BinaryFunction {

    public final LogListActivity activity;

    public LogListRefresh(LogListActivity activity, Completion completion) {
        super(completion);
        this.activity = activity;
    }

    @Override
    public final Completion create(Object value, Completion completion) {
        return new LogListRefresh(activity, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((LogListRefresh) create(value, (Completion) completion)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Results.throwIfFailure(result);
        new LogListRunnable(activity, 0).run();
        new LogListRunnable(activity, 1).run();
        return UnitValue.INSTANCE;
    }
}
