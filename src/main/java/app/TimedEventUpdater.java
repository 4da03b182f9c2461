package app;

import game.level.Clock;
import game.level.IntHashMap;
import game.level.LevelStore;
import game.level.Notifier;
import game.level.Record;
import game.level.Tickable;

/**
 * Per sprite in group 17, fires an event once when group 19 or 20 becomes empty, again every 100
 * ms of elapsed time while it stays empty, and once when it refills. Timers are keyed by sprite
 * id.
 */
public final class TimedEventUpdater implements Tickable {
    public static IntHashMap timersA = new IntHashMap();
    public static IntHashMap timersB = new IntHashMap();
    private long elapsed = 0L;
    private SpriteManager gameState;
    private GameCanvas context;

    public TimedEventUpdater(GameCanvas context, SpriteManager gameState) {
        this.gameState = gameState;
        this.context = context;
    }

    private void handleFirstEvent(int event) {
        switch(event) {
            case 0:
                LevelStore.renderer = this.gameState.getSprite(LevelStore.levelCount);
                Notifier.post(0, LevelStore.levelCount, LevelStore.renderer.id, 500, true);
                break;
            case 1:
                break;
            case 2:
            default:
                break;
        }

    }

    private void handleSecondEvent(int event) {
        switch(event) {
            case 0:
                LevelStore.renderer = this.gameState.getSprite(LevelStore.levelCount);
                Notifier.post(1, LevelStore.levelCount, LevelStore.renderer.id, 1000, true);
                Controller.markSlotUnlocked(LevelStore.levelCount, (int)(LevelStore.timeLimits[5] - 2880L));
                // Raises the limit by 2880 and keeps levelScores[0] at least as large as it.
                LevelStore.timeLimits[5] += 2880;
                if (LevelStore.levelScores[0] < LevelStore.timeLimits[5]) {
                    LevelStore.levelScores[0] = LevelStore.timeLimits[5];
                }

                int spriteId = this.gameState.addSprite(Record.create(LevelStore.spriteTables[25], 36, 2, 100, 100, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, null, false));
                SpriteLoader.runSpriteEvents(spriteId);
                break;
            case 1:
            case 2:
            default:
                break;
        }

    }

    @Override
    public final void update(long delta) {
        this.elapsed += delta;
        LevelStore.levelCache = SpriteManager.groups[17];
        int slot;
        if (LevelStore.levelCache.count != 0) {
            for(slot = 0; slot < LevelStore.levelCache.size; ++slot) {
                if (LevelStore.levelCache.values[slot] != -1 && !SpriteManager.occupancy.contains(LevelStore.levelCache.values[slot])) {
                    LevelStore.levelCount = LevelStore.currentLevel = LevelStore.levelCache.values[slot];
                    // Multiplying by 2880 does not change the test; this is true only when the
                    // group count is 0.
                    if (SpriteManager.groups[19].count * 2880 == 0) {
                        if (!timersA.containsKey(LevelStore.currentLevel)) {
                            timersA.put(LevelStore.currentLevel, new Long(this.elapsed));
                            this.handleFirstEvent(0);
                        } else if (this.elapsed - (Long)timersA.get(LevelStore.currentLevel) > 100L) {
                            timersA.put(LevelStore.currentLevel, new Long(this.elapsed));
                            this.handleFirstEvent(1);
                        }
                    } else if (timersA.containsKey(LevelStore.currentLevel)) {
                        timersA.remove(LevelStore.currentLevel);
                        this.handleFirstEvent(2);
                    }
                }
            }
        }

        LevelStore.levelCache = SpriteManager.groups[17];
        if (LevelStore.levelCache.count != 0) {
            for(slot = 0; slot < LevelStore.levelCache.size; ++slot) {
                if (LevelStore.levelCache.values[slot] != -1 && !SpriteManager.occupancy.contains(LevelStore.levelCache.values[slot])) {
                    LevelStore.levelCount = LevelStore.currentLevel = LevelStore.levelCache.values[slot];
                    if (SpriteManager.groups[20].count * 2880 == 0) {
                        if (!timersB.containsKey(LevelStore.currentLevel)) {
                            timersB.put(LevelStore.currentLevel, new Long(this.elapsed));
                            this.handleSecondEvent(0);
                        } else if (this.elapsed - (Long)timersB.get(LevelStore.currentLevel) > 100L) {
                            timersB.put(LevelStore.currentLevel, new Long(this.elapsed));
                            this.handleSecondEvent(1);
                        }
                    } else if (timersB.containsKey(LevelStore.currentLevel)) {
                        timersB.remove(LevelStore.currentLevel);
                        this.handleSecondEvent(2);
                    }
                }
            }
        }

    }
}
