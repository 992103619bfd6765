// Stands in for ExoPlayer 2's Player interface (x3.z_2), not served here: only its EventListener.
package x3;

public interface z_2 {
    /** Player.EventListener: the callbacks the stand-in player fires. */
    interface b_2 {
        /** onPlayerStateChanged(playWhenReady, playbackState). */
        void e(boolean playWhenReady, int playbackState);

        /** onPositionDiscontinuity(reason): 0 auto-advance or repeat loop, 1 seek. */
        void g(int reason);

        /** onPlayerError. */
        void o(j_2 error);
    }
}
