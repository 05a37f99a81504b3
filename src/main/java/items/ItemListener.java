package items;

import android.view.View;

/** Hears an item's click; used by ActionRunnable (case 5). */
public interface ItemListener {
    /**
     * The item and view arrive as the caller gives them; neither is checked for null here.
     */
    void onItemEvent(ListItem item, View view, boolean fromUser);
}
