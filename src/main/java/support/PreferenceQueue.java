package support;

import android.content.SharedPreferences;

import java.util.ArrayDeque;

/** The queue kept in preferences that ActionRunnable (case 2) uses; only what it reads is here. */
public final class PreferenceQueue {
    public ArrayDeque<String> queue;
    public SharedPreferences preferences;
    /**
     * All fields are unset until assigned; none is checked for null here.
     */
    public String separator;
    public String queueKey;
}
