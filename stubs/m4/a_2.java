// Stands in for ExoPlayer 2's Metadata (m4.a_2), not served here: a type only.
package m4;

public class a_2 {
}
