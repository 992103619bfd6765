// Stands in for ExoPlayer 2's AdaptiveTrackSelection (b5.a_2), not served here: only its Factory
// type (a_3).
package b5;

public class a_2 {
    public static class a_3 {
    }
}
