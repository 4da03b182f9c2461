/*
 * Builds the scene on the real game under Robolectric with native graphics, idling the main looper
 * by simulated time between steps. It sets a striped backdrop and adds a Record sprite whose
 * Listener appends each touch and direction change to a shared StringBuilder, then lays out a
 * two-row grid. The grid is painted straight into the current screen bitmap over the game's last
 * frame, and that bitmap is saved as PNG. Taps go to the grid as press and release pairs and to
 * the sprite as TouchEvents; results are printed, never asserted.
 */
import android.graphics.Bitmap;
import android.os.Looper;
import app.Alignment;
import app.GameCanvas;
import app.SpriteManager;
import app.layout.ItemGridLayout;
import app.layout.ListItem;
import app.layout.Screen;
import game.level.Listener;
import game.level.Notifier;
import game.level.Record;
import game.level.TileMap;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import platforms.Android.Graphics;
import platforms.Android.SolonGame;
import platforms.Android.TouchEvent;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shows the library parts no screen uses on the running game (the main menu): an ItemGridLayout
 * of two rows, a TileMap backdrop and a sprite with a Listener. It paints them into
 * target/play/widgets.png (and widgets_scrolled.png after the view moves 10 px right), taps them
 * and prints what came back.
 * Run: mvn -q test -Dtest=Widgets
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class Widgets {
   /** A backdrop of the four placeholder tiles in diagonal stripes. */
   static class Stripes extends TileMap {
      Stripes() {
         super(0);
      }

      /**
       * floorMod keeps the tile in 0..3 for negative sums too: col -1, row 0 gives 3, where %
       * would give -1.
       */
      public int tileAt(int col, int row) {
         return Math.floorMod(col + row, 4);
      }

      /**
       * Nothing to animate: the stripes depend only on the cell.
       */
      public void update(long dt) {
      }
   }

   /** A row of the grid: a coloured bar with a word, brighter while selected. */
   static class Row implements ListItem {
      final String word;
      boolean selected;
      int presses;

      Row(String word) {
         this.word = word;
      }

      public void select() {
         selected = true;
      }

      public void deselect() {
         selected = false;
      }

      public void press() {
         presses++;
      }

      public void handleState(int oldEventType) {
      }

      public boolean isFocusable() {
         return true;
      }

      /**
       * Every row is 20 px high whatever width the grid offers.
       */
      public int sizeFor(int width) {
         return 20;
      }

      /**
       * The bar is inset 10 px on each side; the word is drawn at the row's horizontal centre.
       */
      public void paint(Graphics g, int x, int y, int width) {
         g.setColor(selected ? 0xE67E22 : 0x34495E);
         g.fillRect(x + 10, y, width - 20, 20);
         g.setColor(0xFFFFFF);
         g.drawString(word + (selected ? " (selected)" : ""), x + width / 2, y + 3, 14);
      }
   }

   @Test
   public void widgets() throws Exception {
      Robolectric.buildActivity(SolonGame.class).setup();
      // Seven simulated seconds let the game start up; the printed currentScreen shows where it
      // got to.
      idle(7000);
      SpriteManager world = GameCanvas.instance.world;
      System.out.println("stage " + GameCanvas.instance.currentScreen);

      Stripes map = new Stripes();
      world.setBackdrop(map);
      map.setPos(0, 0);

      final StringBuilder heard = new StringBuilder();
      Record piece = Record.create(new short[0], 19, 2, 40, 20, 5 * 2880, 90 * 2880, Integer.MAX_VALUE, null, false);
      world.addSprite(piece);
      // The sprite is attached to its own view at its world size, so taps and direction changes
      // reach the listener and land in heard.
      piece.sprite.attach(piece.sprite.view, piece.sprite.getWorldWidth(), piece.sprite.getWorldHeight(), new Listener() {
         public void onTouch(TouchEvent event) {
            heard.append(" touch at ").append(event.getX()).append(',').append(event.getY());
         }

         public void setDirection(int dir) {
            heard.append(" direction ").append(dir);
         }
      }, false);

      // mapId is static, so it is set before the grid is built.
      ItemGridLayout.mapId = 0;
      ItemGridLayout grid = new ItemGridLayout(0, 120, Screen.width(), 0, 2, 1, 0, new Alignment(), null);
      Row one = new Row("ONE");
      Row two = new Row("TWO");
      grid.addItem(one);
      grid.addItem(two);
      // Runs after both rows are added; the printed position and size are what it computed.
      grid.initLayout();
      System.out.println("grid at " + grid.getX() + "," + grid.getY() + " size " + grid.getWidth() + "x" + grid.getHeight());

      // Lets the game draw a frame with the new backdrop before the grid is painted over it in the
      // same bitmap.
      idle(100);
      // Paints outside the game's frame loop, so the next game frame may cover the grid; the shot
      // is taken at once.
      grid.paint(new Graphics(platforms.Android.Screen.current));
      shot("widgets");
      System.out.println("backdrop pixel at 5,50: " + hex(5, 50) + ", at 25,50: " + hex(25, 50));

      // taps: the grid's second row (the rows start at y + (height - 120) / 2, 100 px apart)
      int rowTwo = grid.getY() + (grid.getHeight() - 120) / 2 + 100 + 10;
      // With y 120 and the 280 px height WidgetsTest asserts for this grid, rowTwo is 120 + 80 +
      // 100 + 10 = 310, 10 px into the second row.
      grid.pointer(120, rowTwo, true);
      grid.pointer(120, rowTwo, false);
      System.out.println("grid tap at 120," + rowTwo + ": selected " + name(grid.getSelectedItem()));
      // 100 px up hits row one; the press count on TWO shows whether the first tap pressed it.
      grid.pointer(120, rowTwo - 100, true);
      grid.pointer(120, rowTwo - 100, false);
      System.out.println("grid tap at 120," + (rowTwo - 100) + ": selected " + name(grid.getSelectedItem())
            + ", presses on TWO " + two.presses);

      piece.sprite.onInput(new TouchEvent(40, 95, 1, 1));
      piece.sprite.onInput(new TouchEvent(15, 120, 1, 1));
      System.out.println("sprite " + piece.sprite.getWidth() + "x" + piece.sprite.getHeight() + ", taps at 40,95 and 15,120:" + heard);
      // Cleared so the next line prints only what follows setDirection, next to the sprite's size
      // before and after.
      heard.setLength(0);
      piece.sprite.setDirection(259200);
      piece.sprite.onInput(new TouchEvent(15, 120, 1, 1));
      System.out.println("after setDirection: sprite " + piece.sprite.getWidth() + "x" + piece.sprite.getHeight() + "," + heard);

      // The view's x is in units of 2880 per px, so this shifts it 10 px: WidgetsTest expects
      // pixel 15 to show then what pixel 25 showed before.
      Notifier.setStartX(world, 10 * 2880);
      idle(100);
      grid.paint(new Graphics(platforms.Android.Screen.current));
      shot("widgets_scrolled");
      System.out.println("view 10 px right: backdrop pixel at 5,50: " + hex(5, 50) + ", at 15,50: " + hex(15, 50));
      // Returns the view to the origin for whatever runs after.
      Notifier.setStartX(world, 0);
   }

   private static String name(ListItem item) {
      // The cast holds because the grid holds only Rows.
      return item == null ? "none" : ((Row) item).word;
   }

   private static String hex(int x, int y) {
      // Masks off alpha so only RGB is printed; toHexString drops leading zeros, so 0x0000FF
      // prints as ff.
      return Integer.toHexString(platforms.Android.Screen.current.bitmap.getPixel(x, y) & 0xFFFFFF);
   }

   private static void idle(long ms) {
      // Runs the main looper's due tasks while advancing its clock by ms.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
   }

   private static void shot(String name) throws Exception {
      File file = new File("target/play/" + name + ".png");
      // Creates target/play when it does not exist yet.
      file.getParentFile().mkdirs();
      try (OutputStream out = new FileOutputStream(file)) {
         platforms.Android.Screen.current.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
   }
}
