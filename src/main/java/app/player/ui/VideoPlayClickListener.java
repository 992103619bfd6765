/*
 * Forwards a tap on a video row to the adapter's listener with the row's position at tap time,
 * read through the holder; with no listener set, the tap is dropped.
 */
package app.player.ui;

import android.view.View;

import callbacks.ItemClickListener;

public class VideoPlayClickListener implements View.OnClickListener {
    public final VideoListAdapter adapter;
    public final VideoListAdapter.VideoViewHolder holder;

    public VideoPlayClickListener(VideoListAdapter adapter, VideoListAdapter.VideoViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(final View v) {
        ItemClickListener listener = adapter.listener;
        if (listener != null) {
            listener.onItemClick(v, holder.getAdapterPosition());
        }
    }
}
