package game.level;

import platforms.Android.TouchEvent;

/**
 * Receives the touches and direction changes of a Sprite.
 */
public abstract class Listener {
   /**
    * 0 for a direction along the x axis, 1 for the y axis (directions are multiples of 259200,
    * a quarter turn).
    */
   public static int orientationOf(int dir) {
      // 259200 gives 1, 518400 gives 0, 777600 gives 1; -259200 gives -1, whose low bit is 1.
      return (dir / 259200) & 1;
   }

   public abstract void onTouch(TouchEvent event);

   /**
    * Called before the sprite swaps its size for a new orientation; does nothing by default.
    */
   public void setDirection(int dir) {
   }
}
