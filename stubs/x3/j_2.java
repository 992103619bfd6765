// Stands in for ExoPlayer 2's ExoPlaybackException (x3.j_2), not served here.
package x3;

public class j_2 extends Exception {
    public j_2(Throwable cause) {
        super(cause);
    }
}
