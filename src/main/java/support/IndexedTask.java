package support;

import push.PushReceiver;

/** A receiver's queued step that ActionRunnable (case 7) builds; only what it builds is here. */
public final class IndexedTask implements Runnable {
    public final int kind;
    public final PushReceiver receiver;

    /**
     * Both fields are final, so a task keeps its kind and receiver once built.
     */
    public IndexedTask(int kind, PushReceiver receiver) {
        this.kind = kind;
        this.receiver = receiver;
    }

    @Override
    public void run() {
    }
}
