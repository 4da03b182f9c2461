package game.level;

import android.media.AudioManager;
import android.media.ToneGenerator;
import app.GameCanvas;
import app.ServiceLocator;
import app.SpriteManager;
import app.timing.EventScheduler;
import app.timing.ScheduledEvent;

/**
 * Operations on records (labels, moves, motion, removal), timed events, sound cues and the score
 * requests to the social service. Every method taking a record does nothing when it is null or,
 * for sprite operations, when it has no sprite.
 */
public final class Notifier {
   /** The last answer of the social service (written by ValueSetter). */
   public static Object result;
   /**
    * Reset to 0 before each request, so a request that never answers reads as failed.
    */
   public static int resultCode;
   /** One tone per cue number, wrapping around. */
   private static final int[] CUE_TONES = {ToneGenerator.TONE_PROP_BEEP, ToneGenerator.TONE_PROP_ACK, ToneGenerator.TONE_PROP_PROMPT, ToneGenerator.TONE_PROP_BEEP2, ToneGenerator.TONE_PROP_NACK, ToneGenerator.TONE_CDMA_SOFT_ERROR_LITE, ToneGenerator.TONE_CDMA_CONFIRM};
   private static final int CUE_MS = 120;
   /**
    * Two channels; tones has one slot per channel.
    */
   private static final int[] lastCue = {-1, -1};
   private static final ToneGenerator[] tones = new ToneGenerator[lastCue.length];
   /**
    * Once one generator fails to be made, no channel tries again.
    */
   private static boolean silent = false;

   private Notifier() {
   }

   private static boolean hasSprite(Record r) {
      return r != null && r.sprite != null;
   }

   private static boolean hasView(Record r) {
      return hasSprite(r) && r.sprite.view != null;
   }

   /**
    * Queues timer event type for sprite slot spriteId, ms milliseconds from now; stamp is the
    * record's id, so the event is dropped if the slot has been reused meanwhile.
    */
   public static void post(int type, int spriteId, int stamp, int ms, boolean pending) {
      EventScheduler scheduler = EventScheduler.getInstance();
      if (scheduler != null) {
         scheduler.schedule(new ScheduledEvent(type, spriteId, stamp, ms, pending));
      }
   }

   /**
    * Marks sprite id for removal: runFrame runs its handlers, then clearAll frees it.
    */
   public static void markForRemoval(SpriteManager sm, int id) {
      // A slot with no record is ignored, so marking twice or after freeing does nothing.
      if (sm.getSprite(id) != null) {
         sm.markForRemoval(id);
         sm.addDirty(id);
      }
   }

   /**
    * Shows animation sequence seq.
    */
   public static void setLabel(SpriteManager sm, Record r, int seq) {
      // The record must still be in the manager, not just hold a sprite.
      if (hasView(r) && sm.indexOfSprite(r) >= 0) {
         sm.setFrameVisible(r, seq, true, false);
      }
   }

   /**
    * Hides animation sequence seq.
    */
   public static void hideLabel(SpriteManager sm, Record r, int seq) {
      if (hasView(r) && sm.indexOfSprite(r) >= 0) {
         sm.setFrameVisible(r, seq, false, false);
      }
   }

   /**
    * Places at once, ending any travel.
    */
   public static void setPosition(Record r, int x, int y) {
      if (hasSprite(r)) {
         // Cleared before placing, so an earlier moveTo does not pull the sprite back.
         r.travelling = false;
         r.sprite.setPos(x, y);
      }
   }

   public static void setX(Record r, int x) {
      if (hasSprite(r)) {
         // Goes through setPosition, so it also ends any travel; y is kept.
         setPosition(r, x, r.sprite.getWorldY());
      }
   }

   public static void moveBy(Record r, int dx, int dy) {
      if (hasSprite(r)) {
         setPosition(r, r.sprite.getWorldX() + dx, r.sprite.getWorldY() + dy);
      }
   }

   /**
    * Travels toward (x, y) at the record's speed, or places at once when it has none.
    */
   public static void moveTo(Record r, int x, int y) {
      if (!hasSprite(r)) {
         return;
      }
      // A speed of 0 or less places at once.
      if (r.speed <= 0) {
         setPosition(r, x, y);
      } else {
         r.targetX = x;
         r.targetY = y;
         r.travelling = true;
      }
   }

   public static void moveToX(Record r, int x) {
      if (hasSprite(r)) {
         moveTo(r, x, r.sprite.getWorldY());
      }
   }

   /**
    * Sets the travel speed of moveTo, in world units per 33 ms.
    */
   public static void setSpeed(SpriteManager sm, Record r, int speed) {
      if (r != null) {
         r.speed = speed;
      }
   }

