package game.level;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * The keys of an IntHashMap as they were when it was made, so the map may change meanwhile.
 */
public final class KeyEnumerator implements Enumeration<Integer> {
   private final Integer[] keys;
   private int next = 0;

   KeyEnumerator(Integer[] keys) {
      this.keys = keys;
   }

   @Override
   public boolean hasMoreElements() {
      return this.next < this.keys.length;
   }

   @Override
   public Integer nextElement() {
      // Past the end it throws, as Enumeration requires.
      if (this.next >= this.keys.length) {
         throw new NoSuchElementException();
      }
      return this.keys[this.next++];
   }

   public int nextKey() {
      // Unboxes the next key; throws the same exception when none are left.
      return this.nextElement();
   }
}
