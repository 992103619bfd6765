/*
 * Binds a folder's FileItem list to rows or grid cells and routes taps either to the screen's
 * listener or to its own selection toggling. Binding fills in the name, a details line built from
 * the "Fields" preference, a Glide thumbnail and the activated state. Selection state is not kept
 * here. It lives in the HDMXPlayerVideoList that must be the context, and toggle writes to that
 * screen's list and count. The screen sets the listener field after construction, and taps are
 * ignored while it is null.
 */
package adapter;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R;
import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity.HDMXPlayerVideoList;
import callbacks.ItemClickListener;
import model.FileItem;
import sort.SortComparators;

/**
 * The videos of one folder: list rows for rowType 1, grid cells for rowType 4. A tap plays the
 * video, or in selection mode ticks it; the more button opens the options; a long press starts
 * selection mode with the pressed video ticked. Under the name a row shows what the "Fields"
 * preference asks for: 0 duration, 1 size, 2 resolution, 3 date (default "0:1").
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoHolder> {
    /**
     * Shared by reference with the caller; updateItems removes from this same list.
     */
    public ArrayList<FileItem> items;
    public Context context;
    /**
     * Set from outside after construction; while it is null every tap and long press does nothing.
     */
    public ItemClickListener listener;

    /** isList and adData go unused: each item's rowType picks its layout. */
    public VideoAdapter(ArrayList<FileItem> items, Context context, boolean isList, ArrayList<Object> adData) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).rowType;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only rowType 4 gets the grid cell; every other value, not just 1, gets the list row.
        int layout = viewType == 4 ? R.layout.videolist_grid_cell : R.layout.hdmxplayerrow_videolist;
        return new VideoHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        FileItem item = items.get(position);
        holder.name.setText(SortComparators.name(item));
        String details = details(item);
        holder.details.setText(details);
        // An empty details string, for example when "Fields" holds no known code, hides the line
        // instead of leaving a blank gap.
        holder.details.setVisibility(details.isEmpty() ? View.GONE : View.VISIBLE);
        Glide.with(context).load(item.filePath).into(holder.thumb);
        // Set on every bind so a recycled view does not keep the ticked state of its previous
        // item; contains compares with FileItem's equals.
        holder.itemView.setActivated(selectedItems().contains(item));
    }

    /** The fields the "Fields" preference picks, joined in its order. */
    public String details(FileItem item) {
        StringBuilder text = new StringBuilder();
        // Read on each call, which means once per bound row, so a changed preference shows as rows
        // are rebound. Codes other than 0 to 3 add nothing.
        String fields = PreferenceManager.getDefaultSharedPreferences(context).getString("Fields", "0:1");
        for (String field : fields.split(":")) {
            String value = null;
            if (field.equals("0")) {
                // Treated as milliseconds: 3725000 gives s = 3725, which is at least 3600, so it
                // prints 1:02:05; 95000 gives s = 95 and prints 01:35.
                long ms = SortComparators.number(item.duration);
                long s = ms / 1000;
                // Locale.US keeps the digits ASCII whatever the device locale is.
                value = s >= 3600
                        ? String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                        : String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
            } else if (field.equals("1")) {
                // formatFileSize turns the parsed byte count into a short, unit-suffixed string
                // for the device's locale.
                value = Formatter.formatFileSize(context, SortComparators.number(item.sizeText));
            } else if (field.equals("2")) {
                // Used as stored; a null resolution adds nothing, because null values are skipped
                // below.
                value = item.resolution;
            } else if (field.equals("3")) {
                // dateModified is taken as seconds and multiplied by 1000 for Date's milliseconds,
                // then shown in the device's short date format.
                value = DateFormat.getDateFormat(context).format(new Date(SortComparators.number(item.dateModified) * 1000));
            }
            if (value != null) {
                // The separator goes only between values, so "0:1" gives duration, then "  |  ",
                // then size.
                text.append(text.length() > 0 ? "  |  " : "").append(value);
            }
        }
        return text.toString();
    }

    /** The list screen's selection (its selectedItems). */
    public ArrayList<FileItem> selectedItems() {
        // Casting the context means this adapter works only inside HDMXPlayerVideoList; with any
        // other context the first bind throws ClassCastException.
        return ((HDMXPlayerVideoList) context).selectedItems;
    }

    public boolean selecting() {
        return ((HDMXPlayerVideoList) context).actionMode;
    }

    /** Ticks or unticks a row and shows the new count. */
    public void toggle(int position) {
        ArrayList<FileItem> selected = selectedItems();
        FileItem item = items.get(position);
        // remove returns false when the item was not ticked, so one call both unticks and detects
        // that it must be added instead.
        if (!selected.remove(item)) {
            selected.add(item);
        }
        HDMXPlayerVideoList list = (HDMXPlayerVideoList) context;
        // The field and the visible count are both set from the same size, so they stay equal.
        list.selectedCount = selected.size();
        list.updateSelectedCount(selected.size());
        // Rebinding only this row refreshes its activated state.
        notifyItemChanged(position);
    }

    /** Takes the given videos off the list (deleted or locked ones). */
    public void updateItems(ArrayList<FileItem> gone) {
        // removeAll reads a copy of gone, so it works from a fixed snapshot even if gone is this
        // same list. notifyDataSetChanged is used because removed positions are not tracked.
        items.removeAll(new ArrayList<>(gone));
        notifyDataSetChanged();
    }

    /**
     * Not static, so each holder reaches the adapter's listener, selecting and toggle.
     */
    public class VideoHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView name;
        public TextView details;
        public ImageView thumb;
        public View container;
        public ImageView moreButton;

        public VideoHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_row_videoList_name);
            details = itemView.findViewById(R.id.tv_row_videoList_duration);
            thumb = itemView.findViewById(R.id.img_row_videoList_thumb);
            container = itemView.findViewById(R.id.cv_row_videoList);
            moreButton = itemView.findViewById(R.id.img_row_more_videoList);
            // Taps are taken on the container, not on itemView, and the more button shares the
            // same onClick, which tells them apart by v.
            container.setOnClickListener(this);
            container.setOnLongClickListener(this);
            moreButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION comes while the row is being removed or before layout, so such taps are
            // dropped.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION || listener == null) {
                return;
            }
            // In selection mode only the container toggles; the more button still reaches the
            // listener.
            if (v == container && selecting()) {
                toggle(position);
            } else {
                listener.onItemClick(v, position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION || listener == null) {
                return false;
            }
            // The mode is read before and after the listener runs. Only a long press that starts
            // selection mode ticks its row, so a long press during selection does not toggle it
            // twice. Returning true consumes the press, so no tap follows.
            boolean wasSelecting = selecting();
            listener.onItemLongClick(v, position);
            if (!wasSelecting && selecting()) {
                toggle(position);
            }
            return true;
        }
    }
}
