/*
 * Shows one row per entry of labels, with the matching icon from icons, inflated from a single row
 * layout. Tapping a row's label builds a SettingsClickListener with the row position as its action
 * code, so the order of labels decides which dialog each row opens.
 */
package app.player.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R;
import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.fragment.HDMXPlayerSettings;

import callbacks.SettingsCallback;

public class SettingsAdapter extends RecyclerView.Adapter {
    /* Context */
    public Context context;


    /* Settings labels */
    public String[] labels;

    /* icons for each setting */
    public int[] icons;

    public SettingsCallback listener;

    /**
     * The settings screen is stored as the Context; labels and icons are parallel arrays and are
     * not copied.
     */
    public SettingsAdapter(HDMXPlayerSettings context, String[] labels, int[] icons){
        this.context = context;
        this.labels = labels;
        this.icons = icons;
    }


    @Override
    public int getItemCount() {
        // The count comes from labels alone, so icons needs at least as many entries or binding
        // throws ArrayIndexOutOfBoundsException.
        return this.labels.length;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        SettingsViewHolder itemHolder = (SettingsViewHolder) holder;
        itemHolder.label.setText(labels[position]);
        itemHolder.icon.setImageResource(icons[position]);
        // Only the label text is clickable, not the whole row or the icon.
        itemHolder.label.setOnClickListener(new SettingsClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hdmxplayerlist_item, parent, false);
        return new SettingsViewHolder(itemView);
    }

    public class SettingsViewHolder extends RecyclerView.ViewHolder {

        public TextView label;
        public ImageView icon;

        public SettingsViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.lv_label);
            icon = itemView.findViewById(R.id.iv_logo);
        }
    }

}
