package app.log;

import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;

import callbacks.IndexedCallback;
import app.continuation.Completion;
import app.coroutine.SuspendTask;
import app.function.BinaryFunction;
import api.ApiCallback;
import app.model.CardInfo;
import app.result.Results;
import app.runtime.Checks;
import app.scope.Scope;
import app.state.CoroutineState;
import app.unit.UnitValue;

import com.mivenix.msaber.echo.common.network.NetworkParam;
import com.mivenix.msaber.echo.common.network.RetrofitClientManager;
import com.mivenix.msaber.echo.view.main.sidemenu.loglist.LogDetailActivity;

/**
 * Suspend task that builds API token parameters for the card's user and hands the request to the
 * network client.
 */
public final class LogDetailTokenCoroutine extends SuspendTask implements BinaryFunction {

    public final LogDetailActivity activity;
    public final CardInfo params;

    public LogDetailTokenCoroutine(CardInfo params, LogDetailActivity activity, Completion completion) {
        super(completion);
        this.params = params;
        this.activity = activity;
    }

    @Override
    public final Completion create(Object value, Completion completion) {
        return new LogDetailTokenCoroutine(params, activity, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((LogDetailTokenCoroutine) create((Scope) value, (Completion) completion)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineState suspendMarker = CoroutineState.COROUTINE_SUSPENDED;
        Results.throwIfFailure(result);

        CardInfo cardInfo = params;

        // Token parameters use the card's userId with the fixed region code "KSA".
        ContentValues apiToken = NetworkParam.INSTANCE.getAPIToken(cardInfo.userId, "KSA");

        ContextWrapper contextWrapper = activity;
        Context baseContext = contextWrapper.getBaseContext();
        // Fails early if the activity has no base context, since the callback below needs one.
        Checks.checkReturnNotNull("getBaseContext(...)", baseContext);
        IndexedCallback callback = new IndexedCallback(19, contextWrapper);

        RetrofitClientManager manager = RetrofitClientManager.INSTANCE;
        // Token parameters must be non-null before the request is sent; a null fails here and no
        // request goes out.
        Checks.checkNotNull(apiToken);
        // Only starts the request; the response arrives later through the callback, so this task
        // returns right away.
        manager.getAPIToken(apiToken, new ApiCallback(baseContext, 12, callback));

        return UnitValue.INSTANCE;
    }

}
