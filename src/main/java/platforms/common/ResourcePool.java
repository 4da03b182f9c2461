package platforms.common;

import game.level.Record;
import game.level.Sprite;

/**
 * Takes back what a removed record held, by kind: 0 Sprite, 1 view, 2 Record, 3 text box. Nothing
 * is pooled.
 */
public final class ResourcePool {
   /**
    * A sprite is reset and a record marked removed. Views and text boxes hold nothing to free:
    * images are shared through SpriteView's cache.
    */
   public static void release(Object o, int kind) {
      // Kinds 1, 3 and any unknown kind do nothing, and none of them throws.
      if (kind == 0) {
         ((Sprite) o).reset();
      } else if (kind == 2) {
         ((Record) o).removed = true;
      }
   }
}
