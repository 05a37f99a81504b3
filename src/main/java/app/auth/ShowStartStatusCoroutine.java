/*
 * Coroutine body that reports a start-screen message through AuthStartFragment.showStartError. It
 * falls back to the general error string when the message is null, and it behaves the same as
 * ShowStartMessageCoroutine.
 */
package app.auth;

import com.mivenix.msaber.echo.R;
import com.mivenix.msaber.echo.view.auth.fragment.AuthStartFragment;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ShowStartStatusCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final String message;
    public final AuthStartFragment fragment;

    public ShowStartStatusCoroutine(AuthStartFragment authStartFragment, String message, Continuation continuation) {
        super(2, continuation);
        this.message = message;
        this.fragment = authStartFragment;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // Each invoke builds a fresh instance through create and runs it once with Unit, so
        // nothing is carried over between launches.
        return ((ShowStartStatusCoroutine) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ShowStartStatusCoroutine(this.fragment, this.message, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        AuthStartFragment fragment = this.fragment;
        String string = this.message;
        // The fallback keeps showStartError from ever receiving null text.
        if (string == null) {
            string = fragment.getString(R.string.error_general);
        }
        fragment.showStartError(string);
        return Unit.INSTANCE;
    }
}
