/*
 * Adapts a raw Kotlin callback so that it receives a Boolean. The argument is cast and unboxed
 * before forwarding, so a null or non-Boolean value throws before the wrapped callback runs. Both
 * step values forward the same value and return Unit.
 */
package app.auth;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BooleanCallbackAdapter implements Function1<Object, Object> {

    public final int step;
    public final Function1 callback;

    public BooleanCallbackAdapter(Function1 callback, int step) {
        this.step = step;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        int step = this.step;
        Boolean bool = (Boolean) obj;
        bool.booleanValue();
        switch (step) {
            case 0:
                callback.invoke(bool);
                return Unit.INSTANCE;
            default:
                callback.invoke(bool);
                return Unit.INSTANCE;
        }
    }
}
