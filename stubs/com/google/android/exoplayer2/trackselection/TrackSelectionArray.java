// Stands in for ExoPlayer 2's TrackSelectionArray, not served here: a type only.
package com.google.android.exoplayer2.trackselection;

public class TrackSelectionArray {
}
