package platforms.common;

import game.level.LevelStore;

/**
 * Tile grid sizes and tile numbers, from LevelStore.shortTables2D and shortTables3D.
 */
public final class TileMaps {
   private static int[] toInts(short[] row, int length) {
      // The result has at least length entries, zero-padded, and a longer row is kept whole.
      int[] ints = new int[Math.max(length, row.length)];
      for (int i = 0; i < row.length; ++i) {
         // Each short widens to int with its sign kept.
         ints[i] = row[i];
      }
      return ints;
   }

   /**
    * {0, 0, cellW, cellH}: the first row of shortTables2D[i].
    */
   public static int[] getMapInfo(int i) {
      return toInts(LevelStore.shortTables2D[i][0], 4);
   }

   /**
    * The tile numbers of shortTables3D[i][0], one row each.
    */
   public static int[][] getTileIndexes(int i) {
      short[][] rows = LevelStore.shortTables3D[i][0];
      int[][] indexes = new int[rows.length][];
      for (int k = 0; k < rows.length; ++k) {
         // With length 0 the result is an exact copy of the row.
         indexes[k] = toInts(rows[k], 0);
      }
      return indexes;
   }
}
