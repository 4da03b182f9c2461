/*
 * Scrolling tile map that keeps a rows by cols window of tiles in a TileLayer buffer and asks
 * subclasses, through tileAt, for the tile at any map coordinate. move and setPos work out which
 * map tile sits at the window's top left (tileX, tileY) from the world position. When wrapX is
 * false they add the SpriteManager view offset first. The sub-tile remainder goes to the layer as
 * a pixel offset. move shifts the buffer by whole tiles and refills only the exposed edges, while
 * setPos refills the whole buffer.
 */
package game.level;

import app.SpriteManager;
import platforms.Android.TileLayer;
import platforms.common.MapTables;

public abstract class TileMap extends Element implements Tickable {
   /**
    * Map coordinates of the tile in buffer cell (0, 0); -1 matches the starting position one tile
    * up and left.
    */
   private int tileX = -1;
   private int tileY = -1;
   private int offsetX = 0;
   private int offsetY = 0;
   private int mapX = 0;
   private int mapY = 0;
   /**
    * Header layout used here: 0 rows, 1 cols, 2 tile width, 3 tile height, 8 and 9 wrap flags.
    */
   private int[] header;
   private TileLayer buffer;
   private int pixelW;
   private int pixelH;
   private boolean wrapX;
   private boolean wrapY;
   /**
    * Tile size in world units; the shift fields hold the negated tile size in header (unscaled)
    * units.
    */
   private int tileW;
   private int tileH;
   private int shiftX;
   private int shiftY;

   protected TileMap(int mapIndex) {
      this.header = MapTables.getHeader(mapIndex);
      this.buffer = new TileLayer(mapIndex);
      this.pixelW = this.getCols() * this.getTileWidth();
      this.pixelH = this.getRows() * this.getTileHeight();
      this.wrapX = this.header[8] != 0;
      this.wrapY = this.header[9] != 0;
      this.setWorldSize(Ticks.scaleX(this.pixelW), Ticks.scaleY(this.pixelH));
      this.setAnchorX(0);
      this.setAnchorY(0);
      this.tileW = Ticks.scaleX(this.getTileWidth());
      this.tileH = Ticks.scaleY(this.getTileHeight());
      this.setWorldX(-this.tileW);
      this.setWorldY(-this.tileH);
      this.invalidate();
      this.shiftX = -this.getTileWidth();
      this.shiftY = -this.getTileHeight();
   }

   private void writeTile(int x, int y, int tile) {
      this.buffer.setTile(x, y, tile);
   }

   private void shiftOffset(int dx, int dy) {
      // The layer offset starts one tile up and left and moves further by the unscaled sub-tile
      // remainder.
      this.setOffset(this.shiftX - Ticks.unscaleX(dx, false), this.shiftY - Ticks.unscaleY(dy, false));
   }

   // moves the buffered tiles by whole cells, then fills the uncovered edges
   private void scroll(int dx, int dy) {
      this.tileX += dx;
      this.tileY += dy;
      int col;
      int row;
      int tile;
      // Loop direction follows the sign of each delta so that a source cell is read before it is
      // overwritten: with dx >= 0, columns run upward and read col + dx, which is not yet written.
      if (dx >= 0 && dy >= 0) {
         for(row = 0; row < this.getRows() - dy; ++row) {
            for(col = 0; col < this.getCols() - dx; ++col) {
               tile = this.getTile(col + dx, row + dy);
               this.writeTile(col, row, tile);
            }
         }
      } else if (dx >= 0 && dy < 0) {
         for(row = this.getRows() - 1; row >= -dy; --row) {
            for(col = 0; col < this.getCols() - dx; ++col) {
               tile = this.getTile(col + dx, row + dy);
               this.writeTile(col, row, tile);
            }
         }
      } else if (dx < 0 && dy >= 0) {
         for(row = 0; row < this.getRows() - dy; ++row) {
            for(col = this.getCols() - 1; col >= -dx; --col) {
               tile = this.getTile(col + dx, row + dy);
               this.writeTile(col, row, tile);
            }
         }
      } else {
         for(row = this.getRows() - 1; row >= -dy; --row) {
            for(col = this.getCols() - 1; col >= -dx; --col) {
               tile = this.getTile(col + dx, row + dy);
               this.writeTile(col, row, tile);
            }
         }
      }

      this.fillEdges(dx, dy);
   }

