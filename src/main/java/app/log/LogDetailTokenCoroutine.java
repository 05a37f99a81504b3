/*
 * Requests an API token for the user in a CardInfo and passes callbacks bound to a
 * LogDetailActivity along with the request. The request values come from NetworkParam, built from
 * the card's userId and the fixed string "KSA". They go to RetrofitClientManager together with an
 * ApiCallback that wraps the activity's base context and an IndexedCallback. The body returns Unit
 * as soon as getAPIToken returns and reads no reply itself.
 */
package app.log;

import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;

import callbacks.IndexedCallback;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import api.ApiCallback;
import app.model.CardInfo;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.mivenix.msaber.echo.common.network.NetworkParam;
import com.mivenix.msaber.echo.common.network.RetrofitClientManager;
import com.mivenix.msaber.echo.view.main.sidemenu.loglist.LogDetailActivity;

public final class LogDetailTokenCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final LogDetailActivity activity;
    public final CardInfo params;

    public LogDetailTokenCoroutine(CardInfo params, LogDetailActivity activity, Continuation completion) {
        super(2, completion);
        this.params = params;
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new LogDetailTokenCoroutine(params, activity, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((LogDetailTokenCoroutine) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);

        CardInfo cardInfo = params;

        // A null params throws NullPointerException at the userId read, before any request is
        // built.
        ContentValues apiToken = NetworkParam.INSTANCE.getAPIToken(cardInfo.userId, "KSA");

        // The activity itself is the ContextWrapper given to IndexedCallback, while ApiCallback
        // gets its base context.
        ContextWrapper contextWrapper = activity;
        Context baseContext = contextWrapper.getBaseContext();
        Intrinsics.checkNotNullExpressionValue(baseContext, "getBaseContext(...)");
        IndexedCallback callback = new IndexedCallback(19, contextWrapper);

        RetrofitClientManager manager = RetrofitClientManager.INSTANCE;
        // checkNotNull throws if NetworkParam returned null, so getAPIToken is never called with
        // null values.
        Intrinsics.checkNotNull(apiToken);
        manager.getAPIToken(apiToken, new ApiCallback(baseContext, 12, callback));

        return Unit.INSTANCE;
    }

}
