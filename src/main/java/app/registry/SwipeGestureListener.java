package app.registry;

import android.view.GestureDetector;
import android.view.MotionEvent;

import app.registry.RegistryBioTouchListener;

/** The gestures on the fingerprint registration screen: touches are taken so that swipes can be seen. */
public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final RegistryBioTouchListener touchListener;

    public SwipeGestureListener(RegistryBioTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * Returning true is required: if onDown returns false, GestureDetector ignores the rest of the
     * gesture and onFling or onScroll never fire.
     */
    @Override
    public boolean onDown(MotionEvent event) {
        return true;
    }
}
