package items;

import android.view.View;

/** A library type that the decompiler merged into ActionRunnable (case 5): hears an item's click. */
public interface ItemListener {
    void onItemEvent(ListItem item, View view, boolean fromUser);
}
