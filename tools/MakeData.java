import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

/**
 * Writes the game's data files from the readable tables below (run from the project root:
 * {@code java tools/MakeData.java}): src/main/resources/data/levels.bin, data.bin and strings.txt.
 * Formats: a 1D array is a short length then its shorts or ints; a 2D or 3D array is a short
 * count then that many 1D or 2D arrays; each file or group starts with a short count.
 */
public class MakeData {
   /**
    * A relative path, so the tool has to be run from the project root.
    */
   static final String OUT = "src/main/resources/data/";

   /** Stage layouts 0-3, 23 and 24 (CONTENT.md 2); 4-22 are the one level below. */
   static final String STAGE0 = "2, 0,1,0, 2,3,4,300,0,0,1";
   static final String STAGE1 = "1, 2,4,115,195,0,0,1";
   static final String MENU = "7, 0,5,0, 3,6,48,20,0,0,2,0, 3,7,88,150,0,0,2,0, 3,8,22,150,0,0,2,0,"
         + " 3,9,30,160,0,0,2,0, 3,10,42,230,0,0,2,1, 3,11,42,300,0,0,2,1";
   static final String SELECT = "4, 0,12,0, 3,16,8,352,0,0,2,0, 3,77,220,380,0,0,2,0, 2,15,0,0,0,0,1";
   static final String END = "1, 2,25,37,93,0,0,1";
   static final String HELP = "2, 0,26,0, 2,27,59,364,0,0,1";

   /** The level (CONTENT.md 2.1): type x y depth in px; then the walls (type 18) as x y. */
   static final String LEVEL_THINGS = "19 40 120 2, 20 180 200 1, 21 120 180 0, 22 100 200 0, 23 40 160 0, 24 40 220 0";
   /**
    * Each continuation starts with a space, so the joined string keeps ", " between every wall.
    */
   static final String WALLS = "40 100, 20 120, 60 120, 20 140, 60 140, 20 160, 60 160, 20 180, 60 180, 20 200,"
         + " 60 220, 80 180, 80 220, 100 180, 100 220, 120 220, 140 180, 140 220, 160 180, 160 220,"
         + " 180 180, 180 220, 200 200";

   /** spriteTables rows 0..73, '|' between rows (content.json; row 27, type 3, without group 4). */
   static final String SPRITE_TABLES = "73 68|74 68|75|67|54|14|64|53|46|43|65|35|34|30|63|55 28|56 28|57 28|58 28"
         + "|59 28|66 28|42|45|48|47|36|1|3|4|5|6|7|8|9|10|11||12|13|15|16||17|18 29|19|20||21|22|23|24|25|26|27|"
         + "|77|78|79|80|81|82|83|84|85|76|61|62|60|50|52|32|33||49";

   /** intTables[28]: group flags as group:flags (CONTENT.md 4), 95 entries, the rest 0. */
   static final String GROUP_FLAGS = "1:5 4:4 5:5 8:4 9:6 10:3 11:3 12:7 15:4 16:18 17:38 18:4 19:7 20:14 21:6 22:2"
         + " 23:2 24:2 25:6 26:7 27:2 28:2 29:2 30:4 32:6 33:6 34:3 35:3 36:5 40:4 42:3 43:23 45:7 46:15 47:1 48:1"
         + " 49:23 50:4 53:3 54:7 60:2 61:6 62:2 63:3 64:2 67:6 68:3 75:1 76:4";
   /** intTables[27]: touch specs as (code-10):spec (CONTENT.md 5, content.json), 54 entries. */
   static final String TOUCH = "0:5 1:5 30:1 35:5 44:5 52:5 53:5";

   /** Text-box styles {background ARGB, text ARGB, text size px}. */
   static final int[] PANEL = {0xB0202838, 0xFFF0F0F0, 14};       // [0] most boxes: see-through dark panel, so lit looks show
   static final int[] HOTSPOT = {0, 0, 0};                        // [1] invisible hotspots
   /**
    * Alpha 0 leaves the background fully transparent.
    */
   static final int[] BUTTON = {0x00000000, 0xFFFFFFFF, 18};      // [2] menu buttons, over their image
   // [20] page and level numbers: no panel; dark text, because stages 1-25 clear to white
   static final int[] NUMBER = {0x00000000, 0xFF202838, 16};

