package push;

/** A library type that the decompiler merged into ActionRunnable (case 7, a message receiver); only what it reads is here. */
public final class PushReceiver {
    public Object executor;
}
