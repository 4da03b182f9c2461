package app;

import game.level.Clock;
import game.level.IdSet;
import game.level.IntList;
import game.level.LevelStore;
import game.level.Notifier;
import game.level.Record;
import game.level.Ticks;

// Every handler saves the shared LevelStore context (currentSprite, otherSprite,
// currentGroup) on entry and puts it back before returning.
public final class Controller {
    private SpriteManager store;
    private static Controller instance = null;
    private GameCanvas config;
    /**
     * Only one Controller may be built. The check comes after the fields are set, so a second
     * construction assigns its fields and then throws, and the stored instance stays the first
     * one.
     */
    public Controller(GameCanvas config, SpriteManager store) {
        this.store = store;
        this.config = config;
        // instance is never cleared in this class, so after the first construction every later
        // call to the constructor throws.
        if (instance != null) {
            throw new RuntimeException("Only one instance is allowed");
        }
        instance = this;
    }

    /**
     * Runs the group-21 match test for the slot given by i. If any member matched, it spawns a
     * type-30 sprite at that slot's origin and labels it from the slot's levelObjects value.
     */
    private static void rescheduleBlock(int i) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        // Clear the match flag first. triggerOnMatch2 sets it to 2880 only when a group-21 member
        // sits exactly on this slot's origin, so the check further down sees only this pass's
        // result.
        LevelStore.globals[1] = 0;

        {
            IntList intList2 = SpriteManager.groups[21];
            // The use count is raised for the whole loop and lowered afterwards. It is clamped at
            // zero so an unbalanced decrement never leaves it negative.
            SpriteManager.groupUseCounts[21]++;
            for (int i5 = 0; i5 < intList2.size; i5++) {
                // A value of -1 marks an empty entry in the group list, and empty entries are
                // skipped.
                if (intList2.values[i5] != -1) {
                    // otherSprite is overwritten for each member. The saved value is put back at
                    // the end of the method.
                    LevelStore.otherSprite = intList2.values[i5];
                    triggerOnMatch2(LevelStore.otherSprite, Clock.originX(spriteManager, LevelStore.currentSprite), Clock.originY(spriteManager, LevelStore.currentSprite));
                }
            }
            SpriteManager.groupUseCounts[21] = SpriteManager.groupUseCounts[21] - 1;
            if (SpriteManager.groupUseCounts[21] < 0) {
                SpriteManager.groupUseCounts[21] = 0;
            }
        }

