/*
 * Covers the loading screen leading into the menu and the menu's Play and Help buttons, using taps
 * at fixed logical positions. A press is checked by the pixel colour at x=60 on the button's row
 * and by the value stored for the button's record in levelObjects.
 */
import android.view.MotionEvent;
import app.GameCanvas;
import game.level.LevelStore;
import game.level.Record;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** Job: start, loading screen and main menu. */
public class MenuTest extends GameTest {
   private static final int PLAY_X = 120, PLAY_Y = 260, HELP_Y = 330;

   @Test
   public void loadingBarOpensMenuAndPlayOpensLevelSelect() {
      start();
      idle(500);
      // Stage 0 is still showing at 500 ms; the menu, stage 2, is open by 7 s.
      assertEquals(0, stage());
      idle(6500);
      assertEquals(2, stage());
      tap(PLAY_X, PLAY_Y);
      idle(700);
      assertEquals(3, stage());
   }

   @Test
   public void helpOpensHelpPages() {
      toMenu();
      tap(PLAY_X, HELP_Y);
      idle(700);
      assertEquals(25, stage());
   }

   @Test
   public void pressShowsPressedLookAndMarker() {
      toMenu();
      int idle = pixel(60, PLAY_Y);
      touch(MotionEvent.ACTION_DOWN, PLAY_X, PLAY_Y);
      Record play = sprites(10).get(0);
      assertNotEquals(idle, pixel(60, PLAY_Y));
      // While Play is pressed, its record's levelObjects entry is 2880.
      assertEquals(2880, ((Integer) LevelStore.levelObjects.get(GameCanvas.instance.world.indexOfSprite(play))).intValue());
      // Dragging off the button before release cancels the press: the stage stays 2 and the idle
      // look returns.
      touch(MotionEvent.ACTION_MOVE, 200, 380);
      touch(MotionEvent.ACTION_UP, 200, 380);
      idle(700);
      assertEquals("release off the button does nothing", 2, stage());
      assertEquals(idle, pixel(60, PLAY_Y));
   }
}
