package compat;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** The activity recreation that ActionRunnable (case 1) runs; only what it reads is here. */
public final class ActivityRecreator {
    public static Method relaunchMethod;
    public static Method stopMethod;
    public static Method stopMethodLegacy;
    public static Field tokenField;
    public static Field mainThreadField;
    /**
     * Bound to the main looper, so posted steps run on the UI thread whichever thread posts them.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ActivityRecreator() {
    }
}
