package app.continuation;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

/** A coroutine continuation as the app's Java coroutine bodies take it. */
public interface Completion extends Continuation<Object> {

    /** The given continuation as a Completion. */
    @SuppressWarnings("unchecked")
    static Completion of(Continuation<?> continuation) {
        if (continuation == null || continuation instanceof Completion) {
            return (Completion) continuation;
        }
        Continuation<Object> target = (Continuation<Object>) continuation;
        return new Completion() {
            @Override
            public CoroutineContext getContext() {
                return target.getContext();
            }

            @Override
            public void resumeWith(Object result) {
                target.resumeWith(result);
            }
        };
    }
}
