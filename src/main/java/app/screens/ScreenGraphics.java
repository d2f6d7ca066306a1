/*
 * Draws lines, rectangles, sprites and text onto a Canvas wrapped around a given bitmap.
 * Rectangles use a fill paint; lines and text use a stroke-style paint whose text size comes from
 * a default TextView, and setColor updates both. Sprite and text methods shift the given point by
 * anchor bits. drawImageTransformed also mirrors or rotates a source region through a reusable
 * Matrix. Every drawing method is synchronized on the instance.
 */
package app.screens;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.TextView;

import com.c2m.braingames.BrainGames;

public class ScreenGraphics {

	    private final Paint fillPaint = new Paint();
	    private final Paint strokePaint=new Paint();
	    /**
	     * The current font, never null.
	     */
	    private TextStyle font = TextStyle.EMPTY;
	    private int offsetX = 0;
	    private int offsetY = 0;
	    private final Matrix transform = new Matrix();
	    private final Rect scratchRect = new Rect();
	    private final Canvas canvas;

	    private final Bitmap bitmap;
	   
	    private Rect clipBounds;

	    protected ScreenGraphics(Bitmap buffer) {
	        this.canvas = new Canvas(buffer);
	        this.canvas.save(Canvas.CLIP_SAVE_FLAG);
	        this.bitmap = buffer;
	        strokePaint.setStyle(Paint.Style.STROKE);
	    	// Uses the platform's default TextView text size, so drawn text matches widget text.
	    	TextView tv=new TextView(BrainGames.instance);
	    	strokePaint.setTextSize(tv.getTextSize());
	        clipBounds = this.canvas.getClipBounds();
	    }
	  
	    /**
	     * Nothing shown here reassigns font, so this returns TextStyle.EMPTY.
	     */
	    public TextStyle getFont() {
	        return font;
	    }


	    public synchronized void setColor(int color) {
	        // Only a colour whose top byte is zero is forced opaque: 0x00FF0000 becomes
	        // 0xFFFF0000, while any non-zero alpha is kept.
	        if ((color >> 24) == 0) color |= 0xFF000000;
	        this.fillPaint.setColor(color);
	        this.strokePaint.setColor(color);
	    }

	   

	    public synchronized void drawLine(  int x1, int y1,  int x2, int y2) {
	    	canvas.drawLine(x1, y1, x2, y2, strokePaint);
	    }

	  
	    // anchor bits: 1 horizontal centre, 2 vertical centre, 8 right, 32 bottom
	    public synchronized void drawImage(  Sprite img,  int x, int y,  int anchor) {
	        Bitmap btm = img.getBitmap();
	        if (btm == null) throw new IllegalArgumentException("Bad image format in drawImage");
	        // If both the centre and right bits are set, both shifts apply.
	        if ((anchor & 1) == 1) x -= btm.getWidth()/2;
	        if ((anchor & 2) == 2) y -= btm.getHeight()/2;
	        if ((anchor & 8) == 8) x -= btm.getWidth();   
	        if ((anchor & 32) == 32) y -= btm.getHeight(); 
	        canvas.drawBitmap(btm,x,y,null);        
	    }

