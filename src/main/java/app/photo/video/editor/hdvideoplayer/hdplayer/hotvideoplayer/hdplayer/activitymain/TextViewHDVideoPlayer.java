/*
 * Inflated from XML, this TextView swaps its font for one loaded from the app's assets at the path
 * named by the customFont attribute; if loading throws, the error is logged and the default font
 * stays.
 */
package app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R;

public class TextViewHDVideoPlayer extends TextView {
	public TextViewHDVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Reads the font asset path from the customFont attribute (R.styleable.TextViewPlus) set in the
		// layout.
		TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.TextViewPlus);
		String fontName = styledAttrs.getString(R.styleable.TextViewPlus_customFont);
		Typeface typeface;
		try {
			typeface = Typeface.createFromAsset(context.getAssets(), fontName);
		} catch (Exception e) {
			Log.e("TextView", "Unable to load typeface: " + e.getMessage());
			// Recycled here too, because the early return skips the recycle at the end of the
			// constructor.
			styledAttrs.recycle();
			return;
		}
		setTypeface(typeface);
		styledAttrs.recycle();
	}
}
