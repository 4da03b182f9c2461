package app.timing;

/**
 * A timer event of EventScheduler: type for sprite slot spriteId, due in time ms (the scheduler
 * counts it down), dropped if the slot's record id is no longer stamp.
 */
public final class ScheduledEvent {
   public int type;
   public int spriteId;
   public int stamp;
   /**
    * Set to the delay at construction, then counted down in place by the scheduler.
    */
   public long time;
   public boolean pending;

   /**
    * Notifier.post passes its int ms here, widened to long.
    */
   public ScheduledEvent(int type, int spriteId, int stamp, long time, boolean pending) {
      this.type = type;
      this.spriteId = spriteId;
      this.stamp = stamp;
      this.time = time;
      this.pending = pending;
   }
}
