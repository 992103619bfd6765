// Stands in for ExoPlayer 2's AdaptiveTrackSelection, not served here: only its Factory
// type.
package com.google.android.exoplayer2.trackselection;

public class AdaptiveTrackSelection {
    public static class Factory {
    }
}
