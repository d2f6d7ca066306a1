/*
 * Font description whose constructor ignores its arguments and always uses the default typeface.
 */
package app.screens;

import android.graphics.Paint;
import android.graphics.Typeface;

public final class TextStyle {
    protected  static final TextStyle EMPTY = new TextStyle(0, 0, 0);
    private final Typeface typeface;

    private TextStyle(int family, int style, int size) {
    	typeface=Typeface.DEFAULT;
         }

	public int getHeight() {
		Paint paint = new Paint();
		paint.setTypeface(typeface);
		// Ascent is negative, so descent minus ascent is the full line height, rounded up.
		return (int) Math.ceil(paint.descent() - paint.ascent());
	}
    
  }
