/*
 * Checks engine rules against the running game: stage switches, deferred sprite removal, one-shot
 * timers, travel at a set speed, and a cap on how far a late frame advances. Most tests call
 * quiet() to open a stage with no timers of its own. They add bare Records through spawn and
 * advance the game with tick, which calls GameCanvas.tick with a frame length in ms. Positions and
 * speeds are in world units, where px multiplies a logical pixel by 2880, so a speed of px(15)
 * moves a record 15 px in one 33 ms tick.
 */
import android.os.SystemClock;
import app.GameCanvas;
import app.SpriteManager;
import game.level.LevelStore;
import game.level.Notifier;
import game.level.Record;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The engine rules the jobs rest on, on the running game. */
public class EngineTest extends GameTest {
   /**
    * Converts logical pixels to world units; for example px(20) is 57600.
    */
   private static int px(int p) {
      return p * 2880;
   }

   /**
    * Drives one frame directly with the given elapsed ms, apart from the looper; tick(0) is enough
    * to apply a pending stage request.
    */
   private static void tick(long ms) {
      GameCanvas.instance.tick(ms);
   }

   /** The help stage: no timers of its own. */
   private SpriteManager quiet() {
      // Requests stage 25 and ticks once so the switch has happened, and the previous stage's
      // sprites are cleared, before the world is returned.
      start();
      GameCanvas.instance.requestScreen(25);
      tick(0);
      return GameCanvas.instance.world;
   }

   private static Record spawn(SpriteManager world, int speed) {
      // Creates a record at world position 20,40 px, adds it so it has a slot in the world, and
      // only then sets its speed through that world.
      Record r = Record.create(new short[0], 6, 2, 20, 20, px(20), px(40), Integer.MAX_VALUE, null, false);
      world.addSprite(r);
      Notifier.setSpeed(world, r, speed);
      return r;
   }

   private static int litCells() {
      // Counts enabled views among the type-74 sprites, which the loading test reads as the lit
      // cells of the bar.
      int lit = 0;
      for (Record cell : sprites(74)) {
         lit += cell.sprite.view.enabled ? 1 : 0;
      }
      return lit;
   }

   /** Timer 18, posted once by the bar's owner, steps the bar through updateProgress to the menu. */
   @Test
   public void loadingBarFillsStepByStepThenOpensMenu() {
      // At 2 s some cells are lit, at 4.5 s more but still fewer than 8, and by 6.5 s the menu
      // (stage 2) is open, so the bar fills in steps rather than at once.
      start();
      idle(2000);
      int early = litCells();
      idle(2500);
      int later = litCells();
      assertTrue(early + " then " + later, 0 < early && early < later && later < 8);
      idle(2000);
      assertEquals(2, stage());
   }

   @Test
   public void stageRequestSwitchesAtTheNextTick() {
      start();
      tick(0);
      // Two requests before any tick: the stage stays 0 and its type-74 sprites remain until
      // tick(0) applies only the later request.
      GameCanvas.instance.requestScreen(3);
      GameCanvas.instance.requestScreen(25);
      assertEquals(0, stage());
      assertFalse(sprites(74).isEmpty());
      tick(0);
      assertEquals("the last request wins", 25, stage());
      assertTrue("the old stage is cleared", sprites(74).isEmpty());
   }

   @Test
   public void removedTargetRunsItsDyingHandlerThenIsFreed() {
      start();
      GameCanvas.instance.requestScreen(4);
      tick(0);
      SpriteManager world = GameCanvas.instance.world;
      Record target = sprites(20).get(0);
      int slot = world.indexOfSprite(target);
      int x = target.sprite.getWorldX();
      int y = target.sprite.getWorldY();
      // markForRemoval only flags the slot; the record's removed flag and the slot's contents
      // change at the next tick.
      Notifier.markForRemoval(world, slot);
      assertFalse("only marked", target.removed);
      // One 33 ms tick runs the dying handler, which spawns one type-32 burst at the target's old
      // world position and four type-33 sprites, and then frees the slot.
      tick(33);
      assertTrue(target.removed);
      assertNull(world.getSprite(slot));
      assertEquals("its dying handler spawned the burst", 1, sprites(32).size());
      Record burst = sprites(32).get(0);
      assertEquals("the burst starts where the target was", x, burst.sprite.getWorldX());
      assertEquals(y, burst.sprite.getWorldY());
      assertEquals(4, sprites(33).size());
   }

