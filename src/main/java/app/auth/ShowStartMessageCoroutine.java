/*
 * Coroutine body that shows a start-screen error on an AuthStartFragment. It uses the given
 * message or, when that is null, the general error string. Through invoke, create copies the
 * fragment and message onto a new instance bound to the continuation before invokeSuspend runs.
 */
package app.auth;

import com.mivenix.msaber.echo.R;
import com.mivenix.msaber.echo.view.auth.fragment.AuthStartFragment;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ShowStartMessageCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String message;
    public final AuthStartFragment fragment;

    /**
     * The constructor takes the fragment before the message, the reverse of the field order, and
     * create passes them in that same order.
     */
    public ShowStartMessageCoroutine(AuthStartFragment authStartFragment, String message, Continuation continuation) {
        super(2, continuation);
        this.message = message;
        this.fragment = authStartFragment;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((ShowStartMessageCoroutine) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ShowStartMessageCoroutine(this.fragment, this.message, continuation);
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
