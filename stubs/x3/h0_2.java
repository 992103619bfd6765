// Stands in for ExoPlayer 2's Timeline (x3.h0_2), not served here: a count of windows.
package x3;

public class h0_2 {
    public final int count;
    public final boolean seekable;

    public h0_2(int count, boolean seekable) {
        this.count = count;
        this.seekable = seekable;
    }

    /** isEmpty. */
    public boolean q() {
        return count == 0;
    }

    /** getWindow: fills the given window. */
    public c_2 n(int index, c_2 window) {
        window.b = seekable;
        return window;
    }

    /** Timeline.Window: b is isSeekable. */
    public static class c_2 {
        public boolean b;
    }
}
