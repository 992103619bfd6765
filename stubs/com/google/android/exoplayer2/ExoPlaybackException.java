// Stands in for ExoPlayer 2's ExoPlaybackException, not served here.
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {
    /**
     * Public and without an error type here; ExoPlayer creates these through static factory
     * methods that record the error type.
     */
    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
