package app;

/**
 * One pointer sample in logical px; kind 1 down, 2 drag, 4 up.
 */
public final class TouchSample {
   public int x;
   public int y;
   public int kind;

   /**
    * Overwrites all three fields together; nothing else is kept.
    */
   public final void set(int x, int y, int kind) {
      this.x = x;
      this.y = y;
      this.kind = kind;
   }
}
