package platforms.Android;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * Named byte records, kept as files in the app's files dir under records/, or in memory while
 * there is no Android context.
 */
public final class RecordStorage {
   /**
    * Used only while there is no context. The contents are gone when the process ends.
    */
   private static final HashMap<String, byte[]> memory = new HashMap<String, byte[]>();

   /**
    * The record's file, or null when there is no context.
    */
   private static File file(String name) {
      if (SolonGame.context == null) {
         return null;
      }
      File dir = new File(SolonGame.context.getFilesDir(), "records");
      // Called on every access. The result is ignored, and a directory that already exists does no
      // harm.
      dir.mkdirs();
      return new File(dir, name);
   }

   /**
    * Returns the record's bytes, or null when there is no such record.
    */
   public static byte[] read(String name) throws IOException {
      File f = file(name);
      if (f == null) {
         byte[] bytes = memory.get(name);
         // Returned as a copy, and write stores a copy, so callers never share the stored array.
         return bytes == null ? null : bytes.clone();
      }
      if (!f.exists()) {
         return null;
      }
      // The whole file is read in one go, sized by its length cast to int.
      byte[] bytes = new byte[(int) f.length()];
      try (DataInputStream in = new DataInputStream(new FileInputStream(f))) {
         in.readFully(bytes);
      }
      return bytes;
   }

   public static void write(String name, byte[] bytes) throws IOException {
      File f = file(name);
      if (f == null) {
         memory.put(name, bytes.clone());
         return;
      }
      // FileOutputStream truncates an existing file, so a write replaces the whole record.
      try (FileOutputStream out = new FileOutputStream(f)) {
         out.write(bytes);
      }
   }

   /**
    * Removes the record; a missing one is no error.
    */
   public static void delete(String name) {
      File f = file(name);
      if (f == null) {
         memory.remove(name);
      } else {
         // The result of delete is ignored, which is why a missing file is no error.
         f.delete();
      }
   }
}
