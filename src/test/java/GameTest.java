/*
 * Shared base for the game tests. Each test gets a fresh in-memory social service before start()
 * builds and sets up the SolonGame activity under Robolectric. Time moves only through idle, which
 * runs the main looper for the given ms. Input goes through touch, which maps logical 240x400
 * coordinates to view pixels and then idles 66 ms. Helpers read the current stage, a pixel of the
 * last drawn frame and the live sprites of a type.
 */
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import app.GameCanvas;
import game.level.Record;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import mominis.gameconsole.services.MemorySocialService;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import platforms.Android.Screen;
import platforms.Android.SolonGame;

import static org.robolectric.Shadows.shadowOf;

/** Starts the game as a user would and drives it with real touches, in logical px. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public abstract class GameTest {
   protected ActivityController<SolonGame> game;
   private long downTime;

   @Before
   public void freshService() {
      // Set before the activity starts, so a test cannot read scores reported to the static
      // service by an earlier test.
      SolonGame.service = new MemorySocialService();
   }

   protected void start() {
      game = Robolectric.buildActivity(SolonGame.class).setup();
   }

   /** Starts the game and waits for the menu. */
   protected void toMenu() {
      start();
      // 7 s covers the loading bar, which reaches the menu within 6.5 s in the loading tests.
      idle(7000);
   }

   protected static void idle(long ms) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
   }

   protected static int stage() {
      return GameCanvas.instance.currentScreen;
   }

   protected void touch(int action, int x, int y) {
      GameCanvas view = GameCanvas.instance;
      if (action == MotionEvent.ACTION_DOWN) {
         // The down time is kept so that later MOVE and UP events carry the same gesture start.
         downTime = SystemClock.uptimeMillis();
      }
      MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
            x * view.getWidth() / 240f, y * view.getHeight() / 400f, 0);
      view.dispatchTouchEvent(event);
      event.recycle();
      // Runs the looper 66 ms so the event is handled before the caller checks the result.
      idle(66);
   }

   protected void tap(int x, int y) {
      touch(MotionEvent.ACTION_DOWN, x, y);
      touch(MotionEvent.ACTION_UP, x, y);
   }

   /** The colour the game drew at a logical pixel in its last frame. */
   protected static int pixel(int x, int y) {
      // Masks off the alpha byte so comparisons use RGB only.
      return Screen.current.bitmap.getPixel(x, y) & 0xFFFFFF;
   }

   /** The live sprites of a type. */
   protected static List<Record> sprites(int type) {
      List<Record> found = new ArrayList<Record>();
      for (Object o : GameCanvas.instance.world.sprites) {
         Record r = (Record) o;
         // Removed records stay in the list until freed, so they are skipped.
         if (r.type == type && !r.removed) {
            found.add(r);
         }
      }
      return found;
   }
}
