// Stands in for ExoPlayer 2's DefaultTrackSelector, not served here: MediaPlayer picks the
// tracks itself.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {
    public DefaultTrackSelector(AdaptiveTrackSelection.Factory trackSelectionFactory) {
    }
}
