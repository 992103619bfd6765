// Stands in for ExoPlayer 2's TrackSelector (b5.h_2), not served here: a type only.
package b5;

public abstract class h_2 {
}
