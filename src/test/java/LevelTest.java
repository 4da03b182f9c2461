/*
 * Plays levels through the on-screen D-pad and checks movement, walls, flips, the trap, the hole,
 * the trail and level completion. toLevel goes from the menu through Play to cell k and expects
 * stage 3 + k. press taps one D-pad key per letter, with 100 ms between keys. The same move string
 * finishes level 1 and level 20, after which the next level or stage 24 opens.
 */
import android.media.ToneGenerator;
import game.level.LevelStore;
import game.level.Record;
import org.junit.Test;
import org.robolectric.shadows.ShadowToneGenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job: a level played to its end. Every level is the one of CONTENT.md 2.1: the piece starts at
 * 40,120 px; v-flip 40,160, corner 40,200, h-flip 100,200, hole 120,180, target 180,200, trap
 * 40,220. Played on level 2 (stage 5), which draws at its layout positions.
 */
public class LevelTest extends GameTest {

   private void toLevel(int k) {
      toMenu();
      tap(120, 260);
      idle(700);
      // Taps 23 px into cell k from its top-left corner; cell 1 gives 35,81.
      tap(35 + 55 * ((k - 1) % 4), 81 + 59 * ((k - 1) / 4));
      idle(1000);
      assertEquals(3 + k, stage());
   }

   /** Taps the D-pad: U, R, D, L. */
   private void press(String keys) {
      for (char key : keys.toCharArray()) {
         // Each letter indexes the same position in both arrays; for example 'R' is index 1,
         // tapping 160,358. A letter outside URDL gives -1, and the array access then throws.
         int at = "URDL".indexOf(key);
         tap(new int[]{118, 160, 118, 75}[at], new int[]{327, 358, 386, 358}[at]);
         idle(100);
      }
   }

   private static void assertPiece(int x, int y) {
      Record piece = sprites(19).get(0);
      assertEquals(x + "," + y, piece.sprite.getX() + "," + piece.sprite.getY());
   }

   @Test
   public void levelPlayedToItsEndIsMarkedDoneAndOpensTheNext() {
      toLevel(1);
      // After the target is taken, stage 5 (level 2) is open 1.1 s later and level 1's score is
      // 2880.
      press("DDUURRRLLLL");
      assertTrue("target taken, burst shown", sprites(20).isEmpty() && !sprites(32).isEmpty());
      idle(1100);
      assertEquals(5, stage());
      assertEquals(2880, LevelStore.levelScores[1]);
   }

   @Test
   public void afterLevel20GameCompleteOpensAndATapOpensMenu() {
      toLevel(20);
      press("DDUURRRLLLL");
      idle(1100);
      // Stage 24 follows level 20 instead of another level.
      assertEquals(24, stage());
      tap(120, 200);
      idle(700);
      assertEquals(2, stage());
   }

   @Test
   public void wallBlocksWithBumpCueAndPanelTurnsDpadOff() {
      toLevel(2);
      // Left from the start is blocked: the piece stays at 40,120 and exactly one more soft-error
      // tone plays.
      int bumps = bumps();
      press("L");
      assertPiece(40, 120);
      assertEquals(bumps + 1, bumps());
      // Tapping 213,362 is the same tap PauseTest uses to open the panel; afterwards Down no
      // longer moves the piece.
      tap(213, 362);
      idle(500);
      press("D");
      assertPiece(40, 120);
   }

   private static int bumps() {
      int n = 0;
      for (ShadowToneGenerator.Tone tone : ShadowToneGenerator.getPlayedTones()) {
         // Counts only soft-error tones among all the tones Robolectric recorded.
         n += tone.type() == ToneGenerator.TONE_CDMA_SOFT_ERROR_LITE ? 1 : 0;
      }
      return n;
   }

   @Test
   public void flipReversesThePieceAndItsIndicatorFollows() {
      toLevel(2);
      // Two Downs reach the v-flip at 40,160 and add one type-34 indicator. After Up the piece is
      // at 40,180 and the indicator is 10 px up and left of it, at 30,170.
      press("DD");
      assertEquals(1, sprites(34).size());
      press("U");
      assertPiece(40, 180);
      assertEquals(30, sprites(34).get(0).sprite.getX());
      assertEquals(170, sprites(34).get(0).sprite.getY());
      // After URRR the piece is on the h-flip at 100,200 and a type-35 indicator appears; Left
      // then moves the piece right, to 120,200.
      press("URRR");
      assertPiece(100, 200);
      assertEquals(1, sprites(35).size());
      press("L");
      assertPiece(120, 200);
   }

   @Test
   public void trapAndHoleRestartTheLevel() {
      toLevel(2);
      // DDUUU ends on the trap; 400 ms later the piece is back at 40,120 and the flip tile (type
      // 23) is present again.
      press("DDUUU");
      idle(400);
      assertPiece(40, 120);
      assertEquals("flip tile back", 1, sprites(23).size());
      // The second path ends in the hole: the piece's sprite is gone, and 900 ms later stage 5
      // shows the piece at its start.
      press("DDUURRRLD");
      assertTrue("piece fell in the hole", sprites(19).isEmpty());
      idle(900);
      assertEquals(5, stage());
      assertPiece(40, 120);
   }

   @Test
   public void trailMarkerAtACornerJoinsTheOldAndNewDirections() {
      toLevel(2);
      press("DDUURR");
      // At the corner tile 40,200 the trail colour appears on the top and right arms and not on
      // the left or bottom, so the marker joins the arrival and exit directions.
      int trail = 0x85C1E9;
      assertEquals("from the top", trail, pixel(50, 202));
      assertEquals("to the right", trail, pixel(58, 210));
      assertTrue("not to the left or bottom", pixel(42, 210) != trail && pixel(50, 218) != trail);
   }
}
