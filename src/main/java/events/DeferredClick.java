package events;

import android.view.View;

import items.ItemListener;
import items.ListItem;

/** The posted item click that ActionRunnable (case 5) runs; only what it reads is here. */
public final class DeferredClick {
    /**
     * Public and unset until assigned; nothing here checks them for null.
     */
    public ItemListener listener;
    public ListItem item;
    public View view;
}
