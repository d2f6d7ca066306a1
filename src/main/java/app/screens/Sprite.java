/*
 * Wraps a decoded Bitmap built from a stream, a named resource or a byte range. A failed decode
 * gives a null bitmap, which the constructor rejects with IllegalArgumentException.
 */
package app.screens;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.rendanix.config.Util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Android sprite image constructed from a decoded bitmap.
 */
public class Sprite {
	private final Bitmap bitmap;
    /**
     * Each factory shown here passes false.
     */
    private final boolean owned;
    
    private Sprite(  Bitmap bitmap,   boolean owned) {
        this.bitmap = bitmap;
        this.owned = owned;
        if (this.bitmap == null) throw new IllegalArgumentException("Bad image format");
    }

    public static Sprite load(InputStream in) throws IOException {
    	// Reads are buffered in 8 KB blocks and the stream is closed after decoding, so callers
    	// hand the stream over.
    	BufferedInputStream bufIn = new BufferedInputStream(in, 8*1024);
    	Bitmap bitmap = BitmapFactory.decodeStream(bufIn);
    	bufIn.close();
		return new Sprite( bitmap, false);
   }

    /**
     * Decodes an image from the named resource.
     */
    public static Sprite loadAsset(String name) throws IOException {
        return load( Util.openResource(name));
    }
    
    public static Sprite fromBytes(byte[] data, int offset, int length) {
    	 // Decodes only length bytes, starting at offset.
    	 Bitmap bitmap = BitmapFactory.decodeByteArray(data, offset, length);
    		return new Sprite( bitmap, false);
    }

  
    protected Bitmap getBitmap() {
        return bitmap;
    }
    
    public int getWidth() {
        return bitmap.getWidth();
    }
    
    public int getHeight() {
        return bitmap.getHeight();
    }

  
}
