/*
 * Checks the pager of the help stage (25), opened from the menu's help button. The page is read
 * from the levelObjects value of group 26's first member, in units of 2880. Text is read from the
 * private lines field of a sprite image through reflection. Arrow taps must stop at pages 1 and 5,
 * a disabled arrow must neither show a pressed look nor act, and Play opens stage 3 after a delay.
 */
import android.view.MotionEvent;
import app.GameCanvas;
import app.SpriteManager;
import app.level.SpriteImage;
import game.level.LevelStore;
import java.lang.reflect.Field;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** Job: the five help pages (stage 25); arrows (type 63, 50x50 at y=318), Play (type 62) between. */
public class HelpTest extends GameTest {
   /**
    * ARROW_Y is the middle of the arrows: 318 plus half their 50 px height.
    */
   private static final int LEFT = 40, RIGHT = 200, ARROW_Y = 343;

   private void toHelp() {
      toMenu();
      tap(120, 330);
      // 700 ms lets the switch to the help stage complete.
      idle(700);
      assertEquals(25, stage());
   }

   /** The pager's page, 1..5. */
   private static int page() {
      // The stored value is in world units; for example a stored 8640 reads as page 3.
      return (Integer) LevelStore.levelObjects.get(first(26)) / 2880;
   }

   private static int first(int group) {
      // Takes the first sprite index listed in the group's values.
      return SpriteManager.groups[group].values[0];
   }

   /** Line 0 of the text box of the first member of a group. */
   private static String line0(int group) throws Exception {
      // lines is private, so reflection reads it from the image of the group's first member.
      Field lines = SpriteImage.class.getDeclaredField("lines");
      lines.setAccessible(true);
      return ((String[]) lines.get(GameCanvas.instance.world.getSpriteImage(first(group))))[0];
   }

   @Test
   public void arrowsStepPagesWithinOneToFive() {
      toHelp();
      assertEquals(1, page());
      for (int p = 2; p <= 5; p++) {
         tap(RIGHT, ARROW_Y);
         assertEquals(p, page());
      }
      // Tapping right on page 5 leaves the page at 5.
      tap(RIGHT, ARROW_Y);
      assertEquals(5, page());
      tap(LEFT, ARROW_Y);
      assertEquals(4, page());
   }

   @Test
   public void disabledArrowLooksOffAndDoesNothing() {
      toHelp();
      // The left arrow on page 1 is disabled: pressing it leaves its pixel unchanged, and
      // releasing it leaves the page at 1.
      int off = pixel(LEFT, ARROW_Y);
      touch(MotionEvent.ACTION_DOWN, LEFT, ARROW_Y);
      assertEquals("no pressed look", off, pixel(LEFT, ARROW_Y));
      touch(MotionEvent.ACTION_UP, LEFT, ARROW_Y);
      assertEquals(1, page());
      int rightIdle = pixel(RIGHT, ARROW_Y);
      touch(MotionEvent.ACTION_DOWN, RIGHT, ARROW_Y);
      assertNotEquals("an enabled arrow shows its pressed look", rightIdle, pixel(RIGHT, ARROW_Y));
      touch(MotionEvent.ACTION_UP, RIGHT, ARROW_Y);
      assertEquals(2, page());
      // On page 2 the left arrow's pixel differs from its disabled look.
      assertNotEquals("the left arrow is enabled on page 2", off, pixel(LEFT, ARROW_Y));
   }

   @Test
   public void pageNumberAndTitleFollowThePage() throws Exception {
      toHelp();
      assertEquals("1", line0(27));
      tap(RIGHT, ARROW_Y);
      tap(RIGHT, ARROW_Y);
      assertEquals("3", line0(27));
      // Group 60's first line is the page title from the string table: entry 47 on page 3 and
      // entry 45 on page 2.
      assertEquals(platforms.res.Strings.table[47], line0(60));
      tap(LEFT, ARROW_Y);
      assertEquals("2", line0(27));
      assertEquals(platforms.res.Strings.table[45], line0(60));
   }

   @Test
   public void playOpensLevelSelectHalfASecondAfterRelease() {
      toHelp();
      // Play sits between the arrows at x=120; the pixel at x=100 on the same row changes while it
      // is pressed.
      int idle = pixel(100, ARROW_Y);
      touch(MotionEvent.ACTION_DOWN, 120, ARROW_Y);
      assertNotEquals("pressed look", idle, pixel(100, ARROW_Y));
      touch(MotionEvent.ACTION_UP, 120, ARROW_Y);
      // After release the stage is still 25 at 300 ms and 3 at 600 ms, so the switch comes about
      // half a second after release.
      idle(300);
      assertEquals(25, stage());
      idle(300);
      assertEquals(3, stage());
   }
}
