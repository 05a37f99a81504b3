package app.auth;

import kotlin.Unit;

/**
 * Forwards a Boolean result to the wrapped callback; both steps behave alike.
 */
public final class BooleanCallbackAdapter implements w5.b_2 {

    public final int step;
    public final w5.b_2 callback;

    public BooleanCallbackAdapter(w5.b_2 callback, int step) {
        this.step = step;
        this.callback = callback;
    }

    @Override
    public final Object d(Object obj) {
        int step = this.step;
        Boolean bool = (Boolean) obj;
        // Unboxes only to fail early on null before forwarding.
        bool.booleanValue();
        switch (step) {
            case 0:
                callback.d(bool);
                return Unit.INSTANCE;
            default:
                callback.d(bool);
                return Unit.INSTANCE;
        }
    }
}
