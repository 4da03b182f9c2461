package platforms.device;

/**
 * Frame tables by slot (row 8 goes to a text box). No frames are defined: every row is empty.
 */
public final class Frames {
   /**
    * Nine rows, each one empty. Index 8 exists and index 9 throws.
    */
   public static int[][] values = new int[9][0];
}
