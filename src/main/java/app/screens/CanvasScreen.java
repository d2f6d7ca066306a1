/*
 * Base for screens drawn into one shared off-screen bitmap. onTouch maps raw touch coordinates
 * into layout space and passes them to the onPointerDown, onPointerUp and onPointerMove hooks,
 * while createGraphics wraps the shared buffer for drawing. pause and resume are fixed entry
 * points that forward to overridable hooks.
 */
package app.screens;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.c2m.braingames.BrainGames;

public abstract class CanvasScreen extends BaseScreen  {
  /**
   * The single backing bitmap shared by every canvas screen, sized to the layout.
   */
  protected static final Bitmap buffer = Bitmap.createBitmap(
                                             BrainGames.getLayoutWidth(), BrainGames.getLayoutHeight(),
                                             Bitmap.Config.ARGB_8888);
  

@Override
public boolean onTouch(MotionEvent me)
  {
        int mTouchWidth=BrainGames.instance.getScreenWidth();
        int mTouchHeight=BrainGames.instance.getScreenHeight();
        int nw, nh;
        
        int x,y;
        // With scaling, coordinates are stretched by layout size over screen size: a touch at
        // x=300 on a 960-wide screen with a 480-wide layout gives 150. Without scaling the layout
        // is centred, so half the spare size is subtracted: an 800-wide screen with a 480 layout
        // subtracts 160.
        if (BrainGames.instance.getNeedsScaling()) {
            nw  = BrainGames.getLayoutWidth();
            nh  = BrainGames.getLayoutHeight();

              x=(int)((me.getX() * nw /mTouchWidth));
              y= (int)((me.getY() * nh/mTouchHeight));
        } else {
              x=(int)(me.getX() )- (mTouchWidth - BrainGames.getLayoutWidth()) / 2;
              y=(int)(me.getY())  - (mTouchHeight - BrainGames.getLayoutHeight()) / 2;
        }
        // Any other action code is ignored, but the event is still reported as consumed.
        switch (me.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                onPointerDown(x, y);
                break;
            case MotionEvent.ACTION_UP:
                onPointerUp(x,y);
                break;
            case MotionEvent.ACTION_MOVE:
                  onPointerMove(x,y);
                  break;
        }
        return true;
    }

public int getKeyCode(int gameAction) {
      return -1;
  }

  public int getGameAction(int keyCode) {
      return -1;
  }
  
  public boolean hasPointerEvents() {
      return true;
  }
  

  
  protected ScreenGraphics createGraphics() {
      ScreenGraphics g = new ScreenGraphics(buffer);
      return g;
  }

  protected CanvasScreen() {
  }

  public final void pause() {
      onPause();
  }
  protected void onPause() {
  }

  public final void resume() {
      onResume();
  }
  protected void onResume() {
  }
  protected void onPointerDown(  int x, int y) {

  }
  protected void onPointerUp(  int x, int y) {

  }
  protected void onPointerMove(  int x, int y) {

  }
  protected void onKeyDown(  int key) {

  }


  /**
   * A key release is passed to onKeyDown, so subclasses that override only onKeyDown see both
   * press and release.
   */
  public void onKeyUp(  int key) {
      this.onKeyDown(key);
  }


  public void onFocusChanged(  boolean hasFocus) {

  }

  

}
