package screens;

import androidx.savedstate.SavedStateRegistryController;

/** A fragment view's saved state, as ActionRunnable (case 28) uses it. */
public final class ViewLifecycleHolder {
    /**
     * performRestore accepts a null Bundle, which means there is no saved state.
     */
    public SavedStateRegistryController stateController;
}
