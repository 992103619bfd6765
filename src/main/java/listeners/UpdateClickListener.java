/*
 * Sends a view intent for the store page of the running package, built from the dialog's context.
 * It shows a toast when nothing can handle the intent and closes the dialog either way.
 */
package listeners;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.splashexit.activity.SplashActivity;

/** "Update" on the update dialog: opens the app's store page and closes the dialog. */
public class UpdateClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public UpdateClickListener(SplashActivity.VersionCheckTask task, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog was built on the splash activity, so its context starts activities there.
        Context context = dialog.getContext();
        // The package name is read from the context at run time, so the page always matches the
        // package the app runs as.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
        // Runs after either the launch or the toast, so the dialog never stays open.
        dialog.dismiss();
    }
}
