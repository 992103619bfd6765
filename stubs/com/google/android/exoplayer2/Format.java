// Stands in for ExoPlayer 2's Format, not served here: a type only.
package com.google.android.exoplayer2;

/**
 * ExoPlayer's Format carries fields such as width, height and sampleMimeType; this one has none.
 */
public class Format {
}
