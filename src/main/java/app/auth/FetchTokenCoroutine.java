/*
 * Coroutine body that requests a fresh API token for a user id. AuthNetworkCallback launches it on
 * the IO dispatcher after an expired-token failure. The request's outcome goes to a new
 * AuthNetworkCallback with step 0 and the same count, which on success makes the fragment resume
 * that step.
 */
package app.auth;

import android.content.ContentValues;
import android.content.Context;

import api.ApiCallback;

import com.mivenix.msaber.echo.common.network.NetworkParam;
import com.mivenix.msaber.echo.common.network.RetrofitClientManager;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class FetchTokenCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AuthRootFragment fragment;
    public final String userId;

    public FetchTokenCoroutine(String userId, AuthRootFragment authRootFragment, int count, Continuation continuation) {
        super(2, continuation);
        this.userId = userId;
        this.fragment = authRootFragment;
        this.count = count;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // Follows the usual SuspendLambda pattern. create binds a fresh copy to the given
        // continuation, and invokeSuspend runs it once with Unit.
        return ((FetchTokenCoroutine) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new FetchTokenCoroutine(this.userId, this.fragment, this.count, continuation);
    }

    public final int count;

    @Override
    public final Object invokeSuspend(Object result) {
        ContentValues tokenParams = NetworkParam.INSTANCE.getAPIToken(this.userId, "KSA");
        AuthRootFragment fragment = this.fragment;
        // requireContext throws if the fragment is no longer attached, before any request is sent.
        Context context = fragment.requireContext();
        AuthNetworkCallback callback = new AuthNetworkCallback(fragment, count, 0);
        // checkNotNull throws if no token parameters were built, so no request is made with null
        // parameters.
        Intrinsics.checkNotNull(tokenParams);
        ApiCallback retrofitCallback = new ApiCallback(context, 12, callback);
        RetrofitClientManager.INSTANCE.getAPIToken(tokenParams, retrofitCallback);

        return Unit.INSTANCE;
    }
}
