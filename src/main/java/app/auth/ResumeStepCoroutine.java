/*
 * Coroutine body that tells an authentication fragment to resume a given step. AuthNetworkCallback
 * launches it on the main dispatcher once a request succeeds, passing the count it was built with.
 */
package app.auth;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ResumeStepCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AuthRootFragment fragment;
    public final int step;

    public ResumeStepCoroutine(AuthRootFragment authRootFragment, int step, Continuation continuation) {
        super(2, continuation);
        this.fragment = authRootFragment;
        this.step = step;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // Each invoke builds a fresh instance through create and runs it with Unit.
        return ((ResumeStepCoroutine) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ResumeStepCoroutine(this.fragment, this.step, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The step number is the count carried through the token refetch. The fragment therefore
        // resumes the step whose request hit the expired token.
        this.fragment.resumeStep(this.step);
        return Unit.INSTANCE;
    }
}
