package platforms.Android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.util.HashMap;

/**
 * A sprite's look: one image per (type, sequence, variant), drawn at a screen position. Each
 * sequence has a single frame, so there is nothing to animate beyond a one-shot look ending. A
 * view without a type has no image.
 */
public class SpriteView {
   /**
    * Keyed by path and shared by every view, and never emptied. It also holds the null results, so
    * a missing image is looked up only once.
    */
   private static final HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();
   /**
    * Looks the game plays as a short one-off animation (a level cell's sparkle), as "type_seq":
    * with one frame each, they go back to the base look after ONE_SHOT_MS.
    */
   private static final String ONE_SHOTS = " 42_31 ";
   private static final long ONE_SHOT_MS = 400;
   private long oneShotLeft;
   public boolean looping;
   public boolean visible = true;
   public boolean enabled = true;
   int type = -1;
   int base;
   private int sequence;
   private int variant;
   private boolean hasVariant;
   private int x;
   private int y;
   private Bitmap bitmap;

   /**
    * The decoded image at a resource path, or null when there is none; both are remembered.
    */
   static Bitmap bitmapAt(String path) {
      // containsKey is checked rather than testing get for null, because a null result is cached
      // too.
      if (cache.containsKey(path)) {
         return cache.get(path);
      }
      Bitmap b = null;
      try {
         byte[] bytes = SolonGame.loadResource(path);
         b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
      } catch (IOException exception) {
         // no such image: the view draws nothing
      }
      cache.put(path, b);
      return b;
   }

   /**
    * Looks for images/type_seq_variant.png (only once a variant is set), then images/type_seq.png,
    * then images/type.png.
    */
   private void resolve() {
      // Cleared first, so a view with type -1 shows nothing.
      this.bitmap = null;
      if (this.type < 0) {
         return;
      }
      String name = "/images/" + this.type;
      // Tried only after setVariant has been called; variant 0 still counts as a variant.
      if (this.hasVariant) {
         this.bitmap = bitmapAt(name + "_" + this.sequence + "_" + this.variant + ".png");
      }
      if (this.bitmap == null) {
         this.bitmap = bitmapAt(name + "_" + this.sequence + ".png");
      }
      if (this.bitmap == null) {
         this.bitmap = bitmapAt(name + ".png");
      }
   }

   public final void setPosition(int x, int y) {
      this.x = x;
      this.y = y;
   }

   public final int getFrameCount() {
      return 1;
   }

   /**
    * Returns false only when a non-looping sequence has ended: a one-shot look going back to the
    * base look.
    */
   public final boolean advance(long dt) {
      // Counts down by dt. With dt 33, the 400 ms run out on the 13th call (396 ms leaves 4 ms
      // left).
      if (this.oneShotLeft > 0 && (this.oneShotLeft -= dt) <= 0) {
         // Showing the base resets the countdown to 0, unless the base is itself a one-shot.
         this.show(this.base, false);
         return false;
      }
      return true;
   }

   /**
    * Shows sequence seq; the flag is not used.
    */
   public final void show(int seq, boolean b) {
      this.sequence = seq;
      // Showing any other sequence clears a running countdown.
      this.oneShotLeft = ONE_SHOTS.contains(" " + this.type + "_" + seq + " ") ? ONE_SHOT_MS : 0;
      this.resolve();
   }

   /**
    * Goes back to the base look (the sequence given to load) if seq is the one shown.
    */
   public final void hide(int seq) {
      if (seq == this.sequence) {
         this.show(this.base, false);
      }
   }

   /**
    * A look that depends on a value: v picks images/type_seq_v.png where there is one.
    */
   public final void setVariant(int v) {
      this.variant = v;
      this.hasVariant = true;
      this.resolve();
   }

   public final boolean isEnabled() {
      return this.enabled;
   }

   /**
    * The caller has already found the bounds overlapping, and the images have no finer shape.
    */
   public final boolean collidesWith(SpriteView o) {
      return true;
   }

   /**
    * Nothing to redraw ahead: paint always draws the current image.
    */
   public final void refresh() {
   }

   /**
    * A touch does not change a view's look.
    */
   public final void onTouch() {
   }

   /**
    * One image per sequence, whatever the direction.
    */
   public final void setDirection(int d) {
   }

   public final void paint(Graphics g) {
      if (this.visible && this.bitmap != null) {
         // a disabled view shows faded
         g.drawImage(this.bitmap, this.x, this.y, this.enabled ? 255 : 60);
      }
   }
}