   /** Timer 2 sets globals[6]. */
   @Test
   public void timerFiresOnceAtItsTimeAndIsDroppedForAReplacedSprite() {
      SpriteManager world = quiet();
      Record a = Record.create(new short[0]);
      int slot = world.addSprite(a);
      // The timer posted for 500 ms has not fired after 499 ms and fires on the next 1 ms, setting
      // globals[6] to 2880.
      LevelStore.globals[6] = 0;
      Notifier.post(2, slot, a.id, 500, false);
      tick(499);
      assertEquals(0, LevelStore.globals[6]);
      tick(1);
      assertEquals(2880, LevelStore.globals[6]);
      LevelStore.globals[6] = 0;
      // A further second leaves globals[6] at 0, so the timer does not re-arm after firing.
      tick(1000);
      assertEquals("once", 0, LevelStore.globals[6]);

      // A timer is posted for a sprite that is then removed; its slot is empty after one tick.
      Notifier.post(2, slot, a.id, 100, false);
      Notifier.markForRemoval(world, slot);
      tick(33);
      assertNull(world.getSprite(slot));
      // A new record takes the same slot, so the slot number alone cannot tell the old occupant
      // from the new; only the posted id a.id differs.
      Record b = Record.create(new short[0]);
      assertEquals("the slot is reused", slot, world.addSprite(b));
      assertSame("and looked up afresh", b, world.getSprite(slot));
      tick(200);
      // Neither the earlier timer nor this new one, both posted with a's id onto the slot now held
      // by b, sets globals[6], so a timer whose id does not match the slot's current occupant is
      // dropped.
      Notifier.post(2, slot, a.id, 100, false);
      tick(200);
      assertEquals("dropped", 0, LevelStore.globals[6]);
   }

   @Test
   public void moveToTravelsAtItsSpeedWhileSetPositionPlacesAtOnce() {
      SpriteManager world = quiet();
      Record r = spawn(world, px(15));
      // moveTo does not move at once: after one 33 ms tick x goes from 20 to 35 px at 15 px a
      // tick, and after a further second it rests exactly at 120 px.
      Notifier.moveTo(r, px(120), px(40));
      assertEquals(px(20), r.sprite.getWorldX());
      tick(33);
      assertEquals(px(35), r.sprite.getWorldX());
      tick(1000);
      assertEquals("arrived", px(120), r.sprite.getWorldX());
      // setPosition during a travel places the record at once and ends the travel, so 100 ms later
      // it is still at 10,300 and has not headed toward 200 px.
      Notifier.moveTo(r, px(200), px(40));
      Notifier.setPosition(r, px(10), px(300));
      tick(100);
      assertEquals("placed, and the travel ended", px(10), r.sprite.getWorldX());
      assertEquals(px(300), r.sprite.getWorldY());
      // With speed 0, moveTo places the record immediately, with no tick needed.
      Notifier.setSpeed(world, r, 0);
      Notifier.moveTo(r, px(50), px(60));
      assertEquals("no speed: at once", px(50), r.sprite.getWorldX());
   }

   /** A self re-posting timer (the menu's, 70 ms) would loop forever in a longer frame. */
   @Test
   public void aLateFrameCountsAsTwoFramesAtMost() {
      start();
      // After 100 ms the record moves at 1 px a tick from 20 px. The clock then jumps 1 s without
      // the looper running, and the next frame advances it only 2 px, to 22, so the late frame
      // counts as two frames.
      idle(100);
      Record r = spawn(GameCanvas.instance.world, px(1));
      Notifier.moveTo(r, px(200), px(40));
      SystemClock.sleep(1000);
      idle(0);
      assertEquals(px(22), r.sprite.getWorldX());
   }
}
