/*
 * Binds a list of FolderItem entries into RecyclerView rows laid out as a list or a grid. On every
 * bind it reads the "Fields_main" preference to pick which detail fields show, and the "color"
 * preference to pick the folder icon. Row taps and more-button taps are handed to
 * MainRowClickListener and MainMoreClickListener, which get the adapter and the holder; the check
 * box in each row is handled by MainViewHolder itself. Selection state is not kept in the adapter:
 * binding and check-box taps read and update selectionMode, selectedPaths, folderList and
 * selectedCount on the activity field. formatSize turns byte counts into the short size text shown
 * in each row.
 */
package app.player.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.core.graphics.ColorUtils;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R;
import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity.HDMXPlayerMainActivity;

import callbacks.ItemClickListener;

import models.FolderItem;

import logging.ErrorLogger;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MainListAdapter extends RecyclerView.Adapter {
    /**
     * Rows are read from this list by position on every bind, and its size is the item count.
     */
    public ArrayList<FolderItem> items;
    public Context context;
    /**
     * Either "l" (list row) or "g" (grid row); it picks the row layout in onCreateViewHolder and,
     * for "g" only, the background tint in onBindViewHolder.
     */
    public String layoutMode;
    public boolean showSize;
    public boolean showPath;
    public boolean showVideoCount;
    /**
     * Holds the same list object passed to the constructor as paths, so removeSelected changes the
     * caller's list too.
     */
    public ArrayList<String> selectedPaths;

    /**
     * selectionMode, selectedPaths, folderList and selectedCount are read and written on this
     * instance, which is created here.
     */
    public HDMXPlayerMainActivity activity = new HDMXPlayerMainActivity();

    /**
     * Read at click time by MainMoreClickListener; while it is null, more-button taps do nothing.
     */
    public ItemClickListener listener;


    /**
     * showSize is cleared here, while showPath and showVideoCount start at the Java default of
     * false; all three are recomputed at the start of each bind anyway.
     */
    public MainListAdapter(ArrayList<String> paths,
                           ArrayList<String> names,
                           Context context,
                           String layoutMode,
                           ArrayList<FolderItem> items){
        this.showSize=false;
        this.layoutMode = layoutMode;
        this.items = items;
        this.selectedPaths = paths;
        this.context = context;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        MainViewHolder itemHolder = (MainViewHolder) holder;
        try {
            // Preferences are read on every bind, so a changed field or color setting shows on the
            // next rebind without recreating the adapter.
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            // Fields_main is a colon-separated list of codes: 0 shows size, 1 shows path, 2 shows
            // the video count. The default "2" shows only the count; "0:2" shows size and count
            // and hides the path.
            String[] fields = pref.getString("Fields_main", "2").split(":");
            Integer fieldCodes[] = new Integer[fields.length];
            this.showSize = this.showPath = this.showVideoCount = false;
            for (int i = 0; i < fields.length; i++) {
                if (fields[i] != null) {
                    // A non-numeric code throws NumberFormatException here, which skips the rest
                    // of this bind and lands in the catch at the end.
                    fieldCodes[i] = Integer.parseInt(fields[i]);
                    if (fieldCodes[i] == 0) {
                        // These flags belong to the adapter and are set anew from the setting on
                        // every bind.
                        this.showSize = true;
                        itemHolder.size.setVisibility(View.VISIBLE);
                    } else if (fieldCodes[i] == 1) {
                        this.showPath = true;
                        itemHolder.path.setVisibility(View.VISIBLE);
                    } else if (fieldCodes[i] == 2) {
                        this.showVideoCount = true;
                        itemHolder.videoCount.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Fields not named in the setting are hidden after the loop; size and count use GONE
            // and give up their space, while path uses INVISIBLE and keeps its space in the
            // layout.
            if (!this.showSize) itemHolder.size.setVisibility(View.GONE);
            if (!this.showPath) itemHolder.path.setVisibility(View.INVISIBLE);
            if (!this.showVideoCount) itemHolder.videoCount.setVisibility(View.GONE);
            //background shade
            int color = pref.getInt("color", -1499549);
            // The color comes from the same "color" key and default that the theme dialog's color
            // button in SettingsClickListener shows.
            switch (layoutMode) {
                case "g":
                    // In grid mode the container background is recoloured with the chosen color at
                    // alpha 15 of 255, about 6% opacity; SRC_IN keeps the drawable's shape and
                    // replaces its color. List mode leaves the background as inflated.
                    itemHolder.container.getBackground().setColorFilter(ColorUtils.setAlphaComponent(color, 15), PorterDuff.Mode.SRC_IN);
                    break;
                case "l":
                    break;
            }
            // Only exact matches change the icon; a color outside these cases leaves whatever
            // image the recycled row already showed. The default color read above matches the
            // first case.
            switch (color) {
                case -1499549:
                    itemHolder.folderIcon.setImageResource(R.drawable.ic_pink);
                    break;
                case -769226:
                    itemHolder.folderIcon.setImageResource(R.drawable.ic_red_);
                    break;
                case -26624:
                    itemHolder.folderIcon.setImageResource(R.drawable.ic_orange_);
                    break;
                case -16121:
                    itemHolder.folderIcon.setImageResource(R.drawable.ic_yellow);
                    break;
                case -6543440:
                    itemHolder.folderIcon.setImageResource(R.drawable.ic_purple);
                    break;
                case -3285959:
                    itemHolder.folderIcon.setImageResource(R.drawable.ic_dark_green);
                    break;
                case -7617718:
                    itemHolder.folderIcon.setImageResource(R.drawable.ic_light_green);
                    break;
                case -16777216:
                    itemHolder.folderIcon.setImageResource(R.drawable.ic_black);
                    break;
                case -11751600:
                    itemHolder.folderIcon.setImageResource(R.drawable.ic_parrot);
                    break;
                case -10011977:
                    itemHolder.folderIcon.setImageResource(R.drawable.ic_dark_purple);
                    break;
                case -12627531:
                    itemHolder.folderIcon.setImageResource(R.drawable.ic_dark_blue);
                    break;
                case -14575885:
                    itemHolder.folderIcon.setImageResource(R.drawable.ic_blue_);
                    break;
                case -16537100:
                    itemHolder.folderIcon.setImageResource(R.drawable.ic_light_blue);
                    break;
                case -16728876:
                    itemHolder.folderIcon.setImageResource(R.drawable.ic_light_parrot);
                    break;
                case -16738680:
                    itemHolder.folderIcon.setImageResource(R.drawable.ic_dark_parrot);
                    break;
            }
            // For example, a size of 1536 bytes shows as "1.5 KB".
            itemHolder.size.setText(formatSize(items.get(position).size));
            itemHolder.path.setText(items.get(position).path);
            itemHolder.title.setText(items.get(position).name);
            // For example, a count of 12 gives "12 videos".
            itemHolder.videoCount.setText(String.format("%s videos", items.get(position).videoCount));
            // New listener objects are made on each bind so they hold this holder;
            // MainMoreClickListener reads holder.getAdapterPosition() when tapped, not the
            // position of this bind.
            itemHolder.container.setOnClickListener(new MainRowClickListener(this, itemHolder));
            itemHolder.moreButton.setOnClickListener(new MainMoreClickListener(this, itemHolder));
            // Each bind in selection mode checks the box of a folder already in selectedPaths.
            if (activity.selectionMode) {
                itemHolder.checkBox.setVisibility(View.VISIBLE);
                itemHolder.checkBox.setChecked(activity.selectedPaths.contains(items.get(position).path));
            } else {
                itemHolder.checkBox.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any exception while binding is only printed; the row keeps whatever its views held
            // before, possibly partly updated.
            e.printStackTrace();
        }
    }

    /**
     * Both layouts go through MainViewHolder, so each must contain the ids it looks up; the check
     * box id in particular is used at once in the holder's constructor.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View itemView;
        RecyclerView.ViewHolder holder = null;
        switch (layoutMode){
            case "l":
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.hdmxplayerrow_main, parent, false);
                holder = new MainViewHolder(itemView);
                break;
            case "g":
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.hdmxplayerrow_main_grid, parent, false);
                holder = new MainViewHolder(itemView);
                break;
        }
        return holder;
    }

    /**
     * Holds one row's views and handles taps on its check box; the other taps go to the listener
     * classes set in onBindViewHolder.
     */
    public class MainViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView title;
        public TextView size;
        public TextView path;
        public TextView videoCount;
        public TextView newBadge;
        public ImageView moreButton;
        public RelativeLayout container;
        public ImageView folderIcon;
        public CheckBox checkBox;

        public MainViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_row_main);
            size = itemView.findViewById(R.id.tv_size);
            path = itemView.findViewById(R.id.tv_path);
            newBadge = itemView.findViewById(R.id.tv_new);
            moreButton = itemView.findViewById(R.id.img_row_more);
            folderIcon = itemView.findViewById(R.id.img_main_folder);
            container = itemView.findViewById(R.id.cv_roe_main);
            checkBox = itemView.findViewById(R.id.ckb_row_main);
            videoCount = itemView.findViewById(R.id.tv_row_main_videoCount);
            // Only the check box is wired to this holder's onClick; the holder is not set on the
            // row itself.
            checkBox.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            HDMXPlayerMainActivity mainActivity = MainListAdapter.this.activity;
            // The getAdapterPosition() value indexes folderList.
            int position = getAdapterPosition();
            try {
                int count;
                // A CheckBox toggles before its click listener runs, so isChecked() is the new
                // state: checked adds the folder's path and raises the count, unchecked removes it
                // and lowers the count.
                if (((CheckBox) v).isChecked()) {
                    mainActivity.selectedPaths.add(mainActivity.folderList.get(position).path);
                    // selectedCount is kept separately from selectedPaths, so both must change
                    // together.
                    count = mainActivity.selectedCount + 1;
                    mainActivity.selectedCount = count;
                } else {
                    // remove drops only the first equal path, matching the single add made when
                    // the box was checked.
                    mainActivity.selectedPaths.remove(mainActivity.folderList.get(position).path);
                    count = mainActivity.selectedCount - 1;
                    mainActivity.selectedCount = count;
                }
                // The activity is told the new count only after both selectedPaths and
                // selectedCount are updated.
                mainActivity.updateSelectionCount(count);
            } catch (Exception e) {
                // A stale position, such as RecyclerView.NO_POSITION (-1) after the row was
                // removed, makes folderList.get throw and is logged here instead of crashing.
                ErrorLogger.log(e, mainActivity, "Some Error Occurs 19");
            }
        }
    }

    /**
     * Removes each given path from selectedPaths (the constructor's paths list) by equals, one
     * occurrence per entry; paths not present are ignored, and the RecyclerView is not notified.
     */
    public void removeSelected(ArrayList<String> selectedItems){
        for(String item : selectedItems){
            selectedPaths.remove(item);
        }
    }

    /**
     * Values of zero or less give "0" with no unit.
     */
    public static String formatSize(long size) {
        if (size <= 0) return "0";
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // digitGroups is the whole number of times size can be divided by 1024:
        // log10(1536)/log10(1024) is about 1.06, giving 1, so 1536 / 1024 = 1.5 and the unit is
        // "KB"; for 1000 the ratio is about 0.997, so it stays in bytes.
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        // The pattern prints grouping separators and at most one decimal digit, dropping a
        // trailing zero: in an English locale 2048 gives "2 KB" and 1000 gives "1,000 B".
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

}
