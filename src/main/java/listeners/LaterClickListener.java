/*
 * A click closes the dialog given to the constructor; the task passed alongside it is not kept.
 */
package listeners;

import android.app.Dialog;
import android.view.View;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.splashexit.activity.SplashActivity;

/** "Later" on the update dialog: closes it. */
public class LaterClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public LaterClickListener(SplashActivity.VersionCheckTask task, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
