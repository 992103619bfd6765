// Stands in for ExoPlayer 2's Format (x3.p_2), not served here: a type only.
package x3;

public class p_2 {
}
