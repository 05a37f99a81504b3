/*
 * Registered as an activity's lifecycle callbacks, it keeps a reference to the recreated activity.
 * Each callback method is empty, so the object does nothing on any lifecycle event. RecreationTask
 * removes the registration in its step 1.
 */
package compat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Watches the activity that ActionRunnable (case 1) recreates. */
public final class RecreationCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * This is the only state; no callback reads it.
     */
    public final Activity activity;

    public RecreationCallbacks(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityCreated(Activity a, Bundle state) {
    }

    @Override
    public void onActivityStarted(Activity a) {
    }

    @Override
    public void onActivityResumed(Activity a) {
    }

    @Override
    public void onActivityPaused(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle state) {
    }

    @Override
    public void onActivityDestroyed(Activity a) {
    }
}
