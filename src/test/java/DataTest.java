/*
 * Tests how LevelStore loads the bundled data files and keeps its score record. One test checks
 * that every table entry is present and that one flag table matches the group count. Another
 * rebuilds data.bin with one sprite table more than LevelStore has room for, and expects init to
 * fail with a RuntimeException. That init runs in a class loader of its own over a temporary
 * directory. A third test saves a score, runs init again and reads the score back.
 */
import app.Alignment;
import app.SpriteManager;
import game.level.LevelStore;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.Test;
import platforms.Android.SolonGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

/** The data files LevelStore loads, and the score record it keeps. */
public class DataTest extends GameTest {
   @Test
   public void bothFilesLoadWithEveryTableInPlace() {
      LevelStore.init();
      Object[][] tables = {LevelStore.levelLayouts, LevelStore.spriteTables, LevelStore.intTables, LevelStore.intTables2D,
            LevelStore.intTables3D, LevelStore.shortTables2D, LevelStore.shortTables3D};
      for (Object[] table : tables) {
         for (Object entry : table) {
            assertNotNull(entry);
         }
      }
      // Table 28 must hold exactly one entry for each SpriteManager group.
      assertEquals("a flag word per group", SpriteManager.groups.length, LevelStore.intTables[28].length);
   }

   @Test
   public void aFileWithATableTooManyFailsToLoad() throws Exception {
      LevelStore.init();
      int size = LevelStore.spriteTables.length;
      byte[] data = SolonGame.loadResource("/data/data.bin");
      DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
      // The file opens with a short count of sprite tables. Reading them all leaves the stream at
      // the first byte after them.
      int count = in.readShort();
      for (int i = 0; i < count; i++) {
         Alignment.readShortArray(in, null);
      }
      // available() gives the bytes left in the byte array, so end is the offset just past the
      // sprite tables.
      int end = data.length - in.available();
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      out.writeShort(size + 1);   // the sprite tables, one more than LevelStore has room for
      out.write(data, 2, end - 2);
      // This writes size - count + 1 zero shorts. For example, count 40 and size 40 gives one
      // padding table, so there are 41 in all.
      for (int i = count; i <= size; i++) {
         out.writeShort(0);
      }
      out.write(data, end, data.length - end);
      // The file goes into tmp/data so that tmp, the parent, can go first on the class path.
      Path dir = Files.createDirectories(Files.createTempDirectory("data").resolve("data"));
      Files.write(dir.resolve("data.bin"), data);
      // The unchanged file loads, so the later failure comes only from the extra table.
      initFrom(dir.getParent());   // the file as it is loads that way
      Files.write(dir.resolve("data.bin"), bytes.toByteArray());
      try {
         initFrom(dir.getParent());
         fail("loaded a sprite table too many");
      } catch (InvocationTargetException expected) {
         // Reflection wraps whatever init throws, so the test checks the cause, and it must be
         // exactly RuntimeException.
         assertEquals(RuntimeException.class, expected.getCause().getClass());
      }
   }

   /** Not the Activity's path: no social service to hand the scores back. */
   @Test
   public void savedScoresComeBackFromTheRecord() {
      start();
      LevelStore.levelScores[7] = 2880;
      LevelStore.saveScores();
      LevelStore.init();
      assertEquals(2880, LevelStore.levelScores[7]);
   }

   /**
    * LevelStore.init as the game runs it, in a class loader of its own (so the game's tables stay
    * as they are) whose classpath has dir first: SolonGame.loadResource reads data/ there.
    */
   private static void initFrom(Path dir) throws Exception {
      // Resolving ".." against data/levels.bin gives the root above data/, so any files missing
      // from dir are found there.
      URL[] path = {dir.toUri().toURL(), new URL(SolonGame.class.getResource("/data/levels.bin"), "..")};
      ClassLoader loader = new URLClassLoader(path, DataTest.class.getClassLoader()) {
         @Override
         protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            // Only game.level and platforms.Android classes are defined again here, so their
            // static tables stay apart from the test's.
            if (!name.startsWith("game.level.") && !name.startsWith("platforms.Android.")) {
               return super.loadClass(name, resolve);
            }
            synchronized (getClassLoadingLock(name)) {
               // A class already defined by this loader is reused, because defining it a second
               // time would fail.
               Class<?> c = findLoadedClass(name);
               return c != null ? c : findClass(name);
            }
         }

         @Override
         public URL getResource(String name) {
            // Resources are searched only in this loader's own path, with dir first, instead of
            // asking the parent first.
            return findResource(name);
         }
      };
      loader.loadClass("game.level.LevelStore").getMethod("init").invoke(null);
   }
}
