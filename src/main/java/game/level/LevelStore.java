/*
 * Loads the game's level layouts and data tables from two bundled binary resources into static
 * arrays, and keeps per-level scores that persist in a storage record. init() allocates every
 * array, reads levels.bin and data.bin, then resets globals and scores before loadScores overlays
 * saved values, so it must run before the other calls. In levelScores, index 0 is the max_level
 * entry and 1 to 20 are lvl1 to lvl20, each saved under its name plus "@1". The record is a
 * version int and a timestamp long, followed by key and int pairs XOR-masked with bytes from a
 * generator seeded by that timestamp.
 */
package game.level;

import app.Alignment;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import platforms.Android.RecordStorage;
import platforms.Android.SolonGame;

public final class LevelStore {
   public static LevelData levelFlags;
   public static LevelData levelTiles;
   public static LevelData levelSprites;
   public static LevelData levelEvents;
   public static LevelData levelObjects;
   /**
    * 21 entries: index 0 for max_level, 1 to 20 for lvl1 to lvl20.
    */
   public static int[] levelScores;
   public static int[] globals;
   public static short[][] levelLayouts;
   public static short[][] spriteTables;
   public static int[][] intTables;
   public static int[][][] intTables2D;
   public static int[][][][] intTables3D;
   public static short[][][] shortTables2D;
   public static short[][][][] shortTables3D;
   /**
    * Generator state for nextSeedByte; both encodeRecord and decodeRecord set it from the record
    * timestamp.
    */
   private static long seed;
   public static Record currentRecord = null;
   private static int levelIndex = 0;
   public static int otherSprite = 0;
   public static int parentSprite = 0;
   public static int currentSprite = 0;
   public static int contactSprite = 0;
   public static IntList currentGroup = null;
   private static IntList scratchBuffer = null;
   public static final String[] levelKeys = new String[]{"max_level", "lvl1", "lvl2", "lvl3", "lvl4", "lvl5", "lvl6", "lvl7", "lvl8", "lvl9", "lvl10", "lvl11", "lvl12", "lvl13", "lvl14", "lvl15", "lvl16", "lvl17", "lvl18", "lvl19", "lvl20"};
   public static boolean initialized = false;
   
   /**
    * Returns an empty table for null data or for a version other than 1. The mask is removed in
    * place, so the caller's array is altered. A second stream then skips the 12-byte header and
    * reads key and value pairs until no bytes remain; a truncated pair throws EOFException to the
    * caller.
    */
   private static Hashtable decodeRecord(byte[] data) throws IOException {
      Hashtable table = new Hashtable();
      if (data != null) {
         ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
         DataInputStream input = new DataInputStream(byteStream);
         if (input.readInt() == 1) {
            // The stored timestamp reseeds the generator, reproducing the byte sequence
            // encodeRecord used, and XOR with the same bytes restores the plain data.
            setSeed(input.readLong());

            // everything after the 12-byte header (version and timestamp) is masked
            for(int index = 12; index < data.length; ++index) {
               data[index] ^= nextSeedByte();
            }

            byteStream = new ByteArrayInputStream(data);
            byteStream.skip(12L);
            input = new DataInputStream(byteStream);

            // available() on a byte array stream counts the bytes left, so the loop ends exactly
            // at the end of the data.
            while(input.available() > 0) {
               table.put(input.readUTF(), new Integer(input.readInt()));
            }
         }
      }

      return table;
   }
   
