package game.level;

import app.level.SpriteImage;
import platforms.Android.Graphics;
import platforms.Android.ImageSource;
import platforms.Android.SpriteView;
import platforms.common.ObjectFactory;

/**
 * One entry of SpriteManager: its groups, an optional sprite with a text box, and the motion the
 * Notifier gives it (velocities, and travel toward a target at a speed).
 */
public final class Record implements Tickable {
   /**
    * Counts records made in this process, starting at 1, so an id is not handed out twice while
    * the counter lasts.
    */
   private static int nextId = 1;
   /** A stamp unique to this record, so a reused slot can be told apart. */
   public int id;
   public short[] groupIds;
   public Sprite sprite;
   public SpriteImage image;
   /** Set while the record is dying (SpriteManager.runFrame). */
   public boolean dying;
   public boolean removed;
   /** The type passed to create, -1 without one. */
   public int type;
   /** Velocities in world units per second, applied while moving. */
   int vx;
   int vy;
   boolean moving;
   /** Travel speed in world units per 33 ms, and the target while travelling. */
   int speed;
   boolean travelling;
   int targetX;
   int targetY;

   private Record(short[] groupIds, int type) {
      this.id = nextId++;
      this.groupIds = groupIds;
      this.type = type;
   }

   /**
    * A logic record without a sprite.
    */
   public static Record create(short[] groupIds) {
      return new Record(groupIds, -1);
   }

   /**
    * A sprite of a type showing sequence layer, wPx by hPx logical pixels at world (x, y); style,
    * when not null, gives it a text box.
    */
   public static Record create(short[] groupIds, int type, int layer, int wPx, int hPx, int x, int y, int depth, int[] style, boolean active) {
      // Kind 1 is an ImageSource. load makes layer its base look, which a finished one-shot look
      // returns to.
      ImageSource view = (ImageSource)ObjectFactory.create(1);
      view.load(type, layer, null);
      return new Record(groupIds, type).attach(view, wPx, hPx, x, y, depth, style, active);
   }

   /**
    * A sprite with no type and no image of its own: it shows only its text box.
    */
   public static Record create(short[] groupIds, int wPx, int hPx, int x, int y, int depth, int[] style, boolean active) {
      // A plain SpriteView keeps type -1 and so resolves no image; only the text box draws.
      return new Record(groupIds, -1).attach(new SpriteView(), wPx, hPx, x, y, depth, style, active);
   }

   private Record attach(SpriteView view, int wPx, int hPx, int x, int y, int depth, int[] style, boolean active) {
      this.sprite = (Sprite)ObjectFactory.create(0);
      // The sprite's size is in world units: 10 px becomes 28800.
      this.sprite.attach(view, Ticks.scaleX(wPx), Ticks.scaleY(hPx), null, active);
      this.sprite.setDepth(depth);
      this.sprite.setPos(x, y);
      this.image = style != null ? new SpriteImage(style) : null;
      return this;
   }

   /**
    * Applies the velocities and the travel toward the target.
    */
   @Override
   public void update(long dt) {
      // Only a record with a sprite moves, and only while moving or travelling.
      if (this.sprite == null || !this.moving && !this.travelling) {
         return;
      }
      int x = this.sprite.getWorldX();
      int y = this.sprite.getWorldY();
      if (this.moving) {
         // The product is taken in long because dt is long. For example, vx 2880 with dt 500 moves
         // 1440 units. Division rounds toward zero, so a move under one unit in a frame is lost.
         x += (int)(this.vx * dt / 1000L);
         y += (int)(this.vy * dt / 1000L);
      }
      if (this.travelling) {
         double dx = this.targetX - x;
         double dy = this.targetY - y;
         double distance = Math.hypot(dx, dy);
         // speed counts per 33 ms: speed 10 over dt 66 gives a step of 20.
         double step = this.speed * (double)dt / 33.0;
         // Snapping once the target is within one step means travel never overshoots and always
         // ends. It also covers distance 0, which the division below could not take.
         if (distance <= step) {
            x = this.targetX;
            y = this.targetY;
            this.travelling = false;
         } else {
            // Each axis is truncated on its own, so the step actually taken can be a little short
            // of step.
            x += (int)(dx * step / distance);
            y += (int)(dy * step / distance);
         }
      }
      this.sprite.setPos(x, y);
   }

   /**
    * Draws the view, then the text box over it; nothing while the view is hidden.
    */
   public void paint(Graphics g) {
      if (this.sprite == null || this.sprite.view == null || !this.sprite.view.visible) {
         return;
      }
      this.sprite.view.paint(g);
      if (this.image != null) {
         this.image.paint(g, this.sprite.getX(), this.sprite.getY(), this.sprite.getWidth(), this.sprite.getHeight());
      }
   }
}
