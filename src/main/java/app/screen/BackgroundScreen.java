/*
 * Copies a screen's offscreen buffer bitmap onto the game SurfaceView. When the activity needs
 * scaling, the bitmap is stretched to the full screen; otherwise it is centered at layout size.
 * onShow triggers the draw.
 */
package app.screen;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.screens.CanvasScreen;
import app.screens.ScreenGraphics;
import app.screens.ScreenManager;
import app.surface.GameSurfaceView;

import com.c2m.braingames.BrainGames;

public abstract class BackgroundScreen extends CanvasScreen {

   /**
    * Filtering and dithering smooth the stretched bitmap in the scaled path.
    */
   private static final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

   protected BackgroundScreen(final boolean offscreen) {}

   @Override
   public ScreenGraphics createGraphics() {
      return super.createGraphics();
   }

   public void drawBackground() {
      final GameSurfaceView surface = BrainGames.instance.getGameView();
      // Draws only while this screen is current, so a hidden screen never paints over the visible
      // one.
      if (surface != null && ScreenManager.getInstance(null).getCurrent() == this) {
         // lockCanvas returns null while the surface is not ready; then nothing is drawn.
         final Canvas c = surface.holder.lockCanvas();
         if (c != null) {
            try {
               synchronized (surface.holder) {
                  if (BrainGames.instance.getNeedsScaling()) {
                     final int sw = BrainGames.instance.getScreenWidth();
                     final int sh = BrainGames.instance.getScreenHeight();
                     c.drawBitmap(buffer, // pourquoi ça marche que comme ça ???
                            new Rect(0, 0, BrainGames.getLayoutWidth(), BrainGames.getLayoutHeight()),
                            new Rect(0, 0, sw, sh),
                            bitmapPaint);
                  } else {
                     // Centers the layout, e.g. screen width 800 and layout width 480 give x =
                     // 160; a layout wider than the screen gives a negative x and is cropped.
                     final int x = (BrainGames.instance.getScreenWidth() - BrainGames.getLayoutWidth()) / 2;
                     final int y = (BrainGames.instance.getScreenHeight() - BrainGames.getLayoutHeight()) / 2;
                     c.drawBitmap(buffer, x, y, null);
                  }
               }
            } finally {
               if (c != null) {
                  // Done in finally, so the canvas is posted and unlocked even when drawBitmap
                  // throws.
                  surface.holder.unlockCanvasAndPost(c);
               }
            }
         }
      }
   }

   @Override
   public void onShow() {
      drawBackground();
   }

}
