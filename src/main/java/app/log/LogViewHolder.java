/*
 * Keeps an ItemBinding for one log row and uses its root view, cast to LinearLayout, as the item
 * view.
 */
package app.log;

import android.widget.LinearLayout;

import app.binding.ItemBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class LogViewHolder extends RecyclerView.ViewHolder {

    public final ItemBinding binding;

    public LogViewHolder(ItemBinding binding) {
        super((LinearLayout) binding.rootView);
        this.binding = binding;
    }

}
