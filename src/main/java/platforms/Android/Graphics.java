package platforms.Android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * J2ME-style drawing on a Screen's canvas, in logical px. The clip replaces the previous one
 * rather than narrowing it.
 */
public final class Graphics {
   private final Canvas canvas;
   private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
   private final Paint imagePaint = new Paint();
   private final int base;
   private int clipX;
   private int clipY;
   private int clipW;
   private int clipH;

   public Graphics(Screen s) {
      this.canvas = s.canvas;
      // Remembered so that setClip can restore to this save count and drop the previous clip.
      this.base = this.canvas.getSaveCount();
      // Until setClip is first called, the clip reported is the whole bitmap at (0, 0).
      this.clipW = s.bitmap.getWidth();
      this.clipH = s.bitmap.getHeight();
   }

   /**
    * A colour whose top byte is 0 is a J2ME RGB value and is drawn opaque.
    */
   public final void setColor(int argb) {
      // 0x00FF0000 becomes 0xFFFF0000. A colour with alpha 0 can therefore never be set.
      this.paint.setColor((argb >>> 24) == 0 ? argb | 0xFF000000 : argb);
   }

   public final void fillRect(int x, int y, int w, int h) {
      this.canvas.drawRect(x, y, x + w, y + h, this.paint);
   }

   public final void setClip(int x, int y, int w, int h) {
      // Restoring before saving makes the new clip replace the old one instead of intersecting
      // with it.
      this.canvas.restoreToCount(this.base);
      this.canvas.save();
      this.canvas.clipRect(x, y, x + w, y + h);
      this.clipX = x;
      this.clipY = y;
      this.clipW = w;
      this.clipH = h;
   }

   public final int getClipX() {
      return this.clipX;
   }

   public final int getClipY() {
      return this.clipY;
   }

   public final int getClipWidth() {
      return this.clipW;
   }

   public final int getClipHeight() {
      return this.clipH;
   }

   /**
    * Draws b at its natural size with its top-left corner at (x, y), with opacity alpha (0..255).
    */
   public final void drawImage(Bitmap b, int x, int y, int alpha) {
      // imagePaint is shared between calls, so the alpha is set on every call.
      this.imagePaint.setAlpha(alpha);
      this.canvas.drawBitmap(b, x, y, this.imagePaint);
   }

   /**
    * Draws s in the current colour, size px high, centred on centerX, with its top at top.
    */
   public final void drawString(String s, int centerX, int top, int size) {
      this.paint.setTextSize(size);
      // ascent is negative, so subtracting it lowers the baseline until the text's top sits at
      // top. Half the measured width is what centres the text on centerX.
      this.canvas.drawText(s, centerX - this.paint.measureText(s) / 2, top - this.paint.ascent(), this.paint);
   }

   public final Canvas getCanvas() {
      return this.canvas;
   }
}
