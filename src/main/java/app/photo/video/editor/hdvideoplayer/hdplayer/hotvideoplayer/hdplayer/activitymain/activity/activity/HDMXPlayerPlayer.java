/*
 * Plays video full-screen with an ExoPlayer instance, taking its source in readIntent from the
 * launching intent: one file path, a passed or saved VideoItem list, or the last-played list kept
 * in preferences. preparePlayer builds one media source per list entry, so the player's window
 * index, the videoList index and videoPosition all name the same video. playCurrentVideo then uses
 * the database's watchedPercent to start from zero, resume, or ask through ResumeDialogFragment.
 * The lifecycle pairs preparePlayer in onStart or onResume with releasePlayer in onPause, onStop
 * and onDestroy, which keeps window, position and playWhenReady for the next build. Touches on the
 * player view seek, toggle the controls and change brightness or music volume, while a one-second
 * runnable mirrors progress into the seek bar and preferences.
 */
package app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity;

import com.google.android.exoplayer2.decoder.DecoderCounters;

import common.RequestManager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R;
import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.classes.HDMXPlayerFloatingService;

import app.ui.listeners.PlayerExitDialogListener;
import app.ui.listeners.PlayerHideControlsRunnable;
import app.ui.listeners.PlayerOrientationSensorListener;

import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;

import com.google.android.exoplayer2.ui.PlayerView;

import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import helpers.PrefsHelper;

import data.VideoDatabase;
import data.VideoItem;

import dialog.ResumeDialogFragment;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Pattern;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;

import utils.ToastUtil;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import equalizer.EqualizerFragment;

/**
 * The activity is its own touch listener, popup-menu click listener and resume-dialog listener, so
 * touches on the player view, overflow menu choices and the dialog's clicks and dismissal all
 * arrive as methods of this class and share its fields.
 */
