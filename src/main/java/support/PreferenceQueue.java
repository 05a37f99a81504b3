package support;

/** The queue kept in preferences that ActionRunnable (case 2) uses; only what it reads is here. */
public final class PreferenceQueue {
    public Object queue;
    public Object preferences;
    public Object separator;
    public Object queueKey;
}
