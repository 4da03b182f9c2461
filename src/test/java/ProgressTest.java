/*
 * Checks that level scores survive the destruction of the activity, through the RecordStorage
 * record and through values reported to the social service. leave() destroys the activity and
 * installs an empty service. A following start() therefore has only the record and that service to
 * load scores from. A record with a wrong version, a truncated record and a missing record must
 * each give default scores.
 */
import game.level.LevelStore;
import game.level.Record;
import java.util.Arrays;
import java.util.List;
import mominis.gameconsole.services.MemorySocialService;
import org.junit.Test;
import platforms.Android.RecordStorage;
import platforms.Android.SolonGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job: finished levels survive leaving the game, through the record and the social service. */
public class ProgressTest extends GameTest {
   private static final String RECORD = "PersistentVariablesRecord";
   /** Level 1's play-through on the D-pad: Down x2, Up x2, Right x3, Left x4. */
   private static final int[][] LEVEL_1 = {{118, 386}, {118, 386}, {118, 327}, {118, 327},
         {160, 358}, {160, 358}, {160, 358}, {75, 358}, {75, 358}, {75, 358}, {75, 358}};

   /** Leaves the game (pause saves) and sets a service that knows nothing yet. */
   private MemorySocialService leave() {
      // The new service is installed after destroy and before the next start, so nothing reported
      // earlier can be read back from it.
      game.pause().stop().destroy();
      MemorySocialService service = new MemorySocialService();
      SolonGame.service = service;
      return service;
   }

   @Test
   public void finishedLevelShowsItsBadgeAfterRestart() throws Exception {
      toMenu();
      tap(120, 260);
      idle(800);
      tap(35, 81);
      idle(800);
      for (int[] press : LEVEL_1) {
         tap(press[0], press[1]);
         idle(300);
      }
      // Level 1 was finished, and the old service got the score under lvl1 as 2880; it is kept in
      // reported before leave replaces it.
      idle(1500);
      assertEquals("level 2 follows", 5, stage());
      MemorySocialService reported = (MemorySocialService) SolonGame.service;
      leave();
      assertEquals(2880, reported.getValue("lvl1").intValue());
      toMenu();
      tap(120, 260);
      idle(800);
      // After a restart with an empty service, the badge can come only from the record, and it
      // must lie within cell 1's 47 px square.
      List<Record> badges = sprites(65);
      assertEquals(1, badges.size());
      int x = badges.get(0).sprite.getX(), y = badges.get(0).sprite.getY();
      assertTrue("badge on cell 1 (12,58 47x47), at " + x + "," + y, x >= 12 && x < 59 && y >= 58 && y < 105);
   }

   @Test
   public void recordKeepsScoresAndADamagedOrMissingOneGivesDefaults() throws Exception {
      start();
      // Scores set in memory are saved by leave and read back by the next start.
      LevelStore.levelScores[7] = 2880;
      LevelStore.levelScores[0] = 23040;
      leave();
      start();
      assertEquals(2880, LevelStore.levelScores[7]);
      assertEquals(23040, LevelStore.levelScores[0]);

      byte[] saved = RecordStorage.read(RECORD);
      // A copy with byte 3 set to 2, a copy missing its last 3 bytes, and no record at all must
      // each yield the defaults.
      byte[] wrongVersion = saved.clone();
      wrongVersion[3] = 2;
      for (byte[] record : new byte[][]{wrongVersion, Arrays.copyOf(saved, saved.length - 3), null}) {
         leave();
         if (record == null) {
            RecordStorage.delete(RECORD);
         } else {
            RecordStorage.write(RECORD, record);
         }
         start();
         // Defaults: level 7 holds 0 and entry 0 holds 60480, which is 21 × 2880.
         assertEquals(0, LevelStore.levelScores[7]);
         assertEquals(60480, LevelStore.levelScores[0]);
      }
   }

   @Test
   public void serviceValueOverridesTheRecord() {
      start();
      LevelStore.levelScores[1] = 2880;
      // lvl2 from the service sets levelScores[2], levelScores[1] still comes from the record, and
      // level 3, found in neither, stays 0.
      leave().setValue("lvl2", 2880);
      start();
      assertEquals("kept from the record", 2880, LevelStore.levelScores[1]);
      assertEquals("read from the service", 2880, LevelStore.levelScores[2]);
      assertEquals(0, LevelStore.levelScores[3]);
   }
}
