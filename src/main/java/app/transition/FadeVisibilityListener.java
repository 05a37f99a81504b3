/*
 * Swaps visibility between two views around an animation, acting at only one end depending on
 * showOnStart. When it is true, the animation's start shows startView and hides endView, made
 * fully transparent. When it is false, the animation's end hides startView and shows endView at
 * full opacity.
 */
package app.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class FadeVisibilityListener extends AnimatorListenerAdapter {

    public final View startView;
    public final View endView;
    public final boolean showOnStart;

    public FadeVisibilityListener(boolean showOnStart, View startView, View endView) {
        this.showOnStart = showOnStart;
        this.startView = startView;
        this.endView = endView;
    }

    @Override
    public final void onAnimationEnd(Animator animation1) {
        if (showOnStart) return;
        startView.setVisibility(View.INVISIBLE);
        endView.setAlpha(1f);
        endView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        if (!showOnStart) return;
        startView.setVisibility(View.VISIBLE);
        endView.setAlpha(0f);
        endView.setVisibility(View.INVISIBLE);
    }
}