   /**
    * Shifts where the sprite is drawn (and touched) by (ax, ay) world units.
    */
   public static void setAnchor(Record r, int ax, int ay) {
      if (hasSprite(r)) {
         r.sprite.setAnchorX(ax);
         r.sprite.setAnchorY(ay);
         // A zero move applies the new anchor.
         r.sprite.move(0, 0);
      }
   }

   /**
    * x velocity in world units per second, applied once startMoving has run.
    */
   public static void setVelocityX(Record r, int vx) {
      if (r != null) {
         r.vx = vx;
      }
   }

   /**
    * y velocity in world units per second, applied once startMoving has run.
    */
   public static void setVelocityY(Record r, int vy) {
      if (r != null) {
         r.vy = vy;
      }
   }

   public static void startMoving(Record r) {
      if (r != null) {
         r.moving = true;
      }
   }

   public static void setVisible(Record r, boolean visible) {
      if (hasView(r)) {
         r.sprite.view.visible = visible;
      }
   }

   public static void setEnabled(Record r, boolean enabled) {
      if (hasSprite(r)) {
         r.sprite.setEnabled(enabled);
         if (r.sprite.view != null) {
            r.sprite.view.enabled = enabled;
         }
      }
   }

   /**
    * Size of the level in logical pixels.
    */
   public static void setBounds(int width, int height) {
      // Needs a GameCanvas to exist; GameCanvas.instance is used without a null check.
      GameCanvas.instance.levelWidth = Ticks.scaleX(width);
      GameCanvas.instance.levelHeight = Ticks.scaleY(height);
   }

   /**
    * The colour the screen is cleared with.
    */
   public static void setColor(int argb) {
      GameCanvas.instance.clearColor = argb;
   }

   /**
    * Scrolls the view to x world units.
    */
   public static void setStartX(SpriteManager sm, int x) {
      sm.scrollToX(x);
   }

   public static void setStartY(SpriteManager sm, int y) {
      sm.scrollToY(y);
   }

   /**
    * Plays sound cue on channel (0 or 1). The game has no sound files, so each cue is a short
    * tone; priority and loop are not needed for that.
    */
   public static void playCue(int cue, int priority, int channel, boolean loop) {
      if (channel < 0 || channel >= lastCue.length) {
         return;
      }
      // The cue is recorded even when no tone can be played.
      lastCue[channel] = cue;
      ToneGenerator tone = toneFor(channel);
      if (tone != null) {
         // Cue 9 plays entry 9 mod 7 = 2, TONE_PROP_PROMPT; cue -1 plays the last entry.
         tone.startTone(CUE_TONES[Math.floorMod(cue, CUE_TONES.length)], CUE_MS);
      }
   }

   /**
    * Stops the cue of channel.
    */
   public static void stopCue(int channel) {
      if (channel < 0 || channel >= lastCue.length) {
         return;
      }
      lastCue[channel] = -1;
      // Nothing to stop when this channel's generator was never made.
      if (tones[channel] != null) {
         tones[channel].stopTone();
      }
   }

   /**
    * Without sound files no cue is ever ready.
    */
   public static boolean isReady() {
      return false;
   }

   /**
    * A short buzz of v ticks (v / 2880 ms), as a tone on channel 0.
    */
   public static void buzz(long v) {
      ToneGenerator tone = toneFor(0);
      if (tone != null && v > 0) {
         // The length in ms comes from Ticks.toTicks(v) and is capped at 1000; v of 0 or less
         // plays nothing.
         tone.startTone(ToneGenerator.TONE_PROP_BEEP, Math.min(Ticks.toTicks(v), 1000));
      }
   }

   private static ToneGenerator toneFor(int channel) {
      if (tones[channel] == null && !silent) {
         try {
            // Volume 60 on ToneGenerator's 0 to 100 scale.
            tones[channel] = new ToneGenerator(AudioManager.STREAM_MUSIC, 60);
         } catch (RuntimeException | LinkageError failure) {
            silent = true;
         }
      }
      return tones[channel];
   }

   /**
    * Gives the record depth value (world units, as layout depths) and re-sorts it: showNumber puts
    * its banner behind the level number.
    */
   public static void setDepth(SpriteManager sm, Record r, int value) {
      if (hasSprite(r)) {
         r.sprite.setDepth(value);
         sm.reorderSprite(r);
      }
   }

   /**
    * Reads score i (LevelStore.levelKeys[i]) from the social service into LevelStore.levelScores.
    * The request runs on this thread, so its answer is there when it returns.
    */
   public static void requestScore(int i) {
      // Cleared so an answer left from an earlier request is not taken for this one.
      result = null;
      resultCode = 0;
      // i must be a valid index of both levelKeys and levelScores.
      ServiceLocator.request(new Object[]{LevelStore.levelKeys[i]}, new ValueSetter());
      // On failure the stored score is left as it was.
      if (resultCode == 1 && result instanceof Number) {
         LevelStore.levelScores[i] = ((Number)result).intValue();
      }
   }
}
