// Stands in for ExoPlayer 2's Timeline, not served here: a type only.
package com.google.android.exoplayer2;

public class Timeline {
}
