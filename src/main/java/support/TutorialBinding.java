package support;

import android.graphics.Typeface;

/** A library type that the decompiler merged into ActionRunnable (case 26, a loaded emoji font and its metadata); only what it builds is here. */
public final class TutorialBinding {
    public final Typeface typeface;
    public final Object metadata;

    public TutorialBinding(Typeface typeface, Object metadata) {
        this.typeface = typeface;
        this.metadata = metadata;
    }
}
