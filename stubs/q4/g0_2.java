// Stands in for ExoPlayer 2's TrackGroupArray (q4.g0_2), not served here: a type only.
package q4;

public class g0_2 {
}
