package H1;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/** ViewBindings.findChildViewById under the name that the SDK's dialog bindings call it by. */
public final class ViewFinder {

    private ViewFinder() {
    }

    public static <T extends View> T findChildViewById(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}
