/*
 * Checks the level select (stage 3). Cell highlighting follows the finger, the release point
 * chooses what opens, and a finished level gets a badge. Cell positions come from cellX and cellY
 * per the grid in the class comment. Cell k opens stage 3 + k, and Back returns to the menu (stage
 * 2). The opened level's label text is read through the private lines field by reflection.
 */
import android.view.MotionEvent;
import app.GameCanvas;
import game.level.LevelStore;
import game.level.Record;
import java.lang.reflect.Field;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Job: the level select (stage 3). Cell k is 47x47 px at 12+55*col, 58+59*row; Back at 8,352. */
public class LevelSelectTest extends GameTest {

   /** Opens stage 3 and returns at once: the first random sparkle comes 300 ms later. */
   private void toLevelSelect() {
      toMenu();
      tap(120, 260);
      // Polls in 33 ms steps, at most 40 of them, and stops as soon as the stage is 3, so the test
      // starts close to the moment the stage opened.
      for (int i = 0; i < 40 && stage() != 3; i++) {
         idle(33);
      }
      assertEquals(3, stage());
   }

   private static int cellX(int k) {
      // Four cells per row: cell 6 is in column 1, so x = 12 + 55 = 67.
      return 12 + 55 * ((k - 1) % 4);
   }

   private static int cellY(int k) {
      // Cell 6 is in row 1, so y = 58 + 59 = 117.
      return 58 + 59 * ((k - 1) / 4);
   }

   /** A point of cell k's face away from its number. */
   private static int cell(int k) {
      // Samples the point 6,23 inside the cell's square.
      return pixel(cellX(k) + 6, cellY(k) + 23);
   }

   @Test
   public void tapOnCellOpensItsLevelWithItsNumberAndDoneLevelsHaveBadges() throws Exception {
      toMenu();
      // Marks level 1 done before the select opens, so exactly one badge (type 65) is built.
      LevelStore.levelScores[1] = 2880;
      tap(120, 260);
      idle(700);
      assertEquals(1, sprites(65).size());
      Record badge = sprites(65).get(0);
      // The badge's x is 29 px left of the cell's right edge: 12 + 47 - 29 = 30.
      assertEquals("badge in cell 1's bottom-right corner", cellX(1) + 47 - 29, badge.sprite.getX());
      tap(cellX(2) + 23, cellY(2) + 23);
      idle(700);
      assertEquals(5, stage());
      // The opened level's number label is taken as a record with an image and width 107; if
      // several match, the last one wins.
      Record label = null;
      for (Object o : GameCanvas.instance.world.sprites) {
         Record r = (Record) o;
         if (r.image != null && r.sprite.getWidth() == 107) {
            label = r;
         }
      }
      Field lines = label.image.getClass().getDeclaredField("lines");
      lines.setAccessible(true);
      assertEquals("2", ((String[]) lines.get(label.image))[0]);
      boolean drawn = false;
      // Scans row 19 across the 107 px label for a pixel whose low (blue) byte is below 0x80.
      for (int x = 0; x < 107; x++) {
         drawn |= (pixel(x, 19) & 0xFF) < 0x80;
      }
      assertTrue("the number is drawn over its banner", drawn);
   }

   @Test
   public void cellLightsOnlyWhileUnderTheFingerAndReleaseOverBackOpensMenu() {
      toLevelSelect();
      int idle1 = cell(1), idle2 = cell(2), back = pixel(28, 356);
      // DOWN on cell 1 lights it; MOVE to cell 2 moves the light and restores cell 1 exactly; MOVE
      // to Back lights Back and restores cell 2.
      touch(MotionEvent.ACTION_DOWN, cellX(1) + 23, cellY(1) + 23);
      int lit = cell(1);
      assertNotEquals(idle1, lit);
      touch(MotionEvent.ACTION_MOVE, cellX(2) + 23, cellY(2) + 23);
      assertEquals("cell 1 goes back when the finger leaves", idle1, cell(1));
      assertEquals(lit, cell(2));
      touch(MotionEvent.ACTION_MOVE, 28, 372);
      assertEquals(idle2, cell(2));
      assertNotEquals("Back lit", back, pixel(28, 356));
      // Releasing over Back opens the menu, stage 2.
      touch(MotionEvent.ACTION_UP, 28, 372);
      idle(700);
      assertEquals(2, stage());
   }

   @Test
   public void releaseOverCellAfterLeavingBackOpensTheCellsLevel() {
      toLevelSelect();
      // The press began on Back, but release over cell 3 opens stage 6, so the button under the
      // release decides.
      touch(MotionEvent.ACTION_DOWN, 28, 372);
      touch(MotionEvent.ACTION_MOVE, cellX(3) + 23, cellY(3) + 23);
      touch(MotionEvent.ACTION_UP, cellX(3) + 23, cellY(3) + 23);
      idle(700);
      assertEquals(6, stage());
   }

   /** The cursor leaves cell 2 and touches cell 1 in the same tick: cell 1 stays in its contacts. */
   @Test
   public void releaseAfterAJumpToAnEarlierCellOpensThatCell() {
      toLevelSelect();
      // Moving from cell 2 onto the earlier cell 1 and releasing there opens stage 4, level 1's
      // stage.
      touch(MotionEvent.ACTION_DOWN, cellX(2) + 23, cellY(2) + 23);
      touch(MotionEvent.ACTION_MOVE, cellX(1) + 23, cellY(1) + 23);
      touch(MotionEvent.ACTION_UP, cellX(1) + 23, cellY(1) + 23);
      idle(700);
      assertEquals(4, stage());
   }
}
