/*
 * Click handler that forwards the tapped view, together with its main activity, to the static
 * showPopupMenu. Because the view is passed in, one instance can serve several views.
 */
package app.ui.listeners;

import android.view.View;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity.HDMXPlayerMainActivity;

public class MainActivityViewClickListener implements View.OnClickListener {
    public final HDMXPlayerMainActivity mainActivity;

    public MainActivityViewClickListener(HDMXPlayerMainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        HDMXPlayerMainActivity.showPopupMenu(mainActivity, v);
    }
}