   public static void init() {
      try {
         // Slot counts are fixed here; a count in a resource larger than its slot count throws,
         // and init() ends in the RuntimeException below.
         levelLayouts = new short[25][];
         spriteTables = new short[74][];
         intTables = new int[29][];
         intTables2D = new int[42][][];
         intTables3D = new int[9][][][];
         shortTables2D = new short[7][][];
         shortTables3D = new short[6][][][];
         levelFlags = new LevelData();
         levelTiles = new LevelData();
         levelSprites = new LevelData();
         levelEvents = new LevelData();
         levelObjects = new LevelData();
         levelScores = new int[21];
         globals = new int[8];
         // loadResourceBytes returns null on any load failure, so a missing resource ends here as
         // the generic RuntimeException below.
         DataInputStream levelStream = new DataInputStream(new ByteArrayInputStream(loadResourceBytes("/data/levels.bin")));
         DataInputStream dataStream = new DataInputStream(new ByteArrayInputStream(loadResourceBytes("/data/data.bin")));

         // levels.bin holds only the layouts: a short count, then that many short arrays.
         short layoutCount = levelStream.readShort();

         for(int index = 0; index < layoutCount; ++index) {
            levelLayouts[index] = Alignment.readShortArray(levelStream, levelLayouts);
         }

         // data.bin is read section by section in this fixed order, each section a short count
         // followed by its arrays; the order must match the file layout.
         short spriteCount = dataStream.readShort();

         for(int index = 0; index < spriteCount; ++index) {
            spriteTables[index] = Alignment.readShortArray(dataStream, spriteTables);
         }

         short intCount = dataStream.readShort();

         for(int index = 0; index < intCount; ++index) {
            intTables[index] = Alignment.readIntArray(dataStream, intTables);
         }

         short intCount2D = dataStream.readShort();

         for(int index = 0; index < intCount2D; ++index) {
            intTables2D[index] = Alignment.readIntArray2D(dataStream, intTables2D);
         }

         short intCount3D = dataStream.readShort();

         for(int index = 0; index < intCount3D; ++index) {
            intTables3D[index] = Alignment.readIntArray3D(dataStream, intTables3D);
         }

         short shortCount2D = dataStream.readShort();

         for(int index = 0; index < shortCount2D; ++index) {
            shortTables2D[index] = Alignment.readShortArray2D(dataStream, shortTables2D);
         }

         short shortCount3D = dataStream.readShort();

         for(int index = 0; index < shortCount3D; ++index) {
            shortTables3D[index] = Alignment.readShortArray3D(dataStream, shortTables3D);
         }

         levelStream.close();
         dataStream.close();
      } catch (Exception exception) {
         // Any read failure becomes a RuntimeException with no message or cause, and the resets
         // below are skipped.
         throw new RuntimeException();
      }

      // Defaults are set first, so loadScores only overrides the keys present in the saved record.
      resetGlobals();
      resetScores();
      loadScores();
   }
   
   private static final void setSeed(long value) {
      seed = value;
   }
   
   private static byte[] loadResourceBytes(String path) {
      byte[] bytes = null;

      try {
         bytes = SolonGame.loadResource(path);
      } catch (Exception exception) {
         ;
      }

      return bytes;
   }
   
   /**
    * Writes version 1 and the current time as a 12-byte header, then each key with writeUTF and
    * its value with writeInt, in the Hashtable's enumeration order; decodeRecord does not rely on
    * that order. The same time seeds the mask applied to every byte after the header. Null data
    * yields the header alone.
    */
   private static byte[] encodeRecord(Hashtable data) throws IOException {
      ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
      DataOutputStream output = new DataOutputStream(byteStream);
      output.writeInt(1);
      long time = System.currentTimeMillis();
      output.writeLong(time);
      byte[] bytes;
      if (data == null) {
         bytes = byteStream.toByteArray();
      } else {
         Enumeration keys = data.keys();

         while(keys.hasMoreElements()) {
            String key = (String)keys.nextElement();
            output.writeUTF(key);
            // Every value must be an Integer, or the cast throws.
            output.writeInt(((Integer)data.get(key)).intValue());
         }

         bytes = byteStream.toByteArray();
         setSeed(time);

         for(int index = 12; index < bytes.length; ++index) {
            bytes[index] ^= nextSeedByte();
         }
      }

      return bytes;
   }
   
   /**
    * Requests score indices 20 down to 0. initialized is set only when all 21 calls return without
    * throwing, and any exception is swallowed.
    */
   public static void requestScores() {
      try {
         Notifier.requestScore(20);
         Notifier.requestScore(19);
         Notifier.requestScore(18);
         Notifier.requestScore(17);
         Notifier.requestScore(16);
         Notifier.requestScore(15);
         Notifier.requestScore(14);
         Notifier.requestScore(13);
         Notifier.requestScore(12);
         Notifier.requestScore(11);
         Notifier.requestScore(10);
         Notifier.requestScore(9);
         Notifier.requestScore(8);
         Notifier.requestScore(7);
         Notifier.requestScore(6);
         Notifier.requestScore(5);
         Notifier.requestScore(4);
         Notifier.requestScore(3);
         Notifier.requestScore(2);
         Notifier.requestScore(1);
         Notifier.requestScore(0);
         initialized = true;
      } catch (Exception exception) {
         ;
      }
   }
   
