package platforms.Android;

import platforms.common.TileMaps;

/**
 * A cols x rows grid of tiles at a screen position, with the cell size of a tile map's info.
 * flush() draws it on the current screen.
 */
public final class TileGrid {
   private final int[][] cells;
   private final int cellW;
   private final int cellH;
   private int x;
   private int y;

   public TileGrid(int map, int cols, int rows) {
      // Only entries 2 and 3 are used. getMapInfo pads the row to at least 4 entries.
      int[] info = TileMaps.getMapInfo(map);
      // Cells start at 0, so every cell draws tile 0 until it is set.
      this.cells = new int[rows][cols];
      this.cellW = info[2];
      this.cellH = info[3];
   }

   public final void setCell(int col, int row, int tile) {
      // Indexed as [row][col]; a cell out of range throws.
      this.cells[row][col] = tile;
   }

   public final void setPosition(int x, int y) {
      this.x = x;
      this.y = y;
   }

   public final void flush() {
      for (int row = 0; row < this.cells.length; ++row) {
         for (int col = 0; col < this.cells[row].length; ++col) {
            // Draws on Screen.current, which must be set before flush.
            TileLayer.drawTile(Screen.current.canvas, this.cells[row][col], this.x + col * this.cellW, this.y + row * this.cellH, this.cellW, this.cellH);
         }
      }
   }
}
