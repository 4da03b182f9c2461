package game.level;

import app.GameCanvas;
import app.SpriteManager;

/**
 * Geometry in world units shared by Sprite and TileMap: position, size, an anchor that shifts
 * where it is drawn, and the depth that orders drawing.
 */
public abstract class Element {
   /**
    * Package-private; from outside, Notifier.setAnchor sets both and then calls move(0, 0).
    */
   int anchorX = 0;
   int anchorY = 0;
   private int worldX;
   private int worldY;
   private int worldWidth;
   private int worldHeight;
   private int depth;
   private int index;
   private boolean active;

   public int getWorldX() {
      return this.worldX;
   }

   public int getWorldY() {
      return this.worldY;
   }

   public int getWorldWidth() {
      return this.worldWidth;
   }

   public int getWorldHeight() {
      return this.worldHeight;
   }

   protected void setWorldX(int x) {
      this.worldX = x;
   }

   protected void setWorldY(int y) {
      this.worldY = y;
   }

   protected void setWorldSize(int width, int height) {
      this.worldWidth = width;
      this.worldHeight = height;
   }

   public void setAnchorX(int x) {
      this.anchorX = x;
   }

   public void setAnchorY(int y) {
      this.anchorY = y;
   }

   /**
    * Position relative to the view, anchor included: where it is drawn, in world units.
    */
   public int getDrawX() {
      // worldX 5000, anchorX 100 and viewX 2000 draw at 3100.
      return this.worldX + this.anchorX - SpriteManager.viewX;
   }

   public int getDrawY() {
      return this.worldY + this.anchorY - SpriteManager.viewY;
   }

   /**
    * Drawing order: a higher depth draws later, on top.
    */
   public int getDepth() {
      return this.depth;
   }

   /**
    * Changing depth alone does not re-sort; Notifier.setDepth follows it with reorderSprite.
    */
   void setDepth(int depth) {
      this.depth = depth;
   }

   /**
    * Notifier.setAnchor calls move(0, 0) after an anchor change, so a zero move must still apply
    * the new anchor.
    */
   public abstract void move(int dx, int dy);

   /**
    * Back to the starting state; nothing to do here.
    */
   public void reset() {
   }

   public void setActive(boolean active) {
      this.active = active;
   }

   protected void setIndex(int index) {
      this.index = index;
   }

   protected int getIndex() {
      return this.index;
   }

   /**
    * Asks for a repaint after a change.
    */
   public void invalidate() {
      // No view yet means nothing to repaint; postInvalidate may be called off the main thread.
      GameCanvas canvas = GameCanvas.instance;
      if (canvas != null) {
         canvas.postInvalidate();
      }
   }
}
