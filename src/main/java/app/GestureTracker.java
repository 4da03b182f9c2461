/*
 * Buffers pointer input from onInput in a ring of reused TouchSample objects and, on each tick,
 * takes one sample to drive press, drag and release handling for one lane of the LaneSet owner.
 * tick polls through updateView, which sets the clamped pointer origin and its world position;
 * process then hit-tests the owner's game-state records from the end of the list backwards and
 * runs apply for the codes of matching records, and dispatch afterwards runs group-wide handlers
 * over SpriteManager groups for the same action. A record hit on press with phase bit 8 becomes
 * the target, gets phase 8 on each drag and phase 16 on release. Both handler paths communicate
 * through LevelStore globals, set right before each Controller call. onInput, reset and pollSample
 * are synchronized on the tracker.
 */
package app;

import game.level.Clock;
import game.level.IntList;
import game.level.LevelStore;
import game.level.Notifier;
import game.level.Record;
import game.level.Sprite;
import game.level.IdSet;
import game.level.Ticks;

import java.util.Vector;

/**
 * Turns queued pointer samples into level events. Presses, drags and releases are hit-tested
 * against the records of the owner's game state, and the matching slot groups get their
 * handlers run.
 */
final class GestureTracker {
    /**
     * Id of target captured when it was chosen; process and releaseTarget compare it with
     * target.id before using the target, so a record whose id no longer matches is dropped instead
     * of handled.
     */
    int targetId;
    private Record target;
    private Sprite hitBounds;
    /**
     * Pointer position from the last polled sample, scaled and clamped by updateView; it keeps its
     * value on ticks with no new sample.
     */
    private int originX;
    private int originY;
    /**
     * World position of the pointer: origin plus the SpriteManager view offset, recomputed every
     * tick even without a new sample.
     */
    private int viewX;
    private int viewY;
    private int lastX;
    private int lastY;
    /**
     * Set by tick while the top screen reports finished; onInput drops every event while it is
     * true, and tick clears it only once the queue is empty.
     */
    private boolean suspended;
    /**
     * Reference into the samples ring, not a copy, so if the ring wraps and reuses that slot, this
     * sees the new values.
     */
    private TouchSample lastPolled;
    /**
     * Most recently written ring slot; deliver edits it in place while it is still unread, which
     * merges successive drags into one sample.
     */
    private TouchSample current;
    private LaneSet owner;
    /**
     * Cache bits per bounds: bit 1 for the rectangle test and bit 4 for the board test;
     * testedFlags marks that a test ran, hitFlags its result. setBounds clears both.
     */
    private int testedFlags;
    private int hitFlags;
    /**
     * True between a handled press and the next release; it keeps a press from being handled twice
     * and lets drags and releases act only after a press.
     */
    private boolean pressed;
    private boolean active;
    /**
     * Ring cursors pointing at the last written and last read slot; both start at -1 and advance
     * modulo samples.length before use.
     */
    private int writeIndex;
    private int readIndex;
    private int count;
    /**
     * Raised by enqueue for each queued press and lowered when a dropped or polled sample has kind
     * 4; onInput reads it to refuse input.
     */
    private int downCount;
    private long lastTime;
    /**
     * Fixed ring of five samples; count is the number written but not yet polled.
     */
    private TouchSample[] samples;
    /**
     * Position of the latest press, updated by enqueue and by deliver when the pending sample is a
     * press.
     */
    private TouchSample pressPoint;
    /**
     * Elapsed time summed over drag ticks since the last press; tick uses element 0 to take a
     * snapshot each time it reaches 20.
     */
    private long[] accumulators;
    /**
     * Origin saved at the last snapshot; dispatch(2) moves group-49 sprites only when the pointer
     * has moved away from it.
     */
    private int[] snapshot;
    /**
     * Lane index; dispatch and apply compute (lane + 1) * 2880 from it and compare it with 2880.
     */
    private final int lane;

    public GestureTracker(LaneSet owner, int lane) {
        super();
        this.owner = owner;
        testedFlags = 0;
        hitFlags = 0;
        pressed = false;
        active = false;
        // Starting at -1 makes the first advance ((-1 + 1) % 5) land on slot 0 for both writing
        // and reading.
        writeIndex = -1;
        readIndex = -1;
        count = 0;
        downCount = 0;
        lastTime = 0;
        // All five samples are created up front below, so enqueue only ever overwrites existing
        // objects.
        samples = new TouchSample[5];
        pressPoint = new TouchSample();
        accumulators = new long[1];
        snapshot = new int[2];
        this.lane = lane;
        int i = 0;
        while (i < samples.length) {
            samples[i] = new TouchSample();
            i++;
        }
    }

    private static int distanceSq(int x, int y, TouchSample sample) {
        // Each axis difference is taken as an absolute value and run through Ticks.unscale before
        // squaring; onInput compares the sum against 57600, the square of 240.
        int dx = Ticks.unscale(Math.abs(sample.x - x));
        int dy = Ticks.unscale(Math.abs(sample.y - y));
        return (dx * dx) + (dy * dy);
    }

    /**
     * Looks up the packed hit spec for the record's first code: the high 16 bits hold the required
     * hit bits, the low 16 bits the phases it reacts to. Returns 0 when the code is out of range.
     */
    private static int hitSpecFor(Record rec) {
        // The code is offset by 10, so code 10 reads hitSpecs[0] and code 12 hitSpecs[2]; a code
        // below 10 gives a negative index and yields 0, which process treats as reacting to no
        // phase. Only the first code picks the spec, while apply runs every code.
        int idx = rec.groupIds[0] - 10;
        return (idx < LaneSet.hitSpecs.length && idx >= 0) ? LaneSet.hitSpecs[idx] : 0;
    }

