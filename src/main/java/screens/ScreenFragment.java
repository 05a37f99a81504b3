package screens;

import android.os.Bundle;

/** A library type that the decompiler merged into ActionRunnable (case 28, a fragment restoring its view state); only what it reads is here. */
public final class ScreenFragment {
    public ViewLifecycleHolder viewLifecycle;
    public Bundle savedState;
}
