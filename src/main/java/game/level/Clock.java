package game.level;

import app.GameCanvas;
import app.SpriteManager;
import java.util.Random;

/**
 * Geometry queries on the sprites of a SpriteManager, and the game's random source: set a range
 * with setRange or setWindow, then draw from it with next.
 */
public final class Clock {
   /**
    * next only returns low plus a whole multiple of this.
    */
   private static final int ONE = 2880;
   /**
    * Unseeded, so the draws differ from run to run.
    */
   private static final Random random = new Random();
   /**
    * The range is shared and stays set for every later next() until changed.
    */
   private static long low = 0;
   private static long high = 0;

   private Clock() {
   }

   private static Sprite spriteOf(SpriteManager sm, int id) {
      // A null manager or a negative id gives no record, without a lookup.
      Record record = sm == null || id < 0 ? null : sm.getSprite(id);
      return record == null ? null : record.sprite;
   }

   /**
    * World x of sprite id, 0 when it has none.
    */
   public static int originX(SpriteManager sm, int id) {
      Sprite sprite = spriteOf(sm, id);
      return sprite == null ? 0 : sprite.getWorldX();
   }

   public static int originY(SpriteManager sm, int id) {
      Sprite sprite = spriteOf(sm, id);
      return sprite == null ? 0 : sprite.getWorldY();
   }

   /**
    * World width of sprite id, 0 when it has none.
    */
   public static int extentX(SpriteManager sm, int id) {
      Sprite sprite = spriteOf(sm, id);
      return sprite == null ? 0 : sprite.getWorldWidth();
   }

   public static int extentY(SpriteManager sm, int id) {
      Sprite sprite = spriteOf(sm, id);
      return sprite == null ? 0 : sprite.getWorldHeight();
   }

   private static SpriteManager world() {
      // Null before the first GameCanvas, so defaultX and defaultY give 0 then.
      return GameCanvas.instance == null ? null : GameCanvas.instance.world;
   }

   /**
    * Where a new sprite starts: on the current sprite (LevelStore.currentSprite), or 0.
    */
   public static int defaultX() {
      return originX(world(), LevelStore.currentSprite);
   }

   public static int defaultY() {
      return originY(world(), LevelStore.currentSprite);
   }

   /**
    * The x velocity of sprite id in world units per second.
    */
   public static int velocityXOf(SpriteManager sm, int id) {
      Record record = sm == null || id < 0 ? null : sm.getSprite(id);
      return record == null ? 0 : record.vx;
   }

   /**
    * Draws from whole units between lo and hi, both included.
    */
   public static void setRange(long lo, long hi) {
      low = lo;
      high = hi;
   }

   /**
    * Draws from whole units between 0 and n; returns 0 so it can be added to a sum.
    */
   public static long setWindow(long n) {
      setRange(0L, n);
      return 0L;
   }

   public static long next() {
      // A range narrower than 2880, or with high below low, has 0 steps and always returns low.
      long steps = (high - low) / ONE;
      // low 0 and high 8640 give 3 steps, so one of 0, 2880, 5760 or 8640; floorMod keeps a
      // negative nextLong in range where % would not.
      return steps <= 0 ? low : low + ONE * Math.floorMod(random.nextLong(), steps + 1);
   }

   /**
    * Marks the start of a touch handler; nothing to record here.
    */
   public static void stampSlot(SpriteManager sm, int id) {
   }

   /**
    * Marks the end of a touch handler; nothing to record here.
    */
   public static void syncSlot(SpriteManager sm, int id) {
   }
}
