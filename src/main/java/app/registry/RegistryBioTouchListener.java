/*
 * Forwards touch events on the biometric registration screen to a GestureDetector whose callbacks
 * come from a SwipeGestureListener built around this listener, so gesture handling lives in that
 * class.
 */
package app.registry;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.mivenix.msaber.echo.view.login.registry.RegistryBioFragment;

public final class RegistryBioTouchListener implements View.OnTouchListener {
    public final RegistryBioFragment fragment;
    public final GestureDetector gestureDetector;

    public RegistryBioTouchListener(RegistryBioFragment registryBioFragment, Context context) {
        this.fragment = registryBioFragment;
        this.gestureDetector = new GestureDetector(context, new SwipeGestureListener(this));
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // A null event is not passed on, and returning false reports it as unconsumed.
        if (motionEvent != null) {
            return this.gestureDetector.onTouchEvent(motionEvent);
        }
        return false;
    }
}
