package platforms.Android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.Arrays;

import platforms.common.MapTables;

/**
 * A grid of tile numbers sized from a map header, drawn at a pixel offset. Tile n is
 * images/tile_n.png scaled to the cell; -1 (and a tile without an image) is an empty cell.
 */
public final class TileLayer {
   private final int[][] cells;
   private final int tileW;
   private final int tileH;
   private int offsetX;
   private int offsetY;

   public TileLayer(int map) {
      int[] header = MapTables.getHeader(map);
      // header[0] is the row count and header[1] the column count.
      this.cells = new int[header[0]][header[1]];
      this.tileW = header[2];
      this.tileH = header[3];
      // A new int array holds 0, which is tile 0. Flushing makes every cell start empty.
      this.flush();
   }

   /**
    * Draws tile on c in the cell of size w x h at (x, y).
    */
   static void drawTile(Canvas c, int tile, int x, int y, int w, int h) {
      // -1 is looked up as "tile_-1.png". A cell draws nothing when no such image exists.
      Bitmap b = SpriteView.bitmapAt("/images/tile_" + tile + ".png");
      if (b != null) {
         // The null source rectangle takes the whole bitmap and stretches it to the cell.
         c.drawBitmap(b, null, new Rect(x, y, x + w, y + h), null);
      }
   }

   public final void setTile(int col, int row, int tile) {
      this.cells[row][col] = tile;
   }

   public final int getTile(int col, int row) {
      return this.cells[row][col];
   }

   public final void setOffset(int x, int y) {
      this.offsetX = x;
      this.offsetY = y;
   }

   /**
    * Draws every cell on the current screen, cell (col, row) at offset + (col * tileW, row * tileH).
    */
   public final void render() {
      for (int row = 0; row < this.cells.length; ++row) {
         for (int col = 0; col < this.cells[row].length; ++col) {
            // For example, tileW 16, col 3 and offsetX 5 draw at x 53.
            drawTile(Screen.current.canvas, this.cells[row][col], this.offsetX + col * this.tileW, this.offsetY + row * this.tileH, this.tileW, this.tileH);
         }
      }
   }

   /**
    * Empties every cell.
    */
   public final void flush() {
      for (int[] row : this.cells) {
         Arrays.fill(row, -1);
      }
   }
}
