// Stands in for ExoPlayer 2's TrackSelectionArray (b5.g_2), not served here: a type only.
package b5;

public class g_2 {
}
