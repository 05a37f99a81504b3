package app.transition;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.transformation.ExpandableBehavior;

/**
 * One-shot pre-draw hook that reapplies the expanded state once layout has settled.
 */
public final class ExpandPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final I2.a_2 callback;
    public final ExpandableBehavior behavior;
    public final int expandedState;
    public final View anchorView;

    public ExpandPreDrawListener(ExpandableBehavior behavior, View anchorView, int expandedState, I2.a_2 callback) {
        this.behavior = behavior;
        this.anchorView = anchorView;
        this.expandedState = expandedState;
        this.callback = callback;
    }

    @Override
    public final boolean onPreDraw() {
        // Removes itself first so later frames don't repeat the work.
        anchorView.getViewTreeObserver().removeOnPreDrawListener(this);
        // Acts only if the behavior is still in the state captured at construction; otherwise the
        // frame passes untouched.
        if (behavior.d == expandedState) {
            I2.a_2 widget = callback;
            // The callback is cast both to View and FloatingActionButton, so it must be both.
            behavior.w((View) widget, anchorView, ((FloatingActionButton) widget).r.b, false);
        }
        // Returning false cancels this frame's draw.
        return false;
    }
}
