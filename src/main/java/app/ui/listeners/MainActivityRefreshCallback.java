package app.ui.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity.HDMXPlayerMainActivity;

/**
 * Only holds the activity; no callback method is declared here.
 */
public class MainActivityRefreshCallback implements SwipeRefreshLayout.h_2 {
    public final HDMXPlayerMainActivity mainActivity;

    public MainActivityRefreshCallback(HDMXPlayerMainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
}