   /**
    * Builds the record and submission tables with the same 21 entries, then reports and writes in
    * separate try blocks, so a failed report does not stop the record write. If building fails,
    * for example because levelScores is still null before init(), nothing is reported or written.
    */
   public static void saveScores() {
      Hashtable record;
      Hashtable submitted;
      Hashtable pending;
      try {
         record = new Hashtable();
         submitted = new Hashtable();
         pending = new Hashtable();
         record.put("lvl20@1", new Integer(levelScores[20]));
         submitted.put("lvl20@1", new Integer(levelScores[20]));
         record.put("lvl19@1", new Integer(levelScores[19]));
         submitted.put("lvl19@1", new Integer(levelScores[19]));
         record.put("lvl18@1", new Integer(levelScores[18]));
         submitted.put("lvl18@1", new Integer(levelScores[18]));
         record.put("lvl17@1", new Integer(levelScores[17]));
         submitted.put("lvl17@1", new Integer(levelScores[17]));
         record.put("lvl16@1", new Integer(levelScores[16]));
         submitted.put("lvl16@1", new Integer(levelScores[16]));
         record.put("lvl15@1", new Integer(levelScores[15]));
         submitted.put("lvl15@1", new Integer(levelScores[15]));
         record.put("lvl14@1", new Integer(levelScores[14]));
         submitted.put("lvl14@1", new Integer(levelScores[14]));
         record.put("lvl13@1", new Integer(levelScores[13]));
         submitted.put("lvl13@1", new Integer(levelScores[13]));
         record.put("lvl12@1", new Integer(levelScores[12]));
         submitted.put("lvl12@1", new Integer(levelScores[12]));
         record.put("lvl11@1", new Integer(levelScores[11]));
         submitted.put("lvl11@1", new Integer(levelScores[11]));
         record.put("lvl10@1", new Integer(levelScores[10]));
         submitted.put("lvl10@1", new Integer(levelScores[10]));
         record.put("lvl9@1", new Integer(levelScores[9]));
         submitted.put("lvl9@1", new Integer(levelScores[9]));
         record.put("lvl8@1", new Integer(levelScores[8]));
         submitted.put("lvl8@1", new Integer(levelScores[8]));
         record.put("lvl7@1", new Integer(levelScores[7]));
         submitted.put("lvl7@1", new Integer(levelScores[7]));
         record.put("lvl6@1", new Integer(levelScores[6]));
         submitted.put("lvl6@1", new Integer(levelScores[6]));
         record.put("lvl5@1", new Integer(levelScores[5]));
         submitted.put("lvl5@1", new Integer(levelScores[5]));
         record.put("lvl4@1", new Integer(levelScores[4]));
         submitted.put("lvl4@1", new Integer(levelScores[4]));
         record.put("lvl3@1", new Integer(levelScores[3]));
         submitted.put("lvl3@1", new Integer(levelScores[3]));
         record.put("lvl2@1", new Integer(levelScores[2]));
         submitted.put("lvl2@1", new Integer(levelScores[2]));
         record.put("lvl1@1", new Integer(levelScores[1]));
         submitted.put("lvl1@1", new Integer(levelScores[1]));
         record.put("max_level@1", new Integer(levelScores[0]));
         submitted.put("max_level@1", new Integer(levelScores[0]));
      } catch (Exception exception) {
         return;
      }

      try {
         SolonGame.scoreReporter.report(submitted, false);
      } catch (Exception exception) {
         ;
      }

      try {
         SolonGame.scoreReporter.report(pending, true);
      } catch (Exception exception) {
         ;
      }

      try {
         // A write failure is ignored and leaves the in-memory scores as they are.
         RecordStorage.write("PersistentVariablesRecord", encodeRecord(record));
      } catch (Exception exception) {
         ;
      }
   }
   
   /**
    * levelScores in memory is not changed.
    */
   public static void deleteRecord() {
      RecordStorage.delete("PersistentVariablesRecord");
   }
   
   private static void resetScores() {
      levelScores[20] = 0;
      levelScores[19] = 0;
      levelScores[18] = 0;
      levelScores[17] = 0;
      levelScores[16] = 0;
      levelScores[15] = 0;
      levelScores[14] = 0;
      levelScores[13] = 0;
      levelScores[12] = 0;
      levelScores[11] = 0;
      levelScores[10] = 0;
      levelScores[9] = 0;
      levelScores[8] = 0;
      levelScores[7] = 0;
      levelScores[6] = 0;
      levelScores[5] = 0;
      levelScores[4] = 0;
      levelScores[3] = 0;
      levelScores[2] = 0;
      levelScores[1] = 0;
      // The max_level entry defaults to a nonzero value, while every level score starts at zero.
      levelScores[0] = 60480;
   }
   
