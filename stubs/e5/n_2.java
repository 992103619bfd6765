// Stands in for ExoPlayer 2's DefaultBandwidthMeter (e5.n_2), not served here: a type only.
package e5;

public class n_2 {
}
