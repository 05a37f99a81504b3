package screens;

import androidx.savedstate.SavedStateRegistryController;

/** A library type that the decompiler merged into ActionRunnable (case 28): a fragment view's saved state. */
public final class ViewLifecycleHolder {
    public SavedStateRegistryController stateController;
}