@SuppressLint({"WrongConstant"})
public class HDMXPlayerPlayer extends AppCompatActivity implements View.OnTouchListener, PopupMenu.OnMenuItemClickListener, ResumeDialogFragment.DismissListener, ResumeDialogFragment.ClickListener {
    // Set on ACTION_DOWN to true when the touch starts right of displayWidth / 2, so a vertical
    // drag there changes the music volume. brightnessSide is always set to its opposite.
    public boolean volumeSide;
    // Snapshot of database.getAllVideos(), refreshed by each playCurrentVideo and used only to
    // find videoId by path.
    public ArrayList<VideoItem> dbVideoList;
    // Mirrors the resume dialog's checkbox. When true, the button pressed in onClicked is stored
    // with prefs.setResumeOption, so playCurrentVideo later takes that branch without asking.
    public boolean rememberResumeChoice;
    // The playlist. After preparePlayer, entry i is player window i. initHelpers creates it empty,
    // readIntent may replace it for list sources, and preparePlayer clears it and adds one item
    // for a single file.
    public ArrayList<VideoItem> videoList;
    // Set by the next and previous buttons just before playCurrentVideo. resumePlayback reads it,
    // clears it and takes the stored database position for the new window.
    public boolean fromNextPrev;
    public LinearLayout playerControlLayout;
    public LinearLayout topLayout;
    public LinearLayout volumeContainer;
    // True when readIntent got a single path (ACTION_VIEW, "main_search" or "RPF").
    // saveCurrentPosition clears it after its first save, so every later save goes through
    // videoList and currentIndex.
    public boolean isSingleFile;
    public int currentOrientation;
    // Set when started from the floating window ("popUp"). resumePlayback clears it once it has
    // used it.
    public boolean fromPopup;
    public String screenOrientationPref;
    public boolean autoOrientation;
    // A watched percentage from the database, not a time. playCurrentVideo offers resuming only
    // when it lies strictly between 0 and 100.
    public long savedProgress;
    public boolean orientationChanged;
    public PlayerView playerView;
    public boolean menuShown;
    public ProgressBar loadingBar;
    // Set when the overlay-permission settings screen is opened. onResume checks it, clears it and
    // starts the floating service if permission was granted.
    public boolean overlayPermissionRequested;
    public RelativeLayout playerRoot;
    // With startedFromBeginning, records which resume-dialog button ran. onDialogDismissed starts
    // playback only when neither is set, so a button press is not followed by a second start.
    public boolean resumed;
    public float displayHeight;
    public boolean startedFromBeginning;
    // While true, taps on the player view never show the controls. Only the unlock button clears
    // it.
    public boolean isLocked;
    public SeekBar seekBar;
    public AudioManager audioManager;
    public PlayerOrientationSensorListener sensorListener;
    public PrefsHelper prefs;
    // Filled by the analytics listener's onAudioSessionId and handed to the equalizer. It stays 0
    // until the player reports a session.
    public int audioSessionId;
    // With resumeWindow and resumePosition, written by releasePlayer and replayed by
    // preparePlayer. onCreate and onPlayerError reset the three to true, -1 and C.TIME_UNSET, so
    // the next build takes the fresh path.
    public boolean playWhenReady;
    public ProgressBar brightnessSlider;
    // Null between releasePlayer and the next preparePlayer, which is why many handlers test it
    // before use.
    public SimpleExoPlayer player;
    public LinearLayout brightnessContainer;
    public TrackSelector trackSelector;
    public LinearLayout brightnessCenterLayout;
    public TextView scaleText;
    public TextView brightnessText;
    public TextView volumeText;
    public boolean brightnessChanging;
    public TextView positionText;
    public boolean volumeChanging;
    public TextView titleText;
    // Read once in onCreate from the system setting, with 0 when missing, and put on
    // brightnessSlider as its starting progress.
    public int systemBrightness;
    public TextView durationText;
    // Only filled when started without extras: the "video_current" millisecond position.
    // onDialogDismissed seeks to it if the dialog closes without a choice.
    public long savedPosition;
    public String intentPath;
    // Updated on every progress tick as whole seconds played over whole seconds total, times 100.
    // For example, 30 s of a 120 s video gives 25. saveCurrentPosition stores this value.
    public int watchedPercent;
    // The window index last seen by onPlayerStateChanged, or the start index from readIntent.
    // saveCurrentPosition uses it to name the video being left.
    public int currentIndex;
    public String singleVideoPath;
    public DataSource.Factory dataSourceFactory;
    public LinearLayout volumeCenterLayout;
    public VideoDatabase database;
    public ProgressBar volumeBar;
    // touchStartX and touchStartY copy the ACTION_DOWN point. ACTION_MOVE measures its 80 px
    // thresholds and the drag distance from them.
    public float touchStartX;
    public float touchStartY;
    // The window to play or resume. next and previous move it by one, and onPositionDiscontinuity
    // follows automatic moves, so it tracks the playing video.
    public int videoPosition;
    public AlertDialog errorDialog;
    // Milliseconds kept by releasePlayer for resumeWindow. C.TIME_UNSET when no position was kept.
    public long resumePosition;
    // Brightness at the start of a drag on the 0 to 255 scale, taken from the window or from the
    // system setting.
    public float startBrightness;
    // -1 means no saved state. Any other value makes preparePlayer seek straight there instead of
    // calling playCurrentVideo.
    public int resumeWindow;
    // Music stream volume in device steps at the moment a volume drag began.
    public int startVolume;
    // Pixel width from Display.getSize at onCreate. Only its half is used, to split the screen
    // into the brightness and volume sides.
    public int displayWidth;
    // Only used by the pause button, which clears every callback posted to it.
    public Handler handler;
    public Point screenSize;
    // Posts PlayerHideControlsRunnable 4000 ms after a tap shows the controls. A second tap within
    // 2000 ms clears those posts first.
    public Handler controlsHandler;
    // Wall-clock milliseconds at ACTION_DOWN. ACTION_UP counts a press under 150 ms as a tap.
    public long touchDownTime;
    public ImageView resizeButton;
    public float upX;
    public ImageView lockButton;
    public float upY;
    public ImageView nextButton;
    public ImageView forwardButton;
    public ImageView rewindButton;
    public ImageView orientationButton;
    public ImageView popupButton;
    public ImageView muteButton;
    public ImageView pauseButton;
    // moveDeltaX and moveDeltaY are the rounded-up drag offsets from the down point. They decide
    // whether a move is vertical enough to start a brightness or volume gesture.
    public long moveDeltaX;
    public ImageView playButton;
    public long moveDeltaY;
    public ImageView prevButton;
    public Display display;
    public ImageView unlockButton;
    public float downX;
    public ImageView volumeIcon;
    public float downY;
    public ImageView backButton;
    public ImageView moreButton;
    // Database id of the current video's record, or 0 when findVideoId found no record for its
    // path.
    public int videoId;
    public boolean brightnessSide;
    public ArrayList<VideoItem> savedVideos;
    public String tag = "zzz";
    // Last window seen by onPositionDiscontinuity. Starting at -1 makes the first automatic move
    // count as a change.
    public int lastWindowIndex = -1;
    // On AUDIOFOCUS_GAIN it restores full player volume and resumes. When asked to duck, it drops
    // the player volume to 0.2. Every other focus change, including a full loss, is left unhandled
    // here.
    public AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                if (HDMXPlayerPlayer.this.player != null) {
                    HDMXPlayerPlayer.this.player.setVolume(1.0f);
                    HDMXPlayerPlayer.this.player.setPlayWhenReady(true);
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                if (HDMXPlayerPlayer.this.player != null) {
                    HDMXPlayerPlayer.this.player.setVolume(0.2f);
                }
            }
        }
    };
    // Set when the activity starts without extras. resumePlayback or onDialogDismissed read it
    // once and clear it, taking the position from preferences instead of the database.
    public boolean fromLastPlayed = false;
    // Marks a list from "private_list", whose file names carry one extra leading character that
    // the title code drops.
    public boolean isPrivate = false;
    // elapsedRealtime of the last short tap. Taps closer than 2000 ms cancel the pending auto-hide
    // before toggling.
    public long lastTapTime = 0;
    // Counts resize taps from 1 to 4. The fourth tap sets it back to 0, so the fifth tap starts
    // the cycle again.
    public int resizeClickCount = 0;
    // -1 until checkVideoOrientation's listener runs, then 1 for a taller-than-wide video and 0
    // otherwise.
    public int videoOrientation = -1;
    // Ticks once a second, and only while getPlayWhenReady() is true. It reschedules itself
    // through seekBar.postDelayed, so the chain stops once that turns false. The STATE_READY branch of
    // the player listener starts it again.
    public Runnable progressRunnable = new Runnable() {
        public void run() {
            try {
                long totalDurationMills;
                long currentDurationMills;
                if (HDMXPlayerPlayer.this.player != null) {
                    if (HDMXPlayerPlayer.this.seekBar != null && HDMXPlayerPlayer.this.player.getPlayWhenReady()) {
                        // Durations are in milliseconds. "video_current" keeps the raw position so
                        // readIntent can restore it when the activity starts without extras.
                        totalDurationMills = HDMXPlayerPlayer.this.player.getDuration();
                        currentDurationMills = HDMXPlayerPlayer.this.player.getCurrentPosition();
                        PrefsHelper prefsHelper = HDMXPlayerPlayer.this.prefs;
                        prefsHelper.preferences = PreferenceManager.getDefaultSharedPreferences(prefsHelper.context);
                        prefsHelper.editor = prefsHelper.preferences.edit();
                        prefsHelper.editor.putLong("video_current", currentDurationMills);
                        prefsHelper.editor.commit();
                        HDMXPlayerPlayer.this.positionText.setText(HDMXPlayerPlayer.this.formatTime(currentDurationMills));
                        HDMXPlayerPlayer.this.durationText.setText(HDMXPlayerPlayer.this.formatTime(totalDurationMills));
                        // The seek bar works in milliseconds, matching the setMax(duration) done
                        // on STATE_READY.
                        HDMXPlayerPlayer.this.seekBar.setProgress((int) HDMXPlayerPlayer.this.player.getCurrentPosition());
                        String totalTime = HDMXPlayerPlayer.this.formatTime(totalDurationMills);
                        prefsHelper.preferences = PreferenceManager.getDefaultSharedPreferences(prefsHelper.context);
                        prefsHelper.editor = prefsHelper.preferences.edit();
                        prefsHelper.editor.putString("video_total", totalTime);
                        prefsHelper.editor.commit();
                        String currentTime = HDMXPlayerPlayer.this.formatTime(currentDurationMills);
                        prefsHelper.preferences = PreferenceManager.getDefaultSharedPreferences(prefsHelper.context);
                        prefsHelper.editor = prefsHelper.preferences.edit();
                        prefsHelper.editor.putString("video_duration", currentTime);
                        prefsHelper.editor.commit();
                        // Both values are cut to whole seconds before dividing. For example, 90500
                        // ms played of 181000 ms gives 90 / 181 * 100 = 49.7, stored as 49.
                        HDMXPlayerPlayer.this.watchedPercent = Double.valueOf((double) (long) (int) (currentDurationMills / 1000L) / (long) (int) (totalDurationMills / 1000L) * 100.0d).intValue();
                        // The title follows the player's current window, so it also updates after
                        // an automatic move to the next video.
                        String videoTitle = new File(HDMXPlayerPlayer.this.videoList.get(HDMXPlayerPlayer.this.player.getCurrentWindowIndex()).path).getName();
                        HDMXPlayerPlayer.this.titleText.setText(videoTitle.substring(0, videoTitle.indexOf(".")));
                        HDMXPlayerPlayer.this.titleText.setText(videoTitle);
                    }
                    // Rescheduling depends only on playWhenReady, not on the seek bar check above.
                    // A paused player ends the chain until the next STATE_READY.
                    if (HDMXPlayerPlayer.this.player.getPlayWhenReady()) {
                        HDMXPlayerPlayer.this.seekBar.postDelayed(HDMXPlayerPlayer.this.progressRunnable, 1000);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast(HDMXPlayerPlayer.this, "Some Error Occurs 1");
            }
        }
    };
    // Toggled by the repeat menu item. The overflow button re-applies the matching repeat mode to
    // the player each time the menu opens.
    public boolean repeatEnabled = false;

    // Every source reads through the shared dataSourceFactory, so initPlayerFactory must have run
    // before this is called.
    public final MediaSource buildMediaSource(Uri uri) {
        return new ExtractorMediaSource(uri, this.dataSourceFactory, new DefaultExtractorsFactory(), new DefaultLoadErrorHandlingPolicy(), null, 1048576, null, null);
    }

    // Chooses the start for window videoPosition from the stored watchedPercent. The root view is
    // hidden first and made visible only by the branch that starts playback. In the "Ask" case it
    // stays hidden until a dialog button or dismissal starts it.
    public final void playCurrentVideo() {
        try {
            this.playerRoot.setVisibility(View.INVISIBLE);
            String videoPath = null;
            // Reloaded each time so a record saved by saveCurrentPosition for the previous video
            // is seen.
            this.dbVideoList = this.database.getAllVideos();
            if (this.isSingleFile) {
                this.videoId = findVideoId(this.dbVideoList, this.singleVideoPath);
                videoPath = this.singleVideoPath;
            } else if (this.videoList != null && !this.videoList.isEmpty()) {
                videoPath = this.videoList.get(this.videoPosition).path;
                this.videoId = findVideoId(this.dbVideoList, videoPath);
            }
            // For example, a stored watchedPercent of 40 with option "resume" jumps to the
            // database position. With "Ask" the dialog opens. With "start", or a stored 0 or 100,
            // playback starts from the beginning.
            if (this.videoId != 0) {
                this.savedProgress = this.database.getVideo(this.videoId).watchedPercent;
            } else {
                this.savedProgress = 0;
            }
            // Only a stored value strictly between 0 and 100 leads to the resume options. 0,
            // negatives, and 100 or more start the window from C.TIME_UNSET, the same value
            // releasePlayer stores when no position is kept.
            if (this.savedProgress <= 0 || this.savedProgress >= 100) {
                this.player.seekTo(this.videoPosition, C.TIME_UNSET);
                this.player.setPlayWhenReady(true);
                this.playerRoot.setVisibility(View.VISIBLE);
            } else if (!this.prefs.getResumeOption().equalsIgnoreCase("start")) {
                if (this.prefs.getResumeOption().equalsIgnoreCase("resume")) {
                    resumePlayback();
                } else if (this.prefs.getResumeOption().equalsIgnoreCase("Ask")) {
                    showResumeDialog(videoPath);
                }
            } else if (this.player != null) {
                this.player.seekTo(this.videoPosition, C.TIME_UNSET);
                this.player.setPlayWhenReady(true);
                this.playerRoot.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(this, getString(R.string.some_error));
        }
    }

    // Writes the outgoing video's position and watchedPercent to the database. Callers must run
    // this before moving the player to another window, because it reads the position and currentIndex of
    // the video being left.
    public final void saveCurrentPosition() {
        try {
            this.savedVideos = this.database.getAllVideos();
            // Only the first save after a single-file start uses singleVideoPath. Clearing the
            // flag sends every later save through videoList.
            if (this.isSingleFile) {
                this.isSingleFile = false;
                for (VideoItem item : this.savedVideos) {
                    if (item.path != null && item.path.equals(this.singleVideoPath)) {
                        this.player.getCurrentPosition();
                        break;
                    }
                }
                // The saved values are the live player position in milliseconds and the
                // watchedPercent from the last progress tick.
                this.database.saveProgress(this.singleVideoPath, this.player.getCurrentPosition(), this.watchedPercent);
            } else if (this.player != null && this.videoList != null && !this.videoList.isEmpty()) {
                for (VideoItem item : this.savedVideos) {
                    if (item.path != null && item.path.equals(this.videoList.get(this.currentIndex).path)) {
                        this.player.getCurrentPosition();
                        break;
                    }
                }
                // currentIndex, not videoPosition, names the record, so the save must run before
                // the index moves.
                this.database.saveProgress(this.videoList.get(this.currentIndex).path, this.player.getCurrentPosition(), this.watchedPercent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(this, "Some Error Occurs 17");
        }
    }

    // Reads lastPosition for the record named by videoId, which playCurrentVideo sets for the
    // current video. It depends on that record existing.
    public final long getSavedPosition() {
        return this.database.getVideo(this.videoId).lastPosition;
    }

    // Returns the id of the first record whose path equals path, or 0 when none matches. Every
    // stored item needs a non-null path, since equals is called on it.
    public int findVideoId(ArrayList<VideoItem> dbVideoList, String path) {
        for (VideoItem item : dbVideoList) {
            if (item.path.equals(path)) {
                return item.id;
            }
        }
        return 0;
    }

    // Reads the video's shape with a separate MediaPlayer. prepare() blocks until the file is
    // opened. The listener then maps width < height to videoOrientation 1, and anything else to 0,
    // and releases that MediaPlayer.
    public void checkVideoOrientation(String path) {
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(path);
            mp.prepare();
            mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    if (width < height) {
                        HDMXPlayerPlayer.this.videoOrientation = 1;
                    } else {
                        HDMXPlayerPlayer.this.videoOrientation = 0;
                    }
                    mp.release();
                    PrefsHelper prefsHelper = HDMXPlayerPlayer.this.prefs;
                    prefsHelper.preferences = PreferenceManager.getDefaultSharedPreferences(prefsHelper.context);
                    // The "screen" preference defaults to "landscape". In that mode the requested
                    // orientation follows the video's shape. "automatic" only sets
                    // autoOrientation, and other values leave the orientation alone.
                    HDMXPlayerPlayer.this.screenOrientationPref = prefsHelper.preferences.getString("screen", "landscape");
                    if (HDMXPlayerPlayer.this.screenOrientationPref.equalsIgnoreCase("automatic")) {
                        HDMXPlayerPlayer.this.autoOrientation = true;
                    } else if (HDMXPlayerPlayer.this.screenOrientationPref.equalsIgnoreCase("landscape")) {
                        if (HDMXPlayerPlayer.this.videoOrientation == 1) {
                            Log.d(HDMXPlayerPlayer.this.tag, "getOrientationFromShared: por" + HDMXPlayerPlayer.this.videoOrientation);
                            HDMXPlayerPlayer.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        } else if (HDMXPlayerPlayer.this.videoOrientation == 0) {
                            Log.d(HDMXPlayerPlayer.this.tag, "getOrientationFromShared: " + HDMXPlayerPlayer.this.videoOrientation);
                            HDMXPlayerPlayer.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                    }
                }
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    // displayWidth is used to split the screen into halves. displayHeight scales drags: a drag of
    // one third of it spans the whole brightness or volume range.
    public final void initScreenSize() {
        this.display = getWindowManager().getDefaultDisplay();
        this.screenSize = new Point();
        this.display.getSize(this.screenSize);
        this.displayWidth = this.screenSize.x;
        this.displayHeight = (float) getResources().getDisplayMetrics().heightPixels;
        getWindowManager().getDefaultDisplay().getMetrics(new DisplayMetrics());
    }

    // Chooses the playback source and sets the matching mode flags. preparePlayer later reads
    // isSingleFile, singleVideoPath, videoList and videoPosition to build the player.
    public final void readIntent() {
        try {
            Intent intent = getIntent();
            String action = intent.getAction();
            String type = intent.getType();
            Uri data = intent.getData();
            // A VIEW intent with a video MIME type is resolved to a file path by RequestManager.
            // If that fails, intentPath stays null, no source is set, and preparePlayer finds the
            // empty list from initHelpers and builds nothing.
            if (Intent.ACTION_VIEW.equals(action) && type != null) {
                if (Intent.ACTION_VIEW.equals(action) && type.startsWith("video/")) {
                    try {
                        this.intentPath = RequestManager.getPathFromUri(this, data);
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                    if (this.intentPath != null) {
                        this.isSingleFile = true;
                        this.singleVideoPath = this.intentPath;
                        return;
                    }
                    return;
                }
                return;
            } else if (getIntent().getExtras() != null) {
                String from = getIntent().getStringExtra("FROM");
                if (from != null && from.equalsIgnoreCase("videoList")) {
                    this.isPrivate = false;
                    this.videoPosition = getIntent().getIntExtra("video_position", 0);
                    this.videoList = getIntent().getParcelableArrayListExtra("video_list");
                    this.currentIndex = this.videoPosition;
                } else if (from != null && from.equalsIgnoreCase("popUp")) {
                    this.fromPopup = true;
                    this.isPrivate = false;
                    this.videoList = this.prefs.getVideoList();
                    this.videoPosition = getIntent().getIntExtra("video_position_service", 0);
                } else if (from != null && from.equalsIgnoreCase("main_search")) {
                    this.isSingleFile = true;
                    this.isPrivate = false;
                    this.singleVideoPath = getIntent().getStringExtra("video_url_search");
                } else if (from != null && from.equalsIgnoreCase("RPF")) {
                    this.isSingleFile = true;
                    this.isPrivate = false;
                    this.singleVideoPath = getIntent().getStringExtra("RPF_PATH");
                } else if (from == null || !from.equalsIgnoreCase("private_list")) {
                    ToastUtil.showToast(this, getString(R.string.some_error) + "9");
                } else {
                    this.isPrivate = true;
                    this.videoPosition = getIntent().getIntExtra("video_position_private", 0);
                    this.videoList = getIntent().getParcelableArrayListExtra("video_list_private");
                    this.currentIndex = this.videoPosition;
                }
            } else {
                this.fromLastPlayed = true;
                PrefsHelper prefsHelper = this.prefs;
                prefsHelper.preferences = PreferenceManager.getDefaultSharedPreferences(prefsHelper.context);
                this.videoPosition = prefsHelper.preferences.getInt("video_position", 0);
                this.videoList = this.prefs.getVideoList();
                prefsHelper.preferences = PreferenceManager.getDefaultSharedPreferences(prefsHelper.context);
                this.savedPosition = prefsHelper.preferences.getLong("video_current", 0L);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(this, "Some Error Occurs 10");
        }
    }

    // Builds the player from the source readIntent chose. It runs from onStart or onResume
    // depending on Util.SDK_INT, and onResume runs it again whenever releasePlayer has cleared
    // player.
    public final void preparePlayer() {
        try {
            if (this.isSingleFile) {
                // The factory is rebuilt before any source is created, because buildMediaSource
                // reads dataSourceFactory.
                initPlayerFactory();
                if (this.singleVideoPath == null) {
                    return;
                }
                // The single file becomes videoList and the list is saved. Code that indexes
                // videoList by the player's window, such as popup and share, then finds this file
                // at index 0.
                checkVideoOrientation(this.singleVideoPath);
                MediaSource videoSource = buildMediaSource(Uri.parse(this.singleVideoPath));
                this.player = RequestManager.createPlayer(this, this.trackSelector);
                this.playerView.setPlayer(this.player);
                VideoItem vidItem = new VideoItem();
                vidItem.path = this.singleVideoPath;
                vidItem.uri = this.singleVideoPath;
                this.videoList.clear();
                this.videoList.add(vidItem);
                this.prefs.saveVideoList(this.videoList);
                // resetPosition is true, so the single file starts at its default position until
                // playCurrentVideo seeks.
                this.player.prepare(videoSource, true, false);
                playCurrentVideo();
            } else if (this.videoList != null && !this.videoList.isEmpty()) {
                // Temporary entries are dropped before the sources are built, so window indices
                // match the list that is saved and indexed.
                removeTemporaryItems();
                initPlayerFactory();
                // mediaSources[i] is built from videoList.get(i). That keeps window index i and
                // list index i pointing at the same video, which every
                // videoList.get(player.getCurrentWindowIndex())
                // relies on.
                MediaSource[] mediaSources = new MediaSource[this.videoList.size()];
                this.prefs.saveVideoList(this.videoList);
                // The orientation check uses the uri of the start entry, while the sources below
                // are also built from each entry's uri.
                checkVideoOrientation(this.videoList.get(this.videoPosition).uri);
                for (int i = 0; i < this.videoList.size(); i++) {
                    mediaSources[i] = buildMediaSource(Uri.parse(this.videoList.get(i).uri));
                }
                // A single source is used directly, two or more go into a ConcatenatingMediaSource.
                MediaSource mediaSource = mediaSources.length == 1 ? mediaSources[0] : new ConcatenatingMediaSource(mediaSources);
                this.player = RequestManager.createPlayer(this, this.trackSelector);
                this.playerView.setPlayer(this.player);
                // A kept state from releasePlayer wins over the resume logic. For example, paused
                // at window 2, 45000 ms becomes seekTo(2, 45000), prepare, and paused playback
                // again, with no dialog.
                if (this.resumeWindow != -1) {
                    this.player.seekTo(this.resumeWindow, this.resumePosition);
                    this.player.prepare(mediaSource, false, false);
                    this.player.setPlayWhenReady(this.playWhenReady);
                    setupPlayerListeners();
                    return;
                }
                // First build of this list: playCurrentVideo decides where to start.
                this.player.prepare(mediaSource, false, false);
                playCurrentVideo();
            } else {
                return;
            }
            // Reached by the single-file path and the fresh list path. The kept-state path
            // registers its listeners before returning.
            setupPlayerListeners();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(this, "Some Error Occurs 6");
        }
    }

    // Sets the title and adds the two listeners. It is called once after each player is built, and
    // that player has no listeners until then.
    public final void setupPlayerListeners() {
        try {
            if (this.player != null) {
                // Titles are cut at the first '.', so "clip.mp4" shows "clip".
                if (this.isSingleFile) {
                    String videoTitle = new File(this.singleVideoPath).getName();
                    this.titleText.setText(videoTitle.substring(0, videoTitle.indexOf(".")));
                } else if (this.isPrivate) {
                    // isPrivate is cleared here, so only this first title drops the leading
                    // character. showResumeDialog sees it as false afterwards.
                    this.isPrivate = false;
                    String videoTitle = new File(this.videoList.get(this.player.getCurrentWindowIndex()).path).getName().substring(1);
                    this.titleText.setText(videoTitle.substring(0, videoTitle.indexOf(".")));
                } else {
                    String videoTitle = new File(this.videoList.get(this.player.getCurrentWindowIndex()).path).getName();
                    this.titleText.setText(videoTitle.substring(0, videoTitle.indexOf(".")));
                }
                // The screen follows the player's state, automatic moves and errors.
                Player.EventListener eventListener = new Player.EventListener() {
                    public void onRepeatModeChanged(int repeatMode) {
                    }

                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        // Each state change stores the playing window as currentIndex and
                        // "video_position", and saves its path as last played. This is what
                        // readIntent restores when started without extras.
                        HDMXPlayerPlayer.this.currentIndex = HDMXPlayerPlayer.this.player.getCurrentWindowIndex();
                        PrefsHelper prefsHelper = HDMXPlayerPlayer.this.prefs;
                        prefsHelper.preferences = PreferenceManager.getDefaultSharedPreferences(prefsHelper.context);
                        prefsHelper.editor = prefsHelper.preferences.edit();
                        prefsHelper.editor.putInt("video_position", HDMXPlayerPlayer.this.currentIndex);
                        prefsHelper.editor.commit();
                        if (HDMXPlayerPlayer.this.isSingleFile) {
                            HDMXPlayerPlayer.this.prefs.saveLastPlayed(HDMXPlayerPlayer.this.singleVideoPath);
                        } else if (HDMXPlayerPlayer.this.videoList != null && !HDMXPlayerPlayer.this.videoList.isEmpty()) {
                            HDMXPlayerPlayer.this.prefs.saveLastPlayed(HDMXPlayerPlayer.this.videoList.get(HDMXPlayerPlayer.this.currentIndex).path);
                        }
                        // STATE_READY hides the loading bar and starts the seek bar. STATE_ENDED
                        // closes the screen. STATE_IDLE and STATE_BUFFERING only keep the
                        // bookkeeping above.
                        if (playbackState != Player.STATE_READY) {
                            switch (playbackState) {
                                case Player.STATE_IDLE:
                                case Player.STATE_BUFFERING:
                                    return;
                                case Player.STATE_ENDED:
                                    // Reaching the end closes the screen. The loading bar is
                                    // hidden too.
                                    HDMXPlayerPlayer.this.finish();
                                    HDMXPlayerPlayer.this.loadingBar.setVisibility(View.GONE);
                                    return;
                                default:
                                    return;
                            }
                        } else {
                            HDMXPlayerPlayer.this.loadingBar.setVisibility(View.GONE);
                            // The seek bar's range is set in milliseconds once the duration is
                            // known.
                            HDMXPlayerPlayer.this.seekBar.setMax((int) HDMXPlayerPlayer.this.player.getDuration());
                            // One chain of ticks at a time: a tick already waiting is replaced.
                            HDMXPlayerPlayer.this.seekBar.removeCallbacks(HDMXPlayerPlayer.this.progressRunnable);
                            HDMXPlayerPlayer.this.seekBar.postDelayed(HDMXPlayerPlayer.this.progressRunnable, 1000);
                        }
                    }

                    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                    }

                    public void onSeekProcessed() {
                    }

                    // Acts only on an automatic move (DISCONTINUITY_REASON_PERIOD_TRANSITION) when
                    // the window index differs from the last one seen.
                    // lastWindowIndex starts at -1, so the first such call always counts as a
                    // change. With "next_auto_setting" off, the screen closes.
                    public void onPositionDiscontinuity(int reason) {
                        int windowIndex = HDMXPlayerPlayer.this.player.getCurrentWindowIndex();
                        if (reason == Player.DISCONTINUITY_REASON_PERIOD_TRANSITION && windowIndex != HDMXPlayerPlayer.this.lastWindowIndex) {
                            PrefsHelper prefsHelper = HDMXPlayerPlayer.this.prefs;
                            prefsHelper.preferences = PreferenceManager.getDefaultSharedPreferences(prefsHelper.context);
                            if (!prefsHelper.preferences.getBoolean("next_auto_setting", true)) {
                                HDMXPlayerPlayer.this.finish();
                            }
                            // videoPosition follows the automatic move, so next and previous count
                            // from the video now playing.
                            HDMXPlayerPlayer.this.lastWindowIndex = HDMXPlayerPlayer.this.videoPosition = windowIndex;
                        }
                    }

                    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                    }

                    public void onPlaybackParametersChanged(PlaybackParameters parameters) {
                    }

                    public void onLoadingChanged(boolean isLoading) {
                    }

                    // Clears the kept state so the next preparePlayer does not seek back into the
                    // failing spot. The dialog cannot be cancelled, and its OK button goes to
                    // PlayerExitDialogListener.
                    public void onPlayerError(ExoPlaybackException error) {
                        HDMXPlayerPlayer activity = HDMXPlayerPlayer.this;
                        activity.playWhenReady = true;
                        activity.resumeWindow = -1;
                        activity.resumePosition = C.TIME_UNSET;
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage("Can't play this video");
                        builder.setPositiveButton(Html.fromHtml("<font color='#000000'>Ok</font>"), new PlayerExitDialogListener(activity));
                        activity.errorDialog = builder.create();
                        activity.errorDialog.setCancelable(false);
                        activity.errorDialog.show();
                    }

                    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                    }
                };
                this.player.addListener(eventListener);
                // Of all these callbacks, only onAudioSessionId does anything. It keeps the id the
                // equalizer attaches to.
                AnalyticsListener analyticsListener = new AnalyticsListener() {
                    public void onVolumeChanged(AnalyticsListener.EventTime eventTime, float volume) {
                    }

                    public void onBandwidthEstimate(AnalyticsListener.EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate) {
                    }

                    public void onTimelineChanged(AnalyticsListener.EventTime eventTime, int reason) {
                    }

                    public void onSeekStarted(AnalyticsListener.EventTime eventTime) {
                    }

                    public void onShuffleModeChanged(AnalyticsListener.EventTime eventTime, boolean shuffleModeEnabled) {
                    }

                    public void onDecoderEnabled(AnalyticsListener.EventTime eventTime, int trackType, DecoderCounters decoderCounters) {
                    }

                    public void onSeekProcessed(AnalyticsListener.EventTime eventTime) {
                    }

                    public void onLoadingChanged(AnalyticsListener.EventTime eventTime, boolean isLoading) {
                    }

                    public void onMetadata(AnalyticsListener.EventTime eventTime, Metadata metadata) {
                    }

                    public void onLoadError(AnalyticsListener.EventTime eventTime, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
                    }

                    public void onMediaPeriodCreated(AnalyticsListener.EventTime eventTime) {
                    }

                    public void onDecoderInitialized(AnalyticsListener.EventTime eventTime, int trackType, String decoderName, long initializationDurationMs) {
                    }

                    public void onPositionDiscontinuity(AnalyticsListener.EventTime eventTime, int reason) {
                    }

                    public void onAudioSessionId(AnalyticsListener.EventTime eventTime, int audioSessionId) {
                        HDMXPlayerPlayer.this.audioSessionId = audioSessionId;
                    }

                    public void onDownstreamFormatChanged(AnalyticsListener.EventTime eventTime, MediaSourceEventListener.MediaLoadData mediaLoadData) {
                    }

                    public void onSurfaceSizeChanged(AnalyticsListener.EventTime eventTime, int width, int height) {
                    }

                    public void onRenderedFirstFrame(AnalyticsListener.EventTime eventTime, Surface surface) {
                    }

                    public void onVideoSizeChanged(AnalyticsListener.EventTime eventTime, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                    }

                    public void onLoadStarted(AnalyticsListener.EventTime eventTime, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData) {
                    }

                    public void onRepeatModeChanged(AnalyticsListener.EventTime eventTime, int repeatMode) {
                    }

                    public void onDecoderDisabled(AnalyticsListener.EventTime eventTime, int trackType, DecoderCounters decoderCounters) {
                    }

                    public void onMediaPeriodReleased(AnalyticsListener.EventTime eventTime) {
                    }

                    public void onReadingStarted(AnalyticsListener.EventTime eventTime) {
                    }

                    public void onLoadCompleted(AnalyticsListener.EventTime eventTime, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData) {
                    }

                    public void onTracksChanged(AnalyticsListener.EventTime eventTime, TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                    }

                    public void onDrmSessionManagerError(AnalyticsListener.EventTime eventTime, Exception error) {
                    }

                    public void onDrmSessionAcquired(AnalyticsListener.EventTime eventTime) {
                    }

                    public void onDroppedVideoFrames(AnalyticsListener.EventTime eventTime, int droppedFrames, long elapsedMs) {
                    }

                    public void onDrmKeysLoaded(AnalyticsListener.EventTime eventTime) {
                    }

                    public void onDrmKeysRestored(AnalyticsListener.EventTime eventTime) {
                    }

                    public void onLoadCanceled(AnalyticsListener.EventTime eventTime, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData) {
                    }

                    public void onAudioUnderrun(AnalyticsListener.EventTime eventTime, int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
                    }

                    public void onPlayerStateChanged(AnalyticsListener.EventTime eventTime, boolean playWhenReady, int playbackState) {
                    }

                    public void onDrmKeysRemoved(AnalyticsListener.EventTime eventTime) {
                    }

                    public void onDecoderInputFormatChanged(AnalyticsListener.EventTime eventTime, int trackType, Format format) {
                    }

                    public void onPlayerError(AnalyticsListener.EventTime eventTime, ExoPlaybackException error) {
                    }

                    public void onPlaybackParametersChanged(AnalyticsListener.EventTime eventTime, PlaybackParameters playbackParameters) {
                    }
                };
                this.player.addAnalyticsListener(analyticsListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(this, getString(R.string.some_error) + "8");
        }
    }

    // True only when the control bar, top bar and orientation button are all VISIBLE. Any other
    // mix, including INVISIBLE, counts as hidden, so the next tap shows them.
    public final boolean controlsVisible() {
        if ((this.playerControlLayout.getVisibility() == View.GONE && this.topLayout.getVisibility() == View.GONE && this.orientationButton.getVisibility() == View.GONE) || (this.playerControlLayout.getVisibility() != View.VISIBLE || this.topLayout.getVisibility() != View.VISIBLE || this.orientationButton.getVisibility() != View.VISIBLE)) {
            return false;
        }
        return true;
    }

    // Wires every control once in onCreate. The handlers reach the player through the field, so
    // they keep working after a release and rebuild.
    public final void setupClickListeners() {
        // The icons swap even when there is no player. Play is only requested when it was not
        // already playing.
        this.playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                HDMXPlayerPlayer.this.pauseButton.setVisibility(View.VISIBLE);
                HDMXPlayerPlayer.this.playButton.setVisibility(View.GONE);
                if (HDMXPlayerPlayer.this.player != null && !HDMXPlayerPlayer.this.player.getPlayWhenReady()) {
                    HDMXPlayerPlayer.this.player.setPlayWhenReady(true);
                }
            }
        });
        // Works only from the second video on. For example, at index 3 it saves video 3, seeks
        // paused to window 2, sets videoPosition to 2, and lets playCurrentVideo pick the start.
        this.prevButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (HDMXPlayerPlayer.this.player != null && HDMXPlayerPlayer.this.videoPosition > 0) {
                    HDMXPlayerPlayer.this.pauseButton.setVisibility(View.VISIBLE);
                    HDMXPlayerPlayer.this.playButton.setVisibility(View.GONE);
                    String videoTitle = new File(HDMXPlayerPlayer.this.videoList.get(HDMXPlayerPlayer.this.videoPosition - 1).path).getName();
                    HDMXPlayerPlayer.this.titleText.setText(videoTitle.substring(0, videoTitle.indexOf(".")));
                    HDMXPlayerPlayer.this.titleText.setText(videoTitle);
                    // The save must come before seekTo. saveCurrentPosition reads the position and
                    // currentIndex of the video being left.
                    HDMXPlayerPlayer.this.saveCurrentPosition();
                    // This flag makes resumePlayback take the database position of the new video.
                    HDMXPlayerPlayer.this.fromNextPrev = true;
                    HDMXPlayerPlayer.this.player.seekTo(HDMXPlayerPlayer.this.videoPosition - 1, C.TIME_UNSET);
                    HDMXPlayerPlayer.this.player.setPlayWhenReady(false);
                    HDMXPlayerPlayer.this.videoPosition = HDMXPlayerPlayer.this.videoPosition - 1;
                    HDMXPlayerPlayer.this.playCurrentVideo();
                }
            }
        });
        // Pausing also clears everything posted to handler. The icons swap even when the player is
        // already paused.
        this.pauseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                HDMXPlayerPlayer.this.pauseButton.setVisibility(View.GONE);
                HDMXPlayerPlayer.this.playButton.setVisibility(View.VISIBLE);
                if (HDMXPlayerPlayer.this.player != null && HDMXPlayerPlayer.this.player.getPlayWhenReady()) {
                    HDMXPlayerPlayer.this.player.setPlayWhenReady(false);
                    if (HDMXPlayerPlayer.this.handler != null) {
                        HDMXPlayerPlayer.this.handler.removeCallbacksAndMessages(null);
                    }
                }
            }
        });
        // Stops at the last entry. For example, with 5 videos at index 4 the tap is ignored.
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (HDMXPlayerPlayer.this.videoList != null && HDMXPlayerPlayer.this.player != null && HDMXPlayerPlayer.this.videoPosition < HDMXPlayerPlayer.this.videoList.size() - 1) {
                    HDMXPlayerPlayer.this.pauseButton.setVisibility(View.VISIBLE);
                    HDMXPlayerPlayer.this.playButton.setVisibility(View.GONE);
                    String videoTitle = new File(HDMXPlayerPlayer.this.videoList.get(HDMXPlayerPlayer.this.videoPosition + 1).path).getName();
                    HDMXPlayerPlayer.this.titleText.setText(videoTitle.substring(0, videoTitle.indexOf(".")));
                    HDMXPlayerPlayer.this.titleText.setText(videoTitle);
                    HDMXPlayerPlayer.this.saveCurrentPosition();
                    HDMXPlayerPlayer.this.fromNextPrev = true;
                    HDMXPlayerPlayer.this.player.seekTo(HDMXPlayerPlayer.this.videoPosition + 1, C.TIME_UNSET);
                    HDMXPlayerPlayer.this.player.setPlayWhenReady(false);
                    HDMXPlayerPlayer.this.videoPosition = HDMXPlayerPlayer.this.videoPosition + 1;
                    HDMXPlayerPlayer.this.playCurrentVideo();
                }
            }
        });
        // Jumps 10 s only if that stays within the duration. For example, at 55000 of 60000 ms
        // nothing moves. The toast is shown either way.
        this.forwardButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!(HDMXPlayerPlayer.this.player == null || ((long) ((int) HDMXPlayerPlayer.this.player.getCurrentPosition())) + 10000 > HDMXPlayerPlayer.this.player.getDuration())) {
                    HDMXPlayerPlayer.this.player.seekTo((long) (((int) HDMXPlayerPlayer.this.player.getCurrentPosition()) + 10000));
                }
                Toast.makeText(HDMXPlayerPlayer.this, "10s Forward", Toast.LENGTH_SHORT).show();
            }
        });
        // Jumps back 10 s only when at least 10000 ms have played. Otherwise it only shows the
        // toast.
        this.rewindButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!(HDMXPlayerPlayer.this.player == null || ((int) HDMXPlayerPlayer.this.player.getCurrentPosition()) - 10000 < 0)) {
                    HDMXPlayerPlayer.this.player.seekTo((long) (((int) HDMXPlayerPlayer.this.player.getCurrentPosition()) - 10000));
                }
                Toast.makeText(HDMXPlayerPlayer.this, "10s Backward", Toast.LENGTH_SHORT).show();
            }
        });
        // Each tap moves resizeClickCount on: 1 FILL, 2 FIXED_HEIGHT, 3 ZOOM, and 4 FIXED_WIDTH,
        // which sets the count back to 0. The label is shown and hidden again after a second.
        this.resizeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int clickCount = HDMXPlayerPlayer.this.resizeClickCount + 1;
                HDMXPlayerPlayer.this.resizeClickCount = clickCount;
                switch (clickCount) {
                    case 1:
                        HDMXPlayerPlayer.this.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                        HDMXPlayerPlayer.this.scaleText.setVisibility(View.VISIBLE);
                        HDMXPlayerPlayer.this.scaleText.setText(R.string.scale_fill);
                        HDMXPlayerPlayer.this.hideScaleTextLater();
                        return;
                    case 2:
                        HDMXPlayerPlayer.this.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
                        HDMXPlayerPlayer.this.scaleText.setVisibility(View.VISIBLE);
                        HDMXPlayerPlayer.this.scaleText.setText(R.string.scale_crop);
                        HDMXPlayerPlayer.this.hideScaleTextLater();
                        return;
                    case 3:
                        HDMXPlayerPlayer.this.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                        // switch the video to the scale-to-fit mode
                        HDMXPlayerPlayer.this.player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                        HDMXPlayerPlayer.this.scaleText.setVisibility(View.VISIBLE);
                        HDMXPlayerPlayer.this.scaleText.setText(R.string.scale_stretch);
                        HDMXPlayerPlayer.this.hideScaleTextLater();
                        return;
                    case 4:
                        HDMXPlayerPlayer.this.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
                        HDMXPlayerPlayer.this.scaleText.setVisibility(View.VISIBLE);
                        HDMXPlayerPlayer.this.scaleText.setText(R.string.scale_FIT);
                        HDMXPlayerPlayer.this.hideScaleTextLater();
                        HDMXPlayerPlayer.this.resizeClickCount = 0;
                        return;
                    default:
                        try {
                            HDMXPlayerPlayer.this.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                            HDMXPlayerPlayer.this.scaleText.setVisibility(View.VISIBLE);
                            HDMXPlayerPlayer.this.scaleText.setText(R.string.scale_FIT);
                            HDMXPlayerPlayer.this.hideScaleTextLater();
                            HDMXPlayerPlayer.this.resizeClickCount = 0;
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(HDMXPlayerPlayer.this, "Some Error Occurs 5");
                            return;
                        }
                }
            }
        });
        // startFloatingWindow may hand playback to the floating service and finish this activity.
        this.popupButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                HDMXPlayerPlayer.this.startFloatingWindow();
                HDMXPlayerPlayer.this.menuShown = false;
            }
        });
        // Toggles between portrait and landscape from the current configuration. An undefined
        // orientation is ignored.
        this.orientationButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                HDMXPlayerPlayer.this.currentOrientation = HDMXPlayerPlayer.this.getResources().getConfiguration().orientation;
                HDMXPlayerPlayer.this.orientationChanged = true;
                switch (HDMXPlayerPlayer.this.currentOrientation) {
                    case Configuration.ORIENTATION_PORTRAIT:
                        HDMXPlayerPlayer.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        return;
                    case Configuration.ORIENTATION_LANDSCAPE:
                        HDMXPlayerPlayer.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        return;
                    default:
                        return;
                }
            }
        });
        this.muteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A music volume of 0 is treated as muted. From API 23 the stream is muted and
                // unmuted with adjustStreamVolume. Older versions use
                // setStreamMute.
                if (HDMXPlayerPlayer.this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        HDMXPlayerPlayer.this.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
                    } else {
                        HDMXPlayerPlayer.this.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                    }
                    HDMXPlayerPlayer.this.muteButton.setImageDrawable(HDMXPlayerPlayer.this.getDrawable(R.drawable.cia_unmute));
                    return;
                }
                if (Build.VERSION.SDK_INT >= 23) {
                    HDMXPlayerPlayer.this.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
                } else {
                    HDMXPlayerPlayer.this.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                }
                HDMXPlayerPlayer.this.muteButton.setImageDrawable(HDMXPlayerPlayer.this.getDrawable(R.drawable.cia_mute));
            }
        });
        // Only drags by the user seek. Progress values are milliseconds because the maximum is the
        // duration.
        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
                if (fromTouch && HDMXPlayerPlayer.this.player != null) {
                    HDMXPlayerPlayer.this.player.seekTo((long) progress);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // All touches on the video go to onTouch, which consumes them.
        this.playerView.setOnTouchListener(this);
        // Locking hides all controls except the unlock button. isLocked stops taps in onTouch from
        // showing them again.
        this.lockButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                HDMXPlayerPlayer.this.unlockButton.setVisibility(View.VISIBLE);
                HDMXPlayerPlayer.this.isLocked = true;
                HDMXPlayerPlayer.this.topLayout.setVisibility(View.GONE);
                HDMXPlayerPlayer.this.playerControlLayout.setVisibility(View.GONE);
                HDMXPlayerPlayer.this.lockButton.setImageResource(R.drawable.ic_lock);
                HDMXPlayerPlayer.this.orientationButton.setVisibility(View.GONE);
                HDMXPlayerPlayer.this.muteButton.setVisibility(View.GONE);
                HDMXPlayerPlayer.this.popupButton.setVisibility(View.GONE);
            }
        });
        // Unlocking shows the bars and buttons right away, with no auto-hide posted.
        this.unlockButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                HDMXPlayerPlayer.this.unlockButton.setVisibility(View.GONE);
                HDMXPlayerPlayer.this.isLocked = false;
                HDMXPlayerPlayer.this.topLayout.setVisibility(View.VISIBLE);
                HDMXPlayerPlayer.this.playerControlLayout.setVisibility(View.VISIBLE);
                HDMXPlayerPlayer.this.orientationButton.setVisibility(View.VISIBLE);
                HDMXPlayerPlayer.this.muteButton.setVisibility(View.VISIBLE);
                HDMXPlayerPlayer.this.popupButton.setVisibility(View.VISIBLE);
            }
        });
        // The menu is shown through MenuPopupHelper to force icons at the end edge. Item index 1
        // is taken as the repeat item, and its title and the player's repeat mode are re-synced
        // from repeatEnabled on every open.
        this.moreButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint({"RestrictedApi"})
            public void onClick(View v) {
                HDMXPlayerPlayer.this.menuShown = true;
                PopupMenu popup = new PopupMenu(new ContextThemeWrapper(HDMXPlayerPlayer.this, R.style.PopupMenu), v);
                popup.setOnMenuItemClickListener(HDMXPlayerPlayer.this);
                popup.getMenuInflater().inflate(R.menu.hdmxplayermenu, popup.getMenu());
                MenuPopupHelper popupHelper = new MenuPopupHelper(HDMXPlayerPlayer.this, (MenuBuilder) popup.getMenu(), v, false, androidx.appcompat.R.attr.popupMenuStyle, 0);
                popupHelper.setForceShowIcon(true);
                popupHelper.setGravity(Gravity.END);
                if (HDMXPlayerPlayer.this.repeatEnabled) {
                    popup.getMenu().getItem(1).setTitle("Disable Repeat");
                    HDMXPlayerPlayer.this.player.setRepeatMode(Player.REPEAT_MODE_ONE);
                } else {
                    popup.getMenu().getItem(1).setTitle("Enable Repeat");
                    HDMXPlayerPlayer.this.player.setRepeatMode(Player.REPEAT_MODE_OFF);
                }
                popupHelper.show();
            }
        });
        // Goes through onBackPressed, so the position is saved.
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                HDMXPlayerPlayer.this.onBackPressed();
            }
        });
    }

    // Hides the scale label 1000 ms later on a Handler tied to the calling thread.
    public final void hideScaleTextLater() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                HDMXPlayerPlayer.this.scaleText.setVisibility(View.GONE);
            }
        }, 1000);
    }

    // Returns true for the four handled items and false for any other id, leaving those to the
    // framework.
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            // Places an EqualizerFragment over the player root, bound to the last reported audio
            // session. The "equalizer" back stack entry lets back close it before the activity.
            case R.id.action_audio:
                try {
                    try {
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        EqualizerFragment.Builder builder = EqualizerFragment.newBuilder();
                        // accentColor is a static field, so it applies to every EqualizerFragment
                        // made afterwards.
                        EqualizerFragment.accentColor = Color.parseColor("#4caf50");
                        int sessionId = builder.audioSessionId = this.audioSessionId;
                        Bundle bundle = new Bundle();
                        EqualizerFragment fragment = new EqualizerFragment();
                        fragment.audioSessionId = sessionId;
                        fragment.setArguments(bundle);
                        transaction.add(R.id.rl_player_root, fragment, null);
                        // If the transaction cannot join the back stack, the exception is caught
                        // below and only a toast results.
                        if (transaction.isAddToBackStackAllowed()) {
                            transaction.addToBackStack("equalizer");
                            transaction.commit();
                        } else {
                            throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(this, "Some error occurs 14");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(this, getString(R.string.some_error) + " 15");
                }
                return true;
            case R.id.action_others:
                startFloatingWindow();
                return true;
            // REPEAT_MODE_ONE loops the current window. Turning it off lets the playlist continue
            // or end.
            case R.id.action_repeatmode:
                if (this.repeatEnabled) {
                    item.setTitle("Enable Repeat");
                    this.repeatEnabled = false;
                    this.player.setRepeatMode(Player.REPEAT_MODE_OFF);
                } else {
                    item.setTitle("Disable Repeat");
                    this.repeatEnabled = true;
                    this.player.setRepeatMode(Player.REPEAT_MODE_ONE);
                }
                return true;
            // Shares the current window's entry, whose uri field is used as a file path, through
            // the FileProvider at package name plus ".provider". A path outside that provider's
            // roots throws and ends in the toast.
            case R.id.action_share:
                try {
                    Intent shareVideoIntent = new Intent();
                    shareVideoIntent.setAction(Intent.ACTION_SEND);
                    shareVideoIntent.setType("video/*");
                    shareVideoIntent.putExtra(Intent.EXTRA_STREAM,
                            FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(this.videoList.get(this.player.getCurrentWindowIndex()).uri)));
                    startActivity(shareVideoIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(this, getString(R.string.some_error) + "12");
                }
                return true;
            default:
                return false;
        }
    }

    // Always returns true, so the player view consumes the whole touch stream.
    public boolean onTouch(View view, MotionEvent event) {
        try {
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
                // Starts a gesture: records the time and start point and clears both drag modes.
                // The side needs x strictly above half the width. For example, with width 1080, x
                // = 540 is the brightness side and x = 541 the volume side.
                case MotionEvent.ACTION_DOWN:
                    this.touchDownTime = Calendar.getInstance().getTimeInMillis();
                    this.downX = event.getX();
                    this.downY = event.getY();
                    this.touchStartX = x;
                    this.touchStartY = y;
                    this.volumeChanging = false;
                    this.brightnessChanging = false;
                    if (event.getX() >= ((float) (this.displayWidth / 2)) && event.getX() > ((float) (this.displayWidth / 2))) {
                        this.brightnessSide = false;
                        this.volumeSide = true;
                        break;
                    } else {
                        this.brightnessSide = true;
                        this.volumeSide = false;
                        break;
                    }
                // Any lift hides the brightness and volume overlays, then the lift is read as a
                // swipe or a tap.
                case MotionEvent.ACTION_UP:
                    this.upX = event.getX();
                    this.upY = event.getY();
                    float deltaX = this.downX - this.upX;
                    float deltaY = this.downY - this.upY;
                    long pressTime = Calendar.getInstance().getTimeInMillis() - this.touchDownTime;
                    this.brightnessContainer.setVisibility(View.GONE);
                    this.brightnessCenterLayout.setVisibility(View.GONE);
                    this.volumeCenterLayout.setVisibility(View.GONE);
                    this.volumeContainer.setVisibility(View.GONE);
                    // A mostly horizontal lift longer than 160 px seeks 7 s. deltaX is down minus
                    // up, so a rightward swipe (down 100, up 400, deltaX -300) goes forward if
                    // that stays within the duration, and a leftward one goes back if the result
                    // is not negative.
                    if (Math.abs(deltaX) > Math.abs(deltaY)) {
                        if (Math.abs(deltaX) > 160.0f) {
                            if (deltaX < 0.0f || deltaX <= 0.0f) {
                                if (this.player != null) {
                                    long forwardPosition = (int) this.player.getCurrentPosition() + 7000;
                                    if (forwardPosition <= this.player.getDuration()) {
                                        this.player.seekTo(forwardPosition);
                                    }
                                }
                            } else if (this.player != null) {
                                int rewindPosition = (int) this.player.getCurrentPosition() - 7000;
                                if (rewindPosition >= 0) {
                                    this.player.seekTo(rewindPosition);
                                }
                            }
                        }
                    } else if (pressTime < 150) {
                        // Taps at least 2000 ms apart toggle the controls. A closer tap first
                        // cancels the pending auto-hide, then toggles the same way. Showing
                        // schedules a hide after 4000 ms, and the orientation button stays hidden
                        // in automatic orientation.
                        if (SystemClock.elapsedRealtime() - this.lastTapTime >= 2000) {
                            if (!controlsVisible()) {
                                if (!this.isLocked) {
                                    this.playerControlLayout.setVisibility(View.VISIBLE);
                                    this.topLayout.setVisibility(View.VISIBLE);
                                    this.muteButton.setVisibility(View.VISIBLE);
                                    this.popupButton.setVisibility(View.VISIBLE);
                                    if (!this.autoOrientation) {
                                        this.orientationButton.setVisibility(View.VISIBLE);
                                    }
                                    this.controlsHandler.postDelayed(new PlayerHideControlsRunnable(this), 4000);
                                }
                            } else {
                                this.playerControlLayout.setVisibility(View.GONE);
                                this.topLayout.setVisibility(View.GONE);
                                this.orientationButton.setVisibility(View.GONE);
                                this.muteButton.setVisibility(View.GONE);
                                this.popupButton.setVisibility(View.GONE);
                            }
                        } else {
                            if (this.controlsHandler != null) {
                                this.controlsHandler.removeCallbacksAndMessages(null);
                            }
                            if (!controlsVisible()) {
                                if (!this.isLocked) {
                                    this.playerControlLayout.setVisibility(View.VISIBLE);
                                    this.topLayout.setVisibility(View.VISIBLE);
                                    this.muteButton.setVisibility(View.VISIBLE);
                                    this.popupButton.setVisibility(View.VISIBLE);
                                    if (!this.autoOrientation) {
                                        this.orientationButton.setVisibility(View.VISIBLE);
                                    }
                                    this.controlsHandler.postDelayed(new PlayerHideControlsRunnable(this), 4000);
                                }
                            } else {
                                this.playerControlLayout.setVisibility(View.GONE);
                                this.topLayout.setVisibility(View.GONE);
                                this.orientationButton.setVisibility(View.GONE);
                                this.popupButton.setVisibility(View.GONE);
                                this.muteButton.setVisibility(View.GONE);
                            }
                        }
                        // Recorded after either branch, so the next tap is measured from this one.
                        this.lastTapTime = SystemClock.elapsedRealtime();
                        break;
                    }
                    break;
                // The mode is chosen once per touch. The first move that stays within 80 px of the
                // start and is more vertical than horizontal picks brightness or volume by side,
                // and that mode holds until the finger lifts.
                case MotionEvent.ACTION_MOVE:
                    this.moveDeltaX = (long) Math.ceil((double) (event.getX() - this.downX));
                    this.moveDeltaY = (long) Math.ceil((double) (event.getY() - this.downY));
                    float moveY = y - this.touchStartY;
                    float absX = Math.abs(x - this.touchStartX);
                    float absY = Math.abs(moveY);
                    if (!this.volumeChanging && !this.brightnessChanging && !(absX > 80.0f) && absY <= 80.0f && Math.abs(this.moveDeltaY) > Math.abs(this.moveDeltaX)) {
                        if (this.brightnessSide) {
                            this.brightnessChanging = true;
                            WindowManager.LayoutParams windowParams = getWindow().getAttributes();
                            // A negative window brightness means the window follows the system, so
                            // the start value is read from the system setting on the 0 to 255
                            // scale. Otherwise the window fraction is scaled to that range.
                            if (windowParams.screenBrightness < 0.0f) {
                                try {
                                    this.startBrightness = (float) Settings.System.getInt(getContentResolver(), "screen_brightness");
                                } catch (Settings.SettingNotFoundException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                this.startBrightness = windowParams.screenBrightness * 255.0f;
                            }
                        } else if (this.volumeSide) {
                            this.volumeChanging = true;
                            this.startVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        }
                    }
                    if (this.brightnessChanging) {
                        moveY = -moveY;
                        // Drag distance is flipped so upward raises brightness, at three times
                        // screen-height sensitivity. For example, with displayHeight 1920 an
                        // upward drag of 640 px adds 640 * 255 * 3 / 1920 = 255. From a start of
                        // 100 that is clamped to 1.0.
                        int brightness = (int) (moveY * 255.0f * 3.0f / this.displayHeight);
                        WindowManager.LayoutParams params = getWindow().getAttributes();
                        if ((this.startBrightness + ((float) brightness)) / 255.0f >= 1.0f) {
                            params.screenBrightness = 1.0f;
                        } else if ((this.startBrightness + ((float) brightness)) / 255.0f <= 0.0f) {
                            // The result is clamped to 0.01 through 1.0 of full window brightness.
                            params.screenBrightness = 0.01f;
                        } else {
                            params.screenBrightness = (this.startBrightness + ((float) brightness)) / 255.0f;
                        }
                        PrefsHelper prefsHelper = this.prefs;
                        // Saved as "swipe//start" so restoreBrightness can rebuild the same level
                        // next time.
                        String lastBright = String.valueOf(brightness) + "//" + this.startBrightness;
                        prefsHelper.preferences = PreferenceManager.getDefaultSharedPreferences(prefsHelper.context);
                        prefsHelper.editor = prefsHelper.preferences.edit();
                        prefsHelper.editor.putString("last_bright", lastBright);
                        prefsHelper.editor.apply();
                        this.brightnessContainer.setVisibility(View.VISIBLE);
                        this.brightnessCenterLayout.setVisibility(View.VISIBLE);
                        getWindow().setAttributes(params);
                        float startPerc = this.startBrightness * 100.0f / 255.0f;
                        // The label uses the same drag ratio in percent, clamped to 1 through 100.
                        // For example, a start of 100 is 39.2%, and an upward drag of 320 px at
                        // height 1920 adds 50, showing 89.
                        int perc = (int) (moveY * 3.0f * 100.0f / this.displayHeight + startPerc);
                        if (perc > 100) {
                            perc = 100;
                        } else if (perc < 1) {
                            perc = 1;
                        }
                        this.brightnessSlider.setProgress(perc);
                        this.brightnessText.setText(MessageFormat.format(" {0}", Integer.valueOf(perc)));
                    }
                    if (this.volumeChanging) {
                        this.volumeCenterLayout.setVisibility(View.VISIBLE);
                        // Upward drags add maxVolume * 3 * distance / displayHeight steps to the
                        // start volume. For example, with 15 steps and height 1920, a 640 px drag
                        // adds 15.
                        float increment = -moveY;
                        int maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.startVolume + ((int) (maxVolume * increment * 3.0f / this.displayHeight)), 0);
                        // The start percentage uses integer division first. For example, 7 of 15
                        // steps gives 700 / 15 = 46.
                        float startVolumePerc = this.startVolume * 100 / maxVolume;
                        int volumePerc = (int) (increment * 3.0f * 100.0f / this.displayHeight + startVolumePerc);
                        this.volumeContainer.setVisibility(View.VISIBLE);
                        if (volumePerc > 100) {
                            volumePerc = 100;
                        } else if (volumePerc < 0) {
                            volumePerc = 0;
                        }
                        // Below 1% both icons switch to muted and the number is hidden.
                        if (volumePerc < 1) {
                            this.muteButton.setImageDrawable(getDrawable(R.drawable.cia_mute));
                            this.volumeIcon.setImageResource(R.drawable.ic_volume_mute);
                            this.volumeText.setVisibility(View.GONE);
                        } else if (volumePerc >= 1) {
                            this.muteButton.setImageDrawable(getDrawable(R.drawable.cia_unmute));
                            this.volumeIcon.setImageResource(R.drawable.ic_volume);
                            this.volumeText.setVisibility(View.VISIBLE);
                        }
                        // The player's own gain is also set from the clamped percentage, on top of
                        // the stream volume set above.
                        this.player.setVolume(volumePerc / 100.0f);
                        this.volumeText.setText(MessageFormat.format(" {0}", Integer.valueOf(volumePerc)));
                        this.volumeBar.setProgress(volumePerc);
                        break;
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(this, "Some Error Occurs 11");
        }
        return true;
    }

    // Hands the current path, millisecond position and window index to the floating service, then
    // finishes. The lifecycle releases the player afterwards.
    public final void startFloatingService() {
        try {
            Intent visibleIntent = new Intent(this, HDMXPlayerFloatingService.class);
            visibleIntent.putExtra("video_url", this.videoList.get(this.player.getCurrentWindowIndex()).path);
            visibleIntent.putExtra("video_duration", this.player.getCurrentPosition());
            visibleIntent.putExtra("v_position", this.player.getCurrentWindowIndex());
            startService(visibleIntent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(this, getString(R.string.some_error) + "13");
        }
    }

    // The title comes from the path argument, for private items with the first character dropped.
    // The player's window is not yet the video's. In both cases it is cut at the first
    // '.'.
    public final void showResumeDialog(String path) {
        String videoTitle;
        Bundle args = new Bundle();
        try {
            if (this.isPrivate) {
                videoTitle = new File(path).getName().substring(1);
            } else {
                videoTitle = new File(path).getName();
            }
            args.putString("video_title", videoTitle.substring(0, videoTitle.indexOf(".")));
            FragmentManager fragmentManager = getSupportFragmentManager();
            ResumeDialogFragment resumeDialogFragment = new ResumeDialogFragment();
            resumeDialogFragment.setArguments(args);
            // A choice made for an earlier video is no choice for this one.
            this.resumed = this.startedFromBeginning = false;
            resumeDialogFragment.show(fragmentManager, "dialog_resume");
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(this, "Some error occurs 4");
        }
    }

    // Starts window indexSelected at startPosition and shows the root view that playCurrentVideo
    // hid.
    public final void seekAndPlay(int indexSelected, long startPosition) {
        this.player.seekTo(indexSelected, startPosition);
        this.player.setPlayWhenReady(true);
        this.playerRoot.setVisibility(View.VISIBLE);
    }

    // Handles the resume dialog's views. The checkbox must be ticked before a button is pressed
    // for that button's choice to be stored.
    public void onClicked(View v) {
        try {
            if (v.getId() == R.id.tv_res_resume_dialog) {
                if (this.rememberResumeChoice) {
                    this.prefs.setResumeOption("resume");
                }
                resumePlayback();
            } else if (v.getId() == R.id.tv_start_resume_dialog) {
                if (this.rememberResumeChoice) {
                    this.prefs.setResumeOption("start");
                }
                this.startedFromBeginning = true;
                seekAndPlay(this.videoPosition, C.TIME_UNSET);
            } else if (v.getId() == R.id.cb_resume_dialog) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    this.rememberResumeChoice = true;
                } else {
                    this.rememberResumeChoice = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(this, getString(R.string.some_error) + "16");
        }
    }

    // All branches play window videoPosition and differ only in where the position comes from:
    // preferences for a last-played start, otherwise the database record via getSavedPosition. For
    // example, a record with lastPosition 90000 gives seekTo(videoPosition, 90000). resumed is set
    // first so a later dialog dismissal does not start playback again.
    public final void resumePlayback() {
        try {
            int curWindowIndex = 0;
            long timeToSeek = 0;
            this.resumed = true;
            if (this.fromLastPlayed) {
                this.fromLastPlayed = false;
                curWindowIndex = this.videoPosition;
                PrefsHelper prefsHelper = this.prefs;
                prefsHelper.preferences = PreferenceManager.getDefaultSharedPreferences(prefsHelper.context);
                timeToSeek = prefsHelper.preferences.getLong("video_current", 0L);
            } else if (this.fromNextPrev) {
                this.fromNextPrev = false;
                curWindowIndex = this.videoPosition;
                timeToSeek = getSavedPosition();
            } else if (this.fromPopup) {
                this.fromPopup = false;
                curWindowIndex = this.videoPosition;
                timeToSeek = getSavedPosition();
            } else if (this.isSingleFile) {
                curWindowIndex = this.videoPosition;
                timeToSeek = getSavedPosition();
            } else if (this.videoList != null && !this.videoList.isEmpty()) {
                curWindowIndex = this.videoPosition;
                timeToSeek = getSavedPosition();
            } else {
                return;
            }
            this.player.seekTo(curWindowIndex, timeToSeek);
            this.player.setPlayWhenReady(true);
            this.playerRoot.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(this, getString(R.string.some_error));
        }
    }

    // Re-applies the last swipe brightness only when "remember_bright" is on. For example,
    // "50//100.0" gives (100 + 50) / 255, about 0.59. The same 0.01 to 1.0 clamp as onTouch
    // applies, and a value that does not split into two parts is ignored.
    public final void restoreBrightness() {
        PrefsHelper prefsHelper = this.prefs;
        prefsHelper.preferences = PreferenceManager.getDefaultSharedPreferences(prefsHelper.context);
        if (prefsHelper.preferences.getBoolean("remember_bright", false)) {
            prefsHelper.preferences = PreferenceManager.getDefaultSharedPreferences(prefsHelper.context);
            String brightnessFromShared = prefsHelper.preferences.getString("last_bright", "");
            try {
                // Pattern.quote makes split treat the separator as literal text.
                String[] pair = brightnessFromShared.split(Pattern.quote("//"));
                if (pair.length == 2) {
                    float startBright = Float.valueOf(pair[1]).floatValue();
                    float swipeBright = (float) Integer.valueOf(pair[0]).intValue();
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    if ((startBright + swipeBright) / 255.0f >= 1.0f) {
                        params.screenBrightness = 1.0f;
                    } else if ((startBright + swipeBright) / 255.0f <= 0.0f) {
                        params.screenBrightness = 0.01f;
                    } else {
                        params.screenBrightness = (startBright + swipeBright) / 255.0f;
                    }
                    getWindow().setAttributes(params);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                ToastUtil.showToast(this, "some error occurs 3");
            }
        }
    }

    // The order matters: views are bound before helpers and listeners use them, and prefs exist
    // before restoreBrightness and readIntent read them. The player itself is built later, in
    // onStart or onResume.
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hdmxplayeractivity_player);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        try {

            this.systemBrightness = Settings.System.getInt(getContentResolver(), "screen_brightness", 0);

            // Focus changes then reach audioFocusListener. onDestroy gives the focus up.
            try {
                ((AudioManager) getSystemService(Context.AUDIO_SERVICE))
                        .requestAudioFocus(
                                this.audioFocusListener,
                                AudioManager.STREAM_MUSIC,
                                AudioManager.AUDIOFOCUS_GAIN
                        );
            } catch (Exception e) {
                e.printStackTrace();
            }

            initScreenSize();
            bindViews();
            initHelpers();
            restoreBrightness();

            if (this.autoOrientation) {
                this.orientationButton.setVisibility(View.GONE);
            }

            this.brightnessSlider.setProgress(this.systemBrightness);
            readIntent();
            setupClickListeners();

            // Sensor safe start
            try {
                SensorManager sensorManager =
                        (SensorManager) getSystemService(Context.SENSOR_SERVICE);

                if (sensorManager != null) {
                    Sensor accelerometer =
                            sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

                    // The accelerometer listener is registered at game rate and unregistered in
                    // onDestroy.
                    sensorManager.registerListener(
                            this.sensorListener = new PlayerOrientationSensorListener(this),
                            accelerometer,
                            SensorManager.SENSOR_DELAY_GAME
                    );
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast(this, getString(R.string.some_error));
            }

            // Starts with no kept state, so the first preparePlayer takes the fresh path through
            // playCurrentVideo.
            this.playWhenReady = true;
            this.resumeWindow = -1;
            this.resumePosition = C.TIME_UNSET;

            // The mute icon starts from the music stream volume, where 0 counts as muted.
            if (this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != 0) {
                this.muteButton.setImageDrawable(getDrawable(R.drawable.cia_unmute));
            } else {
                this.muteButton.setImageDrawable(getDrawable(R.drawable.cia_mute));
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(this, "Some Error Occurs 2");
        }
    }

    // Runs from onPause, onStop and onDestroy. Only the first call in a row finds a player, so the
    // state it keeps is not overwritten by the later ones.
    public final void releasePlayer() {
        if (this.player != null) {
            this.playWhenReady = this.player.getPlayWhenReady();
            this.resumeWindow = this.player.getCurrentWindowIndex();
            // A position is kept only when the current window is seekable (the timeline has
            // windows and the current one is prepared). It is clamped at 0, and C.TIME_UNSET is
            // stored otherwise.
            this.resumePosition = this.player.isCurrentWindowSeekable()
                    ? Math.max(0L, this.player.getCurrentPosition()) : C.TIME_UNSET;
            this.player.release();
            this.player = null;
        }
    }

    // When the equalizer is on the back stack, super closes it instead of finishing, and the
    // position is saved either way. The player is still alive here because it is released later,
    // in onPause.
    public void onBackPressed() {
        super.onBackPressed();
        saveCurrentPosition();
    }

    // Runs when the resume dialog closes. If neither button started playback, a last-played start
    // resumes at savedPosition, and anything else starts from the beginning.
    public void onDialogDismissed(String dialogTag) {
        try {
            if (!this.resumed && !this.startedFromBeginning) {
                if (this.fromLastPlayed) {
                    this.fromLastPlayed = false;
                    if (this.player == null) {
                        return;
                    }
                    this.player.seekTo(this.videoPosition, this.savedPosition);
                    this.player.setPlayWhenReady(true);
                    this.playerRoot.setVisibility(View.VISIBLE);
                    return;
                }
                if (this.player == null) {
                    return;
                }
                this.player.seekTo(this.videoPosition, C.TIME_UNSET);
                this.player.setPlayWhenReady(true);
                this.playerRoot.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(this, "Some Error Occurs 18");
        }
    }

    // Only in lists with more than one entry, removes items of type 2 or 3. i-- re-checks the
    // entry that slides into the freed slot. For example, types [1, 2, 3, 1] become [1, 1].
    public final void removeTemporaryItems() {
        try {
            if (this.videoList != null && this.videoList.size() > 1) {
                for (int i = 0; i < this.videoList.size(); i++) {
                    if (this.videoList.get(i).type == 2) {
                        this.videoList.remove(i--);
                    } else if (this.videoList.get(i).type == 3) {
                        this.videoList.remove(i--);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Some error occurs remove", Toast.LENGTH_SHORT).show();
        }
    }

    // Must run before readIntent and restoreBrightness, which use prefs and may replace the empty
    // videoList made here.
    public final void initHelpers() {
        this.prefs = new PrefsHelper(this);
        this.videoList = new ArrayList<>();
        this.database = new VideoDatabase(this);
        this.savedVideos = new ArrayList<>();
        this.handler = new Handler();
        this.controlsHandler = new Handler();
    }

    // A fresh adaptive track selector and data source factory are made for each preparePlayer, and
    // RequestManager.createPlayer then receives the new selector.
    public final void initPlayerFactory() {
        this.trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory());
        this.dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "SongShakes"), new DefaultBandwidthMeter());
    }

    // Looks up every view from hdmxplayeractivity_player. It also fetches the AudioManager that
    // the mute button and volume drags use.
    public final void bindViews() {
        this.playerView = (PlayerView) findViewById(R.id.exo_player_view);
        this.nextButton = (ImageView) findViewById(R.id.imb_next);
        this.forwardButton = (ImageView) findViewById(R.id.imb_nextcut);
        this.rewindButton = (ImageView) findViewById(R.id.imb_prevcut);
        this.pauseButton = (ImageView) findViewById(R.id.imb_pause);
        this.playButton = (ImageView) findViewById(R.id.imb_play);
        this.prevButton = (ImageView) findViewById(R.id.imb_prev);
        this.resizeButton = (ImageView) findViewById(R.id.imb_full);
        this.durationText = (TextView) findViewById(R.id.tv_exo_duration);
        this.positionText = (TextView) findViewById(R.id.tv_exo_position);
        this.seekBar = (SeekBar) findViewById(R.id.exo_progress_seek);
        this.orientationButton = (ImageView) findViewById(R.id.imb_orientation);
        this.popupButton = (ImageView) findViewById(R.id.imb_popup);
        this.muteButton = (ImageView) findViewById(R.id.imb_mute);
        this.playerControlLayout = (LinearLayout) findViewById(R.id.lv_player_control);
        this.brightnessContainer = (LinearLayout) findViewById(R.id.brightness_slider_container);
        this.brightnessSlider = (ProgressBar) findViewById(R.id.brightness_slider);
        this.brightnessCenterLayout = (LinearLayout) findViewById(R.id.brightness_center_text);
        this.brightnessText = (TextView) findViewById(R.id.brigtness_perc_center_text);
        this.lockButton = (ImageView) findViewById(R.id.btn_lock);
        this.unlockButton = (ImageView) findViewById(R.id.btn_unlock);
        this.topLayout = (LinearLayout) findViewById(R.id.lv_top);
        this.titleText = (TextView) findViewById(R.id.tv_title);
        this.volumeContainer = (LinearLayout) findViewById(R.id.lv_volume_container);
        this.volumeBar = (ProgressBar) findViewById(R.id.pb_volume);
        this.volumeIcon = (ImageView) findViewById(R.id.img_volumeCenter);
        this.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        this.volumeCenterLayout = (LinearLayout) findViewById(R.id.lv_containerCenter_volume);
        this.volumeText = (TextView) findViewById(R.id.tv_vol_centerText);
        this.moreButton = (ImageView) findViewById(R.id.img_more_player);
        this.backButton = (ImageView) findViewById(R.id.img_player_back);
        this.loadingBar = (ProgressBar) findViewById(R.id.pr_player);
        this.scaleText = (TextView) findViewById(R.id.tv_player_screenScale);
        this.playerRoot = (RelativeLayout) findViewById(R.id.rl_player_root);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 2084 is the request code used by startFloatingWindow.
        if (requestCode != 2084) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == RESULT_OK) {
            startFloatingService();
        }
    }

    // Below API 23 no overlay permission is checked. From 23 on, the service starts at once if
    // overlays are allowed. Otherwise the settings screen opens and the flag lets onResume finish
    // the job.
    public final void startFloatingWindow() {
        try {
            if (Build.VERSION.SDK_INT < 23) {
                startFloatingService();
            } else if (Settings.canDrawOverlays(this)) {
                startFloatingService();
            } else {
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 2084);
                this.overlayPermissionRequested = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(this, getString(R.string.some_error) + "3");
        }
    }

    // Builds h:m:ss with hours shown only when non-zero and seconds padded to two digits. For
    // example, 4500000 ms is "1:15:00" and 65000 ms is "1:05".
    public String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / 3600000L);
        long remainder = milliseconds % 3600000L;
        int minutes = (int) remainder / 60000;
        int seconds = (int) (remainder % 60000L / 1000L);
        return (hours > 0 ? hours + ":" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }

    public void onStart() {
        super.onStart();
        // When Util.SDK_INT is above 23 the player is prepared here. Otherwise onResume does it.
        if (Util.SDK_INT > 23) {
            preparePlayer();
        }
    }

    // Besides the older-SDK case, this also rebuilds after onPause released the player. The
    // overlay check runs after the player exists, and super.onResume comes last.
    public void onResume() {
        if (Util.SDK_INT <= 23 || this.player == null) {
            preparePlayer();
        }
        if (this.overlayPermissionRequested) {
            this.overlayPermissionRequested = false;
            if (Build.VERSION.SDK_INT >= 23 && Settings.canDrawOverlays(this)) {
                startFloatingService();
            } else {
                Toast.makeText(this, "not granted", Toast.LENGTH_SHORT).show();
            }
        }
        super.onResume();
    }

    // Releasing here keeps the position even if the activity never reaches onStop.
    public void onPause() {
        super.onPause();
        releasePlayer();
    }

    public void onStop() {
        super.onStop();
        releasePlayer();
    }

    // Releases the player, stops orientation sensing and gives up audio focus, matching what
    // onCreate set up.
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
        ((SensorManager) getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this.sensorListener);
        this.audioManager.abandonAudioFocus(this.audioFocusListener);
    }

    public void onRestart() {
        super.onRestart();
    }

}
