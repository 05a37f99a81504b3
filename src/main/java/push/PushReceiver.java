package push;

/** The message receiver that ActionRunnable (case 7) uses; only what it reads is here. */
public final class PushReceiver {
    public Object executor;
}
