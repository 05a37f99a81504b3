package app.result;

import kotlin.ResultKt;

/** Rethrows the failure that a coroutine was resumed with. */
public final class Results {

    private Results() {
    }

    public static void throwIfFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
