package app.coroutine;

import app.continuation.Completion;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/** The body of a two-argument suspend lambda (scope, continuation) written in Java. */
public abstract class SuspendTask extends SuspendLambda implements Completion {

    protected SuspendTask(Completion completion) {
        super(2, completion);
    }

    public abstract Completion create(Object value, Completion completion);

    @Override
    @SuppressWarnings("unchecked")
    public Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation<?>) create(value, Completion.of(completion));
    }
}
