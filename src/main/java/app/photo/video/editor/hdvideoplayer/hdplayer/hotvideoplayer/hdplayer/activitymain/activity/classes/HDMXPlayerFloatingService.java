/*
 * Runs a popup video window as a started service. onStartCommand builds the overlay view and a
 * player, onClick handles the three buttons, and closeWindow tears both down. player and
 * floatingView are the state these methods share; closeWindow nulls them, so it can run from both
 * onStartCommand and onDestroy without acting twice. Returning to the full-screen player stores
 * the progress in VideoDatabase, starts HDMXPlayerPlayer with the playlist index, and then stops
 * the service.
 */
package app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.classes;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.Util;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R;
import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity.HDMXPlayerPlayer;

import common.RequestManager;

import data.VideoDatabase;

/**
 * The popup player: a small window over other apps (overlay permission) that goes on playing
 * the video the full-screen player left ("video_url" from "video_duration" ms; "v_position" is
 * its index in the saved playlist). Its buttons play/pause, close the popup (the service stops),
 * or save the progress and hand back to the full-screen player.
 */
public class HDMXPlayerFloatingService extends Service implements View.OnClickListener {
    public WindowManager windowManager;
    public View floatingView;
    public ImageView playPauseButton;
    public SimpleExoPlayer player;
    public String videoPath;
    public int videoPosition;

    /**
     * Binding is not supported; the service is only ever started.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without a path there is nothing to play, so the service ends at once. START_NOT_STICKY
        // keeps the system from recreating it after it is killed.
        if (intent == null || intent.getStringExtra("video_url") == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // A new start replaces the window of an earlier one.
        closeWindow();
        videoPath = intent.getStringExtra("video_url");
        // Defaults to 0 when the extra is missing; it is only handed back in backToPlayer.
        videoPosition = intent.getIntExtra("v_position", 0);
        // Inflated with no parent, because the window manager rather than a view group will hold
        // it.
        floatingView = LayoutInflater.from(this).inflate(R.layout.player_floating_window, null);
        playPauseButton = floatingView.findViewById(R.id.floating_play_pause);
        playPauseButton.setOnClickListener(this);
        floatingView.findViewById(R.id.floating_close).setOnClickListener(this);
        floatingView.findViewById(R.id.floating_expand).setOnClickListener(this);
        // From API 26 windows over other apps must use TYPE_APPLICATION_OVERLAY; older versions
        // use TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // Half the screen wide at 16:9. On a screen 1080 pixels wide: width 540, height 540 * 9 /
        // 16 = 303 after integer division.
        int width = getResources().getDisplayMetrics().widthPixels / 2;
        // FLAG_NOT_FOCUSABLE lets key input go to the app underneath; the window sits at the
        // top-left.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, width * 9 / 16, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // The overlay permission must already be granted when the service is started for this
        // window to be added.
        windowManager.addView(floatingView, params);

        player = RequestManager.createPlayer(this, new DefaultTrackSelector(new AdaptiveTrackSelection.Factory()));
        ((PlayerView) floatingView.findViewById(R.id.floating_player_view)).setPlayer(player);
        // video_duration is a start offset in ms, not a length. The seek is made before prepare so
        // that playback begins there.
        player.seekTo(0, intent.getLongExtra("video_duration", 0L));
        // The two false arguments keep the seek made above instead of resetting the position and
        // state.
        player.prepare(new ExtractorMediaSource(Uri.parse(videoPath),
                new DefaultDataSourceFactory(this, Util.getUserAgent(this, "popup"), new DefaultBandwidthMeter()),
                new DefaultExtractorsFactory(), new DefaultLoadErrorHandlingPolicy(), null, 1048576, null, null), false, false);
        player.setPlayWhenReady(true);
        return START_NOT_STICKY;
    }

    public void onClick(View v) {
        if (v.getId() == R.id.floating_play_pause) {
            // Flips the wanted state, then sets the icon from the new state: pause while playing,
            // play while paused.
            player.setPlayWhenReady(!player.getPlayWhenReady());
            playPauseButton.setImageResource(player.getPlayWhenReady() ? android.R.drawable.ic_media_pause
                    : android.R.drawable.ic_media_play);
        } else if (v.getId() == R.id.floating_close) {
            // stopSelf leads to onDestroy, which releases the player and removes the window.
            stopSelf();
        } else if (v.getId() == R.id.floating_expand) {
            backToPlayer();
        }
    }

    // The player seeks to the database position of the item, so the progress is saved first.
    public void backToPlayer() {
        long position = player.getCurrentPosition();
        long duration = player.getDuration();
        // Whole percent by integer division: 45000 of 120000 ms gives 37. An unknown or zero
        // duration gives 0 instead of dividing by zero.
        int percent = duration > 0 ? (int) (position * 100 / duration) : 0;
        VideoDatabase database = new VideoDatabase(this);
        database.saveProgress(videoPath, position, percent);
        // A fresh helper is opened and closed for this single write.
        database.close();
        Intent intent = new Intent(this, HDMXPlayerPlayer.class);
        // Only the origin marker and the playlist index are passed, not the path or position; the
        // position travels through the database.
        intent.putExtra("FROM", "popUp");
        intent.putExtra("video_position_service", videoPosition);
        // NEW_TASK is required to start an activity from a service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        stopSelf();
    }

    public void closeWindow() {
        // The player is released first, then the window is removed; both are nulled so that a
        // second call does nothing.
        if (player != null) {
            player.release();
            player = null;
        }
        if (floatingView != null) {
            windowManager.removeView(floatingView);
            floatingView = null;
        }
    }

    public void onDestroy() {
        closeWindow();
        super.onDestroy();
    }
}