   /** strings.txt as index:text; every other line of the 67 is empty. */
   static final String[] STRINGS = {
      "1:PLAY", "2:HELP", "3:SELECT LEVEL", "4:WELL DONE", "5:TAP FOR MENU", "6:LOADING",
      "7:ARE YOU SURE?", "8:PAUSED", "9:SELECTED", "11:SKIP", "17:PAUSED", "27:RESUME",
      "29:RESTART", "31:LEVELS", "33:HELP", "35:YES", "37:NO",
      "43:MOVING", "44:Arrows move every piece", "45:TARGETS", "46:Land on every target",
      "47:WALLS", "48:Walls stop a piece", "49:SWAP TILES", "50:Swap tiles flip controls",
      "51:DANGER", "52:Holes and traps restart", "53:SKIP", "55:PLAY", "65:HAVE FUN"};

   /** intTables2D text entries as entry:rows, rows split by '/', each row Strings indexes. */
   static final String TEXT_BOXES = "0:65 2:7 3:27 4:8 8:6 10:1 11:2 12:3 13:4/5 16:11 19:0,0,0,57600,57600";

   public static void main(String[] args) throws IOException {
      Files.createDirectories(Path.of(OUT));
      try (DataOutputStream out = open("levels.bin")) {
         short[] level = level();
         // 25 = stages 0-3, 19 copies for 4-22, then 23 and 24, written in stage order.
         out.writeShort(25);
         writeShorts(out, shorts(STAGE0));
         writeShorts(out, shorts(STAGE1));
         writeShorts(out, shorts(MENU));
         writeShorts(out, shorts(SELECT));
         for (int i = 4; i <= 22; i++) {
            writeShorts(out, level);
         }
         writeShorts(out, shorts(END));
         writeShorts(out, shorts(HELP));
      }
      try (DataOutputStream out = open("data.bin")) {
         // -1 keeps trailing empty rows, which split would otherwise drop from the count.
         String[] rows = SPRITE_TABLES.split("\\|", -1);
         out.writeShort(rows.length);
         for (String row : rows) {
            writeShorts(out, shorts(row));
         }
         // Unset tables are zero-length, not null, so writeInts writes a count of 0 for them.
         int[][] ints = new int[29][0];
         ints[0] = PANEL;
         ints[1] = HOTSPOT;
         ints[2] = BUTTON;
         ints[20] = NUMBER;
         ints[27] = table(TOUCH, 54);
         ints[28] = table(GROUP_FLAGS, 95);
         out.writeShort(ints.length);
         for (int[] a : ints) {
            writeInts(out, a);
         }
         // As above: each unset entry is an empty 2D array, written as count 0.
         int[][][] boxes = new int[42][0][];
         for (String entry : TEXT_BOXES.split(" ")) {
            String[] parts = entry.split(":");
            String[] lines = parts[1].split("/");
            // A repeated entry index replaces the earlier rows.
            boxes[Integer.parseInt(parts[0])] = new int[lines.length][];
            for (int i = 0; i < lines.length; i++) {
               boxes[Integer.parseInt(parts[0])][i] = Arrays.stream(lines[i].split(",")).mapToInt(Integer::parseInt).toArray();
            }
         }
         out.writeShort(boxes.length);
         for (int[][] box : boxes) {
            writeInts2(out, box);
         }
         // Tile data for the library parts: map 0 filled, the others empty (DESIGN.md 7). Map 0's
         // 22 rows x 14 cols of 20 px cover the 240x400 screen and a tile of scroll margin.
         out.writeShort(9);
         out.writeShort(1);
         writeInts2(out, new int[][] {{22, 14, 20, 20, 0, 0, 0, 0, 0, 0}});
         for (int i = 1; i < 9; i++) {
            // Each empty map is just a count of 0.
            out.writeShort(0);
         }
         out.writeShort(7);
         writeShorts2(out, new short[][] {{0, 0, 40, 40}});
         for (int i = 1; i < 7; i++) {
            out.writeShort(0);
         }
         out.writeShort(6);
         out.writeShort(1);
         writeShorts2(out, new short[][] {{0}, {1}, {2}, {3}, {0}, {1}, {2}, {3}, {0}});
         for (int i = 1; i < 6; i++) {
            out.writeShort(0);
         }
      }
      // All 67 lines exist; unlisted ones stay empty.
      String[] strings = new String[67];
      Arrays.fill(strings, "");
      for (String s : STRINGS) {
         int colon = s.indexOf(':');
         strings[Integer.parseInt(s.substring(0, colon))] = s.substring(colon + 1);
      }
      // The final "\n" ends the last line too, so the file has 67 newline-terminated UTF-8 lines.
      Files.write(Path.of(OUT + "strings.txt"), (String.join("\n", strings) + "\n").getBytes(StandardCharsets.UTF_8));
   }

