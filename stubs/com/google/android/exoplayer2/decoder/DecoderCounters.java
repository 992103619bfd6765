// Stands in for ExoPlayer 2's DecoderCounters, not served here: a type only.
package com.google.android.exoplayer2.decoder;

public class DecoderCounters {
}
