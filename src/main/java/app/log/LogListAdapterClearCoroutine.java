/*
 * Tells the log list's RecyclerView adapter on a LogListActivity to rebind all rows. It reads the
 * activity's binding and throws if the binding was never assigned. It then calls
 * notifyDataSetChanged only when an adapter is attached. Like the other coroutine bodies here,
 * invoke creates a fresh instance and runs it at once with Unit.
 */
package app.log;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import bindings.ActivityLogListBinding;
import kotlin.jvm.functions.Function2;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.mivenix.msaber.echo.view.main.sidemenu.loglist.LogListActivity;

public final class LogListAdapterClearCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final LogListActivity activity;

    public LogListAdapterClearCoroutine(LogListActivity activity, Continuation completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new LogListAdapterClearCoroutine(activity, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((LogListAdapterClearCoroutine) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);

        LogListActivity activity = this.activity;

        ActivityLogListBinding binding = activity.binding;

        // A null binding means the activity has not assigned it yet, and the error names the
        // "binding" property. The throw null after it is never reached but ends the branch for the
        // compiler.
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        RecyclerView.Adapter<?> adapter = binding.recyclerView.getAdapter();
        // With no adapter attached there is nothing to rebind, so the call is skipped without
        // error.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        return Unit.INSTANCE;
    }

}
