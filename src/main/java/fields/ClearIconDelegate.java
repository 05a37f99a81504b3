package fields;

/** A library type that the decompiler merged into ActionRunnable (case 9, a text field's clear icon); only what it calls is here. */
public final class ClearIconDelegate {
    public boolean iconShown;

    public void animateIcon(boolean show) {
        iconShown = show;
    }
}
