// Stands in for ExoPlayer 2's Renderer (x3.d0_2), not served here: only its track type.
package x3;

public class d0_2 {
    public final int trackType;

    public d0_2(int trackType) {
        this.trackType = trackType;
    }

    /** getTrackType: 2 video, 1 audio. */
    public int v() {
        return trackType;
    }
}
