import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import javax.imageio.ImageIO;

/**
 * Writes the placeholder PNGs to src/main/resources/images/ (run from the project root:
 * {@code java tools/MakeArt.java}). Each image is one solid shape in one colour at the type's
 * size, sometimes with a word. The game looks up "<type>_<label>_<variant>.png", then
 * "<type>_<label>.png", then "<type>.png"; types with no file draw nothing (hotspots, helpers,
 * basic types, and the scripted types, which show only their text box).
 */
public class MakeArt {
   /**
    * A relative path, so the tool has to be run from the project root.
    */
   static final String OUT = "src/main/resources/images/";

   /**
    * One image a line: file name, width, height, shape, RGB colour, optional word. Shapes: rect,
    * round (rounded rectangle), oval, ring (a frame with a clear centre; its word is in the
    * ring's colour), trail-XY (a bar from the centre to the sides named: T, B, L, R), cap-X (a
    * trail end opening to side X). Blue is idle, orange pressed, grey disabled.
    */
   static final String IMAGES = """
         6 143 122 round 7FB3D5
         7 63 70 oval F5B041
         8 196 22 round 76D7C4
         9 179 39 round BB8FCE
         10 155 59 round 2E6FD0
         10_2 155 59 round 2E6FD0
         10_4 155 59 round 2E6FD0
         10_30 155 59 round E67E22
         11 155 59 round 2E6FD0
         11_2 155 59 round 2E6FD0
         11_4 155 59 round 2E6FD0
         11_30 155 59 round E67E22
         13 129 86 round D5DBDB
         14 104 84 round F9E79F
         16 40 40 round 2E6FD0 BACK
         16_5 40 40 round 2E6FD0 BACK
         16_33 40 40 round E67E22 BACK
         18 20 20 rect 808080
         19 20 20 round 1F5FD0
         19_18 20 20 round 1F5FD0 R
         19_21 20 20 round 1F5FD0 U
         19_24 20 20 round 1F5FD0 L
         19_7 20 20 round 1F5FD0 D
         20 20 20 oval 27AE60
         21 20 20 oval 000000
         22 20 20 rect E67E22
         23 20 20 rect 8E44AD
         24 20 20 rect E02020
         30 20 20 trail- 85C1E9
         30_13 20 20 trail-LR 85C1E9
         30_22 20 20 trail-TB 85C1E9
         30_19 20 20 trail-BR 85C1E9
         30_20 20 20 trail-TR 85C1E9
         30_23 20 20 trail-TL 85C1E9
         30_25 20 20 trail-BL 85C1E9
         30_14 20 20 cap-B 85C1E9
         30_15 20 20 cap-R 85C1E9
         30_16 20 20 cap-T 85C1E9
         30_17 20 20 cap-L 85C1E9
         32 20 20 oval F4D03F
         33 12 11 oval E67E22
         34 40 40 ring 8E44AD
         35 40 40 ring E67E22
         36 100 100 oval F1C40F
         42 47 47 round 5D6D7E
         42_10 47 47 round 5D6D7E
         42_30 47 47 round F39C12
         42_31 47 47 round F7DC6F
         46 189 262 round 202838
         47 40 40 oval E8EEF4
         47_2_1 40 40 oval E8EEF4 UP
         47_2_2 40 40 oval E8EEF4 RIGHT
         47_2_3 40 40 oval E8EEF4 DOWN
         47_2_4 40 40 oval E8EEF4 LEFT
         47_2_5 40 40 oval E8EEF4 MENU
         48 40 40 ring 5D6D7E
         48_9 40 40 ring 5D6D7E
         48_32 40 40 ring E67E22
         48_5 40 40 ring 5D6D7E MENU
         48_33 40 40 ring E67E22 MENU
         50 55 76 round A9CCE3
         53 120 46 round 34495E
         53_10 120 46 round 34495E
         53_30 120 46 round E67E22
         55 174 125 round D6EAF8
         56 147 150 round D5F5E3
         57 160 86 round FCF3CF
         58 117 144 round FADBD8
         59 40 40 round E8DAEF
         66 34 40 round D0ECE7
         62 92 43 round 2E6FD0
         62_10 92 43 round 2E6FD0
         62_34 92 43 round E67E22
         63 50 50 round B0B0B0
         63_11 50 50 round B0B0B0 <
         63_36 50 50 round B0B0B0 <
         63_35 50 50 round B0B0B0 >
         63_37 50 50 round B0B0B0 >
         63_11_1 50 50 round 2E6FD0 <
         63_36_1 50 50 round E67E22 <
         63_35_1 50 50 round 2E6FD0 >
         63_37_1 50 50 round E67E22 >
         65 29 28 oval 27AE60 OK
         73 21 12 round 34495E
         73_38 21 12 round 34495E
         73_39 21 12 round 34495E
         74 21 12 rect 27AE60
         75 207 12 round D5D8DC
         76 206 60 round F1C40F LOADING
         77 14 14 oval AED6F1
         78 23 23 oval A3E4D7
         79 34 34 oval F9E79F
         80 19 19 oval F5CBA7
         81 31 31 oval D7BDE2
         82 47 47 oval A9DFBF
         83 28 28 oval FAD7A0
         84 47 47 oval AEB6BF
         85 71 71 oval D6EAF8
         tile_0 20 20 rect E74C3C
         tile_1 20 20 rect 3498DB
         tile_2 20 20 rect 2ECC71
         tile_3 20 20 rect F1C40F
         """;

