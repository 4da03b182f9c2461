/*
 * Growable int list whose removals leave -1 gaps instead of shifting entries down. size marks the
 * end of the used prefix of values, gaps included, while count tracks only live entries. Removing
 * the final entry pulls size back over trailing gaps, and compact closes inner gaps once enough
 * have built up. Callers walking values up to size must skip -1 slots.
 */
package game.level;

public final class IntList {
   /**
    * Used slots are [0, size); a stored -1 cannot be told apart from a removed slot.
    */
   public int[] values;
   public int size;
   public int count;
   /**
    * Initial length: clear() falls back to it, and trim() never shrinks while size is at or below
    * it.
    */
   private int capacity;
   
   public IntList() {
      this(512);
   }
   
   public IntList(int capacity) {
      this.values = new int[capacity];
      this.size = 0;
      this.count = 0;
      this.capacity = capacity;
   }
   
   private IntList(IntList other) {
      this.size = other.size;
      this.count = other.count;
      this.capacity = other.capacity;
      this.values = new int[other.values.length];
      System.arraycopy(other.values, 0, this.values, 0, other.values.length);
   }
   
   @Override
   public final IntList clone() {
      return new IntList(this);
   }
   
   public final int addAll(int[] source) {
      int needed = this.size + source.length;
      if (needed >= this.values.length) {
         // Example: length 512, size 500 and 20 new values give needed 520, so the new length is
         // 520 + 768 = 1288.
         int[] grown = new int[needed + this.values.length * 3 / 2];
         System.arraycopy(this.values, 0, grown, 0, this.values.length);
         this.values = grown;
      }

      System.arraycopy(source, 0, this.values, this.size, source.length);
      this.count += source.length;
      this.size += source.length;
      return this.size;
   }
   
   public final boolean contains(int id) {
      boolean found = false;

      for(int index = 0; index < this.size; ++index) {
         if (this.values[index] == id) {
            found = true;
            break;
         }
      }

      return found;
   }
   
   public final int add(int value) {
      int length = this.values.length;
      if (this.size >= length) {
         // Grows by half: 512 becomes 768.
         int[] grown = new int[length * 3 / 2];
         System.arraycopy(this.values, 0, grown, 0, length);
         this.values = grown;
      }

      this.values[this.size] = value;
      this.count++;
      return ++this.size;
   }
   
   public final void clear() {
      this.size = 0;
      this.count = 0;
      if (this.values.length > this.capacity) {
         this.values = new int[this.capacity];
      }
   }
   
   public final int get(int index) {
      return this.values[index];
   }
   
   // removed entries are marked -1; closes the gaps once the list is full or half empty
   public final void compact() {
      // Example: size 10 and count 4 compacts because 4 < 5. Each live entry moves down by the
      // number of gaps seen before it, and its old slot is marked -1; count is unchanged.
      if (this.size > this.values.length * 9 / 10 || this.count < this.size / 2) {
         int gaps = 0;

         for(int index = 0; index < this.size; ++index) {
            if (this.values[index] == -1) {
               ++gaps;
            } else if (gaps != 0) {
               this.values[index - gaps] = this.values[index];
               this.values[index] = -1;
            }
         }

         this.size -= gaps;
      }

   }
   
   public final void trim() {
      if (this.size > this.capacity && this.size < this.values.length / 2) {
         // Example: capacity 512, length 2000 and size 600 pass both checks, so the array shrinks
         // to 900.
         int[] shrunk = new int[this.size * 3 / 2];
         System.arraycopy(this.values, 0, shrunk, 0, this.size);
         this.values = shrunk;
      }

   }
   
   public final void remove(int value) {
      int index = 0;

      while(index < this.size) {
         if (this.values[index] == value) {
            --this.count;
            this.values[index] = -1;

            // Drops size back over any run of trailing gaps: removing 7 from [5, -1, 7] with size
            // 3 ends at size 1. Only the first match is removed.
            while(this.size > 0 && index == this.size - 1 && this.values[index] == -1) {
               --this.size;
               --index;
            }

            return;
         }

         ++index;
      }

   }
   
   public final void removeAt(int index) {
      // The slot must hold a live entry, since count is decremented without checking.
      this.values[index] = -1;
      --this.count;

      while(this.size > 0 && index == this.size - 1 && this.values[index] == -1) {
         --this.size;
         --index;
      }

   }
}
