package fields;

import android.widget.AutoCompleteTextView;

/** A library type that the decompiler merged into ActionRunnable (case 10, a text field's dropdown icon); only what it uses is here. */
public final class DropdownMenuDelegate {
    public AutoCompleteTextView autoCompleteView;
    public boolean popupShowing;
    public boolean endIconChecked;

    public void setEndIconChecked(boolean checked) {
        endIconChecked = checked;
    }
}