   public static void main(String[] args) throws IOException {
      // Creates the folder on the first run; its result is ignored when the folder already exists.
      new File(OUT).mkdirs();
      // Has to be set before the first AWT graphics call to take effect, so this runs on a machine
      // with no display.
      System.setProperty("java.awt.headless", "true");
      int count = 0;
      // strip drops the block's leading and trailing whitespace, and a blank line inside the block
      // would fail to parse.
      for (String line : IMAGES.strip().split("\n")) {
         // Fields are split on single spaces, so a word can hold no space and a double space gives
         // an empty field.
         String[] f = line.strip().split(" ");
         int w = Integer.parseInt(f[1]);
         int h = Integer.parseInt(f[2]);
         // Parsed as base 16 into opaque RGB: 2E6FD0 is red 46, green 111, blue 208.
         Color color = new Color(Integer.parseInt(f[4], 16));
         // ARGB, so everything outside the shape stays transparent.
         BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
         Graphics2D g = image.createGraphics();
         g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
         g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
         g.setColor(color);
         // Any shape name other than rect, round, oval or ring is drawn as a trail or cap.
         shape(g, f[3], w, h);
         if (f.length > 5) {
            // A ring's centre is clear, so a contrast colour picked against the ring would not
            // match what shows behind the word.
            g.setColor(f[3].equals("ring") ? color : textColor(color));
            word(g, f[5], w, h);
         }
         g.dispose();
         // Overwrites any image already there under the same name.
         ImageIO.write(image, "png", new File(OUT + f[0] + ".png"));
         count++;
      }
      System.out.println(count + " images in " + OUT);
   }

   static void shape(Graphics2D g, String shape, int w, int h) {
      // The corner arc is a third of the shorter side: 155 x 59 gives 19.
      int r = Math.min(w, h) / 3;
      if (shape.equals("rect")) {
         g.fillRect(0, 0, w, h);
      } else if (shape.equals("round")) {
         g.fillRoundRect(0, 0, w, h, r, r);
      } else if (shape.equals("oval")) {
         g.fillOval(0, 0, w, h);
      } else if (shape.equals("ring")) {
         // A 4 px stroke centred on a path inset 2 px fills the outer 4 px of the image.
         g.setStroke(new BasicStroke(4));
         g.drawRoundRect(2, 2, w - 4, h - 4, r, r);
      } else {
         // A trail piece: a bar 8 px wide from the centre to each side named, or a cap: a disc
         // on the centre with one bar.
         String sides = shape.substring(shape.indexOf('-') + 1);
         // c comes from w alone, so these pieces are centred only in square images, as the 20 x 20
         // ones listed are: c = (20 - 8) / 2 = 6.
         int t = 8, c = (w - t) / 2;
         g.fillRect(c, c, t, t);
         // The bar runs from the edge to c + t = 14, overlapping the centre square.
         if (sides.contains("T")) g.fillRect(c, 0, t, c + t);
         // From c to the bottom edge: 20 - 6 = 14 px long.
         if (sides.contains("B")) g.fillRect(c, c, t, h - c);
         if (sides.contains("L")) g.fillRect(0, c, c + t, t);
         if (sides.contains("R")) g.fillRect(c, c, w - c, t);
         // A 14 px disc at 3,3, centred on 10,10 like the centre square.
         if (shape.startsWith("cap")) g.fillOval(c - 3, c - 3, t + 6, t + 6);
      }
   }

   /** White on dark colours, dark on light ones. */
   static Color textColor(Color c) {
      // Luma weights on 0..1: 2E6FD0 gives (13.8 + 65.2 + 23.7) / 255 = 0.40, white text; E8EEF4
      // gives 0.93, dark text.
      double light = (0.299 * c.getRed() + 0.587 * c.getGreen() + 0.114 * c.getBlue()) / 255;
      return light < 0.6 ? Color.WHITE : new Color(0x202838);
   }

   /** The word centred, in bold DejaVu Sans, as large as fits. */
   static void word(Graphics2D g, String word, int w, int h) {
      // Starts at three fifths of the height, at most 28: a 40 px image starts at 24.
      int size = Math.min(h * 3 / 5, 28);
      FontMetrics m;
      do {
         // size-- applies after the font is made, so the loop ends at a 7 px font at the smallest,
         // which may still be wider than w - 6. Java uses its default font when DejaVu Sans is not
         // installed.
         g.setFont(new Font("DejaVu Sans", Font.BOLD, size--));
         m = g.getFontMetrics();
      } while (m.stringWidth(word) > w - 6 && size > 6);
      // The baseline sits one ascent below the top of a line box centred in the image.
      g.drawString(word, (w - m.stringWidth(word)) / 2, (h - m.getHeight()) / 2 + m.getAscent());
   }
}
