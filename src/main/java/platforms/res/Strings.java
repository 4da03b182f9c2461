package platforms.res;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import platforms.Android.SolonGame;

/**
 * The game's texts: line i of data/strings.txt is table[i]. There are at least 67 entries; the
 * missing ones are empty.
 */
public final class Strings {
   /**
    * Loaded once, when the class is first initialised.
    */
   public static final String[] table = load();

   private static String[] load() {
      String[] lines = new String[0];
      try {
         // "\r?\n" also splits CRLF lines. split drops trailing empty lines; the padding below
         // turns them back into "".
         lines = new String(SolonGame.loadResource("/data/strings.txt"), StandardCharsets.UTF_8).split("\r?\n");
      } catch (IOException exception) {
         // no texts: every entry stays empty
      }
      // At least 67 entries, so any fixed index below 67 never throws.
      String[] table = new String[Math.max(67, lines.length)];
      for (int i = 0; i < table.length; ++i) {
         table[i] = i < lines.length ? lines[i] : "";
      }
      return table;
   }
}
