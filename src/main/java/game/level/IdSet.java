package game.level;

import app.SpriteManager;

/**
 * A set of sprite slots, each kept with its record's id: an entry whose slot has since been freed
 * or reused is no longer set.
 */
public final class IdSet {
   private final SpriteManager sm;
   private final IntList ids;
   private final IntList stamps;
   /** Entries added. */
   public int count;
   private int locks;

   public IdSet(SpriteManager sm) {
      this(sm, new IntList(8), new IntList(8), 0);
   }

   private IdSet(SpriteManager sm, IntList ids, IntList stamps, int count) {
      this.sm = sm;
      this.ids = ids;
      this.stamps = stamps;
      this.count = count;
   }

   /**
    * Adds slot id with the id of its current record; a slot already here gets the new stamp.
    */
   public void add(int id) {
      Record record = this.sm.getSprite(id);
      // A slot with no record gets stamp -1.
      int stamp = record == null ? -1 : record.id;
      // One entry per live slot; a removed entry holds -1, so adding that slot again appends a new
      // entry.
      for (int j = 0; j < this.ids.size; ++j) {
         if (this.ids.values[j] == id) {
            this.stamps.values[j] = stamp;
            return;
         }
      }
      this.ids.add(id);
      this.stamps.add(stamp);
      ++this.count;
   }

   /**
    * Unsets slot id's entry, if it has one.
    */
   public void remove(int id) {
      for (int j = 0; j < this.ids.size; ++j) {
         if (this.ids.values[j] == id) {
            // The entry stays as -1 instead of shifting, so indexes j of a walk in progress stay
            // valid.
            this.ids.values[j] = -1;
            --this.count;
            return;
         }
      }
   }

   public void clear() {
      this.ids.clear();
      this.stamps.clear();
      this.count = 0;
   }

   /**
    * The number of entries, set or not.
    */
   public int size() {
      return this.ids.size;
   }

   /**
    * Whether entry j still names the record it was added with.
    */
   public boolean isSet(int j) {
      // j runs from 0 to size() - 1, removed entries included.
      int id = this.ids.values[j];
      if (id < 0) {
         return false;
      }
      Record record = this.sm.getSprite(id);
      return record != null && record.id == this.stamps.values[j];
   }

   /**
    * The slot of entry j.
    */
   public int get(int j) {
      return this.ids.values[j];
   }

   @Override
   public Object clone() {
      // The clone uses the same manager and count and starts with no locks.
      return new IdSet(this.sm, this.ids.clone(), this.stamps.clone(), this.count);
   }

   /**
    * Counts walks in progress; callers copy before changing a set in use.
    */
   public void lock() {
      ++this.locks;
   }

   public void unlock() {
      // An unlock without a lock is ignored, so the count never goes below 0.
      if (this.locks > 0) {
         --this.locks;
      }
   }
}
