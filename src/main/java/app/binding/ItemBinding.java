/*
 * Holds the views of one list row, looked up once by id when the row is inflated, so binding a row
 * needs no further lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivenix.msaber.echo.R;

/** The row of the settings and log lists (layout item_list_row). */
public final class ItemBinding {
    public final LinearLayout rootView;
    public final TextView dateText;
    public final TextView typeText;
    public final TextView contentText;
    public final TextView resultText;

    private ItemBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.dateText = rootView.findViewById(R.id.row_date_text);
        this.typeText = rootView.findViewById(R.id.row_type_text);
        this.contentText = rootView.findViewById(R.id.row_content_text);
        this.resultText = rootView.findViewById(R.id.row_result_text);
    }

    public static ItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Inflates against parent for its layout params without attaching, since RecyclerView
        // attaches the row itself; the layout's root must be a LinearLayout or the cast fails.
        return new ItemBinding((LinearLayout) inflater.inflate(R.layout.item_list_row, parent, false));
    }
}
