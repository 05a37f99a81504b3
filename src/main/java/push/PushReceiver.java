package push;

import exec.SerialExecutor;

/** The message receiver that ActionRunnable (case 7) uses; only what it reads is here. */
public final class PushReceiver {
    /**
     * Public and null until assigned; nothing here checks it before use.
     */
    public SerialExecutor executor;
}
