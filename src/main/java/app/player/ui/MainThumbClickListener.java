package app.player.ui;

import android.view.View;

import callbacks.ItemClickListener;

public class MainThumbClickListener implements View.OnClickListener {

    public final MainListAdapter adapter;
    public final MainListAdapter.MainViewHolder holder;

    public MainThumbClickListener(MainListAdapter adapter, MainListAdapter.MainViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(final View v) {
        ItemClickListener listener = adapter.listener;
        if (listener != null) {
            // Although named for the thumbnail, this is attached to moreButton. The view passed
            // lets the listener tell the two taps apart.
            listener.onItemClick(v, holder.getAdapterPosition());
        }
    }
}
