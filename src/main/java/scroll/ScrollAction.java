package scroll;

import android.view.animation.Interpolator;

/** The scroll that a smooth scroller asks for once its target is found. */
public final class ScrollAction {
    public int dx;
    public int dy;
    public int duration;
    public Interpolator interpolator;
    public boolean changed;
}
