/*
 * Forwards a tap on a MainListAdapter row to the adapter's ItemClickListener, together with the
 * holder's current position.
 */
package app.player.ui;

import android.view.View;

import callbacks.ItemClickListener;

public class MainRowClickListener implements View.OnClickListener {

    public final MainListAdapter adapter;
    public final MainListAdapter.MainViewHolder holder;

    public MainRowClickListener(MainListAdapter adapter, MainListAdapter.MainViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(final View v) {
        // Read at tap time, not at construction, so a listener set on the adapter later is still
        // used, and a null one drops the tap.
        ItemClickListener listener = adapter.listener;
        if (listener != null) {
            // The tapped view is passed on, so the listener can tell the row container apart from
            // the more button.
            listener.onItemClick(v, holder.getAdapterPosition());
        }
    }
}
