package app.auth;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import com.mivenix.msaber.echo.R;

/**
 * One-shot coroutine that shows an error dialog on the fragment.
 */
public final class ShowErrorCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String message;
    public final AuthRootFragment fragment;

    public ShowErrorCoroutine(String str, AuthRootFragment authRootFragment, Continuation continuation) {
        super(2, continuation);
        this.message = str;
        this.fragment = authRootFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invocation builds a fresh instance, so captured state is carried only through
        // create.
        return ((ShowErrorCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowErrorCoroutine(this.message, this.fragment, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AuthRootFragment authRootFragment = this.fragment;
        String str = this.message;
        // A null message falls back to the generic error string.
        if (str == null) {
            str = authRootFragment.getString(R.string.error_general);
        }
        authRootFragment.showErrorDialog(str);
        return Unit.INSTANCE;
    }
}