        // 2880 is the value triggerOnMatch2 writes on a match. Any other value means no group-21
        // member matched.
        if (LevelStore.globals[1] == 2880) {
            int addSprite = SpriteLoader.spawnSprite(30, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, 13, true);
            // The spawned sprite becomes the temporary currentSprite, and the slot becomes parentSprite.
            // Both are put back once the label is chosen.
            int i6 = LevelStore.currentSprite;
            int i7 = LevelStore.parentSprite;
            LevelStore.parentSprite = LevelStore.currentSprite;
            LevelStore.currentSprite = addSprite;
            SpriteLoader.runSpriteEvents(addSprite);
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            // Places the new sprite on the slot's origin, not on the default position it was
            // spawned at.
            Notifier.moveTo(LevelStore.currentRecord, Clock.originX(spriteManager, LevelStore.parentSprite), Clock.originY(spriteManager, LevelStore.parentSprite));
            // Exactly one of these four values picks label 14, 15, 16 or 17. Any other value
            // leaves the spawned sprite with the label it was created with.
            if (((Integer) LevelStore.levelObjects.get(LevelStore.parentSprite)).intValue() == 259200) {
                LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
                Notifier.setLabel(spriteManager, LevelStore.currentRecord, 14);
            }
            if (((Integer) LevelStore.levelObjects.get(LevelStore.parentSprite)).intValue() == 518400) {
                LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
                Notifier.setLabel(spriteManager, LevelStore.currentRecord, 15);
            }
            if (((Integer) LevelStore.levelObjects.get(LevelStore.parentSprite)).intValue() == 777600) {
                LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
                Notifier.setLabel(spriteManager, LevelStore.currentRecord, 16);
            }
            if (((Integer) LevelStore.levelObjects.get(LevelStore.parentSprite)).intValue() == 0) {
                LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
                Notifier.setLabel(spriteManager, LevelStore.currentRecord, 17);
            }
            LevelStore.currentSprite = i6;
            LevelStore.parentSprite = i7;
            // Refreshes the slot itself after currentSprite is back to the slot, not the spawned
            // sprite.
            Notifier.refresh(spriteManager, LevelStore.currentSprite);
        }
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    /**
     * Moves the slot one step along Y. The direction depends on whether levelSprites holds 2880
     * (upward, -57600) or anything else (downward, +57600). The move happens only if no group-29
     * member already occupies the target cell.
     */
    private static void shiftForwardSlot(int i) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        if (((Integer) LevelStore.levelSprites.get(LevelStore.currentSprite)).intValue() == 2880) {
            // Reset before the probe. triggerOnMatch sets globals[0] to 2880 when a group-29
            // member is found at the target cell, and that blocks the move.
            LevelStore.globals[0] = 0;

            {
                IntList intList2 = SpriteManager.groups[29];
                SpriteManager.groupUseCounts[29]++;
                for (int i5 = 0; i5 < intList2.size; i5++) {
                    if (intList2.values[i5] != -1) {
                        LevelStore.otherSprite = intList2.values[i5];
                        // The target cell is this slot's origin shifted by -57600 on Y. The sum is
                        // done in long and cast back to int.
                        triggerOnMatch(LevelStore.otherSprite, Clock.originX(spriteManager, LevelStore.currentSprite), (int) (Clock.originY(spriteManager, LevelStore.currentSprite) - 57600L));
                    }
                }
                SpriteManager.groupUseCounts[29] = SpriteManager.groupUseCounts[29] - 1;
                if (SpriteManager.groupUseCounts[29] < 0) {
                    SpriteManager.groupUseCounts[29] = 0;
                }
            }

            // Still 0 means no group-29 member matched, so the target cell is free.
            if (LevelStore.globals[0] == 0) {
                // The old levelObjects value is kept in levelEvents before it is replaced.
                // updateWeekdaySlots reads it there to pick the transition label.
                LevelStore.levelEvents.put(LevelStore.currentSprite, new Integer(((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue()));
                // The new levelObjects value goes with the -57600 Y offset applied just below.
                // Each direction in these move handlers writes its own fixed value: 0, 259200,
                // 518400 or 777600.
                LevelStore.levelObjects.put(LevelStore.currentSprite, new Integer(259200));
                // Must run after both puts, because it compares the new levelObjects value with
                // the old one kept in levelEvents.
                updateWeekdaySlots(LevelStore.currentSprite);
                LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
                // The offset matches the probe on line 99, so the sprite moves to the cell that
                // was just tested.
                Notifier.setOffsets(LevelStore.currentRecord, 0, -57600);
                // Runs last, so the follow-up checks see the sprite at its new place.
                refreshSlot(LevelStore.currentSprite);
            }
        } else {
            // Else branch: the same probe and move, mirrored to +57600 on Y with value 777600.
            LevelStore.globals[0] = 0;

            {
                IntList intList3 = SpriteManager.groups[29];
                SpriteManager.groupUseCounts[29]++;
                for (int i7 = 0; i7 < intList3.size; i7++) {
                    if (intList3.values[i7] != -1) {
                        LevelStore.otherSprite = intList3.values[i7];
                        triggerOnMatch(LevelStore.otherSprite, Clock.originX(spriteManager, LevelStore.currentSprite), (int) (Clock.originY(spriteManager, LevelStore.currentSprite) + 57600L));
                    }
                }
                SpriteManager.groupUseCounts[29] = SpriteManager.groupUseCounts[29] - 1;
                if (SpriteManager.groupUseCounts[29] < 0) {
                    SpriteManager.groupUseCounts[29] = 0;
                }
            }

            if (LevelStore.globals[0] == 0) {
                LevelStore.levelEvents.put(LevelStore.currentSprite, new Integer(((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue()));
                LevelStore.levelObjects.put(LevelStore.currentSprite, new Integer(777600));
                updateWeekdaySlots(LevelStore.currentSprite);
                LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
                Notifier.setOffsets(LevelStore.currentRecord, 0, 57600);
                refreshSlot(LevelStore.currentSprite);
            }
        }
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    /**
     * Moves the slot along X according to levelTiles. A value of 2880 probes and moves +57600 and
     * writes 0. A value of -2880 probes and moves -57600 and writes 518400. Any other value does
     * nothing.
     */
    private static void adjustBackwardSlot(int i) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        if (((Integer) LevelStore.levelTiles.get(LevelStore.currentSprite)).intValue() == 2880) {
            LevelStore.globals[0] = 0;

            {
                IntList intList2 = SpriteManager.groups[29];
                SpriteManager.groupUseCounts[29]++;
                for (int i5 = 0; i5 < intList2.size; i5++) {
                    if (intList2.values[i5] != -1) {
                        LevelStore.otherSprite = intList2.values[i5];
                        triggerOnMatch(LevelStore.otherSprite, (int) (Clock.originX(spriteManager, LevelStore.currentSprite) + 57600L), Clock.originY(spriteManager, LevelStore.currentSprite));
                    }
                }
                SpriteManager.groupUseCounts[29] = SpriteManager.groupUseCounts[29] - 1;
                if (SpriteManager.groupUseCounts[29] < 0) {
                    SpriteManager.groupUseCounts[29] = 0;
                }
            }

            if (LevelStore.globals[0] == 0) {
                LevelStore.levelEvents.put(LevelStore.currentSprite, new Integer(((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue()));
                LevelStore.levelObjects.put(LevelStore.currentSprite, new Integer(0));
                updateWeekdaySlots(LevelStore.currentSprite);
                LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
                Notifier.setOffsets(LevelStore.currentRecord, 57600, 0);
                refreshSlot(LevelStore.currentSprite);
            }
        } else if (((Integer) LevelStore.levelTiles.get(LevelStore.currentSprite)).intValue() == -2880) {
            LevelStore.globals[0] = 0;

            {
                IntList intList3 = SpriteManager.groups[29];
                SpriteManager.groupUseCounts[29]++;
                for (int i7 = 0; i7 < intList3.size; i7++) {
                    if (intList3.values[i7] != -1) {
                        LevelStore.otherSprite = intList3.values[i7];
                        triggerOnMatch(LevelStore.otherSprite, (int) (Clock.originX(spriteManager, LevelStore.currentSprite) - 57600L), Clock.originY(spriteManager, LevelStore.currentSprite));
                    }
                }
                SpriteManager.groupUseCounts[29] = SpriteManager.groupUseCounts[29] - 1;
                if (SpriteManager.groupUseCounts[29] < 0) {
                    SpriteManager.groupUseCounts[29] = 0;
                }
            }

            if (LevelStore.globals[0] == 0) {
                LevelStore.levelEvents.put(LevelStore.currentSprite, new Integer(((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue()));
                LevelStore.levelObjects.put(LevelStore.currentSprite, new Integer(518400));
                updateWeekdaySlots(LevelStore.currentSprite);
                LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
                Notifier.setOffsets(LevelStore.currentRecord, -57600, 0);
                refreshSlot(LevelStore.currentSprite);
            }
        }
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    /**
     * Mirror of adjustBackwardSlot. A value of 2880 moves -57600 on X and writes 518400, and -2880
     * moves +57600 and writes 0.
     */
    private static void adjustForwardSlot(int i) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        if (((Integer) LevelStore.levelTiles.get(LevelStore.currentSprite)).intValue() == 2880) {
            LevelStore.globals[0] = 0;

            {
                IntList intList2 = SpriteManager.groups[29];
                SpriteManager.groupUseCounts[29]++;
                for (int i5 = 0; i5 < intList2.size; i5++) {
                    if (intList2.values[i5] != -1) {
                        LevelStore.otherSprite = intList2.values[i5];
                        triggerOnMatch(LevelStore.otherSprite, (int) (Clock.originX(spriteManager, LevelStore.currentSprite) - 57600L), Clock.originY(spriteManager, LevelStore.currentSprite));
                    }
                }
                SpriteManager.groupUseCounts[29] = SpriteManager.groupUseCounts[29] - 1;
                if (SpriteManager.groupUseCounts[29] < 0) {
                    SpriteManager.groupUseCounts[29] = 0;
                }
            }

            if (LevelStore.globals[0] == 0) {
                LevelStore.levelEvents.put(LevelStore.currentSprite, new Integer(((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue()));
                LevelStore.levelObjects.put(LevelStore.currentSprite, new Integer(518400));
                updateWeekdaySlots(LevelStore.currentSprite);
                LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
                Notifier.setOffsets(LevelStore.currentRecord, -57600, 0);
                refreshSlot(LevelStore.currentSprite);
            }
        } else if (((Integer) LevelStore.levelTiles.get(LevelStore.currentSprite)).intValue() == -2880) {
            LevelStore.globals[0] = 0;

            {
                IntList intList3 = SpriteManager.groups[29];
                SpriteManager.groupUseCounts[29]++;
                for (int i7 = 0; i7 < intList3.size; i7++) {
                    if (intList3.values[i7] != -1) {
                        LevelStore.otherSprite = intList3.values[i7];
                        triggerOnMatch(LevelStore.otherSprite, (int) (Clock.originX(spriteManager, LevelStore.currentSprite) + 57600L), Clock.originY(spriteManager, LevelStore.currentSprite));
                    }
                }
                SpriteManager.groupUseCounts[29] = SpriteManager.groupUseCounts[29] - 1;
                if (SpriteManager.groupUseCounts[29] < 0) {
                    SpriteManager.groupUseCounts[29] = 0;
                }
            }
            if (LevelStore.globals[0] == 0) {
                LevelStore.levelEvents.put(LevelStore.currentSprite, new Integer(((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue()));
                LevelStore.levelObjects.put(LevelStore.currentSprite, new Integer(0));
                updateWeekdaySlots(LevelStore.currentSprite);
                LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
                Notifier.setOffsets(LevelStore.currentRecord, 57600, 0);
                refreshSlot(LevelStore.currentSprite);
            }
        }
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    /**
     * Mirror of shiftForwardSlot. A levelSprites value of 2880 moves +57600 on Y and writes
     * 777600. Anything else moves -57600 and writes 259200.
     */
    private static void shiftBackwardSlot(int i) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        if (((Integer) LevelStore.levelSprites.get(LevelStore.currentSprite)).intValue() == 2880) {
            LevelStore.globals[0] = 0;

            {
                IntList intList2 = SpriteManager.groups[29];
                SpriteManager.groupUseCounts[29]++;
                for (int i5 = 0; i5 < intList2.size; i5++) {
                    if (intList2.values[i5] != -1) {
                        LevelStore.otherSprite = intList2.values[i5];
                        triggerOnMatch(LevelStore.otherSprite, Clock.originX(spriteManager, LevelStore.currentSprite), (int) (Clock.originY(spriteManager, LevelStore.currentSprite) + 57600L));
                    }
                }
                SpriteManager.groupUseCounts[29] = SpriteManager.groupUseCounts[29] - 1;
                if (SpriteManager.groupUseCounts[29] < 0) {
                    SpriteManager.groupUseCounts[29] = 0;
                }
            }

            if (LevelStore.globals[0] == 0) {
                LevelStore.levelEvents.put(LevelStore.currentSprite, new Integer(((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue()));
                LevelStore.levelObjects.put(LevelStore.currentSprite, new Integer(777600));
                updateWeekdaySlots(LevelStore.currentSprite);
                LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
                Notifier.setOffsets(LevelStore.currentRecord, 0, 57600);
                refreshSlot(LevelStore.currentSprite);
            }
        } else {
            LevelStore.globals[0] = 0;

            {
                IntList intList3 = SpriteManager.groups[29];
                SpriteManager.groupUseCounts[29]++;
                for (int i7 = 0; i7 < intList3.size; i7++) {
                    if (intList3.values[i7] != -1) {
                        LevelStore.otherSprite = intList3.values[i7];
                        triggerOnMatch(LevelStore.otherSprite, Clock.originX(spriteManager, LevelStore.currentSprite), (int) (Clock.originY(spriteManager, LevelStore.currentSprite) - 57600L));
                    }
                }
                SpriteManager.groupUseCounts[29] = SpriteManager.groupUseCounts[29] - 1;
                if (SpriteManager.groupUseCounts[29] < 0) {
                    SpriteManager.groupUseCounts[29] = 0;
                }
            }

            if (LevelStore.globals[0] == 0) {
                LevelStore.levelEvents.put(LevelStore.currentSprite, new Integer(((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue()));
                LevelStore.levelObjects.put(LevelStore.currentSprite, new Integer(259200));
                updateWeekdaySlots(LevelStore.currentSprite);
                LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
                Notifier.setOffsets(LevelStore.currentRecord, 0, -57600);
                refreshSlot(LevelStore.currentSprite);
            }
        }
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    /**
     * Sets this slot's label from its new levelObjects value, then spawns a type-30 marker at the
     * slot's origin. The marker's label is picked from the pair (new value, old value kept in
     * levelEvents).
     */
    private static void updateWeekdaySlots(int i) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        // The four blocks are separate ifs on the same levelObjects value, which none of them
        // changes, so at most one runs.
        if (((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() == 0) {
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.setLabel(spriteManager, LevelStore.currentRecord, 18);

            int addSprite = SpriteLoader.spawnSprite(30, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, 13, true);
            int i4 = LevelStore.currentSprite;
            int i5 = LevelStore.parentSprite;
            LevelStore.parentSprite = LevelStore.currentSprite;
            LevelStore.currentSprite = addSprite;
            SpriteLoader.runSpriteEvents(addSprite);
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.moveTo(LevelStore.currentRecord, Clock.originX(spriteManager, LevelStore.parentSprite), Clock.originY(spriteManager, LevelStore.parentSprite));
            // The old value -288000 is among the cases tested. No handler in this class writes it.
            if (((Integer) LevelStore.levelEvents.get(LevelStore.parentSprite)).intValue() == 0) {
                LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
                Notifier.setLabel(spriteManager, LevelStore.currentRecord, 13);
            }
            if (((Integer) LevelStore.levelEvents.get(LevelStore.parentSprite)).intValue() == 259200) {
                LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
                Notifier.setLabel(spriteManager, LevelStore.currentRecord, 19);
            }
            if (((Integer) LevelStore.levelEvents.get(LevelStore.parentSprite)).intValue() == 777600) {
                LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
                Notifier.setLabel(spriteManager, LevelStore.currentRecord, 20);
            }
            if (((Integer) LevelStore.levelEvents.get(LevelStore.parentSprite)).intValue() == -288000) {
                LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
                Notifier.setLabel(spriteManager, LevelStore.currentRecord, 15);
            }
            // Put back the slot as currentSprite before the next block re-reads levelObjects for it.
            LevelStore.currentSprite = i4;
            LevelStore.parentSprite = i5;
        }
        if (((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() == 259200) {
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.setLabel(spriteManager, LevelStore.currentRecord, 21);

            int addSprite2 = SpriteLoader.spawnSprite(30, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, 13, true);
            int i6 = LevelStore.currentSprite;
            int i7 = LevelStore.parentSprite;
            LevelStore.parentSprite = LevelStore.currentSprite;
            LevelStore.currentSprite = addSprite2;
            SpriteLoader.runSpriteEvents(addSprite2);
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.moveTo(LevelStore.currentRecord, Clock.originX(spriteManager, LevelStore.parentSprite), Clock.originY(spriteManager, LevelStore.parentSprite));
            if (((Integer) LevelStore.levelEvents.get(LevelStore.parentSprite)).intValue() == 259200) {
                LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
                Notifier.setLabel(spriteManager, LevelStore.currentRecord, 22);
            }
            if (((Integer) LevelStore.levelEvents.get(LevelStore.parentSprite)).intValue() == 0) {
                LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
                Notifier.setLabel(spriteManager, LevelStore.currentRecord, 23);
            }
            if (((Integer) LevelStore.levelEvents.get(LevelStore.parentSprite)).intValue() == 518400) {
                LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
                Notifier.setLabel(spriteManager, LevelStore.currentRecord, 20);
            }
            if (((Integer) LevelStore.levelEvents.get(LevelStore.parentSprite)).intValue() == -288000) {
                LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
                Notifier.setLabel(spriteManager, LevelStore.currentRecord, 16);
            }
            LevelStore.currentSprite = i6;
            LevelStore.parentSprite = i7;
        }
        if (((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() == 518400) {
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.setLabel(spriteManager, LevelStore.currentRecord, 24);

            int addSprite3 = SpriteLoader.spawnSprite(30, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, 13, true);
            int i8 = LevelStore.currentSprite;
            int i9 = LevelStore.parentSprite;
            LevelStore.parentSprite = LevelStore.currentSprite;
            LevelStore.currentSprite = addSprite3;
            SpriteLoader.runSpriteEvents(addSprite3);
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.moveTo(LevelStore.currentRecord, Clock.originX(spriteManager, LevelStore.parentSprite), Clock.originY(spriteManager, LevelStore.parentSprite));
            if (((Integer) LevelStore.levelEvents.get(LevelStore.parentSprite)).intValue() == 518400) {
                LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
                Notifier.setLabel(spriteManager, LevelStore.currentRecord, 13);
            }
            if (((Integer) LevelStore.levelEvents.get(LevelStore.parentSprite)).intValue() == 259200) {
                LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
                Notifier.setLabel(spriteManager, LevelStore.currentRecord, 25);
            }
            if (((Integer) LevelStore.levelEvents.get(LevelStore.parentSprite)).intValue() == 777600) {
                LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
                Notifier.setLabel(spriteManager, LevelStore.currentRecord, 23);
            }
            if (((Integer) LevelStore.levelEvents.get(LevelStore.parentSprite)).intValue() == -288000) {
                LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
                Notifier.setLabel(spriteManager, LevelStore.currentRecord, 17);
            }
            LevelStore.currentSprite = i8;
            LevelStore.parentSprite = i9;
        }
        if (((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() == 777600) {
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.setLabel(spriteManager, LevelStore.currentRecord, 7);

            int addSprite4 = SpriteLoader.spawnSprite(30, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, 13, true);
            int i10 = LevelStore.currentSprite;
            int i11 = LevelStore.parentSprite;
            LevelStore.parentSprite = LevelStore.currentSprite;
            LevelStore.currentSprite = addSprite4;
            SpriteLoader.runSpriteEvents(addSprite4);
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.moveTo(LevelStore.currentRecord, Clock.originX(spriteManager, LevelStore.parentSprite), Clock.originY(spriteManager, LevelStore.parentSprite));
            if (((Integer) LevelStore.levelEvents.get(LevelStore.parentSprite)).intValue() == 777600) {
                LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
                Notifier.setLabel(spriteManager, LevelStore.currentRecord, 22);
            }
            if (((Integer) LevelStore.levelEvents.get(LevelStore.parentSprite)).intValue() == 0) {
                LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
                Notifier.setLabel(spriteManager, LevelStore.currentRecord, 25);
            }
            if (((Integer) LevelStore.levelEvents.get(LevelStore.parentSprite)).intValue() == 518400) {
                LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
                Notifier.setLabel(spriteManager, LevelStore.currentRecord, 19);
            }
            if (((Integer) LevelStore.levelEvents.get(LevelStore.parentSprite)).intValue() == -288000) {
                LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
                Notifier.setLabel(spriteManager, LevelStore.currentRecord, 14);
            }
            LevelStore.currentSprite = i10;
            LevelStore.parentSprite = i11;
        }
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    /**
     * Follow-up after a slot has moved. The order matters: the group-21 check, then the group-20
     * reset, the linked, status and alt-status updates, and finally the primary or secondary
     * events.
     */
    private static void refreshSlot(int i) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;

        // Called with i, not currentSprite, so the target is the same slot even though it reads the
        // shared context itself.
        rescheduleBlock(i);

        {
            IntList intList2 = SpriteManager.groups[20];
            SpriteManager.groupUseCounts[20]++;
            for (int i5 = 0; i5 < intList2.size; i5++) {
                if (intList2.values[i5] != -1) {
                    LevelStore.otherSprite = intList2.values[i5];
                    resetOnMatch(LevelStore.otherSprite, Clock.originX(spriteManager, LevelStore.currentSprite), Clock.originY(spriteManager, LevelStore.currentSprite));
                }
            }
            SpriteManager.groupUseCounts[20] = SpriteManager.groupUseCounts[20] - 1;
            if (SpriteManager.groupUseCounts[20] < 0) {
                SpriteManager.groupUseCounts[20] = 0;
            }
        }
        updateLinkedSlots(LevelStore.currentSprite);
        updateStatusFlags(LevelStore.currentSprite);
        updateAltStatusFlags(LevelStore.currentSprite);
        // Tested after updateStatusFlags, which may have just flipped levelSprites to -2880. A
        // flip made in this call therefore triggers applyPrimaryEvents at once.
        if (((Integer) LevelStore.levelSprites.get(LevelStore.currentSprite)).intValue() == -2880) {
            applyPrimaryEvents(LevelStore.currentSprite);
        }
        // Likewise, updateAltStatusFlags may have just flipped levelTiles to -2880.
        if (((Integer) LevelStore.levelTiles.get(LevelStore.currentSprite)).intValue() == -2880) {
            applySecondaryEvents(LevelStore.currentSprite);
        }
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    /**
     * When a group-23 member sits on this slot's origin, toggles levelSprites between 2880 and
     * -2880. Going to -2880 adds a record sprite. Going back to 2880 refreshes the group-34
     * members whose levelObjects equals this slot's levelFlags.
     */
    private static void updateStatusFlags(int i) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        // Cleared so only a match in this pass (triggerOnMatch3 writes 2880) counts.
        LevelStore.globals[2] = 0;

        {
            IntList intList2 = SpriteManager.groups[23];
            SpriteManager.groupUseCounts[23]++;
            for (int i5 = 0; i5 < intList2.size; i5++) {
                if (intList2.values[i5] != -1) {
                    LevelStore.otherSprite = intList2.values[i5];
                    triggerOnMatch3(LevelStore.otherSprite, Clock.originX(spriteManager, LevelStore.currentSprite), Clock.originY(spriteManager, LevelStore.currentSprite));
                }
            }
            SpriteManager.groupUseCounts[23] = SpriteManager.groupUseCounts[23] - 1;
            if (SpriteManager.groupUseCounts[23] < 0) {
                SpriteManager.groupUseCounts[23] = 0;
            }
        }
        if (LevelStore.globals[2] == 2880) {
            // A value of 2880 flips to -2880. Any other value, including -2880, flips to 2880
            // through the else branch.
            if (((Integer) LevelStore.levelSprites.get(LevelStore.currentSprite)).intValue() == 2880) {
                LevelStore.levelSprites.put(LevelStore.currentSprite, new Integer(-2880));

                int addSprite = spriteManager.addSprite(Record.create(LevelStore.spriteTables[12], 34, 2, 40, 40, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, null, false));

                int i6 = LevelStore.currentSprite;
                int i7 = LevelStore.parentSprite;
                int i8 = LevelStore.otherSprite;
                LevelStore.parentSprite = LevelStore.currentSprite;
                LevelStore.currentSprite = addSprite;
                LevelStore.otherSprite = addSprite;
                // The new record sprite takes the slot's levelFlags value as its levelObjects
                // value. applyMatchEvent and shiftWhenEqual later compare against this value.
                LevelStore.levelObjects.put(LevelStore.currentSprite, new Integer(((Integer) LevelStore.levelFlags.get(LevelStore.parentSprite)).intValue()));
                LevelStore.currentSprite = i6;
                LevelStore.parentSprite = i7;
                LevelStore.otherSprite = i8;
            } else {
                LevelStore.levelSprites.put(LevelStore.currentSprite, new Integer(2880));

                {
                    IntList intList3 = SpriteManager.groups[34];
                    SpriteManager.groupUseCounts[34]++;
                    for (int i10 = 0; i10 < intList3.size; i10++) {
                        if (intList3.values[i10] != -1) {
                            LevelStore.otherSprite = intList3.values[i10];
                            applyMatchEvent(LevelStore.otherSprite, ((Integer) LevelStore.levelFlags.get(LevelStore.currentSprite)).intValue());
                        }
                    }
                    SpriteManager.groupUseCounts[34] = SpriteManager.groupUseCounts[34] - 1;
                    if (SpriteManager.groupUseCounts[34] < 0) {
                        SpriteManager.groupUseCounts[34] = 0;
                    }
                }
            }
        }
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    /**
     * Same toggle as updateStatusFlags, using levelTiles, group 22, globals[4],
     * spriteTables[11] and group 35.
     */
    private static void updateAltStatusFlags(int i) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        LevelStore.globals[4] = 0;

        {
            IntList intList2 = SpriteManager.groups[22];
            SpriteManager.groupUseCounts[22]++;
            for (int i5 = 0; i5 < intList2.size; i5++) {
                if (intList2.values[i5] != -1) {
                    LevelStore.otherSprite = intList2.values[i5];
                    triggerOnMatch4(LevelStore.otherSprite, Clock.originX(spriteManager, LevelStore.currentSprite), Clock.originY(spriteManager, LevelStore.currentSprite));
                }
            }
            SpriteManager.groupUseCounts[22] = SpriteManager.groupUseCounts[22] - 1;
            if (SpriteManager.groupUseCounts[22] < 0) {
                SpriteManager.groupUseCounts[22] = 0;
            }
        }
        if (LevelStore.globals[4] == 2880) {
            if (((Integer) LevelStore.levelTiles.get(LevelStore.currentSprite)).intValue() == 2880) {
                LevelStore.levelTiles.put(LevelStore.currentSprite, new Integer(-2880));

                int addSprite = spriteManager.addSprite(Record.create(LevelStore.spriteTables[11], 35, 2, 40, 40, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, null, false));

                int i6 = LevelStore.currentSprite;
                int i7 = LevelStore.parentSprite;
                int i8 = LevelStore.otherSprite;
                LevelStore.parentSprite = LevelStore.currentSprite;
                LevelStore.currentSprite = addSprite;
                LevelStore.otherSprite = addSprite;
                LevelStore.levelObjects.put(LevelStore.currentSprite, new Integer(((Integer) LevelStore.levelFlags.get(LevelStore.parentSprite)).intValue()));
                LevelStore.currentSprite = i6;
                LevelStore.parentSprite = i7;
                LevelStore.otherSprite = i8;
            } else {
                LevelStore.levelTiles.put(LevelStore.currentSprite, new Integer(2880));

                {
                    IntList intList3 = SpriteManager.groups[35];
                    SpriteManager.groupUseCounts[35]++;
                    for (int i10 = 0; i10 < intList3.size; i10++) {
                        if (intList3.values[i10] != -1) {
                            LevelStore.otherSprite = intList3.values[i10];
                            applyCountEvent(LevelStore.otherSprite, ((Integer) LevelStore.levelFlags.get(LevelStore.currentSprite)).intValue());
                        }
                    }
                    SpriteManager.groupUseCounts[35] = SpriteManager.groupUseCounts[35] - 1;
                    if (SpriteManager.groupUseCounts[35] < 0) {
                        SpriteManager.groupUseCounts[35] = 0;
                    }
                }
            }
        }
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    /**
     * Posts sprite event 0 to every group-17 member, once for each group-24 member that sits
     * exactly on this slot's origin.
     */
    private static void updateLinkedSlots(int i) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;

        {
            IntList intList2 = SpriteManager.groups[24];
            SpriteManager.groupUseCounts[24]++;
            for (int i5 = 0; i5 < intList2.size; i5++) {
                if (intList2.values[i5] != -1) {
                    LevelStore.otherSprite = intList2.values[i5];
                    applyMatchGroup(LevelStore.otherSprite, Clock.originX(spriteManager, LevelStore.currentSprite), Clock.originY(spriteManager, LevelStore.currentSprite));
                }
            }
            SpriteManager.groupUseCounts[24] = SpriteManager.groupUseCounts[24] - 1;
            if (SpriteManager.groupUseCounts[24] < 0) {
                SpriteManager.groupUseCounts[24] = 0;
            }
        }

        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    /**
     * Moves the group-34 members whose levelObjects equals this slot's levelFlags to 28800 left
     * and above this slot's origin.
     */
    private static void applyPrimaryEvents(int i) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;

        {
            IntList intList2 = SpriteManager.groups[34];
            SpriteManager.groupUseCounts[34]++;
            for (int i5 = 0; i5 < intList2.size; i5++) {
                if (intList2.values[i5] != -1) {
                    LevelStore.otherSprite = intList2.values[i5];
                    shiftWhenEqual(LevelStore.otherSprite, ((Integer) LevelStore.levelFlags.get(LevelStore.currentSprite)).intValue(), Clock.originX(spriteManager, LevelStore.currentSprite), Clock.originY(spriteManager, LevelStore.currentSprite));
                }
            }
            SpriteManager.groupUseCounts[34] = SpriteManager.groupUseCounts[34] - 1;
            if (SpriteManager.groupUseCounts[34] < 0) {
                SpriteManager.groupUseCounts[34] = 0;
            }
        }

        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    /**
     * Same as applyPrimaryEvents, using group 35 and shiftWhenEqualAlt.
     */
    private static void applySecondaryEvents(int i) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;

        {
            IntList intList2 = SpriteManager.groups[35];
            SpriteManager.groupUseCounts[35]++;
            for (int i5 = 0; i5 < intList2.size; i5++) {
                if (intList2.values[i5] != -1) {
                    LevelStore.otherSprite = intList2.values[i5];
                    shiftWhenEqualAlt(LevelStore.otherSprite, ((Integer) LevelStore.levelFlags.get(LevelStore.currentSprite)).intValue(), Clock.originX(spriteManager, LevelStore.currentSprite), Clock.originY(spriteManager, LevelStore.currentSprite));
                }
            }
            SpriteManager.groupUseCounts[35] = SpriteManager.groupUseCounts[35] - 1;
            if (SpriteManager.groupUseCounts[35] < 0) {
                SpriteManager.groupUseCounts[35] = 0;
            }
        }

        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    private static void fillCenterSlot(int i) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;

        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        Notifier.post(12, LevelStore.currentSprite, LevelStore.currentRecord.id, 600, false);
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    /**
     * Spawns a scripted type-43 sprite centred on the slot, and records the slot in that sprite's
     * levelEvents set.
     */
    private static void adjustLayout(int i) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        int addSprite = SpriteLoader.spawnSpriteScripted(43, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, true);
        int i4 = LevelStore.currentSprite;
        int i5 = LevelStore.parentSprite;
        LevelStore.parentSprite = LevelStore.currentSprite;
        LevelStore.currentSprite = addSprite;
        SpriteLoader.runSpriteEvents(addSprite);
        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        // Centres the child on the parent: parent origin + parent extent / 2 - child extent / 2.
        // The products are computed in long before the cast. Example: origin 100000, parent extent
        // 57600, child extent 28800 gives 100000 + 28800 - 14400 = 114400.
        Notifier.moveTo(LevelStore.currentRecord, (int) (Clock.originX(spriteManager, LevelStore.parentSprite) + 2880L * Clock.extentX(spriteManager, LevelStore.parentSprite) / 5760L - 2880L * Clock.extentX(spriteManager, LevelStore.currentSprite) / 5760L), (int) (Clock.originY(spriteManager, LevelStore.parentSprite) + 2880L * Clock.extentY(spriteManager, LevelStore.parentSprite) / 5760L - 2880L * Clock.extentY(spriteManager, LevelStore.currentSprite) / 5760L));

        IdSet refListEvents = (IdSet) LevelStore.levelEvents.get(LevelStore.currentSprite);
        // When the stored set is non-empty, it is replaced by its clone and the add goes to the
        // stored copy. An empty set is added to in place.
        if (refListEvents.count > 0) {
            LevelStore.levelEvents.put(LevelStore.currentSprite, refListEvents.clone());
            refListEvents = (IdSet) LevelStore.levelEvents.get(LevelStore.currentSprite);
        }
        refListEvents.add(LevelStore.parentSprite);
        LevelStore.currentSprite = i4;
        LevelStore.parentSprite = i5;
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    /**
     * Sets label 30 on the slot, then runs applyLevelStep for each group-61 member.
     */
    private static void updateWeekdaySlotsFor(int i) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;

        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        Notifier.setLabel(spriteManager, LevelStore.currentRecord, 30);

        {
            IntList intList2 = SpriteManager.groups[61];
            SpriteManager.groupUseCounts[61]++;
            for (int i5 = 0; i5 < intList2.size; i5++) {
                if (intList2.values[i5] != -1) {
                    LevelStore.otherSprite = intList2.values[i5];
                    applyLevelStep(LevelStore.otherSprite);
                }
            }
            SpriteManager.groupUseCounts[61] = SpriteManager.groupUseCounts[61] - 1;
            if (SpriteManager.groupUseCounts[61] < 0) {
                SpriteManager.groupUseCounts[61] = 0;
            }
        }
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    private static void markSlotTen(int i) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;

        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        Notifier.setLabel(spriteManager, LevelStore.currentRecord, 10);
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    /**
     * Builds a scripted type-64 header centred on X and 57600 below the slot, then two type-53
     * rows beneath it.
     */
    private static void buildSlotSeries(int i) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;

        int addSprite = SpriteLoader.spawnSpriteScripted(64, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, true);
        int i4 = LevelStore.currentSprite;
        int i5 = LevelStore.parentSprite;
        LevelStore.parentSprite = LevelStore.currentSprite;
        LevelStore.currentSprite = addSprite;

        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        Notifier.moveTo(LevelStore.currentRecord, (int) (Clock.originX(spriteManager, LevelStore.parentSprite) + 2880L * Clock.extentX(spriteManager, LevelStore.parentSprite) / 5760L - 2880L * Clock.extentX(spriteManager, LevelStore.currentSprite) / 5760L), (int) (Clock.originY(spriteManager, LevelStore.parentSprite) + 57600L));

        // Puts back the context before the text lines, so setLine targets the slot i, not the
        // header.
        LevelStore.currentSprite = i4;
        LevelStore.parentSprite = i5;

        spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(0, platforms.res.Strings.table[17]);
        spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(1, platforms.res.Strings.table[18]);

        // The row counter starts at 5760 and steps by 2880. Row Y = originY + 66240 + counter *
        // (row extentY + 28800) / 2880, and aux value = counter + 8640. The two rows get aux
        // values 14400 and 17280.
        LevelStore.levelEvents.put(LevelStore.currentSprite, new Integer(5760));
        for (int i6 = 0; i6 < 2; i6++) {
            int addSprite2 = SpriteLoader.spawnSprite(53, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, 10, true);
            int i7 = LevelStore.currentSprite;
            int i8 = LevelStore.parentSprite;
            LevelStore.parentSprite = LevelStore.currentSprite;
            LevelStore.currentSprite = addSprite2;

            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.moveTo(LevelStore.currentRecord, (int) (Clock.originX(spriteManager, LevelStore.parentSprite) + 2880L * Clock.extentX(spriteManager, LevelStore.parentSprite) / 5760L - 2880L * Clock.extentX(spriteManager, LevelStore.currentSprite) / 5760L), (int) (Clock.originY(spriteManager, LevelStore.parentSprite) + 66240L + ((Integer) LevelStore.levelEvents.get(LevelStore.parentSprite)).intValue() * (Clock.extentY(spriteManager, LevelStore.currentSprite) + 28800L) / 2880L));
            setAuxValue(LevelStore.currentSprite, (int) (((Integer) LevelStore.levelEvents.get(LevelStore.parentSprite)).intValue() + 8640L));

            LevelStore.currentSprite = i7;
            LevelStore.parentSprite = i8;

            // Advanced after the context is put back, so it updates the slot's counter, not the
            // row's.
            LevelStore.levelEvents.put(LevelStore.currentSprite, new Integer(((Integer) LevelStore.levelEvents.get(LevelStore.currentSprite)).intValue() + 2880));
        }
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    private static void scheduleBlockSlot(int i) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;

        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        Notifier.post(13, LevelStore.currentSprite, LevelStore.currentRecord.id, 600, false);
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    private static void handleGroupStart(int i) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;

        {
            IntList intList2 = SpriteManager.groups[46];
            SpriteManager.groupUseCounts[46]++;
            for (int i5 = 0; i5 < intList2.size; i5++) {
                if (intList2.values[i5] != -1) {
                    LevelStore.otherSprite = intList2.values[i5];
                    Notifier.refresh(spriteManager, LevelStore.otherSprite);
                }
            }
            SpriteManager.groupUseCounts[46] = SpriteManager.groupUseCounts[46] - 1;
            if (SpriteManager.groupUseCounts[46] < 0) {
                SpriteManager.groupUseCounts[46] = 0;
            }
        }
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    private static void setSlotPair(int i) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        // Compares two equal constants, so only the first branch (lines 55 and 56) ever runs.
        if (2880L == 2880L) {
            spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(0, platforms.res.Strings.table[55]);
            spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(1, platforms.res.Strings.table[56]);
        } else {
            spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(0, platforms.res.Strings.table[53]);
            spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(1, platforms.res.Strings.table[54]);
        }
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    /**
     * Builds a week strip under the slot: a left end, a right end labelled 39, and eight record
     * cells placed by a counter. It then disables the group-68 members.
     */
    private static void buildWeekSchedule(int i) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;

        int addSprite = SpriteLoader.spawnSprite(73, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, 38, true);
        int i4 = LevelStore.currentSprite;
        int i5 = LevelStore.parentSprite;
        LevelStore.parentSprite = LevelStore.currentSprite;
        LevelStore.currentSprite = addSprite;

        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        Notifier.moveTo(LevelStore.currentRecord, Clock.originX(spriteManager, LevelStore.parentSprite), (int) (Clock.originY(spriteManager, LevelStore.parentSprite) + 2880L * Clock.extentY(spriteManager, LevelStore.parentSprite) / 5760L - 2880L * Clock.extentY(spriteManager, LevelStore.currentSprite) / 5760L));

        // Stores, under the parent slot, the end sprite's extent minus 2880. Cell X below adds
        // this value as a fixed left offset.
        LevelStore.levelObjects.put(LevelStore.parentSprite, new Integer((int) (Clock.extentX(spriteManager, LevelStore.currentSprite) - 2880L)));
        LevelStore.levelObjects.put(LevelStore.currentSprite, new Integer(28800));

        LevelStore.currentSprite = i4;
        LevelStore.parentSprite = i5;

        int addSprite2 = SpriteLoader.spawnSprite(73, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, 38, true);
        int i6 = LevelStore.currentSprite;
        int i7 = LevelStore.parentSprite;
        LevelStore.parentSprite = LevelStore.currentSprite;
        LevelStore.currentSprite = addSprite2;

        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        // Right-aligns the second end: parent origin + parent extent - own extent.
        Notifier.moveTo(LevelStore.currentRecord, (int) ((long) Clock.originX(spriteManager, LevelStore.parentSprite) + Clock.extentX(spriteManager, LevelStore.parentSprite) - Clock.extentX(spriteManager, LevelStore.currentSprite)), (int) (Clock.originY(spriteManager, LevelStore.parentSprite) + 2880L * Clock.extentY(spriteManager, LevelStore.parentSprite) / 5760L - 2880L * Clock.extentY(spriteManager, LevelStore.currentSprite) / 5760L));
        Notifier.setLabel(spriteManager, LevelStore.currentRecord, 39);

        LevelStore.levelObjects.put(LevelStore.currentSprite, new Integer(288000));

        LevelStore.currentSprite = i6;
        LevelStore.parentSprite = i7;

        // The cell counter starts at 0 and steps by 2880 for each of the 8 cells.
        LevelStore.levelEvents.put(LevelStore.currentSprite, new Integer(0));
        for (int i8 = 0; i8 < 8; i8++) {

            int addSprite3 = spriteManager.addSprite(Record.create(LevelStore.spriteTables[1], 74, 2, 21, 12, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, null, false));

            int i9 = LevelStore.currentSprite;
            int i10 = LevelStore.parentSprite;
            int i11 = LevelStore.otherSprite;
            LevelStore.parentSprite = LevelStore.currentSprite;
            LevelStore.currentSprite = addSprite3;
            LevelStore.otherSprite = addSprite3;

            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            // Cell X = parent origin + stored offset + cell extentX * counter / 2880, so cells sit
            // side by side one cell width apart. Y centres the cell in the parent.
            Notifier.moveTo(LevelStore.currentRecord, (int) ((long) Clock.originX(spriteManager, LevelStore.parentSprite) + ((Integer) LevelStore.levelObjects.get(LevelStore.parentSprite)).intValue() + (long) Clock.extentX(spriteManager, LevelStore.currentSprite) * ((Integer) LevelStore.levelEvents.get(LevelStore.parentSprite)).intValue() / 2880L), (int) (Clock.originY(spriteManager, LevelStore.parentSprite) + 2880L * Clock.extentY(spriteManager, LevelStore.parentSprite) / 5760L - 2880L * Clock.extentY(spriteManager, LevelStore.currentSprite) / 5760L));

            // Cell value = (counter + 5760) * 10. The eight cells get 57600, 86400, 115200,
            // 144000, 172800, 201600, 230400 and 259200. checkSlotLimit compares against these
            // values.
            LevelStore.levelObjects.put(LevelStore.currentSprite, new Integer((int) ((((Integer) LevelStore.levelEvents.get(LevelStore.parentSprite)).intValue() + 5760L) * 28800L / 2880L)));

            LevelStore.currentSprite = i9;
            LevelStore.parentSprite = i10;
            LevelStore.otherSprite = i11;

            LevelStore.levelEvents.put(LevelStore.currentSprite, new Integer(((Integer) LevelStore.levelEvents.get(LevelStore.currentSprite)).intValue() + 2880));
        }

        {
            IntList intList2 = SpriteManager.groups[68];
            SpriteManager.groupUseCounts[68]++;
            for (int i13 = 0; i13 < intList2.size; i13++) {
                if (intList2.values[i13] != -1) {
                    LevelStore.otherSprite = intList2.values[i13];
                    LevelStore.currentRecord = spriteManager.getSprite(LevelStore.otherSprite);
                    // All group-68 members start disabled. checkSlotLimit re-enables the ones
                    // whose value is at most the limit it is given.
                    Notifier.setEnabled(LevelStore.currentRecord, false);
                }
            }
            SpriteManager.groupUseCounts[68] = SpriteManager.groupUseCounts[68] - 1;
            if (SpriteManager.groupUseCounts[68] < 0) {
                SpriteManager.groupUseCounts[68] = 0;
            }
        }
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    /**
     * Lays out five scripted type-45 buttons at fixed positions, with values 2880, 5760, 8640,
     * 11520 and 14400. Each button gets a type-48 and a type-47 child sprite.
     */
    public static final void createLevelButtons(int i) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        int addSprite = SpriteLoader.spawnSpriteScripted(45, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, true);
        int i4 = LevelStore.currentSprite;
        int i5 = LevelStore.parentSprite;
        LevelStore.parentSprite = LevelStore.currentSprite;
        LevelStore.currentSprite = addSprite;
        SpriteLoader.runSpriteEvents(addSprite);
        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        // Positions in this method are absolute, not relative to the slot.
        Notifier.moveTo(LevelStore.currentRecord, 311040, 912960);
        LevelStore.levelObjects.put(LevelStore.currentSprite, new Integer(2880));

        int addSprite2 = SpriteLoader.spawnSprite(48, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, 9, true);
        int i6 = LevelStore.currentSprite;
        int i7 = LevelStore.parentSprite;
        LevelStore.parentSprite = LevelStore.currentSprite;
        LevelStore.currentSprite = addSprite2;
        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        Notifier.moveTo(LevelStore.currentRecord, (int) (172800L + Clock.extentX(spriteManager, LevelStore.currentSprite)), 921600);

        // The type-48 child is registered in the button's levelSprites set, using the same
        // clone-before-add rule as in adjustLayout.
        IdSet refListSprites = (IdSet) LevelStore.levelSprites.get(LevelStore.parentSprite);
        if (refListSprites.count > 0) {
            LevelStore.levelSprites.put(LevelStore.parentSprite, refListSprites.clone());
            refListSprites = (IdSet) LevelStore.levelSprites.get(LevelStore.parentSprite);
        }
        refListSprites.add(LevelStore.currentSprite);
        LevelStore.currentSprite = i6;
        LevelStore.parentSprite = i7;

        int addSprite3 = SpriteLoader.spawnSprite(47, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, 2, true);
        int i8 = LevelStore.currentSprite;
        int i9 = LevelStore.parentSprite;
        LevelStore.parentSprite = LevelStore.currentSprite;
        LevelStore.currentSprite = addSprite3;
        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        Notifier.moveTo(LevelStore.currentRecord, (int) (172800L + Clock.extentX(spriteManager, LevelStore.currentSprite)), 921600);
        // The type-47 child copies its button's value. setSlotValue notifies checkLevelKeys only
        // when the value changes.
        setSlotValue(LevelStore.currentSprite, ((Integer) LevelStore.levelObjects.get(LevelStore.parentSprite)).intValue());
        LevelStore.currentSprite = i8;
        LevelStore.parentSprite = i9;
        // Puts back both the inner and the outer saved pair before the next button, so each spawn
        // starts from slot i.
        LevelStore.currentSprite = i4;
        LevelStore.parentSprite = i5;
        int addSprite4 = SpriteLoader.spawnSpriteScripted(45, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, true);
        int i10 = LevelStore.currentSprite;
        int i11 = LevelStore.parentSprite;
        LevelStore.parentSprite = LevelStore.currentSprite;
        LevelStore.currentSprite = addSprite4;
        SpriteLoader.runSpriteEvents(addSprite4);
        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        Notifier.moveTo(LevelStore.currentRecord, 432000, 1002240);
        LevelStore.levelObjects.put(LevelStore.currentSprite, new Integer(5760));

        int addSprite5 = SpriteLoader.spawnSprite(48, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, 9, true);
        int i12 = LevelStore.currentSprite;
        int i13 = LevelStore.parentSprite;
        LevelStore.parentSprite = LevelStore.currentSprite;
        LevelStore.currentSprite = addSprite5;
        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        // Child X = 172800 + extentX * 2. Y is offset by half of its own extentY.
        Notifier.moveTo(LevelStore.currentRecord, (int) (172800L + Clock.extentX(spriteManager, LevelStore.currentSprite) * 5760L / 2880L), (int) (921600L + 2880L * Clock.extentY(spriteManager, LevelStore.currentSprite) / 5760L));

        IdSet refListSprites2 = (IdSet) LevelStore.levelSprites.get(LevelStore.parentSprite);
        if (refListSprites2.count > 0) {
            LevelStore.levelSprites.put(LevelStore.parentSprite, refListSprites2.clone());
            refListSprites2 = (IdSet) LevelStore.levelSprites.get(LevelStore.parentSprite);
        }
        refListSprites2.add(LevelStore.currentSprite);
        LevelStore.currentSprite = i12;
        LevelStore.parentSprite = i13;

        int addSprite6 = SpriteLoader.spawnSprite(47, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, 2, true);
        int i14 = LevelStore.currentSprite;
        int i15 = LevelStore.parentSprite;
        LevelStore.parentSprite = LevelStore.currentSprite;
        LevelStore.currentSprite = addSprite6;
        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        Notifier.moveTo(LevelStore.currentRecord, (int) (172800L + Clock.extentX(spriteManager, LevelStore.currentSprite) * 5760L / 2880L), (int) (921600L + 2880L * Clock.extentY(spriteManager, LevelStore.currentSprite) / 5760L));
        setSlotValue(LevelStore.currentSprite, ((Integer) LevelStore.levelObjects.get(LevelStore.parentSprite)).intValue());
        LevelStore.currentSprite = i14;
        LevelStore.parentSprite = i15;
        LevelStore.currentSprite = i10;
        LevelStore.parentSprite = i11;
        int addSprite7 = SpriteLoader.spawnSpriteScripted(45, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, true);
        int i16 = LevelStore.currentSprite;
        int i17 = LevelStore.parentSprite;
        LevelStore.parentSprite = LevelStore.currentSprite;
        LevelStore.currentSprite = addSprite7;
        SpriteLoader.runSpriteEvents(addSprite7);
        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        Notifier.moveTo(LevelStore.currentRecord, 311040, 1082880);
        LevelStore.levelObjects.put(LevelStore.currentSprite, new Integer(8640));

        int addSprite8 = SpriteLoader.spawnSprite(48, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, 9, true);
        int i18 = LevelStore.currentSprite;
        int i19 = LevelStore.parentSprite;
        LevelStore.parentSprite = LevelStore.currentSprite;
        LevelStore.currentSprite = addSprite8;
        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        Notifier.moveTo(LevelStore.currentRecord, (int) (172800L + Clock.extentX(spriteManager, LevelStore.currentSprite)), (int) (921600L + Clock.extentY(spriteManager, LevelStore.currentSprite)));

        IdSet refListSprites3 = (IdSet) LevelStore.levelSprites.get(LevelStore.parentSprite);
        if (refListSprites3.count > 0) {
            LevelStore.levelSprites.put(LevelStore.parentSprite, refListSprites3.clone());
            refListSprites3 = (IdSet) LevelStore.levelSprites.get(LevelStore.parentSprite);
        }
        refListSprites3.add(LevelStore.currentSprite);
        LevelStore.currentSprite = i18;
        LevelStore.parentSprite = i19;

        int addSprite9 = SpriteLoader.spawnSprite(47, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, 2, true);
        int i20 = LevelStore.currentSprite;
        int i21 = LevelStore.parentSprite;
        LevelStore.parentSprite = LevelStore.currentSprite;
        LevelStore.currentSprite = addSprite9;
        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        Notifier.moveTo(LevelStore.currentRecord, (int) (172800L + Clock.extentX(spriteManager, LevelStore.currentSprite)), (int) (921600L + Clock.extentY(spriteManager, LevelStore.currentSprite)));
        setSlotValue(LevelStore.currentSprite, ((Integer) LevelStore.levelObjects.get(LevelStore.parentSprite)).intValue());
        LevelStore.currentSprite = i20;
        LevelStore.parentSprite = i21;
        LevelStore.currentSprite = i16;
        LevelStore.parentSprite = i17;
        int addSprite10 = SpriteLoader.spawnSpriteScripted(45, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, true);
        int i22 = LevelStore.currentSprite;
        int i23 = LevelStore.parentSprite;
        LevelStore.parentSprite = LevelStore.currentSprite;
        LevelStore.currentSprite = addSprite10;
        SpriteLoader.runSpriteEvents(addSprite10);
        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        Notifier.moveTo(LevelStore.currentRecord, 187200, 1002240);
        LevelStore.levelObjects.put(LevelStore.currentSprite, new Integer(11520));

        int addSprite11 = SpriteLoader.spawnSprite(48, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, 9, true);
        int i24 = LevelStore.currentSprite;
        int i25 = LevelStore.parentSprite;
        LevelStore.parentSprite = LevelStore.currentSprite;
        LevelStore.currentSprite = addSprite11;
        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        Notifier.moveTo(LevelStore.currentRecord, 172800, (int) (921600L + 2880L * Clock.extentY(spriteManager, LevelStore.currentSprite) / 5760L));

        IdSet refListSprites4 = (IdSet) LevelStore.levelSprites.get(LevelStore.parentSprite);
        if (refListSprites4.count > 0) {
            LevelStore.levelSprites.put(LevelStore.parentSprite, refListSprites4.clone());
            refListSprites4 = (IdSet) LevelStore.levelSprites.get(LevelStore.parentSprite);
        }
        refListSprites4.add(LevelStore.currentSprite);
        LevelStore.currentSprite = i24;
        LevelStore.parentSprite = i25;

        int addSprite12 = SpriteLoader.spawnSprite(47, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, 2, true);
        int i26 = LevelStore.currentSprite;
        int i27 = LevelStore.parentSprite;
        LevelStore.parentSprite = LevelStore.currentSprite;
        LevelStore.currentSprite = addSprite12;
        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        Notifier.moveTo(LevelStore.currentRecord, 172800, (int) (921600L + 2880L * Clock.extentY(spriteManager, LevelStore.currentSprite) / 5760L));
        setSlotValue(LevelStore.currentSprite, ((Integer) LevelStore.levelObjects.get(LevelStore.parentSprite)).intValue());
        LevelStore.currentSprite = i26;
        LevelStore.parentSprite = i27;
        LevelStore.currentSprite = i22;
        LevelStore.parentSprite = i23;
        int addSprite13 = SpriteLoader.spawnSpriteScripted(45, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, true);
        int i28 = LevelStore.currentSprite;
        int i29 = LevelStore.parentSprite;
        LevelStore.parentSprite = LevelStore.currentSprite;
        LevelStore.currentSprite = addSprite13;
        SpriteLoader.runSpriteEvents(addSprite13);
        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        Notifier.moveTo(LevelStore.currentRecord, 584640, 1013760);
        LevelStore.levelObjects.put(LevelStore.currentSprite, new Integer(14400));

        int addSprite14 = SpriteLoader.spawnSprite(48, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, 9, true);
        int i30 = LevelStore.currentSprite;
        int i31 = LevelStore.parentSprite;
        LevelStore.parentSprite = LevelStore.currentSprite;
        LevelStore.currentSprite = addSprite14;
        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        // Child X = 691200 - own extent - 14400, so the child's right edge sits 14400 short of
        // 691200.
        Notifier.moveTo(LevelStore.currentRecord, (int) (691200L - Clock.extentX(spriteManager, LevelStore.currentSprite) - 14400L), (int) (921600L + 2880L * Clock.extentY(spriteManager, LevelStore.currentSprite) / 5760L));

        IdSet refListSprites5 = (IdSet) LevelStore.levelSprites.get(LevelStore.parentSprite);
        if (refListSprites5.count > 0) {
            LevelStore.levelSprites.put(LevelStore.parentSprite, refListSprites5.clone());
            refListSprites5 = (IdSet) LevelStore.levelSprites.get(LevelStore.parentSprite);
        }
        refListSprites5.add(LevelStore.currentSprite);
        // Only this last type-48 child gets its own levelObjects value (2880) and label 5.
        LevelStore.levelObjects.put(LevelStore.currentSprite, new Integer(2880));
        Notifier.setLabel(spriteManager, LevelStore.currentRecord, 5);
        LevelStore.currentSprite = i30;
        LevelStore.parentSprite = i31;
        LevelStore.currentSprite = i28;
        LevelStore.parentSprite = i29;
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    /**
     * Sets levelScores[k] to 2880 for j = 2880 * k with k from 1 to 20. For example, j = 8640 sets
     * index 3. Any j that is not such a multiple, or lies outside 2880 to 57600, changes nothing.
     */
    public static final void markSlotUnlocked(int i, long j) {
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        // The split at 28800 only halves the number of comparisons. Both halves map to the same
        // formula.
        if (j < 28800) {
            if (j == 2880) {
                LevelStore.levelScores[1] = 2880;
            }
            if (j == 5760) {
                LevelStore.levelScores[2] = 2880;
            }
            if (j == 8640) {
                LevelStore.levelScores[3] = 2880;
            }
            if (j == 11520) {
                LevelStore.levelScores[4] = 2880;
            }
            if (j == 14400) {
                LevelStore.levelScores[5] = 2880;
            }
            if (j == 17280) {
                LevelStore.levelScores[6] = 2880;
            }
            if (j == 20160) {
                LevelStore.levelScores[7] = 2880;
            }
            if (j == 23040) {
                LevelStore.levelScores[8] = 2880;
            }
            if (j == 25920) {
                LevelStore.levelScores[9] = 2880;
            }
        } else {
            if (j == 28800) {
                LevelStore.levelScores[10] = 2880;
            }
            if (j == 31680) {
                LevelStore.levelScores[11] = 2880;
            }
            if (j == 34560) {
                LevelStore.levelScores[12] = 2880;
            }
            if (j == 37440) {
                LevelStore.levelScores[13] = 2880;
            }
            if (j == 40320) {
                LevelStore.levelScores[14] = 2880;
            }
            if (j == 43200) {
                LevelStore.levelScores[15] = 2880;
            }
            if (j == 46080) {
                LevelStore.levelScores[16] = 2880;
            }
            if (j == 48960) {
                LevelStore.levelScores[17] = 2880;
            }
            if (j == 51840) {
                LevelStore.levelScores[18] = 2880;
            }
            if (j == 54720) {
                LevelStore.levelScores[19] = 2880;
            }
            if (j == 57600) {
                LevelStore.levelScores[20] = 2880;
            }
        }
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    /**
     * Places the sprite so that it is horizontally centred on j and its bottom edge sits at j2.
     * Example: j = 100000, extent 20000 gives x = 90000.
     */
    public static final void placeCentered(int i, long j, long j2) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        Notifier.moveTo(LevelStore.currentRecord, (int) (j - 2880L * Clock.extentX(spriteManager, LevelStore.currentSprite) / 5760L), (int) (j2 - Clock.extentY(spriteManager, LevelStore.currentSprite)));
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    /**
     * Moves the sprite to (j2 - 28800, j3 - 28800) only when its levelObjects equals j.
     */
    private static void shiftWhenEqual(int i, long j, long j2, long j3) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        if (((long) ((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue()) == j) {
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.moveTo(LevelStore.currentRecord, (int) (j2 - 28800), (int) (j3 - 28800));
        }
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    /**
     * Starts the row counter in levelSprites at 0 and the running number in levelEvents at 2880.
     * It then builds Ticks.toTicks(14400) rows, raising the row counter by 2880 after each one.
     */
    public static final void buildRows(int i) {
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        LevelStore.levelSprites.put(LevelStore.currentSprite, new Integer(0));
        LevelStore.levelEvents.put(LevelStore.currentSprite, new Integer(2880));
        int ticks = Ticks.toTicks(14400L);
        for (int i4 = 0; i4 < ticks; i4++) {
            buildRepeatSlots(LevelStore.currentSprite, ((Integer) LevelStore.levelSprites.get(LevelStore.currentSprite)).intValue());
            LevelStore.levelSprites.put(LevelStore.currentSprite, new Integer(((Integer) LevelStore.levelSprites.get(LevelStore.currentSprite)).intValue() + 2880));
        }
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    /**
     * j = 2880 steps the page back by 2880, but only while the value is above 2880. j = 0 steps it
     * forward, but only while the value is below 14400. A page that starts in the range 2880 to
     * 14400 therefore stays in it. Any other j does nothing.
     */
    public static final void stepPage(int i, long j) {
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        // The condition is written as its negation, so the else branch holds the backward step.
        if (((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() <= 2880 || j != 2880) {
            if (((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() < 14400 && j == 0) {
                LevelStore.levelObjects.put(LevelStore.currentSprite, new Integer(((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() + 2880));
                showPage(LevelStore.currentSprite, ((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue());
            }
        } else {
            LevelStore.levelObjects.put(LevelStore.currentSprite, new Integer(((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() - 2880));
            showPage(LevelStore.currentSprite, ((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue());
        }
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    /**
     * Sets globals[0] to 2880 and posts event (5, 29) when this sprite sits exactly at (j, j2).
     * The callers clear globals[0] first and read it afterwards.
     */
    private static void triggerOnMatch(int i, long j, long j2) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        if (Clock.originX(spriteManager, LevelStore.currentSprite) == j && Clock.originY(spriteManager, LevelStore.currentSprite) == j2) {
            LevelStore.globals[0] = 2880;
            Notifier.notifyEvent(5, 29, 0, false);
        }
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    private static void shiftWhenEqualAlt(int i, long j, long j2, long j3) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        if (((long) ((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue()) == j) {
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.moveTo(LevelStore.currentRecord, (int) (j2 - 28800), (int) (j3 - 28800));
        }
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    public static final void openScreen(int i) {
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;

        GameCanvas.instance.requestScreen(Ticks.toTicks(8640L));
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    /**
     * Rebuilds the page content for page value j. First it refreshes group 28, then it adds the
     * page-specific sprites, then it relabels groups 27 and 60 with the slot's current
     * levelObjects value.
     */
    public static final void showPage(int i, long j) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        // Group 28 is refreshed before the new page's sprites are added.
        clearSlotCache(i);
        if (j == 2880) {
            int i4 = LevelStore.otherSprite;
            IdSet refListSprites = (IdSet) LevelStore.levelSprites.get(LevelStore.currentSprite);
            // The set is locked while it is walked and unlocked afterwards. isSet skips unused
            // positions.
            refListSprites.lock();
            for (int i5 = 0; i5 < refListSprites.size(); i5++) {
                if (refListSprites.isSet(i5)) {
                    LevelStore.otherSprite = refListSprites.get(i5);
                    // On page 2880, the levelSprites members get 0. On pages 5760 and 11520, the
                    // members get 2880. Page 14400 sets the levelFlags members back to 0.
                    setSlotCount(LevelStore.otherSprite, 0L);
                }
            }
            refListSprites.unlock();
            LevelStore.otherSprite = i4;

            int addSprite = spriteManager.addSprite(Record.create(LevelStore.spriteTables[15], 55, 2, 174, 125, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, null, false));

            int i6 = LevelStore.currentSprite;
            int i7 = LevelStore.parentSprite;
            int i8 = LevelStore.otherSprite;
            LevelStore.parentSprite = LevelStore.currentSprite;
            LevelStore.currentSprite = addSprite;
            LevelStore.otherSprite = addSprite;
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.moveTo(LevelStore.currentRecord, 60480, 100800);
            LevelStore.currentSprite = i6;
            LevelStore.parentSprite = i7;
            LevelStore.otherSprite = i8;
        }
        if (j == 5760) {

            int addSprite2 = spriteManager.addSprite(Record.create(LevelStore.spriteTables[16], 56, 2, 147, 150, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, null, false));

            int i9 = LevelStore.currentSprite;
            int i10 = LevelStore.parentSprite;
            int i11 = LevelStore.otherSprite;
            LevelStore.parentSprite = LevelStore.currentSprite;
            LevelStore.currentSprite = addSprite2;
            LevelStore.otherSprite = addSprite2;
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            // The X centres the sprite on 345600: 345600 - extent / 2.
            Notifier.moveTo(LevelStore.currentRecord, (int) (345600L - 2880L * Clock.extentX(spriteManager, LevelStore.currentSprite) / 5760L), 100800);
            LevelStore.currentSprite = i9;
            LevelStore.parentSprite = i10;
            LevelStore.otherSprite = i11;

            IdSet refListSprites2 = (IdSet) LevelStore.levelSprites.get(LevelStore.currentSprite);
            refListSprites2.lock();
            for (int i12 = 0; i12 < refListSprites2.size(); i12++) {
                if (refListSprites2.isSet(i12)) {
                    LevelStore.otherSprite = refListSprites2.get(i12);
                    setSlotCount(LevelStore.otherSprite, 2880L);
                }
            }
            refListSprites2.unlock();
            LevelStore.otherSprite = i11;
        }
        if (j == 8640) {

            int addSprite3 = spriteManager.addSprite(Record.create(LevelStore.spriteTables[17], 57, 2, 160, 86, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, null, false));

            int i13 = LevelStore.currentSprite;
            int i14 = LevelStore.parentSprite;
            int i15 = LevelStore.otherSprite;
            LevelStore.parentSprite = LevelStore.currentSprite;
            LevelStore.currentSprite = addSprite3;
            LevelStore.otherSprite = addSprite3;
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.moveTo(LevelStore.currentRecord, (int) (345600L - 2880L * Clock.extentX(spriteManager, LevelStore.currentSprite) / 5760L), 100800);
            LevelStore.currentSprite = i13;
            LevelStore.parentSprite = i14;
            LevelStore.otherSprite = i15;
        }
        if (j == 11520) {
            int i16 = LevelStore.otherSprite;
            IdSet refListFlags = (IdSet) LevelStore.levelFlags.get(LevelStore.currentSprite);
            refListFlags.lock();
            for (int i17 = 0; i17 < refListFlags.size(); i17++) {
                if (refListFlags.isSet(i17)) {
                    LevelStore.otherSprite = refListFlags.get(i17);
                    setSlotCount(LevelStore.otherSprite, 2880L);
                }
            }
            refListFlags.unlock();
            LevelStore.otherSprite = i16;

            int addSprite4 = spriteManager.addSprite(Record.create(LevelStore.spriteTables[18], 58, 2, 117, 144, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, null, false));

            int i18 = LevelStore.currentSprite;
            int i19 = LevelStore.parentSprite;
            int i20 = LevelStore.otherSprite;
            LevelStore.parentSprite = LevelStore.currentSprite;
            LevelStore.currentSprite = addSprite4;
            LevelStore.otherSprite = addSprite4;
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.moveTo(LevelStore.currentRecord, 132480, 77760);
            LevelStore.currentSprite = i18;
            LevelStore.parentSprite = i19;
            LevelStore.otherSprite = i20;
        }
        if (j == 14400) {
            int i21 = LevelStore.otherSprite;
            IdSet refListFlags2 = (IdSet) LevelStore.levelFlags.get(LevelStore.currentSprite);
            refListFlags2.lock();
            for (int i22 = 0; i22 < refListFlags2.size(); i22++) {
                if (refListFlags2.isSet(i22)) {
                    LevelStore.otherSprite = refListFlags2.get(i22);
                    setSlotCount(LevelStore.otherSprite, 0L);
                }
            }
            refListFlags2.unlock();
            LevelStore.otherSprite = i21;

            {
                IntList intList2 = SpriteManager.groups[62];
                SpriteManager.groupUseCounts[62]++;
                for (int i24 = 0; i24 < intList2.size; i24++) {
                    if (intList2.values[i24] != -1) {
                        LevelStore.otherSprite = intList2.values[i24];
                        setSlotPair(LevelStore.otherSprite);
                    }
                }
                SpriteManager.groupUseCounts[62] = SpriteManager.groupUseCounts[62] - 1;
                if (SpriteManager.groupUseCounts[62] < 0) {
                    SpriteManager.groupUseCounts[62] = 0;
                }
            }
            int addSprite5 = spriteManager.addSprite(Record.create(LevelStore.spriteTables[19], 59, 2, 40, 40, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, null, false));

            int i25 = LevelStore.currentSprite;
            int i26 = LevelStore.parentSprite;
            int i27 = LevelStore.otherSprite;
            LevelStore.parentSprite = LevelStore.currentSprite;
            LevelStore.currentSprite = addSprite5;
            LevelStore.otherSprite = addSprite5;
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.moveTo(LevelStore.currentRecord, (int) (345600L - 2880L * Clock.extentX(spriteManager, LevelStore.currentSprite) / 5760L), 135360);
            LevelStore.currentSprite = i25;
            LevelStore.parentSprite = i26;
            LevelStore.otherSprite = i27;

            int addSprite6 = spriteManager.addSprite(Record.create(LevelStore.spriteTables[20], 66, 2, 34, 40, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, null, false));

            int i28 = LevelStore.currentSprite;
            int i29 = LevelStore.parentSprite;
            int i30 = LevelStore.otherSprite;
            LevelStore.parentSprite = LevelStore.currentSprite;
            LevelStore.currentSprite = addSprite6;
            LevelStore.otherSprite = addSprite6;
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.moveTo(LevelStore.currentRecord, (int) (345600L - 2880L * Clock.extentX(spriteManager, LevelStore.currentSprite) / 5760L), 478080);
            LevelStore.currentSprite = i28;
            LevelStore.parentSprite = i29;
            LevelStore.otherSprite = i30;
        }

        {
            IntList intList3 = SpriteManager.groups[27];
            SpriteManager.groupUseCounts[27]++;
            for (int i32 = 0; i32 < intList3.size; i32++) {
                if (intList3.values[i32] != -1) {
                    LevelStore.otherSprite = intList3.values[i32];
                    // Passes this slot's page value, not j. They are equal when called from
                    // stepPage.
                    refreshSecondaryLabel(LevelStore.otherSprite, ((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue());
                }
            }
            SpriteManager.groupUseCounts[27] = SpriteManager.groupUseCounts[27] - 1;
            if (SpriteManager.groupUseCounts[27] < 0) {
                SpriteManager.groupUseCounts[27] = 0;
            }
        }

        {
            IntList intList4 = SpriteManager.groups[60];
            SpriteManager.groupUseCounts[60]++;
            for (int i34 = 0; i34 < intList4.size; i34++) {
                if (intList4.values[i34] != -1) {
                    LevelStore.otherSprite = intList4.values[i34];
                    showPageTitle(LevelStore.otherSprite, ((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue());
                }
            }
            SpriteManager.groupUseCounts[60] = SpriteManager.groupUseCounts[60] - 1;
            if (SpriteManager.groupUseCounts[60] < 0) {
                SpriteManager.groupUseCounts[60] = 0;
            }
        }
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    /**
     * Like triggerOnMatch, but writes globals[1] and posts event (4, 21).
     */
    private static void triggerOnMatch2(int i, long j, long j2) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        if (Clock.originX(spriteManager, LevelStore.currentSprite) == j && Clock.originY(spriteManager, LevelStore.currentSprite) == j2) {
            LevelStore.globals[1] = 2880;
            Notifier.notifyEvent(4, 21, 0, false);
        }
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    /**
     * Creates two type-63 arrows. The left one has end value 2880 and joins levelSprites. The
     * right one has end value 0 (which also sets label 35) and joins levelFlags. Their starting
     * slot counts are 0 and 2880.
     */
    public static final void createArrows(int i) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        int addSprite = SpriteLoader.spawnSprite(63, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, 11, true);
        int i4 = LevelStore.currentSprite;
        int i5 = LevelStore.parentSprite;
        LevelStore.parentSprite = LevelStore.currentSprite;
        LevelStore.currentSprite = addSprite;
        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        Notifier.moveTo(LevelStore.currentRecord, 43200, 915840);
        setEndValue(LevelStore.currentSprite, 2880L);
        IdSet refListSprites = (IdSet) LevelStore.levelSprites.get(LevelStore.parentSprite);
        if (refListSprites.count > 0) {
            LevelStore.levelSprites.put(LevelStore.parentSprite, refListSprites.clone());
            refListSprites = (IdSet) LevelStore.levelSprites.get(LevelStore.parentSprite);
        }
        refListSprites.add(LevelStore.currentSprite);
        setSlotCount(LevelStore.currentSprite, 0L);
        LevelStore.currentSprite = i4;
        LevelStore.parentSprite = i5;
        int addSprite2 = SpriteLoader.spawnSprite(63, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, 11, true);
        int i6 = LevelStore.currentSprite;
        int i7 = LevelStore.parentSprite;
        LevelStore.parentSprite = LevelStore.currentSprite;
        LevelStore.currentSprite = addSprite2;
        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        // Right-aligns the arrow at 648000.
        Notifier.moveTo(LevelStore.currentRecord, (int) (648000L - Clock.extentX(spriteManager, LevelStore.currentSprite)), 915840);
        setEndValue(LevelStore.currentSprite, 0L);
        IdSet refListFlags = (IdSet) LevelStore.levelFlags.get(LevelStore.parentSprite);
        if (refListFlags.count > 0) {
            LevelStore.levelFlags.put(LevelStore.parentSprite, refListFlags.clone());
            refListFlags = (IdSet) LevelStore.levelFlags.get(LevelStore.parentSprite);
        }
        refListFlags.add(LevelStore.currentSprite);
        setSlotCount(LevelStore.currentSprite, 2880L);
        LevelStore.currentSprite = i6;
        LevelStore.parentSprite = i7;
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    public static final void highlightIfSelected(int i, long j) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        if (((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() == j) {
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.setLabel(spriteManager, LevelStore.currentRecord, 31);
        }
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    /**
     * On an exact position match, schedules at Alignment.baseOffset + 288000 and refreshes this
     * sprite.
     */
    private static void resetOnMatch(int i, long j, long j2) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        if (Clock.originX(spriteManager, LevelStore.currentSprite) == j && Clock.originY(spriteManager, LevelStore.currentSprite) == j2) {
            Notifier.schedule(Alignment.baseOffset + 288000);
            Notifier.refresh(spriteManager, LevelStore.currentSprite);
        }
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    public static final void playSelectEffect(int i) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        Notifier.setLabel(spriteManager, LevelStore.currentRecord, 30);
        spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(0, platforms.res.Strings.table[9]);
        spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(1, platforms.res.Strings.table[10]);
        Notifier.post(11, LevelStore.currentSprite, LevelStore.currentRecord.id, 300, true);
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    /**
     * Picks the label from two inputs: whether levelObjects is 0, and whether j is 2880. That
     * gives 32 or 9 when the value is 0, and 33 or 5 otherwise.
     */
    public static final void updateArrowLabel(int i, long j) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        if (((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() == 0) {
            if (j == 2880) {
                LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
                Notifier.setLabel(spriteManager, LevelStore.currentRecord, 32);
            } else {
                LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
                Notifier.setLabel(spriteManager, LevelStore.currentRecord, 9);
            }
        } else if (j == 2880) {
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.setLabel(spriteManager, LevelStore.currentRecord, 33);
        } else {
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.setLabel(spriteManager, LevelStore.currentRecord, 5);
        }
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    private static void triggerOnMatch3(int i, long j, long j2) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        if (Clock.originX(spriteManager, LevelStore.currentSprite) == j && Clock.originY(spriteManager, LevelStore.currentSprite) == j2) {
            LevelStore.globals[2] = 2880;
            Notifier.refresh(spriteManager, LevelStore.currentSprite);
        }
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    /**
     * Runs updateWeekdaySlotsFor on every member of this slot's levelEvents set.
     */
    public static final void resetLinked(int i) {
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        // otherSprite is saved a second time around the loop. The outer restore would put it back
        // anyway.
        int i4 = LevelStore.otherSprite;
        IdSet refListEvents = (IdSet) LevelStore.levelEvents.get(LevelStore.currentSprite);
        refListEvents.lock();
        for (int i5 = 0; i5 < refListEvents.size(); i5++) {
            if (refListEvents.isSet(i5)) {
                LevelStore.otherSprite = refListEvents.get(i5);
                updateWeekdaySlotsFor(LevelStore.otherSprite);
            }
        }
        refListEvents.unlock();
        LevelStore.otherSprite = i4;
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    public static final void showNumber(int i, long j) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        // Lines 0 and 3 both show the same converted count.
        spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(0, Integer.toString(Ticks.toTicks(j)));
        spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(3, Integer.toString(Ticks.toTicks(j)));
        int addSprite = SpriteLoader.spawnSprite(14, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, 2, true);
        int i4 = LevelStore.currentSprite;
        int i5 = LevelStore.parentSprite;
        LevelStore.parentSprite = LevelStore.currentSprite;
        LevelStore.currentSprite = addSprite;
        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        Notifier.setOffset(spriteManager, LevelStore.currentRecord, -2880000);
        LevelStore.currentSprite = i4;
        LevelStore.parentSprite = i5;
        // Compares two unequal constants, so the move below never runs.
        if (0L == 2880L) {
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.moveToX(LevelStore.currentRecord, (int) (691200L - Clock.extentX(spriteManager, LevelStore.currentSprite)));
        }
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    /**
     * Fires sprite event 0 on all group-17 members when this sprite is exactly at (j, j2).
     */
    private static void applyMatchGroup(int i, long j, long j2) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        if (Clock.originX(spriteManager, LevelStore.currentSprite) == j && Clock.originY(spriteManager, LevelStore.currentSprite) == j2) {

            {
                IntList intList2 = SpriteManager.groups[17];
                SpriteManager.groupUseCounts[17]++;
                for (int i5 = 0; i5 < intList2.size; i5++) {
                    if (intList2.values[i5] != -1) {
                        LevelStore.otherSprite = intList2.values[i5];
                        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.otherSprite);
                        Notifier.post(0, LevelStore.otherSprite, LevelStore.currentRecord.id, 100, true);
                    }
                }
                SpriteManager.groupUseCounts[17] = SpriteManager.groupUseCounts[17] - 1;
                if (SpriteManager.groupUseCounts[17] < 0) {
                    SpriteManager.groupUseCounts[17] = 0;
                }
            }
        }
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    public static final void dimLinked(int i) {
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        int i4 = LevelStore.otherSprite;
        IdSet refListEvents = (IdSet) LevelStore.levelEvents.get(LevelStore.currentSprite);
        refListEvents.lock();
        for (int i5 = 0; i5 < refListEvents.size(); i5++) {
            if (refListEvents.isSet(i5)) {
                LevelStore.otherSprite = refListEvents.get(i5);
                markSlotTen(LevelStore.otherSprite);
            }
        }
        refListEvents.unlock();
        LevelStore.otherSprite = i4;
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    public static final void setActiveLabel(int i, long j) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        if (j == 2880) {
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.setLabel(spriteManager, LevelStore.currentRecord, 30);
        } else {
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.setLabel(spriteManager, LevelStore.currentRecord, 10);
        }
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    private static void triggerOnMatch4(int i, long j, long j2) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        if (Clock.originX(spriteManager, LevelStore.currentSprite) == j && Clock.originY(spriteManager, LevelStore.currentSprite) == j2) {
            LevelStore.globals[4] = 2880;
            Notifier.refresh(spriteManager, LevelStore.currentSprite);
        }
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    public static final void fillLinked(int i) {
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        int i4 = LevelStore.otherSprite;
        IdSet refListEvents = (IdSet) LevelStore.levelEvents.get(LevelStore.currentSprite);
        refListEvents.lock();
        for (int i5 = 0; i5 < refListEvents.size(); i5++) {
            if (refListEvents.isSet(i5)) {
                LevelStore.otherSprite = refListEvents.get(i5);
                fillCenterSlot(LevelStore.otherSprite);
            }
        }
        refListEvents.unlock();
        LevelStore.otherSprite = i4;
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    public static final void refreshSecondaryLabel(int i, long j) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(0, Integer.toString(Ticks.toTicks(j)));
        spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(3, Integer.toString(Ticks.toTicks(j)));
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    /**
     * Dispatches on the page value: 2880, 5760, 8640 and 11520 run the matching move handler on
     * every group-19 member, and 14400 adds a record sprite. Other values do nothing.
     */
    public static final void applyPageAction(int i) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        // These are separate ifs, but the move handlers change only the group-19 slots, not this
        // slot's value, so at most one branch runs.
        if (((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() == 2880) {

            {
                IntList intList2 = SpriteManager.groups[19];
                SpriteManager.groupUseCounts[19]++;
                for (int i5 = 0; i5 < intList2.size; i5++) {
                    if (intList2.values[i5] != -1) {
                        LevelStore.otherSprite = intList2.values[i5];
                        shiftForwardSlot(LevelStore.otherSprite);
                    }
                }
                SpriteManager.groupUseCounts[19] = SpriteManager.groupUseCounts[19] - 1;
                if (SpriteManager.groupUseCounts[19] < 0) {
                    SpriteManager.groupUseCounts[19] = 0;
                }
            }
        }
        if (((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() == 5760) {

            {
                IntList intList3 = SpriteManager.groups[19];
                SpriteManager.groupUseCounts[19]++;
                for (int i7 = 0; i7 < intList3.size; i7++) {
                    if (intList3.values[i7] != -1) {
                        LevelStore.otherSprite = intList3.values[i7];
                        adjustBackwardSlot(LevelStore.otherSprite);
                    }
                }
                SpriteManager.groupUseCounts[19] = SpriteManager.groupUseCounts[19] - 1;
                if (SpriteManager.groupUseCounts[19] < 0) {
                    SpriteManager.groupUseCounts[19] = 0;
                }
            }
        }
        if (((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() == 8640) {

            {
                IntList intList4 = SpriteManager.groups[19];
                SpriteManager.groupUseCounts[19]++;
                for (int i9 = 0; i9 < intList4.size; i9++) {
                    if (intList4.values[i9] != -1) {
                        LevelStore.otherSprite = intList4.values[i9];
                        shiftBackwardSlot(LevelStore.otherSprite);
                    }
                }
                SpriteManager.groupUseCounts[19] = SpriteManager.groupUseCounts[19] - 1;
                if (SpriteManager.groupUseCounts[19] < 0) {
                    SpriteManager.groupUseCounts[19] = 0;
                }
            }
        }
        if (((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() == 11520) {

            {
                IntList intList5 = SpriteManager.groups[19];
                SpriteManager.groupUseCounts[19]++;
                for (int i11 = 0; i11 < intList5.size; i11++) {
                    if (intList5.values[i11] != -1) {
                        LevelStore.otherSprite = intList5.values[i11];
                        adjustForwardSlot(LevelStore.otherSprite);
                    }
                }
                SpriteManager.groupUseCounts[19] = SpriteManager.groupUseCounts[19] - 1;
                if (SpriteManager.groupUseCounts[19] < 0) {
                    SpriteManager.groupUseCounts[19] = 0;
                }
            }
        }
        if (((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() == 14400) {

            int addSprite = spriteManager.addSprite(Record.create(LevelStore.spriteTables[8], 46, 2, 189, 262, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, LevelStore.intTables[0], false));

            int i12 = LevelStore.currentSprite;
            int i13 = LevelStore.parentSprite;
            int i14 = LevelStore.otherSprite;
            LevelStore.parentSprite = LevelStore.currentSprite;
            LevelStore.currentSprite = addSprite;
            LevelStore.otherSprite = addSprite;

            spriteManager.getSpriteImage(LevelStore.otherSprite).setImage(LevelStore.intTables3[4]);
            SpriteLoader.runSpriteEvents(addSprite);
            LevelStore.currentSprite = i12;
            LevelStore.parentSprite = i13;
            LevelStore.otherSprite = i14;
        }
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    /**
     * Refreshes group 67, then positions the title and sets its two text lines for page j. The
     * title is centred on X = 345600. Only page 14400 also spawns a type-67 sprite below it.
     */
    public static final void showPageTitle(int i, long j) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;

        {
            IntList intList2 = SpriteManager.groups[67];
            SpriteManager.groupUseCounts[67]++;
            for (int i5 = 0; i5 < intList2.size; i5++) {
                if (intList2.values[i5] != -1) {
                    LevelStore.otherSprite = intList2.values[i5];
                    Notifier.refresh(spriteManager, LevelStore.otherSprite);
                }
            }
            SpriteManager.groupUseCounts[67] = SpriteManager.groupUseCounts[67] - 1;
            if (SpriteManager.groupUseCounts[67] < 0) {
                SpriteManager.groupUseCounts[67] = 0;
            }
        }
        if (j == 2880) {
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.moveTo(LevelStore.currentRecord, (int) (345600L - 2880L * Clock.extentX(spriteManager, LevelStore.currentSprite) / 5760L), 576000);
            spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(0, platforms.res.Strings.table[43]);
            spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(1, platforms.res.Strings.table[44]);
        }
        if (j == 5760) {
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.moveTo(LevelStore.currentRecord, (int) (345600L - 2880L * Clock.extentX(spriteManager, LevelStore.currentSprite) / 5760L), 576000);
            spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(0, platforms.res.Strings.table[45]);
            spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(1, platforms.res.Strings.table[46]);
        }
        if (j == 8640) {
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.moveTo(LevelStore.currentRecord, (int) (345600L - 2880L * Clock.extentX(spriteManager, LevelStore.currentSprite) / 5760L), 380160);
            spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(0, platforms.res.Strings.table[47]);
            spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(1, platforms.res.Strings.table[48]);
        }
        if (j == 11520) {
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.moveTo(LevelStore.currentRecord, (int) (345600L - 2880L * Clock.extentX(spriteManager, LevelStore.currentSprite) / 5760L), 576000);
            spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(0, platforms.res.Strings.table[49]);
            spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(1, platforms.res.Strings.table[50]);
        }
        if (j == 14400) {
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.moveTo(LevelStore.currentRecord, (int) (345600L - 2880L * Clock.extentX(spriteManager, LevelStore.currentSprite) / 5760L), 288000);
            spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(0, platforms.res.Strings.table[51]);
            spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(1, platforms.res.Strings.table[52]);

            int addSprite = SpriteLoader.spawnSpriteScripted(67, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, true);
            int i6 = LevelStore.currentSprite;
            int i7 = LevelStore.parentSprite;
            LevelStore.parentSprite = LevelStore.currentSprite;
            LevelStore.currentSprite = addSprite;
            SpriteLoader.runSpriteEvents(addSprite);
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.moveTo(LevelStore.currentRecord, (int) (345600L - Clock.extentX(spriteManager, LevelStore.currentSprite) * 2880L / 5760L), 604800);
            LevelStore.currentSprite = i6;
            LevelStore.parentSprite = i7;
        }
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    /**
     * Refreshes group 64, then adds four type-53 rows under the slot. The rows get aux values
     * 2880, 5760, 8640 and 11520, and Y steps by (row extentY + 28800) for each row.
     */
    public static final void buildQuarterSlots(int i) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;

        {
            IntList intList2 = SpriteManager.groups[64];
            SpriteManager.groupUseCounts[64]++;
            for (int i5 = 0; i5 < intList2.size; i5++) {
                if (intList2.values[i5] != -1) {
                    LevelStore.otherSprite = intList2.values[i5];
                    Notifier.refresh(spriteManager, LevelStore.otherSprite);
                }
            }
            SpriteManager.groupUseCounts[64] = SpriteManager.groupUseCounts[64] - 1;
            if (SpriteManager.groupUseCounts[64] < 0) {
                SpriteManager.groupUseCounts[64] = 0;
            }
        }

        spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(0, platforms.res.Strings.table[17]);
        spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(1, platforms.res.Strings.table[18]);

        // Starting levelEvents at 0 puts the first row at originY + 66240.
        LevelStore.levelObjects.put(LevelStore.currentSprite, new Integer(0));
        LevelStore.levelEvents.put(LevelStore.currentSprite, new Integer(0));
        for (int i6 = 0; i6 < 4; i6++) {
            int addSprite = SpriteLoader.spawnSprite(53, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, 10, true);
            int i7 = LevelStore.currentSprite;
            int i8 = LevelStore.parentSprite;
            LevelStore.parentSprite = LevelStore.currentSprite;
            LevelStore.currentSprite = addSprite;

            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.moveTo(LevelStore.currentRecord, (int) (Clock.originX(spriteManager, LevelStore.parentSprite) + 2880L * Clock.extentX(spriteManager, LevelStore.parentSprite) / 5760L - 2880L * Clock.extentX(spriteManager, LevelStore.currentSprite) / 5760L), (int) (Clock.originY(spriteManager, LevelStore.parentSprite) + 66240L + ((Integer) LevelStore.levelEvents.get(LevelStore.parentSprite)).intValue() * (Clock.extentY(spriteManager, LevelStore.currentSprite) + 28800L) / 2880L));
            setAuxValue(LevelStore.currentSprite, (int) (((Integer) LevelStore.levelEvents.get(LevelStore.parentSprite)).intValue() + 2880L));

            LevelStore.currentSprite = i7;
            LevelStore.parentSprite = i8;

            LevelStore.levelEvents.put(LevelStore.currentSprite, new Integer(((Integer) LevelStore.levelEvents.get(LevelStore.currentSprite)).intValue() + 2880));
        }
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    public static final void setOptionLabel(int i, long j) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        if (j == 2880) {
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.setLabel(spriteManager, LevelStore.currentRecord, 34);
        } else {
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.setLabel(spriteManager, LevelStore.currentRecord, 10);
        }
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    public static final void clearOddSlots(int i) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;

        {
            IntList intList2 = SpriteManager.groups[53];
            SpriteManager.groupUseCounts[53]++;
            for (int i5 = 0; i5 < intList2.size; i5++) {
                if (intList2.values[i5] != -1) {
                    LevelStore.otherSprite = intList2.values[i5];
                    Notifier.refresh(spriteManager, LevelStore.otherSprite);
                }
            }
            SpriteManager.groupUseCounts[53] = SpriteManager.groupUseCounts[53] - 1;
            if (SpriteManager.groupUseCounts[53] < 0) {
                SpriteManager.groupUseCounts[53] = 0;
            }
        }

        {
            IntList intList3 = SpriteManager.groups[54];
            SpriteManager.groupUseCounts[54]++;
            for (int i7 = 0; i7 < intList3.size; i7++) {
                if (intList3.values[i7] != -1) {
                    LevelStore.otherSprite = intList3.values[i7];
                    Notifier.refresh(spriteManager, LevelStore.otherSprite);
                }
            }
            SpriteManager.groupUseCounts[54] = SpriteManager.groupUseCounts[54] - 1;
            if (SpriteManager.groupUseCounts[54] < 0) {
                SpriteManager.groupUseCounts[54] = 0;
            }
        }
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    public static final void setToggleLabel(int i, long j) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        if (j == 2880) {
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.setLabel(spriteManager, LevelStore.currentRecord, 33);
        } else {
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.setLabel(spriteManager, LevelStore.currentRecord, 5);
        }
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    /**
     * Runs applyLevelStep on group 61, then acts on this slot's value. 2880 starts the group, 5760
     * to 11520 build a series tail, 14400 schedules a block, and 17280 clears and rebuilds quarter
     * slots. Other values only run the group-61 step.
     */
    public static final void applySelection(int i) {
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;

        {
            IntList intList2 = SpriteManager.groups[61];
            SpriteManager.groupUseCounts[61]++;
            for (int i5 = 0; i5 < intList2.size; i5++) {
                if (intList2.values[i5] != -1) {
                    LevelStore.otherSprite = intList2.values[i5];
                    applyLevelStep(LevelStore.otherSprite);
                }
            }
            SpriteManager.groupUseCounts[61] = SpriteManager.groupUseCounts[61] - 1;
            if (SpriteManager.groupUseCounts[61] < 0) {
                SpriteManager.groupUseCounts[61] = 0;
            }
        }
        if (((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() == 2880) {
            handleGroupStart(LevelStore.currentSprite);
            // Set after handleGroupStart, so handleGroupStart still sees the earlier value of
            // globals[6].
            LevelStore.globals[6] = 2880;
        } else if (((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() == 5760 || ((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() == 8640 || ((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() == 11520) {

            {
                IntList intList3 = SpriteManager.groups[46];
                SpriteManager.groupUseCounts[46]++;
                for (int i7 = 0; i7 < intList3.size; i7++) {
                    if (intList3.values[i7] != -1) {
                        LevelStore.otherSprite = intList3.values[i7];
                        buildSlotTail(LevelStore.otherSprite, ((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue());
                    }
                }
                SpriteManager.groupUseCounts[46] = SpriteManager.groupUseCounts[46] - 1;
                if (SpriteManager.groupUseCounts[46] < 0) {
                    SpriteManager.groupUseCounts[46] = 0;
                }
            }
        } else if (((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() == 14400) {

            {
                IntList intList4 = SpriteManager.groups[46];
                SpriteManager.groupUseCounts[46]++;
                for (int i9 = 0; i9 < intList4.size; i9++) {
                    if (intList4.values[i9] != -1) {
                        LevelStore.otherSprite = intList4.values[i9];
                        scheduleBlockSlot(LevelStore.otherSprite);
                    }
                }
                SpriteManager.groupUseCounts[46] = SpriteManager.groupUseCounts[46] - 1;
                if (SpriteManager.groupUseCounts[46] < 0) {
                    SpriteManager.groupUseCounts[46] = 0;
                }
            }
        } else if (((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() == 17280) {

            {
                IntList intList5 = SpriteManager.groups[46];
                SpriteManager.groupUseCounts[46]++;
                for (int i11 = 0; i11 < intList5.size; i11++) {
                    if (intList5.values[i11] != -1) {
                        LevelStore.otherSprite = intList5.values[i11];
                        // Clears first, then builds: both loops walk group 46, and
                        // buildQuarterSlots runs second.
                        clearOddSlots(LevelStore.otherSprite);
                    }
                }
                SpriteManager.groupUseCounts[46] = SpriteManager.groupUseCounts[46] - 1;
                if (SpriteManager.groupUseCounts[46] < 0) {
                    SpriteManager.groupUseCounts[46] = 0;
                }
            }

            {
                IntList intList6 = SpriteManager.groups[46];
                SpriteManager.groupUseCounts[46]++;
                for (int i13 = 0; i13 < intList6.size; i13++) {
                    if (intList6.values[i13] != -1) {
                        LevelStore.otherSprite = intList6.values[i13];
                        buildQuarterSlots(LevelStore.otherSprite);
                    }
                }
                SpriteManager.groupUseCounts[46] = SpriteManager.groupUseCounts[46] - 1;
                if (SpriteManager.groupUseCounts[46] < 0) {
                    SpriteManager.groupUseCounts[46] = 0;
                }
            }
        }
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    /**
     * Enables every group-68 cell whose value is at most j. When j is exactly 288000, it also
     * requests a screen.
     */
    public static final void updateProgress(int i, long j) {
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;

        {
            IntList intList2 = SpriteManager.groups[68];
            SpriteManager.groupUseCounts[68]++;
            for (int i5 = 0; i5 < intList2.size; i5++) {
                if (intList2.values[i5] != -1) {
                    LevelStore.otherSprite = intList2.values[i5];
                    // Narrowed to int. A j outside the int range wraps before the comparison.
                    checkSlotLimit(LevelStore.otherSprite, (int) j);
                }
            }
            SpriteManager.groupUseCounts[68] = SpriteManager.groupUseCounts[68] - 1;
            if (SpriteManager.groupUseCounts[68] < 0) {
                SpriteManager.groupUseCounts[68] = 0;
            }
        }
        if (j == 288000) {
            GameCanvas.instance.requestScreen(Ticks.toTicks(5760L));
        }
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    /**
     * When Notifier is ready, globals[6] is left as it is. Otherwise event (0, 61) is posted.
     */
    public static final void applyLevelStep(int i) {
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        if (Notifier.isReady()) {
            LevelStore.globals[6] = LevelStore.globals[6];
        } else {
            Notifier.notifyEvent(0, 61, 0, false);
        }
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    /**
     * Builds Ticks.toTicks(11520) record cells in a row. Each cell gets the next running number
     * from levelEvents, and X steps by the cell extentX + 23040 as levelTiles rises by 2880. After
     * the loop, levelTiles goes back to 0 for the next row.
     */
    private static void buildRepeatSlots(int i, long j) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        int ticks = Ticks.toTicks(11520L);
        for (int i4 = 0; i4 < ticks; i4++) {

            int addSprite = spriteManager.addSprite(Record.create(LevelStore.spriteTables[21], 42, 10, 47, 47, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, LevelStore.intTables[0], false));

            int i5 = LevelStore.currentSprite;
            int i6 = LevelStore.parentSprite;
            int i7 = LevelStore.otherSprite;
            LevelStore.parentSprite = LevelStore.currentSprite;
            LevelStore.currentSprite = addSprite;
            LevelStore.otherSprite = addSprite;

            spriteManager.getSpriteImage(LevelStore.otherSprite).setImage(LevelStore.intTables3[6]);
            // Raised before the cell is numbered. The cell then takes the new value minus 2880, so
            // it gets the value as it was before this raise. Starting at 2880, the cells are
            // numbered 2880, 5760, and so on.
            LevelStore.levelEvents.put(LevelStore.parentSprite, new Integer(((Integer) LevelStore.levelEvents.get(LevelStore.parentSprite)).intValue() + 2880));

            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            // Y = this slot's levelObjects value + (extentY + 34560) * j / 2880, where j is the
            // row counter passed by buildRows.
            Notifier.moveTo(LevelStore.currentRecord, (int) (34560L + ((Integer) LevelStore.levelTiles.get(LevelStore.parentSprite)).intValue() * (Clock.extentX(spriteManager, LevelStore.currentSprite) + 23040L) / 2880L), (int) (((Integer) LevelStore.levelObjects.get(LevelStore.parentSprite)).intValue() + (Clock.extentY(spriteManager, LevelStore.currentSprite) + 34560L) * j / 2880L));

            setNumericLabels(LevelStore.currentSprite, (int) (((Integer) LevelStore.levelEvents.get(LevelStore.parentSprite)).intValue() - 2880L));
            adjustLayout(LevelStore.currentSprite);

            LevelStore.currentSprite = i5;
            LevelStore.parentSprite = i6;
            LevelStore.otherSprite = i7;

            // Advanced after the context is put back, so it updates the parent's column counter.
            LevelStore.levelTiles.put(LevelStore.currentSprite, new Integer(((Integer) LevelStore.levelTiles.get(LevelStore.currentSprite)).intValue() + 2880));
        }
        // Reset so the next buildRows iteration starts again at column 0.
        LevelStore.levelTiles.put(LevelStore.currentSprite, new Integer(0));
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    public static final void postStepEvent(int i) {
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;

        Notifier.notifyEvent(1, 61, 0, false);
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    private static void applyMatchEvent(int i, long j) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        if (j == ((long) ((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue())) {
            Notifier.refresh(spriteManager, LevelStore.currentSprite);
        }
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    public static final void clearEvents(int i) {
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;

        Notifier.clear(0);
        Notifier.clear(1);
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    private static void applyCountEvent(int i, long j) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        if (j == ((long) ((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue())) {
            Notifier.refresh(spriteManager, LevelStore.currentSprite);
        }
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    public static final void updateToggleIcon(int i) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        if (((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() == 2880) {
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.setLabel(spriteManager, LevelStore.currentRecord, 36);
        } else {
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.setLabel(spriteManager, LevelStore.currentRecord, 37);
        }
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    /**
     * Stores the number, shows it on text lines 0 and 1, and adds a corner badge when
     * setStatusFlag finds the number marked in levelScores.
     */
    private static void setNumericLabels(int i, long j) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        LevelStore.levelObjects.put(LevelStore.currentSprite, new Integer((int) j));

        spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(0, Integer.toString(Ticks.toTicks((long) ((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue())));
        spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(1, Integer.toString(Ticks.toTicks((long) ((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue())));
        // Must run before the globals[7] test, because setStatusFlag clears that flag and then
        // may set it.
        setStatusFlag(LevelStore.currentSprite, (int) j);
        if (LevelStore.globals[7] == 2880) {

            int addSprite = spriteManager.addSprite(Record.create(LevelStore.spriteTables[10], 65, 2, 29, 28, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, null, false));

            int i4 = LevelStore.currentSprite;
            int i5 = LevelStore.parentSprite;
            int i6 = LevelStore.otherSprite;
            LevelStore.parentSprite = LevelStore.currentSprite;
            LevelStore.currentSprite = addSprite;
            LevelStore.otherSprite = addSprite;
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            // Aligns the badge with the slot's bottom-right corner: parent origin + parent extent
            // - badge extent, on both axes.
            Notifier.moveTo(LevelStore.currentRecord, (int) ((long) Clock.originX(spriteManager, LevelStore.parentSprite) + Clock.extentX(spriteManager, LevelStore.parentSprite) - Clock.extentX(spriteManager, LevelStore.currentSprite)), (int) ((long) Clock.originY(spriteManager, LevelStore.parentSprite) + Clock.extentY(spriteManager, LevelStore.parentSprite) - Clock.extentY(spriteManager, LevelStore.currentSprite)));
            LevelStore.currentSprite = i4;
            LevelStore.parentSprite = i5;
            LevelStore.otherSprite = i6;
        }
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    public static final void updateStateLabel(int i) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        if (((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() == 2880) {
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.setLabel(spriteManager, LevelStore.currentRecord, 11);
        } else {
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.setLabel(spriteManager, LevelStore.currentRecord, 35);
        }
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    /**
     * Clears globals[7] and then checks levelScores. Numbers below 28800 go to markLowSlot, and
     * the rest to markHighSlot.
     */
    private static void setStatusFlag(int i, long j) {
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        LevelStore.globals[7] = 0;
        if (j < 28800) {
            markLowSlot(LevelStore.currentSprite, (int) j);
        } else {
            markHighSlot(LevelStore.currentSprite, (int) j);
        }
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    public static final void markActive(int i) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        Notifier.setLabel(spriteManager, LevelStore.currentRecord, 30);
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    /**
     * Sets globals[7] to 2880 when j = 2880 * k for k from 1 to 9 and levelScores[k] is 2880.
     * This is the same mapping markSlotUnlocked writes.
     */
    private static void markLowSlot(int i, long j) {
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        if (j == 2880 && LevelStore.levelScores[1] == 2880) {
            LevelStore.globals[7] = 2880;
        }
        if (j == 5760 && LevelStore.levelScores[2] == 2880) {
            LevelStore.globals[7] = 2880;
        }
        if (j == 8640 && LevelStore.levelScores[3] == 2880) {
            LevelStore.globals[7] = 2880;
        }
        if (j == 11520 && LevelStore.levelScores[4] == 2880) {
            LevelStore.globals[7] = 2880;
        }
        if (j == 14400 && LevelStore.levelScores[5] == 2880) {
            LevelStore.globals[7] = 2880;
        }
        if (j == 17280 && LevelStore.levelScores[6] == 2880) {
            LevelStore.globals[7] = 2880;
        }
        if (j == 20160 && LevelStore.levelScores[7] == 2880) {
            LevelStore.globals[7] = 2880;
        }
        if (j == 23040 && LevelStore.levelScores[8] == 2880) {
            LevelStore.globals[7] = 2880;
        }
        if (j == 25920 && LevelStore.levelScores[9] == 2880) {
            LevelStore.globals[7] = 2880;
        }
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    public static final void startHideEffect(int i) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;

        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        Notifier.post(15, LevelStore.currentSprite, LevelStore.currentRecord.id, 500, false);
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    /**
     * Covers k from 10 to 20, that is j from 28800 to 57600.
     */
    private static void markHighSlot(int i, long j) {
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        if (j == 28800 && LevelStore.levelScores[10] == 2880) {
            LevelStore.globals[7] = 2880;
        }
        if (j == 31680 && LevelStore.levelScores[11] == 2880) {
            LevelStore.globals[7] = 2880;
        }
        if (j == 34560 && LevelStore.levelScores[12] == 2880) {
            LevelStore.globals[7] = 2880;
        }
        if (j == 37440 && LevelStore.levelScores[13] == 2880) {
            LevelStore.globals[7] = 2880;
        }
        if (j == 40320 && LevelStore.levelScores[14] == 2880) {
            LevelStore.globals[7] = 2880;
        }
        if (j == 43200 && LevelStore.levelScores[15] == 2880) {
            LevelStore.globals[7] = 2880;
        }
        if (j == 46080 && LevelStore.levelScores[16] == 2880) {
            LevelStore.globals[7] = 2880;
        }
        if (j == 48960 && LevelStore.levelScores[17] == 2880) {
            LevelStore.globals[7] = 2880;
        }
        if (j == 51840 && LevelStore.levelScores[18] == 2880) {
            LevelStore.globals[7] = 2880;
        }
        if (j == 54720 && LevelStore.levelScores[19] == 2880) {
            LevelStore.globals[7] = 2880;
        }
        if (j == 57600 && LevelStore.levelScores[20] == 2880) {
            LevelStore.globals[7] = 2880;
        }
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    public static final void resetLabel(int i) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        Notifier.setLabel(spriteManager, LevelStore.currentRecord, 4);
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    /**
     * Clears groups 53 and 54, stores j as this slot's value, and then builds the two-row series
     * under it.
     */
    private static void buildSlotTail(int i, long j) {
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        clearOddSlots(i);
        LevelStore.levelObjects.put(LevelStore.currentSprite, new Integer((int) j));
        buildSlotSeries(LevelStore.currentSprite);
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    public static final void markSelected(int i) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        Notifier.setLabel(spriteManager, LevelStore.currentRecord, 30);
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    /**
     * Notifies checkLevelKeys(2, i) only when the stored value actually changes. Writing the same
     * value again is silent.
     */
    private static void setSlotValue(int i, long j) {
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        int intValue = ((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue();
        LevelStore.levelObjects.put(LevelStore.currentSprite, new Integer((int) j));
        // Compares the int-narrowed j, the same value that was stored.
        if (intValue != ((int) j)) {
            GameCanvas.instance.checkLevelKeys(2, i);
        }
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    public static final void startShowEffect(int i) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;

        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        Notifier.post(16, LevelStore.currentSprite, LevelStore.currentRecord.id, 500, true);
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    /**
     * Stores j. For j from 5760 to 17280 in steps of 2880, sets text lines 1 and 0. It then
     * centres a scripted type-54 overlay on the slot and records the slot in the overlay's
     * levelEvents set.
     */
    private static void setAuxValue(int i, long j) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        LevelStore.levelObjects.put(LevelStore.currentSprite, new Integer((int) j));
        if (j == 5760) {
            spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(1, platforms.res.Strings.table[29]);
            spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(0, platforms.res.Strings.table[30]);
        }
        if (j == 8640) {
            spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(1, platforms.res.Strings.table[31]);
            spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(0, platforms.res.Strings.table[32]);
        }
        if (j == 11520) {
            spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(1, platforms.res.Strings.table[33]);
            spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(0, platforms.res.Strings.table[34]);
        }
        if (j == 14400) {
            spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(1, platforms.res.Strings.table[35]);
            spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(0, platforms.res.Strings.table[36]);
        }
        if (j == 17280) {
            spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(1, platforms.res.Strings.table[37]);
            spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(0, platforms.res.Strings.table[38]);
        }
        int addSprite = SpriteLoader.spawnSpriteScripted(54, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, true);
        int i4 = LevelStore.currentSprite;
        int i5 = LevelStore.parentSprite;
        LevelStore.parentSprite = LevelStore.currentSprite;
        LevelStore.currentSprite = addSprite;
        SpriteLoader.runSpriteEvents(addSprite);
        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        Notifier.moveTo(LevelStore.currentRecord, (int) (Clock.originX(spriteManager, LevelStore.parentSprite) + 2880L * Clock.extentX(spriteManager, LevelStore.parentSprite) / 5760L - 2880L * Clock.extentX(spriteManager, LevelStore.currentSprite) / 5760L), (int) (Clock.originY(spriteManager, LevelStore.parentSprite) + 2880L * Clock.extentY(spriteManager, LevelStore.parentSprite) / 5760L - 2880L * Clock.extentY(spriteManager, LevelStore.currentSprite) / 5760L));

        IdSet refListEvents = (IdSet) LevelStore.levelEvents.get(LevelStore.currentSprite);
        if (refListEvents.count > 0) {
            LevelStore.levelEvents.put(LevelStore.currentSprite, refListEvents.clone());
            refListEvents = (IdSet) LevelStore.levelEvents.get(LevelStore.currentSprite);
        }
        refListEvents.add(LevelStore.parentSprite);
        LevelStore.currentSprite = i4;
        LevelStore.parentSprite = i5;
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    public static final void clearLabel(int i) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        Notifier.setLabel(spriteManager, LevelStore.currentRecord, 4);
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    /**
     * Stores j. A value of 0 also sets label 35, and any other value leaves the label unchanged.
     */
    private static void setEndValue(int i, long j) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        LevelStore.levelObjects.put(LevelStore.currentSprite, new Integer((int) j));
        if (j == 0) {
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.setLabel(spriteManager, LevelStore.currentRecord, 35);
        }
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    public static final void showFinalTitle(int i) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        Notifier.moveTo(LevelStore.currentRecord, (int) (345600L - 2880L * Clock.extentX(spriteManager, LevelStore.currentSprite) / 5760L), 576000);
        spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(0, platforms.res.Strings.table[65]);
        spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(1, platforms.res.Strings.table[66]);
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    /**
     * Like setSlotValue, but works on levelEvents and notifies checkLevelKeys(1, i) only on a
     * change.
     */
    private static void setSlotCount(int i, long j) {
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        int intValue = ((Integer) LevelStore.levelEvents.get(LevelStore.currentSprite)).intValue();
        LevelStore.levelEvents.put(LevelStore.currentSprite, new Integer((int) j));
        if (intValue != ((int) j)) {
            GameCanvas.instance.checkLevelKeys(1, i);
        }
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    /**
     * Adds a 207x12 record sprite centred on X = 345600 at Y = 691200, and builds the week
     * schedule inside it.
     */
    public static final void createSchedule(int i) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;

        int addSprite = spriteManager.addSprite(Record.create(LevelStore.spriteTables[2], 75, 2, 207, 12, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, null, false));

        int i4 = LevelStore.currentSprite;
        int i5 = LevelStore.parentSprite;
        int i6 = LevelStore.otherSprite;
        LevelStore.parentSprite = LevelStore.currentSprite;
        LevelStore.currentSprite = addSprite;
        LevelStore.otherSprite = addSprite;
        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        Notifier.moveTo(LevelStore.currentRecord, (int) (345600L - 2880L * Clock.extentX(spriteManager, LevelStore.currentSprite) / 5760L), 691200);
        // Called while the new record sprite is currentSprite, so the schedule is attached to that
        // sprite, not to slot i.
        buildWeekSchedule(LevelStore.currentSprite);
        LevelStore.currentSprite = i4;
        LevelStore.parentSprite = i5;
        LevelStore.otherSprite = i6;
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    private static void checkSlotLimit(int i, long j) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;
        // Enables the cell when its value is at most the limit. With limit 115200, the cells worth
        // 57600, 86400 and 115200 are enabled. Cells that do not qualify are left as they are, not
        // disabled.
        if (((long) ((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue()) <= j) {
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.setEnabled(LevelStore.currentRecord, true);
        }
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }

    private static void clearSlotCache(int i) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int i2 = LevelStore.currentSprite;
        int i3 = LevelStore.otherSprite;
        IntList intList = LevelStore.currentGroup;
        LevelStore.currentSprite = i;

        {
            IntList intList2 = SpriteManager.groups[28];
            SpriteManager.groupUseCounts[28]++;
            for (int i5 = 0; i5 < intList2.size; i5++) {
                if (intList2.values[i5] != -1) {
                    LevelStore.otherSprite = intList2.values[i5];
                    Notifier.refresh(spriteManager, LevelStore.otherSprite);
                }
            }
            SpriteManager.groupUseCounts[28] = SpriteManager.groupUseCounts[28] - 1;
            if (SpriteManager.groupUseCounts[28] < 0) {
                SpriteManager.groupUseCounts[28] = 0;
            }
        }
        LevelStore.currentSprite = i2;
        LevelStore.otherSprite = i3;
        LevelStore.currentGroup = intList;
    }
}
