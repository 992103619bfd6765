package res;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R;

/** The app's styleable arrays, for custom views. TextViewPlus index 0 is the customFont asset path. */
public class Styleables {
    public static int[] TextViewPlus = R.styleable.TextViewPlus;
}
