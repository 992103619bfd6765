// Stands in for ExoPlayer 2's TrackSelector, not served here: a type only.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
