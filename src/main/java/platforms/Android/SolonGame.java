package platforms.Android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import app.GameCanvas;
import app.ServiceLocator;
import game.level.LevelStore;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import mominis.gameconsole.services.MemorySocialService;
import mominis.gameconsole.services.SocialService;

/**
 * The game's Activity: loads the tables and saved scores, joins the social service, then shows
 * the game view. Leaving it saves the scores; destroying it stops the services.
 */
public class SolonGame extends Activity {
   /** The Activity the game runs in; RecordStorage keeps its files there. */
   public static Context context;
   /** The social service of this process (the stand-in in stubs/). */
   public static SocialService service;
   /** Sends each "name@board" score to the social service as value "name". */
   public static ScoreReporter scoreReporter = new ScoreReporter() {
      // pending is not used. A key without '@' makes substring throw, and a value that is not an
      // Integer fails the cast; both leave as a RuntimeException.
      public void report(Hashtable table, boolean pending) {
         try {
            Enumeration keys = table.keys();
            while (keys.hasMoreElements()) {
               String key = (String) keys.nextElement();
               // For example, "hits@week" is sent as "hits".
               String name = key.substring(0, key.indexOf('@'));
               service.setValue(name, ((Integer) table.get(key)).intValue());
            }
         } catch (Exception exception) {
            throw new RuntimeException(exception);
         }
      }
   };
   private GameCanvas canvas;

   /** Receives the score tables that LevelStore.saveScores reports. */
   public interface ScoreReporter {
      void report(Hashtable table, boolean pending);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Set before LevelStore.init, so anything reading records from here on uses files rather
      // than memory.
      context = this;
      LevelStore.init();
      // The field is static, so a recreated Activity keeps the service it already had.
      if (service == null) {
         service = new MemorySocialService();
      }
      // Services are initialised once per process, even when the Activity is recreated.
      if (!ServiceLocator.isInitialized()) {
         ServiceLocator.initializeServices();
      }
      ServiceLocator.setSocialService(service, getIntent());
      LevelStore.requestScores();
      canvas = new GameCanvas(this);
      setContentView(canvas);
      canvas.requestFocus();
   }

   @Override
   protected void onResume() {
      super.onResume();
      // Paired with onPause: the view runs only while the Activity is resumed.
      canvas.start();
   }

   @Override
   protected void onPause() {
      super.onPause();
      // Scores are saved before the view stops.
      LevelStore.saveScores();
      canvas.stop();
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      ServiceLocator.destroyServices();
   }

   /** Reads a bundled resource (a classpath path such as "/data/levels.bin") fully. */
   public static byte[] loadResource(String path) throws IOException {
      InputStream input = SolonGame.class.getResourceAsStream(path);
      if (input == null) {
         throw new IOException("Missing resource " + path);
      }
      try {
         ByteArrayOutputStream output = new ByteArrayOutputStream();
         byte[] buffer = new byte[4096];
         // read returns -1 at the end. It cannot return 0 here, because the buffer is not empty.
         for (int read; (read = input.read(buffer)) > 0; ) {
            output.write(buffer, 0, read);
         }
         return output.toByteArray();
      } finally {
         // The stream is closed even when a read throws.
         input.close();
      }
   }
}
