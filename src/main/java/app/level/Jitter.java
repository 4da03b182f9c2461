package app.level;

/**
 * The start offset of a wandering decoration, in world units: none, so it starts where it was
 * placed.
 */
public final class Jitter {
   private Jitter() {
   }

   /**
    * Always 0, so adding it to a start position leaves it unchanged.
    */
   public static long offsetX() {
      return 0L;
   }

   public static long offsetY() {
      return 0L;
   }
}