   /**
    * Each key found in the record overwrites its score, and missing keys keep the defaults. Any
    * failure, including a corrupt or truncated record, is swallowed. A decode failure happens
    * before any assignment, so in that case all scores keep their defaults.
    */
   private static void loadScores() {
      Hashtable table;
      try {
         byte[] bytes = RecordStorage.read("PersistentVariablesRecord");
         if (bytes != null) {
            table = decodeRecord(bytes);
         } else {
            table = new Hashtable();
         }

         if (table.containsKey("lvl20@1")) {
            levelScores[20] = ((Integer)table.get("lvl20@1")).intValue();
         }

         if (table.containsKey("lvl19@1")) {
            levelScores[19] = ((Integer)table.get("lvl19@1")).intValue();
         }

         if (table.containsKey("lvl18@1")) {
            levelScores[18] = ((Integer)table.get("lvl18@1")).intValue();
         }

         if (table.containsKey("lvl17@1")) {
            levelScores[17] = ((Integer)table.get("lvl17@1")).intValue();
         }

         if (table.containsKey("lvl16@1")) {
            levelScores[16] = ((Integer)table.get("lvl16@1")).intValue();
         }

         if (table.containsKey("lvl15@1")) {
            levelScores[15] = ((Integer)table.get("lvl15@1")).intValue();
         }

         if (table.containsKey("lvl14@1")) {
            levelScores[14] = ((Integer)table.get("lvl14@1")).intValue();
         }

         if (table.containsKey("lvl13@1")) {
            levelScores[13] = ((Integer)table.get("lvl13@1")).intValue();
         }

         if (table.containsKey("lvl12@1")) {
            levelScores[12] = ((Integer)table.get("lvl12@1")).intValue();
         }

         if (table.containsKey("lvl11@1")) {
            levelScores[11] = ((Integer)table.get("lvl11@1")).intValue();
         }

         if (table.containsKey("lvl10@1")) {
            levelScores[10] = ((Integer)table.get("lvl10@1")).intValue();
         }

         if (table.containsKey("lvl9@1")) {
            levelScores[9] = ((Integer)table.get("lvl9@1")).intValue();
         }

         if (table.containsKey("lvl8@1")) {
            levelScores[8] = ((Integer)table.get("lvl8@1")).intValue();
         }

         if (table.containsKey("lvl7@1")) {
            levelScores[7] = ((Integer)table.get("lvl7@1")).intValue();
         }

         if (table.containsKey("lvl6@1")) {
            levelScores[6] = ((Integer)table.get("lvl6@1")).intValue();
         }

         if (table.containsKey("lvl5@1")) {
            levelScores[5] = ((Integer)table.get("lvl5@1")).intValue();
         }

         if (table.containsKey("lvl4@1")) {
            levelScores[4] = ((Integer)table.get("lvl4@1")).intValue();
         }

         if (table.containsKey("lvl3@1")) {
            levelScores[3] = ((Integer)table.get("lvl3@1")).intValue();
         }

         if (table.containsKey("lvl2@1")) {
            levelScores[2] = ((Integer)table.get("lvl2@1")).intValue();
         }

         if (table.containsKey("lvl1@1")) {
            levelScores[1] = ((Integer)table.get("lvl1@1")).intValue();
         }

         if (table.containsKey("max_level@1")) {
            levelScores[0] = ((Integer)table.get("max_level@1")).intValue();
         }
      } catch (Exception exception) {
         ;
      }

   }
   
   private static void resetGlobals() {
      globals[7] = 0;
      globals[6] = 2880;
      globals[5] = 5760;
      globals[4] = 0;
      globals[3] = 0;
      globals[2] = 0;
      globals[1] = 0;
      globals[0] = 0;
   }
   
   // advances the linear congruential generator and returns its top byte
   private static final byte nextSeedByte() {
      // Multiplication and addition wrap on long overflow, and >> 56 & 255 keeps the top eight
      // bits of the new state.
      return (byte)((seed = seed * 6364136223846793005L + 1442695040888963407L) >> 56 & 255L);
   }
}
