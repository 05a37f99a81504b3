package screens;

import android.os.Bundle;

/** The fragment whose view state ActionRunnable (case 28) restores; only what it reads is here. */
public final class ScreenFragment {
    public ViewLifecycleHolder viewLifecycle;
    /**
     * Public and unset until assigned; nothing here checks either field for null.
     */
    public Bundle savedState;
}
