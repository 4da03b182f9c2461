import app.Alignment;
import app.GameCanvas;
import app.layout.ItemGridLayout;
import app.layout.ListItem;
import app.layout.Screen;
import game.level.Notifier;
import game.level.TileMap;
import org.junit.Test;
import platforms.Android.Graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** Job: the library parts no screen uses, as a caller builds them on the running game. */
public class WidgetsTest extends GameTest {
   /** Widgets.Stripes draws tile (col + row) mod 4: tile_0 red, tile_1 blue, tile_2 green. */
   private static final int RED = 0xE74C3C, BLUE = 0x3498DB, GREEN = 0x2ECC71;

   /** A 20 px row that logs what the grid tells it. */
   static class Row implements ListItem {
      /**
       * One letter for each call, in the order the grid makes them: s select, d deselect, p press.
       */
      String log = "";

      public void select() {
         log += "s";
      }

      public void deselect() {
         log += "d";
      }

      public void press() {
         log += "p";
      }

      public void handleState(int oldEventType) {
      }

      public boolean isFocusable() {
         return true;
      }

      public int sizeFor(int width) {
         return 20;
      }

      public void paint(Graphics g, int x, int y, int width) {
         g.setColor(0xFFFFFF);
         g.fillRect(x, y, width, 20);
      }
   }

   @Test
   public void gridTapSelectsTheItemUnderIt() {
      start();
      // mapId is static, so it is reset before each grid is built.
      ItemGridLayout.mapId = 0;
      ItemGridLayout grid = new ItemGridLayout(0, 120, Screen.width(), 0, 2, 1, 0, new Alignment(), null);
      Row one = new Row();
      Row two = new Row();
      grid.addItem(one);
      grid.addItem(two);
      grid.initLayout();
      // two rows of 20 px with an 80 px margin (a third of the width) between and around them,
      // in whole 40 px cells: 280 px high, rows at 200 and 300
      assertEquals(280, grid.getHeight());
      grid.paint(new Graphics(platforms.Android.Screen.current));
      // 5,125 is 5 px inside the grid's top-left corner at 0,120.
      assertEquals("top-left frame tile", GREEN, pixel(5, 125));
      assertEquals("row one", 0xFFFFFF, pixel(120, 210));

      grid.pointer(120, 310, true);
      grid.pointer(120, 310, false);
      assertSame(two, grid.getSelectedItem());
      grid.pointer(120, 210, true);
      grid.pointer(120, 210, false);
      assertSame(one, grid.getSelectedItem());
      assertEquals("added, selected, pressed, deselected", "dspd", two.log);
      // y 20 is above the grid, which starts at 120.
      grid.pointer(120, 20, false);
      assertSame("a release outside the grid changes nothing", one, grid.getSelectedItem());
      // y 150 is in the 80 px margin above row one, which starts at 200.
      grid.pointer(120, 150, false);
      assertNull("a release under no item clears the selection", grid.getSelectedItem());
   }

   @Test
   public void bottomAlignedGridAwayFromTheLeftEdgeStacksItsRowsAndHitsThem() {
      start();
      ItemGridLayout.mapId = 0;
      // This grid spans x 40 to 200, so x 180 is right of its centre at 120.
      ItemGridLayout grid = new ItemGridLayout(40, 120, 160, 0, 3, 1, 0, new Alignment(), null);
      Row one = new Row();
      Row two = new Row();
      grid.addItem(one);
      grid.addItem(two);
      grid.initLayout();
      // 280 px high, the content ends flush with its bottom: row one at 280, row two at 380
      grid.paint(new Graphics(platforms.Android.Screen.current));
      assertEquals("row two", 0xFFFFFF, pixel(120, 390));
      grid.pointer(180, 390, true);
      grid.pointer(180, 390, false);
      assertSame("a tap on row two's right part", two, grid.getSelectedItem());
   }

   @Test
   public void backdropIsDrawnBehindTheSpritesAndScrollsWithTheView() {
      toMenu();
      int title = pixel(5, 10);
      TileMap map = new Widgets.Stripes();
      GameCanvas.instance.world.setBackdrop(map);
      map.setPos(0, 0);
      // Two 33 ms frames, so the backdrop has been drawn.
      idle(66);
      // the map starts a tile up and left: screen px (x, y) shows tile (x / 20 + 1, y / 20 + 1)
      assertEquals(RED, pixel(5, 50));
      assertEquals(BLUE, pixel(25, 50));
      assertEquals("the menu's title bar stays on top", title, pixel(5, 10));
      // The finally restores the scroll even when an assert fails, since GameCanvas.instance is
      // static.
      try {
         Notifier.setStartX(GameCanvas.instance.world, 10 * 2880);
         idle(66);
         // 10 px right, screen x 15 shows world x 25, col 2, blue; x 35 shows col 3, (3 + 3) mod 4
         // = 2, green.
         assertEquals(BLUE, pixel(15, 50));
         assertEquals(GREEN, pixel(35, 50));
      } finally {
         Notifier.setStartX(GameCanvas.instance.world, 0);
      }
   }
}
