// Stands in for ExoPlayer 2's Metadata, not served here: a type only.
package com.google.android.exoplayer2.metadata;

public class Metadata {
}