    private void dispatch(int kind) {
        // The pointer positions are copied once so all groups in this call see the same point.
        int pointX = originX;
        int pointY = originY;
        int pointViewX = viewX;
        int pointViewY = viewY;
        // This is 2880 only when lane is 0, so every handler guarded by it runs only for the
        // lane-0 tracker. A tracker built with any other lane walks the groups but changes
        // nothing.
        int laneNumber = (lane + 1) * 2880;
        if (kind == 1) {
            // Press: each group-12 slot not in occupancy gets a sprite from spawnTextSprite at the
            // Clock default position, whose events are then run and which is centered on the
            // pointer's world position.
            IntList slots = SpriteManager.groups[12];
            SpriteManager.groupUseCounts[12]++;
            int i = 0;
            while (i < slots.size) {
                // A -1 entry is an empty slot; slots listed in SpriteManager.occupancy are passed
                // over in every loop of this method.
                if (slots.values[i] != -1 && !SpriteManager.occupancy.contains(slots.values[i])) {
                    // LevelStore.currentSprite is a shared global that the Controller and
                    // SpriteLoader calls read. It has to be set to the slot before each call, and
                    // it is left holding the last slot visited.
                    LevelStore.currentSprite = slots.values[i];
                    if (laneNumber == 2880) {
                        int spawned = SpriteLoader.spawnTextSprite(49, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, true);
                        // spawnTextSprite and runSpriteEvents work on the shared LevelStore fields.
                        // These are saved here and restored below so the outer loop and later
                        // groups still see the slot being iterated, not the spawned sprite.
                        int savedSprite = LevelStore.currentSprite;
                        int savedParent = LevelStore.parentSprite;
                        LevelStore.parentSprite = LevelStore.currentSprite;
                        LevelStore.currentSprite = spawned;
                        SpriteLoader.runSpriteEvents(LevelStore.currentSprite);
                        Controller.placeCentered(LevelStore.currentSprite, pointViewX, pointViewY);
                        LevelStore.currentSprite = savedSprite;
                        LevelStore.parentSprite = savedParent;
                    }
                }
                i++;
            }
            // The group's use count is raised for the walk and lowered after it, clamped so it
            // never drops below zero.
            SpriteManager.groupUseCounts[12]--;
            if (SpriteManager.groupUseCounts[12] < 0) {
                SpriteManager.groupUseCounts[12] = 0;
            }
        }
        if (kind == 2) {
            // Drag: the group walk runs only when the pointer origin differs from the last
            // snapshot. tick stores the snapshot after dispatch, every 20 units of accumulated
            // drag time, and resetTimers puts -1 in snapshot[0] so the first drag after a press
            // always passes, since originX is never below 0.
            if (snapshot[0] != pointX || snapshot[1] != pointY) {
                IntList slots = SpriteManager.groups[12];
                SpriteManager.groupUseCounts[12]++;
                int i = 0;
                while (i < slots.size) {
                    if (slots.values[i] != -1 && !SpriteManager.occupancy.contains(slots.values[i])) {
                        LevelStore.currentSprite = slots.values[i];
                        if (laneNumber == 2880) {
                            // For every active group-12 slot, each group-49 sprite is centered on
                            // the pointer, so with two such slots the group-49 sprites are moved
                            // twice to the same point.
                            IntList innerSlots = SpriteManager.groups[49];
                            SpriteManager.groupUseCounts[49]++;
                            int j = 0;
                            while (j < innerSlots.size) {
                                if (innerSlots.values[j] != -1) {
                                    LevelStore.otherSprite = innerSlots.values[j];
                                    Controller.placeCentered(LevelStore.otherSprite, pointViewX, pointViewY);
                                }
                                j++;
                            }
                            SpriteManager.groupUseCounts[49]--;
                            if (SpriteManager.groupUseCounts[49] < 0) {
                                SpriteManager.groupUseCounts[49] = 0;
                            }
                        }
                    }
                    i++;
                }
                SpriteManager.groupUseCounts[12]--;
                if (SpriteManager.groupUseCounts[12] < 0) {
                    SpriteManager.groupUseCounts[12] = 0;
                }
            }
        }
        if (kind == 4) {
            // Release: the blocks below run in this order, group 12, 25, 45, 49, 54, 62, 63, 10,
            // 11, each one walking its own group.
            IntList slots = SpriteManager.groups[12];
            SpriteManager.groupUseCounts[12]++;
            int i = 0;
            while (i < slots.size) {
                if (slots.values[i] != -1 && !SpriteManager.occupancy.contains(slots.values[i])) {
                    LevelStore.currentSprite = slots.values[i];
                    if (laneNumber == 2880) {
                        IntList innerSlots = SpriteManager.groups[49];
                        SpriteManager.groupUseCounts[49]++;
                        int j = 0;
                        while (j < innerSlots.size) {
                            if (innerSlots.values[j] != -1) {
                                LevelStore.otherSprite = innerSlots.values[j];
                                // Every group-49 sprite is marked for removal on the owner's game
                                // state once per active group-12 slot.
                                Notifier.markForRemoval(owner.gameState, LevelStore.otherSprite);
                            }
                            j++;
                        }
                        SpriteManager.groupUseCounts[49]--;
                        if (SpriteManager.groupUseCounts[49] < 0) {
                            SpriteManager.groupUseCounts[49] = 0;
                        }
                    }
                }
                i++;
            }
            SpriteManager.groupUseCounts[12]--;
            if (SpriteManager.groupUseCounts[12] < 0) {
                SpriteManager.groupUseCounts[12] = 0;
            }
        }
        if (kind == 4) {
            // Any active group-25 slot asks the canvas for screen 2; with several slots the same
            // request is made once per slot.
            IntList slots = SpriteManager.groups[25];
            SpriteManager.groupUseCounts[25]++;
            int i = 0;
            while (i < slots.size) {
                if (slots.values[i] != -1 && !SpriteManager.occupancy.contains(slots.values[i])) {
                    LevelStore.currentSprite = slots.values[i];
                    if (laneNumber == 2880) {
                        // The slot itself is not passed; only the number of active slots matters
                        // here.
                        GameCanvas.instance.requestScreen(2);
                    }
                }
                i++;
            }
            SpriteManager.groupUseCounts[25]--;
            if (SpriteManager.groupUseCounts[25] < 0) {
                SpriteManager.groupUseCounts[25] = 0;
            }
        }
        if (kind == 4) {
            IntList slots = SpriteManager.groups[45];
            SpriteManager.groupUseCounts[45]++;
            int i = 0;
            while (i < slots.size) {
                if (slots.values[i] != -1 && !SpriteManager.occupancy.contains(slots.values[i])) {
                    LevelStore.currentSprite = slots.values[i];
                    if (laneNumber == 2880) {
                        // otherSprite is overwritten while the sprite list is walked. It is
                        // restored afterwards so the caller's value survives. The list is locked
                        // for the duration of the walk.
                        int savedOther = LevelStore.otherSprite;
                        // The linked sprites of a group-45 slot are reset with updateArrowLabel(…,
                        // 0), undoing the 2880 that apply sets on press for code 45.
                        IdSet linked = (IdSet) LevelStore.levelSprites.get(LevelStore.currentSprite);
                        linked.lock();
                        int j = 0;
                        while (j < linked.size()) {
                            if (linked.isSet(j)) {
                                LevelStore.otherSprite = linked.get(j);
                                Controller.updateArrowLabel(LevelStore.otherSprite, 0);
                            }
                            j++;
                        }
                        linked.unlock();
                        LevelStore.otherSprite = savedOther;
                    }
                }
                i++;
            }
            SpriteManager.groupUseCounts[45]--;
            if (SpriteManager.groupUseCounts[45] < 0) {
                SpriteManager.groupUseCounts[45] = 0;
            }
        }
        if (kind == 4) {
            // Runs after the group-12 block above has marked the group-49 sprites for removal, so
            // these sprites still get their release handling in this walk.
            IntList slots = SpriteManager.groups[49];
            SpriteManager.groupUseCounts[49]++;
            int i = 0;
            while (i < slots.size) {
                if (slots.values[i] != -1 && !SpriteManager.occupancy.contains(slots.values[i])) {
                    LevelStore.currentSprite = slots.values[i];
                    if (laneNumber == 2880) {
                        // levelSprites holds an Integer for these slots, and the else branch is
                        // taken when it is non-zero. markForRemoval runs in both branches.
                        if (((Integer) LevelStore.levelSprites.get(LevelStore.currentSprite)).intValue() == 0) {
                            int savedOther = LevelStore.otherSprite;
                            IdSet linked = (IdSet) LevelStore.levelEvents.get(LevelStore.currentSprite);
                            linked.lock();
                            int j = 0;
                            while (j < linked.size()) {
                                if (linked.isSet(j)) {
                                    LevelStore.otherSprite = linked.get(j);
                                    Controller.startLinkedLevel(LevelStore.otherSprite);
                                }
                                j++;
                            }
                            linked.unlock();
                            LevelStore.otherSprite = savedOther;
                        } else {
                            // Requests the screen given by Ticks.toTicks(5760L) for a slot whose
                            // levelSprites value is non-zero.
                            GameCanvas.instance.requestScreen(Ticks.toTicks(5760L));
                        }
                        Notifier.markForRemoval(owner.gameState, LevelStore.currentSprite);
                    }
                }
                i++;
            }
            SpriteManager.groupUseCounts[49]--;
            if (SpriteManager.groupUseCounts[49] < 0) {
                SpriteManager.groupUseCounts[49] = 0;
            }
        }
        if (kind == 4) {
            IntList slots = SpriteManager.groups[54];
            SpriteManager.groupUseCounts[54]++;
            int i = 0;
            while (i < slots.size) {
                if (slots.values[i] != -1 && !SpriteManager.occupancy.contains(slots.values[i])) {
                    LevelStore.currentSprite = slots.values[i];
                    if (laneNumber == 2880) {
                        int savedOther = LevelStore.otherSprite;
                        IdSet linked = (IdSet) LevelStore.levelEvents.get(LevelStore.currentSprite);
                        linked.lock();
                        int j = 0;
                        while (j < linked.size()) {
                            if (linked.isSet(j)) {
                                LevelStore.otherSprite = linked.get(j);
                                // Clears the label that apply set to 2880 on a code-54 press, for
                                // every group-54 slot on release.
                                Controller.setActiveLabel(LevelStore.otherSprite, 0);
                            }
                            j++;
                        }
                        linked.unlock();
                        LevelStore.otherSprite = savedOther;
                    }
                }
                i++;
            }
            SpriteManager.groupUseCounts[54]--;
            if (SpriteManager.groupUseCounts[54] < 0) {
                SpriteManager.groupUseCounts[54] = 0;
            }
        }
        if (kind == 4) {
            IntList slots = SpriteManager.groups[62];
            SpriteManager.groupUseCounts[62]++;
            int i = 0;
            while (i < slots.size) {
                if (slots.values[i] != -1 && !SpriteManager.occupancy.contains(slots.values[i])) {
                    LevelStore.currentSprite = slots.values[i];
                    if (laneNumber == 2880) {
                        // Resets the option label of every group-62 slot on release, undoing the
                        // 2880 set on press.
                        Controller.setOptionLabel(LevelStore.currentSprite, 0);
                    }
                }
                i++;
            }
            SpriteManager.groupUseCounts[62]--;
            if (SpriteManager.groupUseCounts[62] < 0) {
                SpriteManager.groupUseCounts[62] = 0;
            }
        }
        if (kind == 4) {
            IntList slots = SpriteManager.groups[63];
            SpriteManager.groupUseCounts[63]++;
            int i = 0;
            while (i < slots.size) {
                if (slots.values[i] != -1 && !SpriteManager.occupancy.contains(slots.values[i])) {
                    LevelStore.currentSprite = slots.values[i];
                    if (laneNumber == 2880) {
                        // Every group-63 slot goes back to its idle arrow on release, matching
                        // showArrowPressed in apply.
                        Controller.showArrowIdle(LevelStore.currentSprite);
                    }
                }
                i++;
            }
            SpriteManager.groupUseCounts[63]--;
            if (SpriteManager.groupUseCounts[63] < 0) {
                SpriteManager.groupUseCounts[63] = 0;
            }
        }
        // Groups 10 and 11 have their labels reset and their levelObjects entry set to 0. This
        // runs after process in tick, so apply's release check for 2880 on codes 10 and 11 has
        // already seen the value set on press.
        if (kind == 4) {
            IntList slots = SpriteManager.groups[10];
            SpriteManager.groupUseCounts[10]++;
            int i = 0;
            while (i < slots.size) {
                if (slots.values[i] != -1 && !SpriteManager.occupancy.contains(slots.values[i])) {
                    LevelStore.currentSprite = slots.values[i];
                    if (laneNumber == 2880) {
                        Controller.resetLabel(LevelStore.currentSprite);
                        LevelStore.levelObjects.put(LevelStore.currentSprite, new Integer(0));
                    }
                }
                i++;
            }
            SpriteManager.groupUseCounts[10]--;
            if (SpriteManager.groupUseCounts[10] < 0) {
                SpriteManager.groupUseCounts[10] = 0;
            }
        }
        if (kind == 4) {
            IntList slots = SpriteManager.groups[11];
            SpriteManager.groupUseCounts[11]++;
            int i = 0;
            while (i < slots.size) {
                if (slots.values[i] != -1 && !SpriteManager.occupancy.contains(slots.values[i])) {
                    LevelStore.currentSprite = slots.values[i];
                    if (laneNumber == 2880) {
                        Controller.clearLabel(LevelStore.currentSprite);
                        LevelStore.levelObjects.put(LevelStore.currentSprite, new Integer(0));
                    }
                }
                i++;
            }
            SpriteManager.groupUseCounts[11]--;
            if (SpriteManager.groupUseCounts[11] < 0) {
                SpriteManager.groupUseCounts[11] = 0;
            }
        }
    }

