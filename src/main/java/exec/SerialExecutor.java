package exec;

import java.util.ArrayDeque;

/** The one-at-a-time executor that ActionRunnable (case 7) uses; only what it calls is here. */
public final class SerialExecutor {
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();

    /**
     * Synchronized because ArrayDeque is not thread-safe; a null task makes ArrayDeque throw.
     */
    public synchronized void enqueue(Runnable task) {
        tasks.add(task);
    }
}
