// Stands in for ExoPlayer 2's PlaybackParameters (x3.x_2), not served here: a type only.
package x3;

public class x_2 {
}