    /** Routes down/drag events into the current TouchSample, queueing a fresh one if none is pending. */
    private void deliver(int x, int y, int kind, boolean replace) {
        if (count > 0) {
            current.x = x;
            current.y = y;
            if (replace) {
                current.kind = kind;
            }
            if (current.kind == 1) {
                pressPoint.x = current.x;
                pressPoint.y = current.y;
            }
        } else {
            enqueue(x, y, kind);
        }
    }

    /**
     * Switching to new bounds clears both cache masks, so hitTest results never carry over from
     * one record's sprite to the next.
     */
    private void setBounds(Sprite bounds) {
        hitBounds = bounds;
        hitFlags = 0;
        testedFlags = 0;
    }

    /** Runs the handlers of every code on the record for the given phase, last code first. */
    private void apply(Record rec, int kind) {
        int laneNumber = (lane + 1) * 2880;
        // Kinds 8 and 16, sent for the drag target and on its release, match none of the branches
        // below, so for them this assignment is the only effect.
        LevelStore.currentSprite = owner.gameState.indexOfSprite(rec);
        // Walking from the highest index down runs the record's codes in reverse order, each
        // through the switch.
        int codeIndex = rec.groupIds.length - 1;
        while (codeIndex >= 0) {
            switch (rec.groupIds[codeIndex]) {
                case 10:
                    // Code 10 press marks the slot active and stores 2880 in levelObjects; on
                    // release the next stage is posted only if that mark is still there. Example:
                    // press on button A then release on button B posts nothing for B when B's
                    // entry was reset to 0 by an earlier release.
                    if (kind == 1 && laneNumber == 2880) {
                        Clock.stampSlot(owner.gameState, LevelStore.currentSprite);
                        Clock.syncSlot(owner.gameState, LevelStore.currentSprite);
                        Controller.markActive(LevelStore.currentSprite);
                        LevelStore.levelObjects.put(LevelStore.currentSprite, new Integer(2880));
                    }
                    if (kind == 4 && laneNumber == 2880) {
                        Clock.stampSlot(owner.gameState, LevelStore.currentSprite);
                        Clock.syncSlot(owner.gameState, LevelStore.currentSprite);
                        // The cast assumes levelObjects holds an Integer for this slot, as the
                        // press branch and dispatch put there.
                        if (((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() == 2880) {
                            Controller.postNextStage(LevelStore.currentSprite);
                            IntList slots = SpriteManager.groups[61];
                            SpriteManager.groupUseCounts[61]++;
                            int i = 0;
                            while (i < slots.size) {
                                if (slots.values[i] != -1) {
                                    LevelStore.otherSprite = slots.values[i];
                                    Controller.playButtonCue(LevelStore.otherSprite);
                                }
                                i++;
                            }
                            SpriteManager.groupUseCounts[61]--;
                            if (SpriteManager.groupUseCounts[61] < 0) {
                                SpriteManager.groupUseCounts[61] = 0;
                            }
                        }
                    }
                    break;
                case 11:
                    if (kind == 4 && laneNumber == 2880) {
                        Clock.stampSlot(owner.gameState, LevelStore.currentSprite);
                        Clock.syncSlot(owner.gameState, LevelStore.currentSprite);
                        // Same press-and-release pairing as code 10, but the release branch is
                        // checked first here and posts the help request.
                        if (((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() == 2880) {
                            Controller.postOpenHelp(LevelStore.currentSprite);
                            IntList slots = SpriteManager.groups[61];
                            SpriteManager.groupUseCounts[61]++;
                            int i = 0;
                            while (i < slots.size) {
                                if (slots.values[i] != -1) {
                                    LevelStore.otherSprite = slots.values[i];
                                    Controller.playButtonCue(LevelStore.otherSprite);
                                }
                                i++;
                            }
                            SpriteManager.groupUseCounts[61]--;
                            if (SpriteManager.groupUseCounts[61] < 0) {
                                SpriteManager.groupUseCounts[61] = 0;
                            }
                        }
                    }
                    if (kind == 1 && laneNumber == 2880) {
                        Clock.stampSlot(owner.gameState, LevelStore.currentSprite);
                        Clock.syncSlot(owner.gameState, LevelStore.currentSprite);
                        Controller.markSelected(LevelStore.currentSprite);
                        LevelStore.levelObjects.put(LevelStore.currentSprite, new Integer(2880));
                    }
                    break;
                case 40:
                    if (kind == 1 && laneNumber == 2880) {
                        Clock.stampSlot(owner.gameState, LevelStore.currentSprite);
                        Clock.syncSlot(owner.gameState, LevelStore.currentSprite);
                        Controller.playSelectEffect(LevelStore.currentSprite);
                    }
                    break;
                case 45:
                    if (kind == 4 && laneNumber == 2880) {
                        Clock.stampSlot(owner.gameState, LevelStore.currentSprite);
                        Clock.syncSlot(owner.gameState, LevelStore.currentSprite);
                        // Both branches for code 45 act only while LevelStore.globals[6] equals
                        // 2880; otherwise they only stamp and sync the slot.
                        if (LevelStore.globals[6] == 2880) {
                            Controller.pressDpadButton(LevelStore.currentSprite);
                        }
                    }
                    if (kind == 1 && laneNumber == 2880) {
                        Clock.stampSlot(owner.gameState, LevelStore.currentSprite);
                        Clock.syncSlot(owner.gameState, LevelStore.currentSprite);
                        if (LevelStore.globals[6] == 2880) {
                            int savedOther = LevelStore.otherSprite;
                            IdSet linked = (IdSet) LevelStore.levelSprites.get(LevelStore.currentSprite);
                            linked.lock();
                            int j = 0;
                            while (j < linked.size()) {
                                if (linked.isSet(j)) {
                                    LevelStore.otherSprite = linked.get(j);
                                    Controller.updateArrowLabel(LevelStore.otherSprite, 2880);
                                }
                                j++;
                            }
                            linked.unlock();
                            LevelStore.otherSprite = savedOther;
                        }
                    }
                    break;
                case 54:
                    if (kind == 1 && laneNumber == 2880) {
                        Clock.stampSlot(owner.gameState, LevelStore.currentSprite);
                        Clock.syncSlot(owner.gameState, LevelStore.currentSprite);
                        int savedOther = LevelStore.otherSprite;
                        IdSet linked = (IdSet) LevelStore.levelEvents.get(LevelStore.currentSprite);
                        linked.lock();
                        int j = 0;
                        while (j < linked.size()) {
                            if (linked.isSet(j)) {
                                LevelStore.otherSprite = linked.get(j);
                                Controller.setActiveLabel(LevelStore.otherSprite, 2880);
                            }
                            j++;
                        }
                        linked.unlock();
                        LevelStore.otherSprite = savedOther;
                    }
                    if (kind == 4 && laneNumber == 2880) {
                        Clock.stampSlot(owner.gameState, LevelStore.currentSprite);
                        Clock.syncSlot(owner.gameState, LevelStore.currentSprite);
                        int savedOther = LevelStore.otherSprite;
                        IdSet linked = (IdSet) LevelStore.levelEvents.get(LevelStore.currentSprite);
                        linked.lock();
                        int j = 0;
                        while (j < linked.size()) {
                            if (linked.isSet(j)) {
                                LevelStore.otherSprite = linked.get(j);
                                Controller.setActiveLabel(LevelStore.otherSprite, 0);
                            }
                            j++;
                        }
                        linked.unlock();
                        LevelStore.otherSprite = savedOther;
                        // The same levelEvents list is walked a second time for chooseMenuRow,
                        // after every setActiveLabel(…, 0) call has run. otherSprite is restored
                        // after each pass.
                        IdSet releases = (IdSet) LevelStore.levelEvents.get(LevelStore.currentSprite);
                        releases.lock();
                        j = 0;
                        while (j < releases.size()) {
                            if (releases.isSet(j)) {
                                LevelStore.otherSprite = releases.get(j);
                                Controller.chooseMenuRow(LevelStore.otherSprite);
                            }
                            j++;
                        }
                        releases.unlock();
                        LevelStore.otherSprite = savedOther;
                    }
                    break;
                case 62:
                    if (kind == 1 && laneNumber == 2880) {
                        Clock.stampSlot(owner.gameState, LevelStore.currentSprite);
                        Clock.syncSlot(owner.gameState, LevelStore.currentSprite);
                        // Option label set to 2880 on press; dispatch(4) sets it back to 0 for all
                        // group-62 slots.
                        Controller.setOptionLabel(LevelStore.currentSprite, 2880);
                        IntList slots = SpriteManager.groups[61];
                        SpriteManager.groupUseCounts[61]++;
                        int i = 0;
                        while (i < slots.size) {
                            if (slots.values[i] != -1) {
                                LevelStore.otherSprite = slots.values[i];
                                Controller.playButtonCue(LevelStore.otherSprite);
                            }
                            i++;
                        }
                        SpriteManager.groupUseCounts[61]--;
                        if (SpriteManager.groupUseCounts[61] < 0) {
                            SpriteManager.groupUseCounts[61] = 0;
                        }
                    }
                    if (kind == 4 && laneNumber == 2880) {
                        Clock.stampSlot(owner.gameState, LevelStore.currentSprite);
                        Clock.syncSlot(owner.gameState, LevelStore.currentSprite);
                        // currentRecord is refreshed from the game state before the post so
                        // Notifier gets the record id for this slot.
                        LevelStore.currentRecord = owner.gameState.getSprite(LevelStore.currentSprite);
                        Notifier.post(14, LevelStore.currentSprite, LevelStore.currentRecord.id, 500, false);
                    }
                    break;
                case 63:
                    if (kind == 1 && laneNumber == 2880) {
                        Clock.stampSlot(owner.gameState, LevelStore.currentSprite);
                        Clock.syncSlot(owner.gameState, LevelStore.currentSprite);
                        // Code 63 reads levelEvents as an Integer here, while codes 54 and
                        // dispatch read the same map as an IdSet for other slots.
                        if (((Integer) LevelStore.levelEvents.get(LevelStore.currentSprite)).intValue() == 2880) {
                            Controller.showArrowPressed(LevelStore.currentSprite);
                            IntList slots = SpriteManager.groups[61];
                            SpriteManager.groupUseCounts[61]++;
                            int i = 0;
                            while (i < slots.size) {
                                if (slots.values[i] != -1) {
                                    LevelStore.otherSprite = slots.values[i];
                                    Controller.playButtonCue(LevelStore.otherSprite);
                                }
                                i++;
                            }
                            SpriteManager.groupUseCounts[61]--;
                            if (SpriteManager.groupUseCounts[61] < 0) {
                                SpriteManager.groupUseCounts[61] = 0;
                            }
                        }
                    }
                    if (kind == 4 && laneNumber == 2880) {
                        Clock.stampSlot(owner.gameState, LevelStore.currentSprite);
                        Clock.syncSlot(owner.gameState, LevelStore.currentSprite);
                        if (((Integer) LevelStore.levelEvents.get(LevelStore.currentSprite)).intValue() == 2880) {
                            IntList slots = SpriteManager.groups[26];
                            SpriteManager.groupUseCounts[26]++;
                            int i = 0;
                            while (i < slots.size) {
                                if (slots.values[i] != -1) {
                                    LevelStore.otherSprite = slots.values[i];
                                    // Each group-26 sprite is stepped by the value stored in
                                    // levelObjects for the pressed slot.
                                    Controller.stepPage(LevelStore.otherSprite, ((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue());
                                }
                                i++;
                            }
                            SpriteManager.groupUseCounts[26]--;
                            if (SpriteManager.groupUseCounts[26] < 0) {
                                SpriteManager.groupUseCounts[26] = 0;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            codeIndex--;
        }
    }

    private void resetTimers() {
        for (int timer = 0; timer < accumulators.length; timer++) {
            accumulators[timer] = 0;
            // Only snapshot[0] is set to -1; since originX is clamped to at least 0, that alone
            // makes the next drag differ from the snapshot.
            snapshot[timer * 2] = -1;
        }
    }

    private void process(int kind) {
        // Records are read by index through the owner's Vector; recordCount is fixed before the
        // walk.
        Vector records = owner.gameState.sprites;
        int recordCount = records.size();
        int phaseMask = 0;
        if (kind == 1) {
            // Press looks for bit 1 (run the press handlers) and bit 8 (become the drag target), 1
            // + 8 = 9.
            phaseMask = 9;
        } else if (kind == 2) {
            // Drag does no hit testing: phaseMask stays 0, so the loop below does not run and only
            // a still-valid target gets phase 8.
            if (target != null) {
                if (targetId == target.id && !target.removed) {
                    apply(target, 8);
                } else {
                    target = null;
                }
            }
        } else if (kind == 4) {
            // The current target gets phase 16 before the release hit test looks for bit 4.
            releaseTarget();
            phaseMask = 4;
        }
        int recordIndex = recordCount - 1;
        // Records are visited from the last to the first and the walk stops once every wanted
        // phase bit is cleared, so each phase reaches at most one record.
        while (recordIndex >= 0 && phaseMask != 0) {
            Record rec = (Record) records.elementAt(recordIndex);
            Sprite sprite = rec.sprite;
            if (sprite != null && !rec.removed) {
                int spec = hitSpecFor(rec);
                // Example: spec 0x00040005 gives required 4 and phases 5; a press sees relevant 1
                // and a rectangle test, a release sees relevant 4 and a board test.
                int required = (spec >> 16) & 65535;
                int phases = spec & 65535;
                int relevant = phases & phaseMask;
                if (relevant != 0) {
                    setBounds(sprite);
                    if (kind == 1) {
                        // hitTest gets the required bit masked out: 0 when the bit is clear
                        // (rectangle test), non-zero when set (board overlap).
                        if ((relevant & 1) != 0 && hitTest(required & 1)) {
                            apply(rec, 1);
                            // -2 clears bit 1, so later records no longer receive the press; -9
                            // and -5 below clear bits 8 and 4 the same way.
                            phaseMask &= -2;
                        }
                        // A record that owner.isTargeted reports is not taken as this tracker's
                        // target.
                        if ((relevant & 8) != 0 && hitTest(required & 8) && !owner.isTargeted(rec)) {
                            setTarget(rec);
                            phaseMask &= -9;
                        }
                    } else if (kind != 2) {
                        if (kind == 4 && (relevant & 4) != 0 && hitTest(required & 4)) {
                            apply(rec, 4);
                            phaseMask &= -5;
                        }
                    }
                }
            }
            recordIndex--;
        }
        // Dropping the bounds after the walk leaves no sprite reference or cached results behind
        // for the next call.
        setBounds(null);
    }

    /**
     * Samples live in a ring of 5 preallocated objects that are reused, never reallocated.
     * writeIndex starts at -1, so the first sample lands in slot 0. downCount counts queued
     * presses. A full ring drops its oldest unread sample for the new one.
     */
    private void enqueue(int x, int y, int kind) {
        lastX = x;
        lastY = y;
        // When all five slots are unread, the oldest is skipped by moving readIndex on, making
        // room for the new sample in that same slot.
        if (count == samples.length) {
            readIndex = (readIndex + 1) % samples.length;
            count--;
            if (samples[readIndex].kind == 4) {
                downCount--;
            }
        }
        // Example: after five writes writeIndex is 4; the next goes to (4 + 1) % 5 = 0.
        writeIndex = (writeIndex + 1) % samples.length;
        current = samples[writeIndex];
        current.set(x, y, kind);
        count++;
        // Only presses raise downCount, and only presses move pressPoint.
        if (kind == 1) {
            downCount++;
        }
        if (kind == 1) {
            pressPoint.x = x;
            pressPoint.y = y;
        }
    }

    private void advance(long elapsed) {
        for (int timer = 0; timer < accumulators.length; timer++) {
            // Each timer grows by the elapsed time passed to tick; only drags advance it.
            accumulators[timer] += elapsed;
        }
    }

    private void setTarget(Record rec) {
        target = rec;
        if (target != null) {
            // A null record leaves targetId unchanged.
            targetId = target.id;
        }
    }

    private void updateView() {
        TouchSample sample = pollSample();
        if (sample != null) {
            // Scaled coordinates are clamped to 0..691200 horizontally and 0..1152000 vertically.
            originX = Math.min(691200, Math.max(Ticks.scaleX(sample.x), 0));
            originY = Math.min(1152000, Math.max(Ticks.scaleY(sample.y), 0));
            lastPolled = sample;
        }
        // The view offset is added every tick, so scrolling changes the world position even when
        // the pointer did not move.
        viewX = originX + SpriteManager.viewX;
        viewY = originY + SpriteManager.viewY;
    }

    /**
     * Tests the current bounds against the pointer: 0 selects a rectangle overlap test, anything
     * else a collision check against the board. The rectangle result is cached per bounds.
     */
    private boolean hitTest(int kind) {
        boolean hit = true;
        if (kind == 0) {
            // A rectangle result computed earlier for the same bounds is reused.
            if ((testedFlags & 1) != 0) {
                if ((hitFlags & 1) == 0) {
                    hit = false;
                }
            } else {
                int targetLeft = hitBounds.getWorldX();
                int targetRight = targetLeft + hitBounds.getWorldWidth();
                int targetTop = hitBounds.getWorldY();
                int targetBottom = targetTop + hitBounds.getWorldHeight();
                // The probe is a box centered on the pointer's world position, owner.centerX and
                // owner.centerY wide on each side. Example: centerX 10 and world x 100 give
                // 90..110, which overlaps a target spanning 105..200.
                int probeLeft = originX + SpriteManager.viewX - owner.centerX;
                int probeTop = originY + SpriteManager.viewY - owner.centerY;
                int probeRight = (owner.centerX * 2) + probeLeft;
                int probeBottom = (owner.centerY * 2) + probeTop;
                // Strict comparisons mean boxes that only touch at an edge still count as a hit.
                if (probeRight < targetLeft
                        || probeLeft > targetRight
                        || probeTop > targetBottom
                        || probeBottom < targetTop) {
                    hit = false;
                }
                testedFlags |= 1;
                if (hit) {
                    hitFlags |= 1;
                }
            }
        } else if ((testedFlags & 4) != 0) {
            if ((hitFlags & 4) == 0) {
                hit = false;
            }
        } else {
            hitFlags |= 4;
            // owner.board is moved so it is centered on the pointer's world position before the
            // sprite's overlap check.
            owner.board.setPos(viewX - owner.centerX, viewY - owner.centerY);
            hit = hitBounds.overlaps(owner.board, true);
            if (hit) {
                hitFlags |= 4;
            }
        }
        return hit;
    }

    private void releaseTarget() {
        // Phase 16 goes only to a target that still has the recorded id and is not removed;
        // otherwise target is left as it is.
        if (target != null && target.id == targetId && !target.removed) {
            apply(target, 16);
            target = null;
            targetId = -1;
        }
    }

    private synchronized TouchSample pollSample() {
        if (count == 0) {
            return null;
        }
        // Reads advance like writes, so after a wrap the read cursor follows the same slots in
        // order.
        readIndex = (readIndex + 1) % samples.length;
        TouchSample sample = samples[readIndex];
        count--;
        if (sample.kind == 4) {
            downCount--;
        }
        // The returned object is the ring slot itself, which a later enqueue may overwrite.
        return samples[readIndex];
    }

    public final synchronized void reset() {
        pressed = false;
        lastPolled = null;
        current = null;
        // Both cursors go back to -1 so the next write and read start at slot 0; pressed is
        // cleared so the next press is handled fresh.
        writeIndex = -1;
        readIndex = -1;
        downCount = 0;
        count = 0;
        current = null;
        setTarget(null);
        setBounds(null);
    }

    /** Queues a pointer sample or updates the pending one, depending on the press kind (1 down, 2 drag, 4 up). */
    public final synchronized void onInput(int x, int y, int kind) {
        // lastTime records the wall-clock time of every call, including ones then ignored.
        lastTime = System.currentTimeMillis();
        // Input is refused while downCount is above 1 and the pending sample is a release.
        if (!(downCount > 1 && current.kind == 4)) {
            if (!suspended) {
                if (kind == 1) {
                    // A press starts a new sample when nothing is pending or the last sample is a
                    // release.
                    if (current == null) {
                        enqueue(x, y, kind);
                    } else if (current.kind == 4) {
                        enqueue(x, y, kind);
                    } else if (current.kind == 1) {
                        // A second press while the last sample is a press is taken as movement:
                        // the position is merged into an unread press, or a new drag sample is
                        // queued if that press was already polled.
                        deliver(x, y, 2, false);
                    }
                } else if (current != null) {
                    if (kind == 2) {
                        if (current.kind <= 2) {
                            int remaining = 4 - count;
                            // With one lane, at least two free places counted against 4 (count at
                            // most 2) and a jump larger than 240 in unscaled units, the gesture is
                            // split: the pending sample becomes a release at its own position and
                            // a new press is queued at the new point.
                            if (owner.lanes.length == 1 && remaining >= 2 && distanceSq(x, y, current) > 57600) {
                                deliver(current.x, current.y, 4, true);
                                enqueue(x, y, 1);
                            } else if (current.kind == 2) {
                                // A drag following a drag overwrites the pending sample, or queues
                                // a new one if it was already polled.
                                deliver(x, y, kind, false);
                            } else {
                                // The first drag after a press is queued separately, so the press
                                // sample is kept for tick.
                                enqueue(x, y, 2);
                            }
                        } else if (current.kind == 4) {
                            if (current.kind == 2) {
                                deliver(x, y, kind, false);
                            } else {
                                // A drag arriving after a release is queued as a new drag sample.
                                enqueue(x, y, 2);
                            }
                        }
                    } else if (kind == 4) {
                        // Every release is queued while a sample exists; drags and releases with
                        // no prior sample are ignored.
                        if (current.kind <= 4) {
                            enqueue(x, y, 4);
                        }
                    }
                }
            }
        }
    }

    /**
     * Per-frame update: takes the next queued sample and runs the press, drag or release handling
     * for it. While the top screen reports finished, input is suspended and a release is injected.
     */
    public final void tick(long elapsed) {
        // While the top screen reports finished, one release is injected at the last polled
        // position before suspending, so a held press is ended rather than left open.
        if (owner.context.getTopScreen() != null && owner.context.getTopScreen().isFinished()) {
            if (!suspended) {
                if (lastPolled != null) {
                    onInput(lastPolled.x, lastPolled.y, 4);
                }
            }
            suspended = true;
        } else {
            if (suspended) {
                // Input resumes only after the queue has been drained by earlier ticks.
                if (count == 0) {
                    suspended = false;
                }
            }
            // At most one sample is consumed per tick.
            updateView();
            int action = 0;
            if (lastPolled != null) {
                // A press is handled once: pressed blocks repeats and the drag timers and snapshot
                // are reset.
                if (lastPolled.kind == 1) {
                    if (!pressed) {
                        pressed = true;
                        resetTimers();
                        action = 1;
                    }
                } else if (lastPolled.kind == 2) {
                    // Because lastPolled persists, a drag sample keeps producing action 2 on every
                    // tick until a new sample is polled.
                    advance(elapsed);
                    if (pressed) {
                        action = 2;
                    }
                }
                // A release acts only if a press was handled before, then clears pressed so it
                // acts once.
                if (lastPolled.kind == 4) {
                    if (pressed) {
                        action = 4;
                    }
                    pressed = false;
                }
                if (action != 0) {
                    // process runs before dispatch, so record handlers see LevelStore values (like
                    // the 2880 marks) before the group handlers reset them.
                    process(action);
                    dispatch(action);
                    if (action == 2) {
                        // Example: with 16 per tick the timer reads 16, then 32, which is at least
                        // 20, keeping 12 and saving the origin as the new snapshot; dispatch of
                        // later ticks compares against it.
                        if (accumulators[0] >= 20) {
                            accumulators[0] %= 20;
                            snapshot[0] = originX;
                            snapshot[1] = originY;
                        }
                    }
                    lastX = originX;
                    lastY = originY;
                }
            }
        }
    }
}
