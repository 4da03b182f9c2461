package app;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The logical screen size and the readers of the game's data files. A 1D array is a short length
 * then its elements; a 2D or 3D array is a short count then that many 1D or 2D arrays. The table
 * argument of each reader is the table being filled; it is not used.
 */
public final class Alignment {
   /**
    * Logical screen size in px; GameCanvas scales touches and its view to it, and layout
    * Screen.width() returns it.
    */
   public static int width = 240;
   public static int height = 400;
   public static int scaleDivisor = 240;
   public static int baseOffset = 0;

   /**
    * An alignment value for a layout component; it carries no state.
    */
   public Alignment() {
   }

   /**
    * A negative stored length throws NegativeArraySizeException, so one array holds at most 32767
    * elements; a short stream ends in EOFException.
    */
   public static short[] readShortArray(DataInputStream in, short[][] table) throws IOException {
      short[] array = new short[in.readShort()];
      for (int i = 0; i < array.length; ++i) {
         array[i] = in.readShort();
      }
      return array;
   }

   public static short[][] readShortArray2D(DataInputStream in, short[][][] table) throws IOException {
      // Nested arrays are read depth first: each inner count comes right before that inner array's
      // elements.
      short[][] array = new short[in.readShort()][];
      for (int i = 0; i < array.length; ++i) {
         array[i] = readShortArray(in, array);
      }
      return array;
   }

   public static short[][][] readShortArray3D(DataInputStream in, short[][][][] table) throws IOException {
      short[][][] array = new short[in.readShort()][][];
      for (int i = 0; i < array.length; ++i) {
         array[i] = readShortArray2D(in, array);
      }
      return array;
   }

   public static int[] readIntArray(DataInputStream in, int[][] table) throws IOException {
      // Only the length is a short; each element is a full 4-byte int.
      int[] array = new int[in.readShort()];
      for (int i = 0; i < array.length; ++i) {
         array[i] = in.readInt();
      }
      return array;
   }

   public static int[][] readIntArray2D(DataInputStream in, int[][][] table) throws IOException {
      int[][] array = new int[in.readShort()][];
      for (int i = 0; i < array.length; ++i) {
         array[i] = readIntArray(in, array);
      }
      return array;
   }

   public static int[][][] readIntArray3D(DataInputStream in, int[][][][] table) throws IOException {
      int[][][] array = new int[in.readShort()][][];
      for (int i = 0; i < array.length; ++i) {
         array[i] = readIntArray2D(in, array);
      }
      return array;
   }
}
