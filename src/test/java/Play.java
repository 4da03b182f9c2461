import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import app.GameCanvas;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import platforms.Android.SolonGame;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the game as a user would: starts SolonGame, then runs the script named by -Dplay=FILE,
 * one command a line (logical px of the 240x400 screen):
 * wait MS | tap X Y | drag X1 Y1 X2 Y2 (the finger stays down) | up (lifts it) | key CODE |
 * shot NAME (PNG into target/play/) | restart (pause and destroy the Activity, start a new one).
 * After each line it prints the line and the current stage.
 * Run: mvn -q test -Dtest=Play -Dplay=FILE
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class Play {
   private long downTime;
   private float lastX, lastY;

   @Test
   public void play() throws Exception {
      org.robolectric.android.controller.ActivityController<SolonGame> game =
            Robolectric.buildActivity(SolonGame.class).setup();
      BufferedReader script = new BufferedReader(new FileReader(System.getProperty("play")));
      for (String line; (line = script.readLine()) != null; ) {
         // Trimming and splitting on runs of spaces lets an empty line give a single empty word,
         // which is skipped like a # line.
         String[] w = line.trim().split("\\s+");
         if (w[0].isEmpty() || w[0].startsWith("#")) {
            continue;
         }
         switch (w[0]) {
            case "wait": idle(Long.parseLong(w[1])); break;
            case "tap":
               touch(MotionEvent.ACTION_DOWN, n(w[1]), n(w[2]));
               // The finger is held 100 ms so the game sees the press in a frame of its own before
               // the lift.
               idle(100);
               touch(MotionEvent.ACTION_UP, n(w[1]), n(w[2]));
               idle(33);
               break;
            case "drag":
               touch(MotionEvent.ACTION_DOWN, n(w[1]), n(w[2]));
               idle(66);
               // Eight moves, 66 ms apart. Coordinates are floats, so from 0 to 80 the finger goes
               // to 10, 20, ... 80.
               for (int step = 1; step <= 8; step++) {
                  touch(MotionEvent.ACTION_MOVE, n(w[1]) + (n(w[3]) - n(w[1])) * step / 8,
                        n(w[2]) + (n(w[4]) - n(w[2])) * step / 8);
                  idle(66);
               }
               break;
            // The lift happens where the last touch left the finger, usually the end of a drag.
            case "up": touch(MotionEvent.ACTION_UP, lastX, lastY); idle(33); break;
            case "key":
               int code = Integer.parseInt(w[1]);
               GameCanvas.instance.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
               idle(100);
               GameCanvas.instance.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
               idle(33);
               break;
            case "shot": shot(w[1]); break;
            case "restart":
               // Runs the whole lifecycle so the pause hooks fire before a new Activity starts.
               game.pause().stop().destroy();
               game = Robolectric.buildActivity(SolonGame.class).setup();
                        break;
            // An unknown command stops the run instead of being ignored.
            default: throw new IllegalArgumentException("Unknown command: " + line);
         }
         // The stage printed is the one in effect after the command's own waits.
         System.out.println(line.trim() + "\nstage " + GameCanvas.instance.currentScreen);
      }
   }

   private static float n(String word) {
      return Float.parseFloat(word);
   }

   private void idle(long ms) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
   }

   /** Sends a real MotionEvent to the game view, converting logical px to view px. */
   private void touch(int action, float x, float y) {
      View canvas = GameCanvas.instance;
      if (action == MotionEvent.ACTION_DOWN) {
         downTime = SystemClock.uptimeMillis();
      }
      lastX = x;
      lastY = y;
      // Same logical-to-view scaling as GameTest.touch.
      MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
            x * canvas.getWidth() / 240f, y * canvas.getHeight() / 400f, 0);
      canvas.dispatchTouchEvent(event);
      event.recycle();
   }

   private void shot(String name) throws Exception {
      View canvas = GameCanvas.instance;
      // The shot is at view size, not at the logical 240x400.
      Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
      canvas.draw(new Canvas(bitmap));
      File file = new File("target/play/" + name + ".png");
      // Creates target/play if it is missing.
      file.getParentFile().mkdirs();
      try (OutputStream out = new FileOutputStream(file)) {
         bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
   }
}
