package platforms.common;

import android.graphics.Bitmap;

/**
 * A bitmap handed to a layout component as its background.
 */
public final class Image {
   public final Bitmap bitmap;

   /**
    * Holds the bitmap as given; no copy is made.
    */
   public Image(Bitmap bitmap) {
      this.bitmap = bitmap;
   }
}
