/*
 * Holds one touched rectangle in screen pixels: the constructor sets its four fields once, and the
 * getters only read them back, with no checks on size or sign.
 */
package platforms.Android;

/**
 * A touched area in screen px.
 */
public final class TouchEvent {
   private final int x;
   private final int y;
   private final int width;
   private final int height;

   public TouchEvent(int x, int y, int width, int height) {
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
   }

   public final int getX() {
      return this.x;
   }

   public final int getY() {
      return this.y;
   }

   public final int getWidth() {
      return this.width;
   }

   public final int getHeight() {
      return this.height;
   }
}
