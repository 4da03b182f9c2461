package platforms.common;

import game.level.Sprite;
import platforms.Android.ImageSource;

/**
 * Makes the engine's objects by kind: 0 a Sprite, 1 an ImageSource.
 */
public final class ObjectFactory {
   public static Object create(int kind) {
      switch (kind) {
      case 0:
         return new Sprite();
      case 1:
         return new ImageSource();
      default:
         // Callers cast the result by kind, so any other kind is rejected here.
         throw new IllegalArgumentException("kind " + kind);
      }
   }
}
