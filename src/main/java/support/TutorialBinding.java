package support;

import android.graphics.Typeface;

/** A loaded emoji font and its metadata, as ActionRunnable (case 26) builds it; only what it builds is here. */
public final class TutorialBinding {
    public final Typeface typeface;
    public final Object metadata;

    public TutorialBinding(Typeface typeface, Object metadata) {
        this.typeface = typeface;
        this.metadata = metadata;
    }
}
