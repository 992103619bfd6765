/*
 * Switches the video list screen between list and grid layouts, with column counts set by
 * orientation. Each click updates item states (resetItemStates for the list, setItemsHidden for
 * the grid), stores the new viewType, swaps the toolbar icon and installs a new layout manager on
 * videoRecycler. The adapter is kept and only told to rebind at the end.
 */
package app.ui.listeners;

import android.content.res.Configuration;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R;
import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity.HDMXPlayerVideoList;

public class VideoListLayoutToggleListener implements View.OnClickListener {

    public final HDMXPlayerVideoList list;

    public VideoListLayoutToggleListener(HDMXPlayerVideoList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        // viewType follows the stored view type: 1 (grid) switches to a list, 0 to a grid.
        if (list.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (list.viewType == 1) {
                // Item states change before viewType and the layout manager, so the final notify
                // rebinds with all of them in place.
                list.resetItemStates();
                list.viewType = 0;
                list.settingsStore.setViewType(0);
                list.toolbarImage.setImageResource(R.drawable.ic_list_view);
                // Only this branch stores its manager in list.listLayoutManager; the grid branches
                // keep theirs local.
                list.listLayoutManager = new LinearLayoutManager(list);
                list.videoRecycler.setLayoutManager(list.listLayoutManager);
            } else {
                list.setItemsHidden();
                list.viewType = 1;
                list.settingsStore.setViewType(1);
                list.toolbarImage.setImageResource(R.drawable.ic_grid_view);
                // With 2 spans, items of rowType 2, 1, 1 and 3 lay out as three rows: [2], [1, 1]
                // and [3].
                GridLayoutManager gridLayoutManager = new GridLayoutManager(list, 2);
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Read at layout time, so it follows whatever videoAdapter.items holds
                        // then; items of rowType 2 or 3 take the row's 2 spans, others 1.
                        return list.videoAdapter.items.get(position).rowType == 2
                                || list.videoAdapter.items.get(position).rowType == 3 ? 2 : 1;
                    }
                });
                gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
                list.videoRecycler.setLayoutManager(gridLayoutManager);
            }
        } else {
            if (list.viewType == 1) {
                list.resetItemStates();
                list.viewType = 0;
                list.settingsStore.setViewType(0);
                list.toolbarImage.setImageResource(R.drawable.ic_list_view);
                // The landscape list style is a 2-column grid without a span lookup, so every item
                // takes one column whatever its rowType.
                list.videoRecycler.setLayoutManager(new GridLayoutManager(list, 2));
            } else {
                list.setItemsHidden();
                list.viewType = 1;
                list.settingsStore.setViewType(1);
                list.toolbarImage.setImageResource(R.drawable.ic_grid_view);
                // Landscape grid has 4 columns: one item of rowType 2 or 3 plus one regular item
                // fills a row (3 + 1).
                GridLayoutManager gridLayoutManager = new GridLayoutManager(list, 4);
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Two items of rowType 2 or 3 need 3 + 3 spans, which exceeds 4, so they
                        // never share a row.
                        return list.videoAdapter.items.get(position).rowType == 2
                                || list.videoAdapter.items.get(position).rowType == 3 ? 3 : 1;
                    }
                });
                gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
                list.videoRecycler.setLayoutManager(gridLayoutManager);
            }
        }
        // The adapter instance is unchanged, so a full rebind is forced to apply the new states
        // and layout.
        list.videoAdapter.notifyDataSetChanged();
    }
}
