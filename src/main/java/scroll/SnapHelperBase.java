package scroll;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/** RecyclerView's PagerSnapHelper as CarouselSmoothScroller reads it, with the view it is attached to. */
public class SnapHelperBase extends PagerSnapHelper {
    public RecyclerView recyclerView;

    @Override
    public void attachToRecyclerView(RecyclerView view) {
        // super runs first because it throws when the view already has a fling listener, leaving
        // the field unchanged. Passing null clears the field.
        super.attachToRecyclerView(view);
        recyclerView = view;
    }
}
