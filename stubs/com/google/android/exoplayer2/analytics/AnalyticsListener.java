// Stands in for ExoPlayer 2's AnalyticsListener, not served here: only the callback the
// stand-in player fires.
package com.google.android.exoplayer2.analytics;

public interface AnalyticsListener {
    void onAudioSessionId(EventTime eventTime, int audioSessionId);

    /** A type only. */
    class EventTime {
    }
}
