// Stands in for ExoPlayer 2's DefaultBandwidthMeter, not served here: a type only.
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter {
}
