package bindings;

import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/** A screen of a header back button over a list: the log list and the settings list. */
public final class ActivityLogListBinding {
    /**
     * Final fields assigned only in the constructor, so a binding always refers to one inflated
     * layout.
     */
    public final ConstraintLayout root;
    public final Button button;
    public final RecyclerView recyclerView;

    public ActivityLogListBinding(ConstraintLayout root, Button button, RecyclerView recyclerView) {
        this.root = root;
        this.button = button;
        this.recyclerView = recyclerView;
    }
}
