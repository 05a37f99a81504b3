/*
 * Lazily creates one process-wide reader for a private shared-preferences file and returns stored
 * strings from it. getInstance guards creation with a static lock and builds the instance from the
 * application context, so any context passed on later calls is ignored. Each read then takes the
 * instance's own lock.
 */
package app.signin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Objects;

import java.util.concurrent.locks.ReentrantLock;

public final class SignInPrefs
{
    public static final ReentrantLock instanceLock = new ReentrantLock();
    public static SignInPrefs instance;

    public final ReentrantLock lock = new ReentrantLock();
    public final SharedPreferences prefs;

    public SignInPrefs(Context context) {
        prefs = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }

    public static SignInPrefs getInstance(Context context) {
        // A null context throws here, before the lock is taken.
        Objects.requireNonNull(context);
        instanceLock.lock();
        try {
            if (instance == null) {
                instance = new SignInPrefs(context.getApplicationContext());
            }

            SignInPrefs signInPrefs = instance;
            return signInPrefs;
        } finally {
            instanceLock.unlock();
        }
    }

    public final String getString(String key) {
        lock.lock();
        try {
            // A missing key returns null.
            return prefs.getString(key, null);
        } finally {
            lock.unlock();
        }
    }
}
