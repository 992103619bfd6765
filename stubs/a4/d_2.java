// Stands in for ExoPlayer 2's DecoderCounters (a4.d_2), not served here: a type only.
package a4;

public class d_2 {
}
