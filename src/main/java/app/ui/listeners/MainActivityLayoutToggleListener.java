/*
 * Toggles the main folder list between its list and grid presentations, choosing column counts by
 * screen orientation. Each click flips viewMode, saves it through settings and swaps the menu
 * icon. It then builds a fresh MainListAdapter in the "l" or "g" style over folderNames, itemCount
 * and folderList, and installs a new layout manager on folderRecycler. A shared tail, run after
 * all four branches, attaches that adapter, registers the activity as its listener and hides the
 * progress bar.
 */
package app.ui.listeners;

import android.content.res.Configuration;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.player.ui.MainListAdapter;
import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R;
import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity.HDMXPlayerMainActivity;

public class MainActivityLayoutToggleListener implements View.OnClickListener {
    public final HDMXPlayerMainActivity mainActivity;

    public MainActivityLayoutToggleListener(HDMXPlayerMainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        // These locals are declared without values. Each branch assigns only the ones it uses.
        RecyclerView.LayoutManager layoutManager;
        GridLayoutManager gridLayoutManager;
        // Portrait gives a single-column list or a 3-column grid. Any other orientation gives 2
        // columns for the list style and 6 for the grid style.
        if (mainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Each tap flips between grid (viewMode 1) and list (0) and saves the new mode.
            if (mainActivity.viewMode == 1) {
                mainActivity.viewMode = 0;
                mainActivity.settings.setViewType(0);
                mainActivity.menuButton.setImageResource(R.drawable.ic_list_view);
                mainActivity.adapter = new MainListAdapter(mainActivity.folderNames,
                        mainActivity.itemCount, mainActivity.requireActivity(), "l", mainActivity.folderList);
                // Only this branch stores its manager in mainActivity.layoutManager; the other
                // three branches leave that field unchanged.
                mainActivity.layoutManager = new LinearLayoutManager(mainActivity.requireActivity());
                layoutManager = mainActivity.layoutManager;
                mainActivity.folderRecycler.setLayoutManager(layoutManager);
            } else {
                mainActivity.viewMode = 1;
                mainActivity.settings.setViewType(1);
                mainActivity.menuButton.setImageResource(R.drawable.ic_grid_view);
                mainActivity.adapter = new MainListAdapter(mainActivity.folderNames,
                        mainActivity.itemCount, mainActivity.requireActivity(), "g", mainActivity.folderList);
                // Every item takes 1 of the 3 spans, so each row holds 3 folders.
                gridLayoutManager = new GridLayoutManager(mainActivity.requireActivity(), 3);
                layoutManager = gridLayoutManager;
                // The lookup reads adapter at layout time and throws if it has become null.
                // Otherwise every position gets span 1, the same as GridLayoutManager's default
                // lookup.
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (mainActivity.adapter == null) {
                            throw new NullPointerException();
                        }
                        return 1;
                    }
                });
                gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
                mainActivity.folderRecycler.setLayoutManager(layoutManager);
            }
        } else {
            if (mainActivity.viewMode == 1) {
                mainActivity.viewMode = 0;
                mainActivity.settings.setViewType(0);
                mainActivity.menuButton.setImageResource(R.drawable.ic_list_view);
                mainActivity.adapter = new MainListAdapter(mainActivity.folderNames,
                        mainActivity.itemCount, mainActivity.requireActivity(), "l", mainActivity.folderList);
                // The landscape list style is still a grid with two items per row. It has no
                // custom span lookup, so each item takes one column.
                mainActivity.folderRecycler.setLayoutManager(new GridLayoutManager(mainActivity.requireActivity(), 2));
            } else {
                mainActivity.viewMode = 1;
                mainActivity.settings.setViewType(1);
                mainActivity.menuButton.setImageResource(R.drawable.ic_grid_view);
                mainActivity.adapter = new MainListAdapter(mainActivity.folderNames,
                        mainActivity.itemCount, mainActivity.requireActivity(), "g", mainActivity.folderList);
                // With 6 spans of size 1 each, a row holds 6 folders.
                gridLayoutManager = new GridLayoutManager(mainActivity.requireActivity(), 6);
                layoutManager = gridLayoutManager;
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (mainActivity.adapter == null) {
                            throw new NullPointerException();
                        }
                        return 1;
                    }
                });
                gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
                mainActivity.folderRecycler.setLayoutManager(layoutManager);
            }
        }
        // Runs for every branch. The new adapter is notified and then attached after the new
        // layout manager is already in place.
        mainActivity.adapter.notifyDataSetChanged();
        mainActivity.folderRecycler.setAdapter(mainActivity.adapter);
        // The listener is set on the adapter just built; the previous adapter is dropped along
        // with any listener it held.
        mainActivity.adapter.listener = mainActivity;
        // Hidden on every toggle, whether or not it was showing.
        mainActivity.progressBar.setVisibility(View.GONE);
    }
}
