package scroll;

import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.LinearSmoothScroller;

/** RecyclerView's LinearSmoothScroller as CarouselSmoothScroller extends it: the target found hands over a ScrollAction. */
public abstract class SmoothScrollerBase extends LinearSmoothScroller {
    public final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();

    public SmoothScrollerBase(Context context) {
        super(context);
    }

    public void onTargetFound(View view, ScrollAction action) {
    }
}
