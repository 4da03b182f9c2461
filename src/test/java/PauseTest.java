/*
 * Opens the pause panel on level 1 and checks its rows: Resume, Restart with a Yes/No confirm, and
 * Levels with a confirm. The panel is group 46 and its rows are group 53. While the panel is open
 * the D-pad is off, until Resume closes the panel. Row taps use the rows' centre x and each row's
 * middle y.
 */
import android.view.MotionEvent;
import app.SpriteManager;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Job: the pause panel in a level (type 46, rows 53 at y=62/118/174/230, 120 px wide at x=63). */
public class PauseTest extends GameTest {
   /**
    * ROW_X is 63 + 60, the middle of the 120 px rows; each ROW is that row's top plus 23, e.g. 62
    * + 23 = 85.
    */
   private static final int ROW_X = 123, ROW1 = 85, ROW2 = 141, ROW3 = 197, ROW4 = 253;

   /** Menu -> Play -> cell 1 -> pause: the panel with its four rows is open on level 1. */
   private void openPanel() {
      toMenu();
      tap(120, 260);
      idle(700);
      tap(35, 81);
      idle(1000);
      assertEquals(4, stage());
      tap(213, 362);
      idle(200);
      // One panel and four rows must exist before a test goes on.
      assertEquals(1, SpriteManager.groups[46].count);
      assertEquals(4, SpriteManager.groups[53].count);
   }

   private static int pieceY() {
      // World y, in units of 2880 per px.
      return sprites(19).get(0).sprite.getWorldY();
   }

   @Test
   public void levelsThenYesOpensLevelSelect() {
      openPanel();
      boolean title = false;
      // Searches the band above the first row for a pixel with both top bits set in every channel,
      // i.e. a light colour.
      for (int x = 70; x < 170; x++) {
         for (int y = 44; y < 62; y++) {
            title |= (pixel(x, y) & 0xC0C0C0) == 0xC0C0C0;
         }
      }
      assertTrue("the title shows above the rows", title);
      // The first tap on Levels asks for confirmation; a second tap at the same spot opens stage
      // 3.
      tap(ROW_X, ROW3);
      idle(200);
      tap(ROW_X, ROW3);
      idle(1000);
      assertEquals(3, stage());
   }

   @Test
   public void noRebuildsTheFourRows() {
      openPanel();
      tap(ROW_X, ROW2);
      idle(200);
      // Restart replaces the four rows with two rows and one group-64 member.
      assertEquals("Restart asks Yes / No", 2, SpriteManager.groups[53].count);
      assertEquals(1, SpriteManager.groups[64].count);
      // A tap at the fourth row's position restores four rows in both groups 53 and 54 and empties
      // group 64, and the level (stage 4) stays.
      tap(ROW_X, ROW4);
      idle(200);
      assertEquals(4, SpriteManager.groups[53].count);
      assertEquals(4, SpriteManager.groups[54].count);
      assertEquals(0, SpriteManager.groups[64].count);
      idle(1000);
      assertEquals(4, stage());
   }

   @Test
   public void dpadIsOffWhileOpenAndResumeGivesItBack() {
      openPanel();
      int y = pieceY();
      // Down while the panel is open leaves the piece where it was.
      tap(118, 386);
      idle(300);
      assertEquals("D-pad off under the panel", y, pieceY());
      int idle = pixel(70, ROW1);
      touch(MotionEvent.ACTION_DOWN, ROW_X, ROW1);
      assertNotEquals("the row lights while pressed", idle, pixel(70, ROW1));
      touch(MotionEvent.ACTION_UP, ROW_X, ROW1);
      idle(200);
      // After Resume, the panel, the rows and group 54 all have no members.
      assertEquals(0, SpriteManager.groups[46].count + SpriteManager.groups[53].count + SpriteManager.groups[54].count);
      tap(118, 386);
      idle(300);
      // Down now moves the piece 20 px lower, which is 57600 world units.
      assertEquals(y + 20 * 2880, pieceY());
   }
}
