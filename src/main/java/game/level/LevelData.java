package game.level;

/**
 * Per-sprite values of a level, keyed by sprite slot.
 */
public final class LevelData extends IntHashMap {
   /**
    * Holds no state of its own; all storage is IntHashMap's.
    */
   public LevelData() {
   }
}
