package app.player.ui;

import android.view.View;

import callbacks.ItemClickListener;

public class MainMoreClickListener implements View.OnClickListener {

    public final MainListAdapter adapter;
    public final MainListAdapter.MainViewHolder holder;

    public MainMoreClickListener(MainListAdapter adapter, MainListAdapter.MainViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(final View v) {
        ItemClickListener listener = adapter.listener;
        if (listener != null) {
            // Attached to moreButton; the view passed lets the listener tell the two taps apart.
            listener.onItemClick(v, holder.getAdapterPosition());
        }
    }
}
