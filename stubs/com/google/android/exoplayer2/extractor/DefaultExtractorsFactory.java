// Stands in for ExoPlayer 2's DefaultExtractorsFactory, not served here: a type only.
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory {
}
