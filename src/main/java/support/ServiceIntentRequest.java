package support;

import android.content.Intent;

/** The service request that can time out, as ActionRunnable (case 3) uses it; only what it reads is here. */
public final class ServiceIntentRequest {
    public Intent intent;
    public Completion completion = new Completion();

    /** Where the request's result goes. */
    public static final class Completion {
        public Object result;

        /**
         * Each call overwrites the previous value, so the last result set wins.
         */
        public void setResult(Object value) {
            result = value;
        }
    }
}
