/*
 * A runnable step in the activity recreation. run acts only for step 1, and only when an
 * application was given, by unregistering the callbacks. The three-argument constructor leaves
 * application null, so tasks built with it do nothing when run.
 */
package compat;

import android.app.Application;

/** The step ActionRunnable (case 1) runs: 0 before the relaunch, 1 unregisters the callbacks after it. */
public final class RecreationTask implements Runnable {
    private final Application application;
    private final RecreationCallbacks callbacks;
    private final int step;

    public RecreationTask(RecreationCallbacks callbacks, int step, Object token) {
        this.application = null;
        this.callbacks = callbacks;
        this.step = step;
    }

    public RecreationTask(Application application, RecreationCallbacks callbacks, int step, boolean unused) {
        this.application = application;
        this.callbacks = callbacks;
        this.step = step;
    }

    @Override
    public void run() {
        // Both conditions are needed: step 0, or a task without an application, returns without
        // touching the callbacks.
        if (step == 1 && application != null) {
            application.unregisterActivityLifecycleCallbacks(callbacks);
        }
    }
}
