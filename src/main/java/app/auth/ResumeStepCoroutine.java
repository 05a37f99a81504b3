package app.auth;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine that resumes the fragment's flow at the stored step number.
 */
public final class ResumeStepCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AuthRootFragment fragment;
    public final int step;

    public ResumeStepCoroutine(AuthRootFragment authRootFragment, int i, Continuation continuation) {
        super(2, continuation);
        this.fragment = authRootFragment;
        this.step = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ResumeStepCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Passes the step on unchanged so the resumed flow matches the original request.
        return new ResumeStepCoroutine(this.fragment, this.step, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.fragment.resumeStep(this.step);
        return Unit.INSTANCE;
    }
}
