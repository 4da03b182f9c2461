package app.level;

import java.util.HashSet;

/**
 * The sprite slots added since the last reset (SpriteManager.occupancy): group walks skip them
 * until the next frame.
 */
public final class IndexTable {
   private final HashSet<Integer> indexes = new HashSet<>();

   public boolean contains(int index) {
      return this.indexes.contains(index);
   }

   /**
    * Adds index; the value is not kept.
    */
   public void put(int index, Object value) {
      // Adding an index already here changes nothing.
      this.indexes.add(index);
   }

   /**
    * Called once a frame so the slots added are walked from then on.
    */
   public void reset() {
      this.indexes.clear();
   }
}