   /** The level layout: controller, the things, then the walls, all on layer 2 with no image. */
   static short[] level() {
      // The controller comes first and counts as one entry in layout[0].
      StringBuilder b = new StringBuilder("0,17,0");
      for (String thing : LEVEL_THINGS.split(", ")) {
         String[] t = thing.split(" ");
         b.append(",3,").append(t[0]).append(',').append(t[1]).append(',').append(t[2]).append(',').append(t[3]).append(",0,2,0");
      }
      for (String wall : WALLS.split(", ")) {
         String[] w = wall.trim().split(" ");
         b.append(",3,18,").append(w[0]).append(',').append(w[1]).append(",0,0,2,0");
      }
      short[] body = shorts(b.toString());
      short[] layout = new short[body.length + 1];
      // 1 controller + 6 things + 23 walls = 30 entries.
      layout[0] = (short) (1 + LEVEL_THINGS.split(", ").length + WALLS.split(", ").length);
      System.arraycopy(body, 0, layout, 1, body.length);
      return layout;
   }

   /** A table of n ints from "index:value" pairs. */
   static int[] table(String pairs, int n) {
      int[] a = new int[n];
      for (String p : pairs.split(" ")) {
         String[] kv = p.split(":");
         // Out-of-range indexes throw; unlisted ones stay 0.
         a[Integer.parseInt(kv[0])] = Integer.parseInt(kv[1]);
      }
      return a;
   }

   static short[] shorts(String s) {
      // A blank string gives a zero-length array, as the empty sprite rows need; any mix of spaces
      // and commas separates values, and a value outside the short range throws
      // NumberFormatException.
      String[] parts = s.trim().isEmpty() ? new String[0] : s.trim().split("[ ,]+");
      short[] a = new short[parts.length];
      for (int i = 0; i < a.length; i++) {
         a[i] = Short.parseShort(parts[i]);
      }
      return a;
   }

   static DataOutputStream open(String name) throws IOException {
      // Replaces any existing file of that name.
      return new DataOutputStream(new FileOutputStream(OUT + name));
   }

   /**
    * writeShort keeps only the low 16 bits of the length.
    */
   static void writeShorts(DataOutputStream out, short[] a) throws IOException {
      out.writeShort(a.length);
      for (short v : a) {
         out.writeShort(v);
      }
   }

   static void writeShorts2(DataOutputStream out, short[][] a) throws IOException {
      out.writeShort(a.length);
      for (short[] row : a) {
         writeShorts(out, row);
      }
   }

   /**
    * The count is still a short; each value is 4 bytes, big-endian.
    */
   static void writeInts(DataOutputStream out, int[] a) throws IOException {
      out.writeShort(a.length);
      for (int v : a) {
         out.writeInt(v);
      }
   }

   static void writeInts2(DataOutputStream out, int[][] a) throws IOException {
      out.writeShort(a.length);
      for (int[] row : a) {
         writeInts(out, row);
      }
   }
}
