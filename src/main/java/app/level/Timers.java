package app.level;

import java.util.Timer;

/**
 * The timer thread the stages share.
 */
public final class Timers {
   private static Timer timer;

   private Timers() {
   }

   /**
    * One daemon timer for every stage, made on first use.
    */
   public static synchronized Timer get(int stage) {
      // Synchronized, so two threads on first use still make one timer; a daemon timer does not
      // keep the process alive.
      if (timer == null) {
         timer = new Timer("stage", true);
      }
      return timer;
   }
}
