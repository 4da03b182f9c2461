package platforms.Android;

/**
 * A view whose look is the placeholder image of a sprite type.
 */
public final class ImageSource extends SpriteView {
   /**
    * Remembers the type and shows seq, which becomes the base look; the last argument is unused.
    */
   public final void load(int type, int seq, Object unused) {
      this.type = type;
      // This is the sequence that advance and hide go back to.
      this.base = seq;
      this.show(seq, false);
   }
}
