// Stands in for ExoPlayer 2's AnalyticsListener (y3.b_2), not served here: only the callback the
// stand-in player fires.
package y3;

public interface b_2 {
    /** onAudioSessionId. */
    void M(a_2 eventTime, int audioSessionId);

    /** AnalyticsListener.EventTime: a type only. */
    class a_2 {
    }
}
