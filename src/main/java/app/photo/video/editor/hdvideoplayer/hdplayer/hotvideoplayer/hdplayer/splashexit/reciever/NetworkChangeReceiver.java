/*
 * Tied to one SplashActivity; when a broadcast arrives and a network is connected, it asks that
 * activity's appListLoader to load.
 */
package app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.splashexit.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.splashexit.activity.SplashActivity;

import config.AppConfig;

/** On a connectivity change with the network up, loads the promoted apps for the splash screen. */
public class NetworkChangeReceiver extends BroadcastReceiver {
    public final SplashActivity activity;

    public NetworkChangeReceiver(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every broadcast received while online triggers another load; broadcasts while offline do
        // nothing.
        if (AppConfig.isNetworkAvailable(context)) {
            activity.appListLoader.load(activity);
        }
    }
}
