// Stands in for ExoPlayer 2's C, not served here: the constants the app uses.
package com.google.android.exoplayer2;

public final class C {
    /** "The default position" for a seek, "unknown" for a duration. */
    public static final long TIME_UNSET = -9223372036854775807L;
    /** As MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT. */
    public static final int VIDEO_SCALING_MODE_SCALE_TO_FIT = 1;
}