   /**
    * Refills the columns or rows a scroll exposes. A delta of the full width or height or more
    * refills them all, since scroll copied none.
    */
   private void fillEdges(int dx, int dy) {
      // Example: with cols 10, dx 3 refills columns 9, 8 and 7, since scroll copied columns 3 to 9
      // into 0 to 6. dx 15 is clamped to 10, and every column is refilled. Cells in both an edge
      // row and an edge column are written twice.
      int colShift = Math.max(-this.getCols(), Math.min(dx, this.getCols()));
      int rowShift = Math.max(-this.getRows(), Math.min(dy, this.getRows()));
      if (colShift > 0) {
         for(int row = 0; row < this.getRows(); ++row) {
            for(int col = this.getCols() - 1; col > this.getCols() - 1 - colShift; --col) {
               int tile = this.tileAt(this.tileX + col, this.tileY + row);
               this.writeTile(col, row, tile);
            }
         }
      } else if (colShift < 0) {
         for(int row = 0; row < this.getRows(); ++row) {
            for(int col = 0; col < -colShift; ++col) {
               int tile = this.tileAt(this.tileX + col, this.tileY + row);
               this.writeTile(col, row, tile);
            }
         }
      }

      if (rowShift > 0) {
         for(int col = 0; col < this.getCols(); ++col) {
            for(int row = this.getRows() - 1; row > this.getRows() - 1 - rowShift; --row) {
               int tile = this.tileAt(this.tileX + col, this.tileY + row);
               this.writeTile(col, row, tile);
            }
         }
      } else if (rowShift < 0) {
         for(int col = 0; col < this.getCols(); ++col) {
            for(int row = 0; row < -rowShift; ++row) {
               int tile = this.tileAt(this.tileX + col, this.tileY + row);
               this.writeTile(col, row, tile);
            }
         }
      }

   }

   private int getTile(int x, int y) {
      return this.buffer.getTile(x, y);
   }
   
   private void setOffset(int x, int y) {
      this.mapX = x;
      this.mapY = y;
      this.buffer.setOffset(x, y);
   }

   private void redrawAll() {
      for(int row = 0; row < this.getRows(); ++row) {
         for(int col = 0; col < this.getCols(); ++col) {
            int tile = this.tileAt(this.tileX + col, this.tileY + row);
            this.writeTile(col, row, tile);
         }
      }

   }

   private int getTileHeight() {
      return this.header[3];
   }

   private int getTileWidth() {
      return this.header[2];
   }

   private int getRows() {
      return this.header[0];
   }

   private int getCols() {
      return this.header[1];
   }
   
   @Override
   public final void move(int dx, int dy) {
      // Tile position before this move, from the world position and the view offset stored by the
      // previous call.
      int oldCol = (this.getWorldX() + this.offsetX) / this.tileW;
      int oldRow = (this.getWorldY() + this.offsetY) / this.tileH;
      int x;
      int y;
      // When wrapX is false, both axes follow the current view offset; the wrapX flag alone
      // decides this for y too.
      if (!this.wrapX) {
         this.offsetX = SpriteManager.viewX;
         this.offsetY = SpriteManager.viewY;
         x = this.getWorldX() + SpriteManager.viewX;
         y = this.getWorldY() + SpriteManager.viewY;
      } else {
         x = this.getWorldX();
         y = this.getWorldY();
      }

      // Java / and % truncate toward zero, so with tileW 16, x 40 gives column 2 and remainder 8,
      // while x -8 gives column 0 and remainder -8.
      int colDelta = x / this.tileW - oldCol;
      int rowDelta = y / this.tileH - oldRow;
      this.shiftOffset(x % this.tileW, y % this.tileH);
      if (colDelta != 0 || rowDelta != 0) {
         this.scroll(colDelta, rowDelta);
      }

   }
   
   public final void setPos(int x, int y) {
      if (!this.wrapX) {
         x += SpriteManager.viewX;
         y += SpriteManager.viewY;
         this.offsetX = SpriteManager.viewX;
         this.offsetY = SpriteManager.viewY;
      }

      // Sets the top-left tile directly and redraws every cell rather than scrolling.
      this.tileX = x / this.tileW;
      this.tileY = y / this.tileH;
      this.shiftOffset(x % this.tileW, y % this.tileH);
      this.redrawAll();
   }
   
   public abstract int tileAt(int x, int y);

   public final boolean isWrapY() {
      return this.wrapY;
   }

   public final TileLayer getLayer() {
      return this.buffer;
   }

   public final void flush() {
      this.buffer.flush();
   }
}
