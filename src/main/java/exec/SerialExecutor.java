package exec;

import java.util.ArrayDeque;

/** A library type that the decompiler merged into ActionRunnable (case 7, a one-at-a-time executor); only what it calls is here. */
public final class SerialExecutor {
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();

    public synchronized void enqueue(Runnable task) {
        tasks.add(task);
    }
}
