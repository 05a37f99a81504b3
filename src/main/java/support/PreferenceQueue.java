package support;

/** A library type that the decompiler merged into ActionRunnable (case 2, a queue kept in preferences); only what it reads is here. */
public final class PreferenceQueue {
    public Object queue;
    public Object preferences;
    public Object separator;
    public Object queueKey;
}
