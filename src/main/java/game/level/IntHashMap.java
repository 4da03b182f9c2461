package game.level;

import java.util.HashMap;

/**
 * A map from int keys to objects.
 */
public class IntHashMap {
   private final HashMap<Integer, Object> map;

   public IntHashMap() {
      this.map = new HashMap<>();
   }

   /**
    * The increment is not needed: the map grows by itself.
    */
   public IntHashMap(int initialCapacity, int increment) {
      this.map = new HashMap<>(initialCapacity);
   }

   /**
    * The value, or null when the key is absent.
    */
   public Object get(int key) {
      // A removed key and a key stored with a null value both give null.
      return this.map.get(key);
   }

   public void put(int key, Object value) {
      this.map.put(key, value);
   }

   public void remove(int key) {
      this.map.remove(key);
   }

   public boolean containsKey(int key) {
      return this.map.containsKey(key);
   }

   public void clear() {
      this.map.clear();
   }

   /**
    * A snapshot of the keys.
    */
   public KeyEnumerator keys() {
      // Later changes to the map do not show in the enumeration; the order is HashMap's, neither
      // insertion nor sorted.
      return new KeyEnumerator(this.map.keySet().toArray(new Integer[0]));
   }
}
