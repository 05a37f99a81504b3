/*
 * Coroutine body that shows an error dialog on an authentication fragment. AuthNetworkCallback
 * launches it on the main dispatcher when a token request fails, so the dialog is built on the UI
 * thread.
 */
package app.auth;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import com.mivenix.msaber.echo.R;

public final class ShowErrorCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String message;
    public final AuthRootFragment fragment;

    public ShowErrorCoroutine(String message, AuthRootFragment authRootFragment, Continuation continuation) {
        super(2, continuation);
        this.message = message;
        this.fragment = authRootFragment;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // Each invoke builds a fresh instance through create, bound to the given continuation, and
        // runs it once with Unit.
        return ((ShowErrorCoroutine) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ShowErrorCoroutine(this.message, this.fragment, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        AuthRootFragment authRootFragment = this.fragment;
        String text = this.message;
        // A null message falls back to the general error string, so null never reaches the dialog.
        if (text == null) {
            text = authRootFragment.getString(R.string.error_general);
        }
        authRootFragment.showErrorDialog(text);
        return Unit.INSTANCE;
    }
}
