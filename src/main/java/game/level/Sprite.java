/*
 * Sprite element that keeps its size and draw position in screen units alongside its world
 * geometry, and forwards position and direction changes to an optional view and listener. Touch
 * hit tests use the screen values, while overlaps compares world bounds and can defer to the views
 * for a finer check. Width and height stay zero from reset until attach or setPosition caches them
 * through updateBounds.
 */
package game.level;

import app.SpriteManager;
import platforms.Android.SpriteView;
import platforms.Android.TouchEvent;
import platforms.common.Touchable;

public final class Sprite extends Element implements Touchable {
   public SpriteView view;
   private int width;
   private int height;
   private Listener listener;
   /**
    * Direction from the previous setDirection call; 0 after reset.
    */
   private int lastDirection;
   /**
    * Set while onInput shifts the sprite temporarily, so setPos skips invalidate.
    */
   private boolean moving = false;
   private int screenX = 0;
   private int screenY = 0;
   private boolean enabled = true;
   /**
    * Copy of SpriteManager.changeCount taken at the last move or setPos.
    */
   private int changeCount = 0;
   
   private boolean overlapsArea(int x, int y, int w, int h) {
      // Edges are exclusive: a sprite at x 10 with width 5 does not overlap an area starting at x
      // 15, since 15 > 15 fails.
      return this.isEnabled() && this.getY() + this.getHeight() > y && this.getY() < y + h && this.getX() + this.getWidth() > x && this.getX() < x + w;
   }

   private boolean boundsOverlap(Sprite other) {
      if (this.enabled && other.enabled) {
         int otherX = other.getWorldX();
         int otherY = other.getWorldY();
         int otherWidth = other.getWorldWidth();
         int otherHeight = other.getWorldHeight();
         int thisX = this.getWorldX();
         int thisY = this.getWorldY();
         int thisWidth = this.getWorldWidth();
         int thisHeight = this.getWorldHeight();
         // Same exclusive test as overlapsArea, but in world units read through the world
         // accessors.
         return thisHeight + thisY > otherY && thisY < otherY + otherHeight && thisWidth + thisX > otherX && thisX < otherX + otherWidth;
      } else {
         return false;
      }
   }
   
   private void updateBounds() {
      // The cached values feed getWidth and getHeight, which the touch hit test uses.
      this.width = Ticks.unscaleX(this.getWorldWidth(), true);
      this.height = Ticks.unscaleY(this.getWorldHeight(), true);
   }

   public int getHeight() {
      return this.height;
   }
   
   public int getWidth() {
      return this.width;
   }
   
   private boolean isEnabled() {
      return this.enabled;
   }

   private boolean hasView() {
      return this.view != null;
   }
   
   private boolean hasListener() {
      return this.listener != null;
   }
   
   /**
    * Same as attach, but leaves the current view in place.
    */
   public final void setPosition(int width, int height, Listener listener, boolean active) {
      this.setActive(active);
      this.listener = listener;
      this.setWorldSize(width, height);
      this.updateBounds();
   }
   
   public final void onInput(TouchEvent input) {
      if (this.overlapsArea(input.getX(), input.getY(), input.getWidth(), input.getHeight())) {
         // With a nonzero anchor, the sprite is moved by the anchor for the duration of the
         // callbacks and then moved back, with moving set so neither setPos call invalidates.
         if (anchorX == 0 && anchorY == 0) {
            if (view != null) {
               this.view.onTouch();
            }

            if (listener != null) {
               listener.onTouch(input);
            }

         } else {
            moving = true;
            int oldX = this.getWorldX();
            int oldY = this.getWorldY();
            this.setPos(anchorX + oldX, anchorY + oldY);
            if (view != null) {
               view.onTouch();
            }

            if (listener != null) {
               listener.onTouch(input);
            }

            this.setPos(oldX, oldY);
            moving = false;
         }
      }
   }
   
   public final void attach(SpriteView view, int width, int height, Listener listener, boolean active) {
      this.setActive(active);
      this.view = view;
      this.listener = listener;
      this.setWorldSize(width, height);
      this.updateBounds();
   }

   public final boolean overlaps(Sprite other, boolean precise) {
      if (!precise) {
         return boundsOverlap(other);
      } else {
         // The view check runs only when both sprites are enabled, both have views and their world
         // bounds overlap; otherwise the result is false.
         return this.enabled && other.enabled && this.view != null && other.view != null && boundsOverlap(other) ? this.view.collidesWith(other.view) : false;
      }
   }
   
   @Override
   public final void reset() {
      this.setActive(false);
      this.listener = null;
      this.height = 0;
      this.width = 0;
      // Reset enables the sprite again and drops the view and listener.
      this.enabled = true;
      this.view = null;
      this.screenX = 0;
      this.screenY = 0;
      this.lastDirection = 0;
      this.changeCount = 0;
      this.moving = false;
   }
   
   public final void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }
   
   @Override
   public final void move(int dx, int dy) {
      this.setWorldX(this.getWorldX() + dx);
      this.setWorldY(this.getWorldY() + dy);
      // Unlike setPos, move never calls invalidate.
      int drawX = Ticks.unscaleX(this.getDrawX(), false);
      int drawY = Ticks.unscaleY(this.getDrawY(), false);
      this.screenX = drawX;
      this.screenY = drawY;
      if (this.hasView()) {
         this.view.setPosition(drawX, drawY);
      }

      this.changeCount = SpriteManager.changeCount;
   }
   
   public final void setPos(int x, int y) {
      // Checked before the world position changes, so invalidate runs only on a real move.
      boolean unchanged = x == this.getWorldX() && y == this.getWorldY();
      this.setWorldX(x);
      this.setWorldY(y);
      int drawX = Ticks.unscaleX(this.getDrawX(), false);
      int drawY = Ticks.unscaleY(this.getDrawY(), false);
      if (this.hasView()) {
         this.view.setPosition(drawX, drawY);
      }

      this.screenX = drawX;
      this.screenY = drawY;
      this.changeCount = SpriteManager.changeCount;
      if (!this.moving && !unchanged) {
         this.invalidate();
      }

   }

   @Override
   protected final void setIndex(int index) {
      if (index != this.getIndex()) {
         super.setIndex(index);
      }
   }
   
   /**
    * The view and listener are told of the direction before the size swap. lastDirection keeps the
    * previous direction for the orientation comparison.
    */
   public final void setDirection(int dir) {
      if (this.hasView()) {
         this.view.setDirection(dir);
      }

      if (this.hasListener()) {
         this.listener.setDirection(dir);
      }

      // a change of orientation swaps width and height
      if (Listener.orientationOf(dir) != Listener.orientationOf(this.lastDirection)) {
         // Example: a 20 by 10 sprite becomes 10 by 20 in world units, and the cached screen size
         // is recomputed.
         this.setWorldSize(this.getWorldHeight(), this.getWorldWidth());
         this.updateBounds();
      }

      this.lastDirection = dir;
   }
   
   public final int getX() {
      return this.screenX;
   }
   
   public final int getY() {
      return this.screenY;
   }
   
   public final void refresh() {
      if (this.view != null) {
         this.view.refresh();
      }
   }
}