	    public synchronized void drawImageTransformed(Sprite img, int rx, int ry, int dw, int dh, int transform,
	           int bitmapX, int bitmapY, int anchor) {
	    	int w, h;
	    	boolean flat=false;
	    	// The matrix is shared across calls, so it is reset first; a transform outside 0 to 7
	    	// leaves it as identity.
	    	this.transform.reset();
	        switch (transform) {
	            case 0:        // none
	            	// Translating by bitmapX-rx and bitmapY-ry maps source point (rx,ry) onto
	            	// (bitmapX,bitmapY).
	            	this.transform.postTranslate(bitmapX-rx,bitmapY-ry);
	                break;
	            case 1:        // mirror, rotate 180
	            	this.transform.postScale(-1, 1);
	            	this.transform.postRotate(180);
	            	this.transform.postTranslate (bitmapX-rx,bitmapY+dh+ry);
	           
	                break;
	            case 2:        // mirror
	            	this.transform.postScale(-1, 1);
	            	this.transform.postTranslate(bitmapX+dw+rx,bitmapY-ry);
	                break;
	            case 3:        // rotate 180
	            	this.transform.postRotate(180);
	            	this.transform.postTranslate(bitmapX+dw+rx,bitmapY+dh+ry);
	                break;
	            case 4:        // mirror, rotate 270
	            	flat=true;
	            	this.transform.postScale(-1, 1);
	            	this.transform.postRotate(270);
	            	this.transform.postTranslate(bitmapX-ry,bitmapY-rx);
	            	
	           
	                break;
	            case 5:        // rotate 90
	            	flat=true;
	            	this.transform.postRotate(90);
	            	
	            	this.transform.postTranslate(bitmapX+dh+ry,bitmapY-rx);
	                break;
	            case 6:        // rotate 270
	            	flat=true;
	            	this.transform.postRotate(270);
	            	this.transform.postTranslate(bitmapX-ry,bitmapY+dw+rx);
	                break;
	            case 7:        // mirror, rotate 90
	            	flat=true;
	            	this.transform.postScale(-1, 1);
	            	this.transform.postRotate(90);
	            	this.transform.postTranslate(bitmapX+dh+ry,bitmapY+dw+rx);
	                break;
	               }
	        	// rotations by 90 or 270 swap the drawn width and height
	        	if (!flat) {
	        		h = dh;
	        		w = dw;
	        	} else {
	        		h = dw;
	        		w = dh;
	        	}
	            // Vertical centre wins over bottom, and horizontal centre wins over right; each
	            // shift moves both the matrix and the clip corner. For example, transform 5 with
	            // dw=20, dh=10 and anchor 3 gives w=10 and h=20, shifting by -5 and -10.
	            if ((anchor & 2) == 2) {
	            	this.transform.postTranslate(0,- h / 2);
	                bitmapY -=  h / 2;

	            } else if ((anchor & 32) == 32) {
	            	this.transform.postTranslate(0,- h);
	                bitmapY -=  h;
	            } 
	            if ((anchor & 1) == 1) {
	            	this.transform.postTranslate(-w / 2,0);
	                bitmapX -=  w / 2;
	            } else if ((anchor & 8) == 8) {
	            	this.transform.postTranslate(-w,0);
	                bitmapX-= w;
	            } 
	            // The clip limits output to the w by h target box, so only the chosen region of
	            // the sprite shows; save and restore keep that clip from affecting later draws.
	            canvas.save();
	            canvas.clipRect(bitmapX,bitmapY,bitmapX+w,bitmapY+h);
	            canvas.drawBitmap(img.getBitmap(),this.transform, null);                  
	            canvas.restore();
	            
	        
	   }

	    public synchronized void drawString(  String str,  int x,  int y,  int anchor) {
	   	 Paint.Align align;
	        if ((anchor & 1) == 1)
	            align = Paint.Align.CENTER;
	        else if ((anchor & 8) == 8) {
	            align = Paint.Align.RIGHT;
	          
	        } else
	            align = Paint.Align.LEFT;
	    
	        strokePaint.setTextAlign(align);
	        float dy = 0;
	        // The baseline is offset from text size and descent. With size 20 and descent 5,
	        // anchor 16 draws 15 below y, anchor 2 draws 5 below y, and anchors 32 and 64 draw 5
	        // above y.
	        if ((anchor & 16) == 16) {
	        	dy = strokePaint.getTextSize() - strokePaint.descent();
	        }
	        else if ((anchor & 32) == 32) {
	        	dy= - strokePaint.descent();
	        	
	        }
	        else if ((anchor & 2) == 2) {
	        	dy= strokePaint.getTextSize() / 2f - strokePaint.descent(); 
	        	
	        }
	        else if ((anchor & 64) == 64) {
	        	dy= -strokePaint.descent();
	        }
	       	// Anti-aliasing is switched on only around the text draw and cleared afterwards,
	       	// because the same paint also draws lines.
	       	strokePaint.setFlags(strokePaint.getFlags() | Paint.ANTI_ALIAS_FLAG);
	       	canvas.drawText(str, x*1.0f, dy + y*1.0f, strokePaint);
	       	strokePaint.setFlags(strokePaint.getFlags() & ~Paint.ANTI_ALIAS_FLAG);
	    }


	    public synchronized void fillRect(  int x,  int y,  int width,  int height) {
	    	// Width and height are turned into right and bottom edges.
	    	canvas.drawRect(x, y, x + width, y + height, fillPaint);
	        
	    }

	   
	}
