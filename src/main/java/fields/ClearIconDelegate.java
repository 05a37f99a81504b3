package fields;

/** A text field's clear icon, as ActionRunnable (case 9) uses it; only what it calls is here. */
public final class ClearIconDelegate {
    public boolean iconShown;

    /**
     * Only records the requested visibility; repeated calls just overwrite it.
     */
    public void animateIcon(boolean show) {
        iconShown = show;
    }
}
