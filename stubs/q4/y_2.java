// Stands in for ExoPlayer 2's MediaSourceEventListener (q4.y_2), not served here: only the types
// LoadEventInfo (b_2) and MediaLoadData (c_2).
package q4;

public class y_2 {
    public static class b_2 {
    }

    public static class c_2 {
    }
}
