package app.level;

import platforms.Android.Graphics;
import platforms.res.Strings;

/**
 * The text box of a record: a background and up to a few centred lines of text, each either set
 * directly or built from a row of Strings.table indexes.
 */
public final class SpriteImage {
   /**
    * setLine and setFrame ignore any slot outside 0 to 3.
    */
   private static final int LINES = 4;
   private final int background;
   private final int color;
   private final int size;
   private String[] rows = new String[0];
   private final String[] lines = new String[LINES];
   private final int[][] frames = new int[LINES][];

   /**
    * style = {background ARGB, text ARGB, text size px}; missing entries are 0.
    */
   public SpriteImage(int[] style) {
      // With all defaults the background has alpha 0 and size 0, so paint draws nothing.
      this.background = style.length > 0 ? style[0] : 0;
      this.color = style.length > 1 ? style[1] : 0;
      this.size = style.length > 2 ? style[2] : 0;
   }

   /**
    * One line a row: the row's Strings.table entries joined with spaces.
    */
   public void setRows(int[][] table) {
      this.rows = new String[table.length];
      for (int row = 0; row < table.length; ++row) {
         StringBuilder text = new StringBuilder();
         for (int index : table[row]) {
            // An index outside the table is skipped without a gap; a row with no valid index
            // becomes "", which paint skips.
            if (index >= 0 && index < Strings.table.length) {
               // The space goes only between entries, never before the first.
               text.append(text.length() > 0 ? " " : "").append(Strings.table[index]);
            }
         }
         this.rows[row] = text.toString();
      }
   }

   /**
    * Clears the rows (the blank pair).
    */
   public void clearRows(int[] a, int[] b) {
      this.rows = new String[0];
   }

   public void setFrame(int slot, int[] frame) {
      if (slot >= 0 && slot < LINES) {
         this.frames[slot] = frame;
      }
   }

   public void setLine(int i, String text) {
      if (i >= 0 && i < LINES) {
         this.lines[i] = text;
      }
   }

   /**
    * Fills the box (x, y, w, h px) unless the background is transparent, then draws the lines
    * centred, skipping empty ones and one equal to the line drawn before it. A box taller than
    * 100 px (a panel, a help page's text) holds its lines at its top, so that what the game puts
    * over its middle (the pause rows, page art) leaves its title readable.
    */
   public void paint(Graphics g, int x, int y, int w, int h) {
      // The unsigned shift reads the alpha byte: 0x80000000 gives 0x80, not a negative; 0x00FFFFFF
      // is skipped as transparent.
      if ((this.background >>> 24) != 0) {
         g.setColor(this.background);
         g.fillRect(x, y, w, h);
      }
      if (this.size <= 0) {
         return;
      }
      String[] shown = new String[Math.max(LINES, this.rows.length)];
      int count = 0;
      for (int i = 0; i < shown.length; ++i) {
         // For the first 4 entries a set line takes the place of row i; rows past 4 follow as they
         // are.
         String text = i < LINES && this.lines[i] != null ? this.lines[i] : i < this.rows.length ? this.rows[i] : null;
         // Only a repeat of the previous shown line is dropped; the same text further apart is
         // drawn twice.
         if (text != null && !text.isEmpty() && (count == 0 || !text.equals(shown[count - 1]))) {
            shown[count++] = text;
         }
      }
      int gap = this.size / 4;
      // A box 60 high with size 12 and 2 lines (gap 3) starts its text at y + (60 - 24 - 3) / 2 =
      // y + 16.
      int top = h > 100 ? y + this.size / 2 : y + (h - count * this.size - (count - 1) * gap) / 2;
      g.setColor(this.color);
      for (int i = 0; i < count; ++i) {
         g.drawString(shown[i], x + w / 2, top + i * (this.size + gap), this.size);
      }
   }
}
