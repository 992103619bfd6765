// Stands in for ExoPlayer 2's DefaultTrackSelector (b5.c_2), not served here: MediaPlayer picks
// the tracks itself.
package b5;

public class c_2 extends h_2 {
    public c_2(a_2.a_3 trackSelectionFactory) {
    }
}
