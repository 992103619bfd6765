// Stands in for ExoPlayer 2's SimpleExoPlayer, which is not served here. It keeps the
// playlist of the prepared source and plays the current item through android.media.MediaPlayer,
// firing the listener callbacks the player screen relies on.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelector;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer {
    public final CopyOnWriteArraySet<Player.EventListener> listeners = new CopyOnWriteArraySet<>();
    public final CopyOnWriteArraySet<AnalyticsListener> analyticsListeners = new CopyOnWriteArraySet<>();

    public final Context context;
    // Callbacks are posted, as ExoPlayer delivers them later on the app's looper.
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ArrayList<Uri> items = new ArrayList<>();
    public MediaPlayer mediaPlayer;
    public boolean prepared;
    public int window;
    public int loadedWindow = -1;
    /** A prepare whose load has not run yet: a seek before it only chooses the window it loads. */
    public boolean loadPending;
    public final Runnable loader = new Runnable() {
        public void run() {
            loadPending = false;
            load();
        }
    };
    public long pendingPosition = C.TIME_UNSET;
    /** The target of a MediaPlayer seek still under way: reported as the position, as ExoPlayer does. */
    public long seeking = C.TIME_UNSET;
    public boolean playWhenReady;
    public int state = Player.STATE_IDLE;
    public int repeatMode = Player.REPEAT_MODE_OFF;
    public float volume = 1f;
    public int scalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT;
    public SurfaceHolder surfaceHolder;
    public int videoWidth;
    public int videoHeight;
    /** The view showing the video, laid out again when the video size becomes known. */
    public View view;

    /**
     * trackSelector is ignored here: MediaPlayer chooses the tracks that ExoPlayer's track
     * selector would choose.
     */
    public SimpleExoPlayer(Context context, TrackSelector trackSelector) {
        this.context = context;
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void addAnalyticsListener(AnalyticsListener listener) {
        analyticsListeners.add(listener);
    }

    /**
     * Takes the items of the source; the current window loads in a message on the
     * handler, as ExoPlayer prepares asynchronously, so only the window playback reaches loads.
     */
    public void prepare(MediaSource source, boolean resetPosition, boolean resetState) {
        items.clear();
        source.addTo(items);
        if (resetPosition || window >= items.size()) {
            window = 0;
            pendingPosition = C.TIME_UNSET;
        }
        prepared = false;
        loadPending = true;
        handler.removeCallbacks(loader);
        handler.post(loader);
    }

    /** The window index changes at once; kept until prepare if none. */
    public void seekTo(int windowIndex, long positionMs) {
        if (windowIndex < 0 || (!items.isEmpty() && windowIndex >= items.size())) {
            // ExoPlayer throws IllegalSeekPositionException for a bad window index, not
            // IndexOutOfBoundsException.
            throw new IndexOutOfBoundsException("window " + windowIndex);
        }
        window = windowIndex;
        pendingPosition = positionMs;
        if (items.isEmpty()) {
            return;
        }
        // A pending prepare loads the window and position set here when it runs; after an error
        // the player is idle and loads nothing until it is prepared again.
        if (!loadPending && state != Player.STATE_IDLE) {
            if (window != loadedWindow) {
                load();
            } else {
                seekLoaded();
            }
        }
        postDiscontinuity(Player.DISCONTINUITY_REASON_SEEK);
    }

    /** Seeks in the current window. */
    public void seekTo(long positionMs) {
        pendingPosition = positionMs;
        if (prepared) {
            seekLoaded();
        }
        postDiscontinuity(Player.DISCONTINUITY_REASON_SEEK);
    }

    public void setPlayWhenReady(boolean play) {
        boolean changed = play != playWhenReady;
        playWhenReady = play;
        if (prepared && state == Player.STATE_READY) {
            if (play) {
                mediaPlayer.start();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        if (changed) {
            postState();
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /** Duration in ms, C.TIME_UNSET until the item is prepared. */
    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : C.TIME_UNSET;
    }

    /** Position in ms. */
    public long getCurrentPosition() {
        if (prepared) {
            return seeking != C.TIME_UNSET ? seeking : mediaPlayer.getCurrentPosition();
        }
        return pendingPosition == C.TIME_UNSET ? 0 : pendingPosition;
    }

    public int getCurrentWindowIndex() {
        return window;
    }

    public void setRepeatMode(int mode) {
        repeatMode = mode;
    }

    /** MediaPlayer takes 0..1, so larger values play at full volume. */
    public void setVolume(float level) {
        volume = level;
        if (prepared) {
            float v = Math.max(0f, Math.min(1f, level));
            mediaPlayer.setVolume(v, v);
        }
    }

    /** The current window is known and its item is prepared. */
    public boolean isCurrentWindowSeekable() {
        return !items.isEmpty() && prepared;
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        state = Player.STATE_IDLE;
    }

    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setDisplay(holder);
            } catch (RuntimeException e) {
                // The surface is not there yet; surfaceCreated hands it over again.
            }
        }
    }

    public void setVideoScalingMode(int mode) {
        scalingMode = mode;
        if (prepared) {
            try {
                mediaPlayer.setVideoScalingMode(mode);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /** Opens the item of the current window, seeks to the pending position, plays if asked. */
    public void load() {
        loadedWindow = window;
        long start = pendingPosition == C.TIME_UNSET ? 0 : pendingPosition;
        pendingPosition = C.TIME_UNSET;
        seeking = C.TIME_UNSET;
        prepared = false;
        try {
            if (mediaPlayer == null) {
                mediaPlayer = newMediaPlayer();
            } else {
                mediaPlayer.reset();
            }
            Uri uri = items.get(window);
            if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
                mediaPlayer.setDataSource(uri.getPath());
            } else {
                mediaPlayer.setDataSource(context, uri);
            }
            setVideoSurfaceHolder(surfaceHolder);
            // This prepare blocks the main looper, and the state goes straight from idle to
            // STATE_READY. No STATE_BUFFERING is ever reported, while ExoPlayer prepares on its
            // own playback thread and passes through buffering first.
            mediaPlayer.prepare();
            prepared = true;
            setVolume(volume);
            setVideoScalingMode(scalingMode);
            if (start > 0) {
                seeking = start;
                mediaPlayer.seekTo((int) start);
            }
            if (playWhenReady) {
                mediaPlayer.start();
            }
            state = Player.STATE_READY;
            postState();
            postAudioSession(mediaPlayer.getAudioSessionId());
        } catch (Exception e) {
            fail(e);
        }
    }

    public MediaPlayer newMediaPlayer() {
        MediaPlayer mp = new MediaPlayer();
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer player) {
                onItemEnded();
            }
        });
        mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            public void onSeekComplete(MediaPlayer player) {
                seeking = C.TIME_UNSET;
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer player, int what, int extra) {
                fail(new RuntimeException("MediaPlayer error " + what + "/" + extra));
                return true;
            }
        });
        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
                videoWidth = width;
                videoHeight = height;
                if (view != null) {
                    view.requestLayout();
                }
            }
        });
        return mp;
    }

    /** The end of an item: loop it (repeat one), go on to the next, or end. */
    public void onItemEnded() {
        if (repeatMode == Player.REPEAT_MODE_ONE) {
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
            postDiscontinuity(Player.DISCONTINUITY_REASON_PERIOD_TRANSITION);
        } else if (window + 1 < items.size() || (repeatMode == Player.REPEAT_MODE_ALL && !items.isEmpty())) {
            window = (window + 1) % items.size();
            pendingPosition = C.TIME_UNSET;
            load();
            postDiscontinuity(Player.DISCONTINUITY_REASON_PERIOD_TRANSITION);
        } else {
            state = Player.STATE_ENDED;
            postState();
        }
    }

    public void seekLoaded() {
        seeking = pendingPosition == C.TIME_UNSET ? 0 : pendingPosition;
        mediaPlayer.seekTo((int) seeking);
        pendingPosition = C.TIME_UNSET;
        if (state == Player.STATE_ENDED) {
            state = Player.STATE_READY;
            if (playWhenReady) {
                mediaPlayer.start();
            }
            postState();
        }
    }

    public void fail(Exception e) {
        prepared = false;
        // Only onPlayerError is posted here; ExoPlayer also reports the move to STATE_IDLE through
        // onPlayerStateChanged.
        state = Player.STATE_IDLE;
        final ExoPlaybackException error = new ExoPlaybackException(e);
        handler.post(new Runnable() {
            public void run() {
                for (Player.EventListener listener : listeners) {
                    listener.onPlayerError(error);
                }
            }
        });
    }

    public void postState() {
        final boolean play = playWhenReady;
        final int playbackState = state;
        handler.post(new Runnable() {
            public void run() {
                for (Player.EventListener listener : listeners) {
                    listener.onPlayerStateChanged(play, playbackState);
                }
            }
        });
    }

    public void postDiscontinuity(final int reason) {
        handler.post(new Runnable() {
            public void run() {
                for (Player.EventListener listener : listeners) {
                    listener.onPositionDiscontinuity(reason);
                }
            }
        });
    }

    public void postAudioSession(final int sessionId) {
        handler.post(new Runnable() {
            public void run() {
                for (AnalyticsListener listener : analyticsListeners) {
                    listener.onAudioSessionId(new AnalyticsListener.EventTime(), sessionId);
                }
            }
        });
    }
}
