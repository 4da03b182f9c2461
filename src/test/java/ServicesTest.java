/*
 * Drives the running game down two paths: key events dispatched to the activity, checked by
 * reading ButtonRepeater's private fields by reflection, and ServiceLocator requests answered
 * through a callback that records the last value and result code. The first test holds the up key
 * and samples the repeat mask once per 33 ms tick, then releases it and finally stops the repeater
 * while the key is held. The second test runs a hit, a miss and a failing service, then each
 * lifecycle misuse, and leaves the locator initialised with the game's own service again.
 */
import android.content.Intent;
import android.view.KeyEvent;
import app.ButtonRepeater;
import app.GameCanvas;
import app.ServiceCallback;
import app.ServiceLocator;
import java.lang.reflect.Field;
import mominis.gameconsole.services.MemorySocialService;
import mominis.gameconsole.services.ServiceException;
import mominis.gameconsole.services.SocialService;
import org.junit.Test;
import platforms.Android.SolonGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Jobs: keys reach ButtonRepeater; ServiceLocator starts, serves requests and stops. */
public class ServicesTest extends GameTest {
   /**
    * The key code doubles as a bit index: key states and both repeater masks keep key k at bit 1
    * << k, as the asserts read them.
    */
   private static final int UP = KeyEvent.KEYCODE_DPAD_UP;
   private Object value;
   /**
    * Each callback overwrites value and code; starting at -1 keeps a callback that never ran apart
    * from the codes 0, 1 and 2.
    */
   private int code = -1;
   private final ServiceCallback callback = new ServiceCallback() {
      public void onResult(Object v, int c) {
         value = v;
         code = c;
      }
   };

   /**
    * Reads an int field of the ButtonRepeater singleton; a renamed field fails the test with
    * NoSuchFieldException.
    */
   private static int repeater(String field) throws Exception {
      Field f = ButtonRepeater.class.getDeclaredField(field);
      f.setAccessible(true);
      return f.getInt(ButtonRepeater.getInstance());
   }

   private void key(int action) {
      game.get().dispatchKeyEvent(new KeyEvent(action, UP));
   }

   @Test
   public void heldKeyRepeatsEvery100msUntilReleasedOrStopped() throws Exception {
      start();
      idle(500);
      key(KeyEvent.ACTION_DOWN);
      idle(33);
      assertEquals(1 << UP, GameCanvas.instance.getKeyStates());
      assertEquals(1 << UP, repeater("currentKeys"));
      String repeats = "";
      // Twelve ticks of the up bit of repeatMask become one character each, so the whole repeat
      // pattern is checked in one assert.
      for (int tick = 0; tick < 12; tick++) {
         idle(33);
         repeats += (repeater("repeatMask") >> UP) & 1;
      }
      // ticks of 33 ms from the first tick that saw the key: masked out for one tick once it has
      // been held 100 ms, then again each 100 ms
      assertEquals("111011011011", repeats);
      key(KeyEvent.ACTION_UP);
      idle(33);
      assertEquals(0, repeater("currentKeys"));

      key(KeyEvent.ACTION_DOWN);
      idle(200);
      // Stopping while the key is still down must clear the key states and unmask every key.
      ButtonRepeater.getInstance().stop();
      assertEquals(0, GameCanvas.instance.getKeyStates());
      assertEquals(~0, repeater("repeatMask"));
      // One more tick without an ACTION_UP shows the held key is not picked up again.
      idle(33);
      assertEquals("a stopped key stays released", 0, repeater("currentKeys"));
   }

   @Test
   public void requestsReachTheServiceAndMisuseThrows() throws Exception {
      start();
      ((MemorySocialService) SolonGame.service).setValue("lvl4", 2880);
      ServiceLocator.request(new Object[]{"lvl4"}, callback);
      assertEquals(2880, ((Number) value).intValue());
      assertEquals(1, code);
      // A key with no stored value makes the in-memory service throw its data exception, which
      // comes back as code 0.
      ServiceLocator.request(new Object[]{"lvl5"}, callback);
      assertEquals("no value", 0, code);
      // A service whose getValue throws a plain ServiceException yields code 2 with value 0.
      ServiceLocator.setSocialService(new SocialService() {
         public Object parseIntent(Intent intent) {
            return null;
         }

         public void process(Object request) {
         }

         public Number getValue(String key) throws ServiceException {
            throw new ServiceException("down");
         }

         public void setValue(String key, float v) {
         }
      }, null);
      ServiceLocator.request(new Object[]{"lvl4"}, callback);
      assertEquals("service error", 2, code);
      assertEquals(0, ((Number) value).intValue());

      misuse("Cannot reinitialize", () -> ServiceLocator.initializeServices());
      misuse("Params cannot be null", () -> ServiceLocator.request(null, callback));
      ServiceLocator.destroyServices();
      assertFalse(ServiceLocator.isInitialized());
      misuse("already destroyed", () -> ServiceLocator.destroyServices());
      misuse("Please call initializeServices", () -> ServiceLocator.request(new Object[]{"lvl4"}, callback));
      ServiceLocator.initializeServices();
      // A NullPointerException here is tolerated; either way the locator is left without a
      // service, which the next request must report.
      try {
         ServiceLocator.setSocialService(null, null);
      } catch (NullPointerException expected) {
      }
      misuse("Invoke setSocialService", () -> ServiceLocator.request(new Object[]{"lvl4"}, callback));
      // Puts the game's service back so the locator ends as it started.
      ServiceLocator.setSocialService(SolonGame.service, null);
      assertTrue(ServiceLocator.isInitialized());
   }

   /**
    * Only a RuntimeException passes; fail throws an AssertionError, which is not caught and so
    * still fails the test.
    */
   private static void misuse(String message, Runnable call) {
      try {
         call.run();
         fail("no exception for " + message);
      } catch (RuntimeException e) {
         assertTrue(e.getMessage(), e.getMessage().contains(message));
      }
   }
}
