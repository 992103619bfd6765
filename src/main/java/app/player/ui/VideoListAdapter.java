/*
 * Binds VideoItem entries into video rows: title text, a thumbnail loaded by Glide from the
 * video's path, and a minutes:seconds duration. Tapping the row container goes through
 * VideoPlayClickListener to the listener field, and the row's more button is always hidden.
 */
package app.player.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.bumptech.glide.Glide;
import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R;

import callbacks.ItemClickListener;

import models.VideoItem;

import utils.ToastUtil;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class VideoListAdapter extends RecyclerView.Adapter {

    public ArrayList<VideoItem> videos;
    public Context context;

    /**
     * Read at click time by VideoPlayClickListener; while it is null, row taps are ignored.
     */
    public ItemClickListener listener;


    public VideoListAdapter(ArrayList<VideoItem> videos, Context context){
        this.videos = videos;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        VideoViewHolder itemHolder = (VideoViewHolder) holder;
        try {
            Log.d("ContentValues", "onBindViewHolder: "+videos.get(position).title+"");
            itemHolder.moreButton.setVisibility(View.GONE);
            itemHolder.name.setText(videos.get(position).title);
            // Glide loads the thumbnail asynchronously into the image view, so the bind does not
            // wait for it.
            Glide.with(context).load(videos.get(position).path).into(itemHolder.thumb);
            if (videos.get(position).duration != null) {

                // duration is parsed as milliseconds in an int; for "125000" minutes are 2 and
                // seconds 125 - 120 = 5, giving "02:05". Minutes are not wrapped into hours, so
                // 3725000 gives "62:05".
                long time = Integer.parseInt(videos.get(position).duration);
                String dur = String.format(Locale.getDefault(), "%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(time),
                        TimeUnit.MILLISECONDS.toSeconds(time) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time)));
                itemHolder.duration.setText(dur);
            } else {
                // A missing duration shows as zero rather than leaving the previous row's text in
                // a recycled view.
                itemHolder.duration.setText("00:00");
            }
            itemHolder.container.setOnClickListener(new VideoPlayClickListener(this, itemHolder));
        } catch (NumberFormatException e) {
            // A duration that is not an int ends the bind here with a toast, so the click listener
            // set after it is not attached for this row.
            e.printStackTrace();
            ToastUtil.showToast(context, "Some error occurs");
        } catch (IllegalArgumentException e) {
            // This catch must follow NumberFormatException, which is its subclass; it covers any
            // other IllegalArgumentException during the bind, without printing the trace.
            ToastUtil.showToast(context, "Some error occurs");
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hdmxplayerrow_videolist, parent, false);
        return new VideoViewHolder(itemView);
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public TextView duration;
        public ImageView thumb;
        public RelativeLayout container;
        public ImageView moreButton;

        public VideoViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_row_videoList_name);
            thumb = itemView.findViewById(R.id.img_row_videoList_thumb);
            container = itemView.findViewById(R.id.cv_row_videoList);
            moreButton = itemView.findViewById(R.id.img_row_more_videoList);
            duration = itemView.findViewById(R.id.tv_row_videoList_duration);

        }
    }

}
