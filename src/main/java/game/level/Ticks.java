package game.level;

/**
 * Fixed-point conversions (2880 world units are one logical pixel, and 2880 ticks one
 * millisecond) plus the screen size and key masks the input code shares.
 */
public final class Ticks {
   /**
    * World units per logical pixel, and ticks per millisecond.
    */
   private static final int ONE = 2880;
   /** Size of the game view in device pixels, set when the view is laid out. */
   public static int screenWidth;
   public static int screenHeight;
   /** Keys consumed this frame; nextConsumedKeys becomes it at the next frame. */
   public static int consumedKeys;
   public static int nextConsumedKeys;
   public static boolean keypadLocked = false;

   private Ticks() {
   }

   /**
    * Whole units of a fixed-point value, rounded toward zero.
    */
   public static int toTicks(long value) {
      // Truncates toward zero: both 2879 and -2879 give 0.
      return (int)(value / ONE);
   }

   /**
    * World size to logical pixels.
    */
   public static int unscale(int value) {
      return value / ONE;
   }

   public static int scaleX(int px) {
      // A px above about 745654 overflows int.
      return px * ONE;
   }

   public static int scaleY(int px) {
      return px * ONE;
   }

   /**
    * World units to logical pixels: sizes round up so a part-pixel still shows, positions round
    * down.
    */
   public static int unscaleX(int world, boolean size) {
      // Sizes round up and positions round down: 2881 gives a size of 2, and -1 gives a position
      // of -1.
      return size ? -Math.floorDiv(-world, ONE) : Math.floorDiv(world, ONE);
   }

   public static int unscaleY(int world, boolean size) {
      return unscaleX(world, size);
   }
}
