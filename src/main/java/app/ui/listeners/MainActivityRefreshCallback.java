/*
 * Delegates each refresh to the main activity's refreshList and keeps no state of its own. It
 * never calls setRefreshing(false), so stopping the spinner is left to what refreshList does.
 */
package app.ui.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity.HDMXPlayerMainActivity;

/**
 * A swipe down reloads the folder list.
 */
public class MainActivityRefreshCallback implements SwipeRefreshLayout.OnRefreshListener {
    public final HDMXPlayerMainActivity mainActivity;

    public MainActivityRefreshCallback(HDMXPlayerMainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onRefresh() {
        mainActivity.refreshList();
    }
}
