package app.log;

import app.continuation.Completion;
import app.coroutine.SuspendTask;
import bindings.ActivityLogListBinding;
import app.function.BinaryFunction;
import androidx.recyclerview.widget.RecyclerView;
import app.result.Results;
import app.runtime.Checks;
import app.scope.Scope;
import app.state.CoroutineState;
import app.unit.UnitValue;

import com.mivenix.msaber.echo.view.main.sidemenu.loglist.LogListActivity;

/**
 * Suspend task that tells the list's adapter observers to redraw from its current data.
 */
public final class LogListAdapterClearCoroutine extends SuspendTask implements BinaryFunction {

    public final LogListActivity activity;

    public LogListAdapterClearCoroutine(LogListActivity activity, Completion completion) {
        super(completion);
        this.activity = activity;
    }

    @Override
    public final Completion create(Object value, Completion completion) {
        return new LogListAdapterClearCoroutine(activity, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((LogListAdapterClearCoroutine) create((Scope) value, (Completion) completion)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineState suspendMarker = CoroutineState.COROUTINE_SUSPENDED;
        Results.throwIfFailure(result);

        LogListActivity activity = this.activity;

        ActivityLogListBinding binding = activity.binding;

        // Binding is set later than construction; using it before then throws instead of failing
        // silently.
        if (binding == null) {
            Checks.throwUninitialized("binding");
            // Never reached, since the call above always throws.
            throw null;
        }

        RecyclerView.Adapter<?> adapter = binding.recyclerView.getAdapter();
        // No adapter attached means nothing to refresh, so the step is skipped.
        if (adapter != null) {
            // Full change notice redraws every row, not just changed ones.
            adapter.notifyDataSetChanged();
        }

        return UnitValue.INSTANCE;
    }

}
