package game.level;

/**
 * Something SpriteManager advances once a frame.
 */
public interface Tickable {
   /**
    * Advances by dt milliseconds.
    */
   void update(long dt);
}
