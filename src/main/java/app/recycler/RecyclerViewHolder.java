package app.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView row holder. */
public abstract class RecyclerViewHolder extends RecyclerView.ViewHolder {

    protected RecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
