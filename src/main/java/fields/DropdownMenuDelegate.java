package fields;

import android.widget.AutoCompleteTextView;

/** A text field's dropdown icon, as ActionRunnable (case 10) uses it; only what it uses is here. */
public final class DropdownMenuDelegate {
    public AutoCompleteTextView autoCompleteView;
    public boolean popupShowing;
    public boolean endIconChecked;

    /**
     * Sets only this flag; popupShowing is a separate field and stays unchanged.
     */
    public void setEndIconChecked(boolean checked) {
        endIconChecked = checked;
    }
}
