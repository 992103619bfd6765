// Stands in for ExoPlayer 2's SimpleExoPlayer (x3.g0_2), which is not served here. It keeps the
// playlist of the prepared source and plays the current item through android.media.MediaPlayer,
// firing the listener callbacks the player screen relies on.
package x3;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class g0_2 {
    /** C.TIME_UNSET: "the default position" for a seek, "unknown" for a duration. */
    public static final long TIME_UNSET = -9223372036854775807L;

    /** The Timeline.Window object callers hand to u0().n(...). */
    public final h0_2.c_2 a = new h0_2.c_2();
    /** The renderers: one video (track type 2) and one audio (track type 1). */
    public final d0_2[] b = {new d0_2(2), new d0_2(1)};
    /** The inner player: its event listener set h and createMessage a(renderer). */
    public final Inner c = new Inner();
    /** The analytics collector: its listener set b. */
    public final Analytics m = new Analytics();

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
    public long pendingPosition = TIME_UNSET;
    /** The target of a MediaPlayer seek still under way: reported as the position, as ExoPlayer does. */
    public long seeking = TIME_UNSET;
    public boolean playWhenReady;
    /** 1 idle, 2 buffering, 3 ready, 4 ended. */
    public int state = 1;
    /** 0 off, 1 one, 2 all. */
    public int repeatMode;
    public float volume = 1f;
    public int scalingMode = 1;
    public SurfaceHolder surfaceHolder;
    public int videoWidth;
    public int videoHeight;
    /** The view showing the video, laid out again when the video size becomes known. */
    public View view;

    public class Inner {
        public final CopyOnWriteArraySet<z_2.b_2> h = new CopyOnWriteArraySet<>();

        /** createMessage: a message to the given renderer. */
        public b0_2 a(d0_2 target) {
            return new b0_2(g0_2.this, target);
        }
    }

    public static class Analytics {
        public final CopyOnWriteArraySet<y3.b_2> b = new CopyOnWriteArraySet<>();
    }

    public g0_2(Context context, b5.h_2 trackSelector) {
        this.context = context;
    }

    /**
     * prepare: takes the items of the source; the current window loads in a message on the
     * handler, as ExoPlayer prepares asynchronously, so only the window playback reaches loads.
     */
    public void f(q4.x_2 source, boolean resetPosition, boolean resetState) {
        items.clear();
        source.addTo(items);
        if (resetPosition || window >= items.size()) {
            window = 0;
            pendingPosition = TIME_UNSET;
        }
        prepared = false;
        loadPending = true;
        handler.removeCallbacks(loader);
        handler.post(loader);
    }

    /** seekTo(window, position): the window index changes at once; kept until prepare if none. */
    public void j0(int windowIndex, long positionMs) {
        if (windowIndex < 0 || (!items.isEmpty() && windowIndex >= items.size())) {
            throw new IndexOutOfBoundsException("window " + windowIndex);
        }
        window = windowIndex;
        pendingPosition = positionMs;
        if (items.isEmpty()) {
            return;
        }
        // A pending prepare loads the window and position set here when it runs; after an error
        // the player is idle (state 1) and loads nothing until it is prepared again.
        if (!loadPending && state != 1) {
            if (window != loadedWindow) {
                load();
            } else {
                seekLoaded();
            }
        }
        postDiscontinuity(1);
    }

    /** seekTo(position) in the current window. */
    public void d(long positionMs) {
        pendingPosition = positionMs;
        if (prepared) {
            seekLoaded();
        }
        postDiscontinuity(1);
    }

    public void e0(boolean play) {
        boolean changed = play != playWhenReady;
        playWhenReady = play;
        if (prepared && state == 3) {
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

    public boolean l0() {
        return playWhenReady;
    }

    /** Duration in ms, TIME_UNSET until the item is prepared. */
    public long Q() {
        return prepared ? mediaPlayer.getDuration() : TIME_UNSET;
    }

    /** Position in ms. */
    public long C0() {
        if (prepared) {
            return seeking != TIME_UNSET ? seeking : mediaPlayer.getCurrentPosition();
        }
        return pendingPosition == TIME_UNSET ? 0 : pendingPosition;
    }

    public int z0() {
        return window;
    }

    public void p0(int mode) {
        repeatMode = mode;
    }

    /** setVolume; MediaPlayer takes 0..1, so larger values play at full volume. */
    public void n(float level) {
        volume = level;
        if (prepared) {
            float v = Math.max(0f, Math.min(1f, level));
            mediaPlayer.setVolume(v, v);
        }
    }

    public h0_2 u0() {
        return new h0_2(items.size(), prepared);
    }

    /** verifyApplicationThread: every call here comes from the main thread. */
    public void p() {
    }

    /** release. */
    public void g() {
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        state = 1;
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
        long start = pendingPosition == TIME_UNSET ? 0 : pendingPosition;
        pendingPosition = TIME_UNSET;
        seeking = TIME_UNSET;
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
            mediaPlayer.prepare();
            prepared = true;
            n(volume);
            setVideoScalingMode(scalingMode);
            if (start > 0) {
                seeking = start;
                mediaPlayer.seekTo((int) start);
            }
            if (playWhenReady) {
                mediaPlayer.start();
            }
            state = 3;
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
                seeking = TIME_UNSET;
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

    /** The end of an item: loop it (repeat one), go on to the next, or end (state 4). */
    public void onItemEnded() {
        if (repeatMode == 1) {
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
            postDiscontinuity(0);
        } else if (window + 1 < items.size() || (repeatMode == 2 && !items.isEmpty())) {
            window = (window + 1) % items.size();
            pendingPosition = TIME_UNSET;
            load();
            postDiscontinuity(0);
        } else {
            state = 4;
            postState();
        }
    }

    public void seekLoaded() {
        seeking = pendingPosition == TIME_UNSET ? 0 : pendingPosition;
        mediaPlayer.seekTo((int) seeking);
        pendingPosition = TIME_UNSET;
        if (state == 4) {
            state = 3;
            if (playWhenReady) {
                mediaPlayer.start();
            }
            postState();
        }
    }

    public void fail(Exception e) {
        prepared = false;
        state = 1;
        final j_2 error = new j_2(e);
        handler.post(new Runnable() {
            public void run() {
                for (z_2.b_2 listener : c.h) {
                    listener.o(error);
                }
            }
        });
    }

    public void postState() {
        final boolean play = playWhenReady;
        final int playbackState = state;
        handler.post(new Runnable() {
            public void run() {
                for (z_2.b_2 listener : c.h) {
                    listener.e(play, playbackState);
                }
            }
        });
    }

    public void postDiscontinuity(final int reason) {
        handler.post(new Runnable() {
            public void run() {
                for (z_2.b_2 listener : c.h) {
                    listener.g(reason);
                }
            }
        });
    }

    public void postAudioSession(final int sessionId) {
        handler.post(new Runnable() {
            public void run() {
                for (y3.b_2 listener : m.b) {
                    listener.M(new y3.b_2.a_2(), sessionId);
                }
            }
        });
    }
}
