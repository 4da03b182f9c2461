package platforms.common;

import java.util.Arrays;

import game.level.LevelStore;

/**
 * Tile map headers, from LevelStore.intTables3D.
 */
public final class MapTables {
   /**
    * Map map's header {rows, cols, tileW, tileH, 0, 0, 0, 0, wrapX, wrapY}: the first row of
    * intTables3D[map], padded with zeros to 10 entries.
    */
   public static int[] getHeader(int map) {
      // copyOf pads a shorter row with zeros and cuts a longer one to 10 entries.
      return Arrays.copyOf(LevelStore.intTables3D[map][0][0], 10);
   }
}
