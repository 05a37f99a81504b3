package H1;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/** ViewBindings.findChildViewById under the name that the SDK's dialog bindings call it by. */
public final class ViewFinder {

    private ViewFinder() {
    }

    /** The same lookup under the name that the settings screens call it by. */
    public static View f(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }

    public static <T extends View> T findChildViewById(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}
