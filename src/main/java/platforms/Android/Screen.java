package platforms.Android;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * The offscreen logical screen the game draws into; the game view scales its bitmap to the view.
 */
public final class Screen {
   /**
    * TileGrid.flush and TileLayer.render draw on this screen's canvas.
    */
   public static Screen current;
   public final Bitmap bitmap;
   public final Canvas canvas;

   public Screen(int w, int h) {
      this.bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
      this.canvas = new Canvas(this.bitmap);
   }

   /**
    * Ends a frame: asks the game view, if there is one, to draw the bitmap.
    */
   public final void flush() {
      if (app.GameCanvas.instance != null) {
         // postInvalidate may be called off the UI thread; the view draws the bitmap later, on the
         // UI thread.
         app.GameCanvas.instance.postInvalidate();
      }
   }
}
