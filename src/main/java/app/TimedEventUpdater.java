/*
 * Walks group 17 each tick against two other groups and fires events timed per sprite. While group
 * 19 is empty, each group 17 sprite gets a start event once and a repeat event after more than 100
 * elapsed units. A sprite that had a timer gets an end event once group 19 has members. Group 20
 * drives a second, independent series. Only the two start events do anything: one posts a notice,
 * and the other also updates level values and adds a sprite.
 */
package app;

import game.level.Clock;
import game.level.IntHashMap;
import game.level.LevelStore;
import game.level.Notifier;
import game.level.Record;
import game.level.Tickable;

public final class TimedEventUpdater implements Tickable {
    /**
     * Static maps from sprite id to the elapsed time of its last event; their entries outlive any
     * instance.
     */
    public static IntHashMap pieceTimers = new IntHashMap();
    public static IntHashMap targetTimers = new IntHashMap();
    private long elapsed = 0L;
    private SpriteManager gameState;
    private GameCanvas context;

    public TimedEventUpdater(GameCanvas context, SpriteManager gameState) {
        this.gameState = gameState;
        this.context = context;
    }

    /**
     * Event 0 calls Notifier.post with 0 and 500 for the current sprite; events 1 and 2 do
     * nothing.
     */
    private void handlePiecesEvent(int event) {
        switch(event) {
            case 0:
                LevelStore.currentRecord = this.gameState.getSprite(LevelStore.currentSprite);
                Notifier.post(0, LevelStore.currentSprite, LevelStore.currentRecord.id, 500, true);
                break;
            case 1:
                break;
            case 2:
            default:
                break;
        }

    }

    /**
     * Event 0 passes globals[5] - 2880 to markLevelDone and then adds 2880 to globals[5]. With
     * globals[5] at 5760, markLevelDone gets 2880 and globals[5] becomes 8640, which also raises
     * levelScores[0] if it was lower. It then adds a sprite from spriteTables[25] and runs that
     * sprite's events.
     */
    private void handleTargetsEvent(int event) {
        switch(event) {
            case 0:
                LevelStore.currentRecord = this.gameState.getSprite(LevelStore.currentSprite);
                Notifier.post(1, LevelStore.currentSprite, LevelStore.currentRecord.id, 1000, true);
                Controller.markLevelDone(LevelStore.currentSprite, (int)(LevelStore.globals[5] - 2880L));
                LevelStore.globals[5] += 2880;
                if (LevelStore.levelScores[0] < LevelStore.globals[5]) {
                    LevelStore.levelScores[0] = LevelStore.globals[5];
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
        LevelStore.currentGroup = SpriteManager.groups[17];
        int slot;
        if (LevelStore.currentGroup.count != 0) {
            for(slot = 0; slot < LevelStore.currentGroup.size; ++slot) {
                if (LevelStore.currentGroup.values[slot] != -1 && !SpriteManager.occupancy.contains(LevelStore.currentGroup.values[slot])) {
                    LevelStore.currentSprite = LevelStore.otherSprite = LevelStore.currentGroup.values[slot];
                    // 2880 times the count is zero when group 19 has no members.
                    if (SpriteManager.groups[19].count * 2880 == 0) {
                        if (!pieceTimers.containsKey(LevelStore.otherSprite)) {
                            pieceTimers.put(LevelStore.otherSprite, new Long(this.elapsed));
                            this.handlePiecesEvent(0);
                        } else if (this.elapsed - (Long)pieceTimers.get(LevelStore.otherSprite) > 100L) {
                            pieceTimers.put(LevelStore.otherSprite, new Long(this.elapsed));
                            this.handlePiecesEvent(1);
                        }
                    } else if (pieceTimers.containsKey(LevelStore.otherSprite)) {
                        pieceTimers.remove(LevelStore.otherSprite);
                        this.handlePiecesEvent(2);
                    }
                }
            }
        }

        // Repeats the first pass with group 20 and targetTimers. A target start event fires once
        // per sprite, and fires again only after group 20 has had members in between.
        LevelStore.currentGroup = SpriteManager.groups[17];
        if (LevelStore.currentGroup.count != 0) {
            for(slot = 0; slot < LevelStore.currentGroup.size; ++slot) {
                if (LevelStore.currentGroup.values[slot] != -1 && !SpriteManager.occupancy.contains(LevelStore.currentGroup.values[slot])) {
                    LevelStore.currentSprite = LevelStore.otherSprite = LevelStore.currentGroup.values[slot];
                    if (SpriteManager.groups[20].count * 2880 == 0) {
                        if (!targetTimers.containsKey(LevelStore.otherSprite)) {
                            targetTimers.put(LevelStore.otherSprite, new Long(this.elapsed));
                            this.handleTargetsEvent(0);
                        } else if (this.elapsed - (Long)targetTimers.get(LevelStore.otherSprite) > 100L) {
                            targetTimers.put(LevelStore.otherSprite, new Long(this.elapsed));
                            this.handleTargetsEvent(1);
                        }
                    } else if (targetTimers.containsKey(LevelStore.otherSprite)) {
                        targetTimers.remove(LevelStore.otherSprite);
                        this.handleTargetsEvent(2);
                    }
                }
            }
        }

    }
}
