/*
 * Handles sprite events for a grid game and its menus, passing all state through static LevelStore
 * fields rather than return values. A dpad press walks group 19 and may move each member one 57600
 * step; a group-29 member on the target cell cancels that member's step. A completed step stores
 * the old direction value, lays a type-30 trail on the cell being left, then runs the hole,
 * target, trap and swap checks on the new cell. Other handlers build the level grid, page arrows,
 * pause and confirm rows and an eight-cell progress bar. Probes report through LevelStore.globals
 * flags that the caller clears before a group walk and reads after it.
 */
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
    /**
     * World passed in at construction. The static handlers fetch the world through
     * GameCanvas.instance.world, so GameCanvas.instance must be set before any of them runs.
     */
    private SpriteManager world;
    /**
     * Singleton guard: null until the first constructor call and assigned only there, so nothing
     * in this class resets it.
     */
    private static Controller instance = null;
    private GameCanvas canvas;
    /**
     * Stores both arguments and registers this object as the single Controller.
     */
    public Controller(GameCanvas canvas, SpriteManager world) {
        this.world = world;
        this.canvas = canvas;
        // A second construction throws here, because instance is assigned only at the end of a
        // successful first call.
        if (instance != null) {
            throw new RuntimeException("Only one instance is allowed");
        }
        instance = this;
    }

    /**
     * Runs the group-21 match test for the slot given by spriteId. If any member matched, it spawns
     * a type-30 sprite at that slot's origin and labels it from the slot's levelObjects value.
     */
    private static void fallIntoHole(int spriteId) {
        // Every handler looks up the world this way; a null GameCanvas.instance would fail here,
        // before any LevelStore state is touched.
        SpriteManager spriteManager = GameCanvas.instance.world;
        // Only currentSprite, otherSprite and currentGroup are in this saved triple. parentSprite
        // is saved in narrower scopes around each spawn, and currentRecord is never restored, so
        // it is left on the last record fetched.
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        // Clear the match flag first. checkHoleAt sets it to 2880 only when a group-21 member
        // sits exactly on this slot's origin, so the check further down sees only this pass's
        // result.
        LevelStore.globals[1] = 0;

        {
            // Group walk pattern used throughout the class: take the group's IntList, raise its
            // use count, visit entries that are not -1, then lower the count with a floor of zero.
            IntList members = SpriteManager.groups[21];
            SpriteManager.groupUseCounts[21]++;
            // members.size is read on every pass, so entries appended to the list during the walk
            // are also visited.
            for (int index = 0; index < members.size; index++) {
                if (members.values[index] != -1) {
                    // otherSprite is overwritten for each member. The saved value is put back at
                    // the end of the method.
                    LevelStore.otherSprite = members.values[index];
                    // The slot's origin is recomputed for each member. checkHoleAt needs both
                    // coordinates to be exactly equal, so a member off by any amount on either
                    // axis does not match.
                    checkHoleAt(LevelStore.otherSprite, Clock.originX(spriteManager, LevelStore.currentSprite), Clock.originY(spriteManager, LevelStore.currentSprite));
                }
            }
            // The decrement returns the count to its value from before the walk. If the count was
            // cleared during the walk it would drop to -1, and the check below lifts it back to 0.
            SpriteManager.groupUseCounts[21] = SpriteManager.groupUseCounts[21] - 1;
            if (SpriteManager.groupUseCounts[21] < 0) {
                SpriteManager.groupUseCounts[21] = 0;
            }
        }

        // 2880 is the value checkHoleAt writes on a match. Any other value means no group-21
        // member matched.
        if (LevelStore.globals[1] == 2880) {
            // The new sprite starts at Clock's default position and is only placed on the slot
            // after its events have run.
            int trailCap = SpriteLoader.spawnSprite(30, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, 13, true);
            // The spawned sprite becomes the temporary currentSprite, and the slot becomes
            // parentSprite. Both are put back once the label is chosen.
            int savedOwner = LevelStore.currentSprite;
            int savedParent = LevelStore.parentSprite;
            LevelStore.parentSprite = LevelStore.currentSprite;
            LevelStore.currentSprite = trailCap;
            // Events run while the new sprite is currentSprite and the slot is parentSprite, so
            // they see that pairing.
            SpriteLoader.runSpriteEvents(trailCap);
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            // Puts the new sprite exactly on the slot's origin. The slot has not moved since the
            // match, so this is the cell the matching group-21 member sits on.
            Notifier.moveTo(LevelStore.currentRecord, Clock.originX(spriteManager, LevelStore.parentSprite), Clock.originY(spriteManager, LevelStore.parentSprite));
            // Label by the slot's direction value: 259200 gives 14, 518400 gives 15, 777600 gives
            // 16, 0 gives 17. All four tests compare one value, so at most one label is set, and
            // any other value leaves the spawned label alone.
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
            LevelStore.currentSprite = savedOwner;
            LevelStore.parentSprite = savedParent;
            // Removes the slot itself after currentSprite is back to the slot, not the spawned
            // sprite.
            Notifier.markForRemoval(spriteManager, LevelStore.currentSprite);
        }
        // Restores the caller's context. In the no-match path the only lasting write is globals[1]
        // = 0, apart from the use-count clamp.
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Moves the slot one 57600 step on Y, with the sign picked by its levelSprites value: 2880
     * steps by -57600 and writes 259200, any other value steps by +57600 and writes 777600.
     * movePieceDown uses the opposite mapping, so when swapVerticalControls flips levelSprites to
     * -2880 the two buttons trade directions. The step is taken only when no group-29 member sits
     * on the target cell.
     */
    private static void movePieceUp(int spriteId) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        // levelSprites is cast to Integer for these slots, so it must hold one. Any value other
        // than 2880, including -2880, takes the else branch.
        if (((Integer) LevelStore.levelSprites.get(LevelStore.currentSprite)).intValue() == 2880) {
            // Reset before the probe. checkWallAt sets globals[0] to 2880 when a group-29
            // member is found at the target cell, and that blocks the move.
            LevelStore.globals[0] = 0;

            {
                IntList members = SpriteManager.groups[29];
                SpriteManager.groupUseCounts[29]++;
                for (int index = 0; index < members.size; index++) {
                    if (members.values[index] != -1) {
                        LevelStore.otherSprite = members.values[index];
                        // The target cell is this slot's origin shifted by -57600 on Y.
                        checkWallAt(LevelStore.otherSprite, Clock.originX(spriteManager, LevelStore.currentSprite), Clock.originY(spriteManager, LevelStore.currentSprite) - 57600);
                    }
                }
                SpriteManager.groupUseCounts[29] = SpriteManager.groupUseCounts[29] - 1;
                if (SpriteManager.groupUseCounts[29] < 0) {
                    SpriteManager.groupUseCounts[29] = 0;
                }
            }

            // globals[0] is still 0 only when no member matched. A single match cancels the move,
            // and checkWallAt also plays cue 5 for it.
            if (LevelStore.globals[0] == 0) {
                // The old levelObjects value is kept in levelEvents before it is replaced.
                // faceAndLayTrail reads it there to pick the transition label.
                LevelStore.levelEvents.put(LevelStore.currentSprite, new Integer(((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue()));
                // Writes the new direction value that fallIntoHole and faceAndLayTrail select
                // labels from; 259200 goes with a -57600 step on Y.
                LevelStore.levelObjects.put(LevelStore.currentSprite, new Integer(259200));
                // Runs before moveBy, so the trail sprite it spawns lands on the cell being left,
                // not the one being entered.
                faceAndLayTrail(LevelStore.currentSprite);
                LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
                // The move offset equals the probe offset, so the cell checked for walls is the
                // cell the slot lands on. Example: from origin Y 403200 the probe looked at
                // 345600, and the slot now sits at 345600.
                Notifier.moveBy(LevelStore.currentRecord, 0, -57600);
                // The post-move checks see the new origin, because moveBy has already run.
                checkCellAfterMove(LevelStore.currentSprite);
            }
        } else {
            // Else branch: same probe and move with +57600 on Y, writing 777600. It is reached for
            // -2880 and for any other value that is not 2880.
            LevelStore.globals[0] = 0;

            {
                IntList members = SpriteManager.groups[29];
                SpriteManager.groupUseCounts[29]++;
                for (int index = 0; index < members.size; index++) {
                    if (members.values[index] != -1) {
                        LevelStore.otherSprite = members.values[index];
                        checkWallAt(LevelStore.otherSprite, Clock.originX(spriteManager, LevelStore.currentSprite), Clock.originY(spriteManager, LevelStore.currentSprite) + 57600);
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
                faceAndLayTrail(LevelStore.currentSprite);
                LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
                Notifier.moveBy(LevelStore.currentRecord, 0, 57600);
                checkCellAfterMove(LevelStore.currentSprite);
            }
        }
        // Restores the caller's context whether or not the move happened.
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Moves the slot one 57600 step on X, chosen by levelTiles: 2880 steps +57600 and writes 0,
     * -2880 steps -57600 and writes 518400. Unlike the vertical handlers the second case is an
     * else-if, so any other levelTiles value does nothing at all, not even the wall probe.
     */
    private static void movePieceRight(int spriteId) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        // levelTiles must hold an Integer for this slot; swapHorizontalControls toggles it between
        // 2880 and -2880.
        if (((Integer) LevelStore.levelTiles.get(LevelStore.currentSprite)).intValue() == 2880) {
            LevelStore.globals[0] = 0;

            {
                IntList members = SpriteManager.groups[29];
                SpriteManager.groupUseCounts[29]++;
                for (int index = 0; index < members.size; index++) {
                    if (members.values[index] != -1) {
                        LevelStore.otherSprite = members.values[index];
                        // The probe cell is one step right of the current origin, the same cell
                        // the slot moves to below.
                        checkWallAt(LevelStore.otherSprite, Clock.originX(spriteManager, LevelStore.currentSprite) + 57600, Clock.originY(spriteManager, LevelStore.currentSprite));
                    }
                }
                SpriteManager.groupUseCounts[29] = SpriteManager.groupUseCounts[29] - 1;
                if (SpriteManager.groupUseCounts[29] < 0) {
                    SpriteManager.groupUseCounts[29] = 0;
                }
            }

            if (LevelStore.globals[0] == 0) {
                LevelStore.levelEvents.put(LevelStore.currentSprite, new Integer(((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue()));
                // 0 is the direction value for a +X step; faceAndLayTrail gives the slot label 18
                // for it.
                LevelStore.levelObjects.put(LevelStore.currentSprite, new Integer(0));
                faceAndLayTrail(LevelStore.currentSprite);
                LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
                Notifier.moveBy(LevelStore.currentRecord, 57600, 0);
                checkCellAfterMove(LevelStore.currentSprite);
            }
        } else if (((Integer) LevelStore.levelTiles.get(LevelStore.currentSprite)).intValue() == -2880) {
            LevelStore.globals[0] = 0;

            {
                IntList members = SpriteManager.groups[29];
                SpriteManager.groupUseCounts[29]++;
                for (int index = 0; index < members.size; index++) {
                    if (members.values[index] != -1) {
                        LevelStore.otherSprite = members.values[index];
                        checkWallAt(LevelStore.otherSprite, Clock.originX(spriteManager, LevelStore.currentSprite) - 57600, Clock.originY(spriteManager, LevelStore.currentSprite));
                    }
                }
                SpriteManager.groupUseCounts[29] = SpriteManager.groupUseCounts[29] - 1;
                if (SpriteManager.groupUseCounts[29] < 0) {
                    SpriteManager.groupUseCounts[29] = 0;
                }
            }

            if (LevelStore.globals[0] == 0) {
                LevelStore.levelEvents.put(LevelStore.currentSprite, new Integer(((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue()));
                // 518400 is the value for a -X step, the same one movePieceLeft writes in its 2880
                // case.
                LevelStore.levelObjects.put(LevelStore.currentSprite, new Integer(518400));
                faceAndLayTrail(LevelStore.currentSprite);
                LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
                Notifier.moveBy(LevelStore.currentRecord, -57600, 0);
                checkCellAfterMove(LevelStore.currentSprite);
            }
        }
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Mirror of movePieceRight. A value of 2880 moves -57600 on X and writes 518400, and -2880
     * moves +57600 and writes 0.
     */
    private static void movePieceLeft(int spriteId) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        // Same levelTiles test as movePieceRight; only the direction of each branch is reversed.
        if (((Integer) LevelStore.levelTiles.get(LevelStore.currentSprite)).intValue() == 2880) {
            LevelStore.globals[0] = 0;

            {
                IntList members = SpriteManager.groups[29];
                SpriteManager.groupUseCounts[29]++;
                for (int index = 0; index < members.size; index++) {
                    if (members.values[index] != -1) {
                        LevelStore.otherSprite = members.values[index];
                        // Probe one step left, matching the -57600 move below.
                        checkWallAt(LevelStore.otherSprite, Clock.originX(spriteManager, LevelStore.currentSprite) - 57600, Clock.originY(spriteManager, LevelStore.currentSprite));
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
                faceAndLayTrail(LevelStore.currentSprite);
                LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
                Notifier.moveBy(LevelStore.currentRecord, -57600, 0);
                checkCellAfterMove(LevelStore.currentSprite);
            }
        } else if (((Integer) LevelStore.levelTiles.get(LevelStore.currentSprite)).intValue() == -2880) {
            LevelStore.globals[0] = 0;

            {
                IntList members = SpriteManager.groups[29];
                SpriteManager.groupUseCounts[29]++;
                for (int index = 0; index < members.size; index++) {
                    if (members.values[index] != -1) {
                        LevelStore.otherSprite = members.values[index];
                        checkWallAt(LevelStore.otherSprite, Clock.originX(spriteManager, LevelStore.currentSprite) + 57600, Clock.originY(spriteManager, LevelStore.currentSprite));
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
                faceAndLayTrail(LevelStore.currentSprite);
                LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
                Notifier.moveBy(LevelStore.currentRecord, 57600, 0);
                checkCellAfterMove(LevelStore.currentSprite);
            }
        }
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Mirror of movePieceUp. A levelSprites value of 2880 moves +57600 on Y and writes
     * 777600. Anything else moves -57600 and writes 259200.
     */
    private static void movePieceDown(int spriteId) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        // levelSprites of 2880 means unswapped: down steps +57600, the reverse of movePieceUp's
        // -57600 for the same value.
        if (((Integer) LevelStore.levelSprites.get(LevelStore.currentSprite)).intValue() == 2880) {
            LevelStore.globals[0] = 0;

            {
                IntList members = SpriteManager.groups[29];
                SpriteManager.groupUseCounts[29]++;
                for (int index = 0; index < members.size; index++) {
                    if (members.values[index] != -1) {
                        LevelStore.otherSprite = members.values[index];
                        checkWallAt(LevelStore.otherSprite, Clock.originX(spriteManager, LevelStore.currentSprite), Clock.originY(spriteManager, LevelStore.currentSprite) + 57600);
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
                faceAndLayTrail(LevelStore.currentSprite);
                LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
                Notifier.moveBy(LevelStore.currentRecord, 0, 57600);
                checkCellAfterMove(LevelStore.currentSprite);
            }
        } else {
            // Any value other than 2880 steps up by 57600 and writes 259200.
            LevelStore.globals[0] = 0;

            {
                IntList members = SpriteManager.groups[29];
                SpriteManager.groupUseCounts[29]++;
                for (int index = 0; index < members.size; index++) {
                    if (members.values[index] != -1) {
                        LevelStore.otherSprite = members.values[index];
                        checkWallAt(LevelStore.otherSprite, Clock.originX(spriteManager, LevelStore.currentSprite), Clock.originY(spriteManager, LevelStore.currentSprite) - 57600);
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
                faceAndLayTrail(LevelStore.currentSprite);
                LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
                Notifier.moveBy(LevelStore.currentRecord, 0, -57600);
                checkCellAfterMove(LevelStore.currentSprite);
            }
        }
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Sets the slot's facing label from its new levelObjects value and lays one type-30 trail
     * sprite on its origin, labelled by the pair of old value in levelEvents and new value. New 0
     * gives label 18, 259200 gives 21, 518400 gives 24, 777600 gives 7. Example: a slot whose old
     * value was 259200 steps right; levelObjects is now 0, so the slot gets 18 and the trail gets
     * 19. A new value outside these four sets no label and spawns nothing.
     */
    private static void faceAndLayTrail(int spriteId) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        // levelObjects must hold an Integer. Each of the four blocks tests a different value, so
        // at most one matches for a given slot.
        if (((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() == 0) {
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.setLabel(spriteManager, LevelStore.currentRecord, 18);

            // The trail is spawned before the slot moves, so placing it on the parent's origin
            // below leaves it on the cell being left.
            int trail = SpriteLoader.spawnSprite(30, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, 13, true);
            int savedOwner = LevelStore.currentSprite;
            int savedParent = LevelStore.parentSprite;
            LevelStore.parentSprite = LevelStore.currentSprite;
            LevelStore.currentSprite = trail;
            SpriteLoader.runSpriteEvents(trail);
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.moveTo(LevelStore.currentRecord, Clock.originX(spriteManager, LevelStore.parentSprite), Clock.originY(spriteManager, LevelStore.parentSprite));
            // levelEvents holds the previous direction value, written by the move handler just
            // before this call, and must hold an Integer. Previous 0 gives 13, 259200 gives 19,
            // 777600 gives 20, -288000 gives 15. Previous 518400 sets no label, so the trail keeps
            // the label it was spawned with.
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
            // Put back the slot as currentSprite before the next block re-reads levelObjects for
            // it.
            LevelStore.currentSprite = savedOwner;
            LevelStore.parentSprite = savedParent;
        }
        // Second block, new value 259200: slot label 21. Previous 259200 gives 22, 0 gives 23,
        // 518400 gives 20, -288000 gives 16, and 777600 leaves the trail's label as spawned.
        if (((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() == 259200) {
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.setLabel(spriteManager, LevelStore.currentRecord, 21);

            int trail = SpriteLoader.spawnSprite(30, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, 13, true);
            int savedOwner = LevelStore.currentSprite;
            int savedParent = LevelStore.parentSprite;
            LevelStore.parentSprite = LevelStore.currentSprite;
            LevelStore.currentSprite = trail;
            SpriteLoader.runSpriteEvents(trail);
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
            LevelStore.currentSprite = savedOwner;
            LevelStore.parentSprite = savedParent;
        }
        // Third block, new value 518400: slot label 24. Previous 518400 gives 13, 259200 gives 25,
        // 777600 gives 23, -288000 gives 17, and 0 sets nothing.
        if (((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() == 518400) {
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.setLabel(spriteManager, LevelStore.currentRecord, 24);

            int trail = SpriteLoader.spawnSprite(30, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, 13, true);
            int savedOwner = LevelStore.currentSprite;
            int savedParent = LevelStore.parentSprite;
            LevelStore.parentSprite = LevelStore.currentSprite;
            LevelStore.currentSprite = trail;
            SpriteLoader.runSpriteEvents(trail);
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.moveTo(LevelStore.currentRecord, Clock.originX(spriteManager, LevelStore.parentSprite), Clock.originY(spriteManager, LevelStore.parentSprite));
            // A repeated horizontal value, 0 then 0 or 518400 then 518400, gives 13 in both
            // blocks. A repeated vertical value gives 22 in both vertical blocks.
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
            LevelStore.currentSprite = savedOwner;
            LevelStore.parentSprite = savedParent;
        }
        // Fourth block, new value 777600: slot label 7. Previous 777600 gives 22, 0 gives 25,
        // 518400 gives 19, -288000 gives 14, and 259200 sets nothing.
        if (((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() == 777600) {
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.setLabel(spriteManager, LevelStore.currentRecord, 7);

            int trail = SpriteLoader.spawnSprite(30, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, 13, true);
            int savedOwner = LevelStore.currentSprite;
            int savedParent = LevelStore.parentSprite;
            LevelStore.parentSprite = LevelStore.currentSprite;
            LevelStore.currentSprite = trail;
            SpriteLoader.runSpriteEvents(trail);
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
            LevelStore.currentSprite = savedOwner;
            LevelStore.parentSprite = savedParent;
        }
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Runs the post-move checks on the slot's new cell in a fixed order: fallIntoHole,
     * takeTargetAt over group 20, checkTraps, the vertical then the horizontal swap toggle, and
     * last the marker moves for any axis whose value is -2880. The later steps still run after
     * fallIntoHole has marked the slot for removal.
     */
    private static void checkCellAfterMove(int spriteId) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;

        // Called with spriteId, not currentSprite, so the target is the same slot even though it
        // reads the shared context itself.
        fallIntoHole(spriteId);

        {
            // Each group-20 member sitting exactly on the slot's new origin buzzes and is marked
            // for removal; members elsewhere are untouched.
            IntList members = SpriteManager.groups[20];
            SpriteManager.groupUseCounts[20]++;
            for (int index = 0; index < members.size; index++) {
                if (members.values[index] != -1) {
                    LevelStore.otherSprite = members.values[index];
                    takeTargetAt(LevelStore.otherSprite, Clock.originX(spriteManager, LevelStore.currentSprite), Clock.originY(spriteManager, LevelStore.currentSprite));
                }
            }
            SpriteManager.groupUseCounts[20] = SpriteManager.groupUseCounts[20] - 1;
            if (SpriteManager.groupUseCounts[20] < 0) {
                SpriteManager.groupUseCounts[20] = 0;
            }
        }
        // checkTraps posts event 0 to group 17 when a group-24 member is on the new cell; it reads
        // none of the swap values set by the two calls after it.
        checkTraps(LevelStore.currentSprite);
        swapVerticalControls(LevelStore.currentSprite);
        swapHorizontalControls(LevelStore.currentSprite);
        // Tested after swapVerticalControls, which may have just flipped levelSprites to -2880. A
        // flip made in this call therefore triggers moveVerticalMarkers at once.
        if (((Integer) LevelStore.levelSprites.get(LevelStore.currentSprite)).intValue() == -2880) {
            // This test holds after every move while the value stays -2880, not only on the move
            // that flipped it, so matching markers are moved to follow the slot on each step.
            moveVerticalMarkers(LevelStore.currentSprite);
        }
        // Likewise, swapHorizontalControls may have just flipped levelTiles to -2880.
        if (((Integer) LevelStore.levelTiles.get(LevelStore.currentSprite)).intValue() == -2880) {
            // Same for the horizontal markers, using group 35 and shiftWhenEqualAlt.
            moveHorizontalMarkers(LevelStore.currentSprite);
        }
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * When a group-23 member sits on this slot's origin, toggles levelSprites between 2880 and
     * -2880. Going to -2880 adds a record sprite. Going back to 2880 removes the group-34
     * members whose levelObjects equals this slot's levelFlags.
     */
    private static void swapVerticalControls(int spriteId) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        // Cleared so only a match in this pass (takeVerticalSwapAt writes 2880) counts.
        LevelStore.globals[2] = 0;

        {
            // Each group-23 member on the slot's origin sets globals[2] and is marked for removal
            // by takeVerticalSwapAt.
            IntList members = SpriteManager.groups[23];
            SpriteManager.groupUseCounts[23]++;
            for (int index = 0; index < members.size; index++) {
                if (members.values[index] != -1) {
                    LevelStore.otherSprite = members.values[index];
                    takeVerticalSwapAt(LevelStore.otherSprite, Clock.originX(spriteManager, LevelStore.currentSprite), Clock.originY(spriteManager, LevelStore.currentSprite));
                }
            }
            SpriteManager.groupUseCounts[23] = SpriteManager.groupUseCounts[23] - 1;
            if (SpriteManager.groupUseCounts[23] < 0) {
                SpriteManager.groupUseCounts[23] = 0;
            }
        }
        // One or more matches toggle once. Two members on the same cell still give a single
        // toggle, because the flag is only set, not counted.
        if (LevelStore.globals[2] == 2880) {
            // Any value other than 2880 takes the else branch and becomes 2880, so any other value
            // is reset to 2880 on the first toggle.
            if (((Integer) LevelStore.levelSprites.get(LevelStore.currentSprite)).intValue() == 2880) {
                LevelStore.levelSprites.put(LevelStore.currentSprite, new Integer(-2880));

                // Creates the marker from spriteTables[12] at Clock's default position; the 34
                // passed here matches the group number that removeWhenEqual and
                // moveVerticalMarkers walk. It is not placed here; moveVerticalMarkers positions
                // it later in the same checkCellAfterMove call.
                int marker = spriteManager.addSprite(Record.create(LevelStore.spriteTables[12], 34, 2, 40, 40, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, null, false));

                int savedOwner = LevelStore.currentSprite;
                int savedParent = LevelStore.parentSprite;
                // otherSprite is saved a second time because the next lines point it at the
                // marker.
                int savedOther2 = LevelStore.otherSprite;
                LevelStore.parentSprite = LevelStore.currentSprite;
                LevelStore.currentSprite = marker;
                LevelStore.otherSprite = marker;
                // The new record sprite takes the slot's levelFlags value as its levelObjects
                // value. removeWhenEqual and shiftWhenEqual later compare against this value.
                LevelStore.levelObjects.put(LevelStore.currentSprite, new Integer(((Integer) LevelStore.levelFlags.get(LevelStore.parentSprite)).intValue()));
                LevelStore.currentSprite = savedOwner;
                LevelStore.parentSprite = savedParent;
                LevelStore.otherSprite = savedOther2;
            } else {
                // Going back to 2880 removes this slot's markers from group 34; markers whose
                // value differs from this slot's levelFlags stay.
                LevelStore.levelSprites.put(LevelStore.currentSprite, new Integer(2880));

                {
                    IntList members = SpriteManager.groups[34];
                    SpriteManager.groupUseCounts[34]++;
                    for (int index = 0; index < members.size; index++) {
                        if (members.values[index] != -1) {
                            LevelStore.otherSprite = members.values[index];
                            removeWhenEqual(LevelStore.otherSprite, ((Integer) LevelStore.levelFlags.get(LevelStore.currentSprite)).intValue());
                        }
                    }
                    SpriteManager.groupUseCounts[34] = SpriteManager.groupUseCounts[34] - 1;
                    if (SpriteManager.groupUseCounts[34] < 0) {
                        SpriteManager.groupUseCounts[34] = 0;
                    }
                }
            }
        }
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Same toggle as swapVerticalControls, using levelTiles, group 22, globals[4],
     * spriteTables[11] and group 35.
     */
    private static void swapHorizontalControls(int spriteId) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        // Cleared so that only matches from this pass count; takeHorizontalSwapAt sets it to 2880.
        LevelStore.globals[4] = 0;

        {
            IntList members = SpriteManager.groups[22];
            SpriteManager.groupUseCounts[22]++;
            for (int index = 0; index < members.size; index++) {
                if (members.values[index] != -1) {
                    LevelStore.otherSprite = members.values[index];
                    takeHorizontalSwapAt(LevelStore.otherSprite, Clock.originX(spriteManager, LevelStore.currentSprite), Clock.originY(spriteManager, LevelStore.currentSprite));
                }
            }
            SpriteManager.groupUseCounts[22] = SpriteManager.groupUseCounts[22] - 1;
            if (SpriteManager.groupUseCounts[22] < 0) {
                SpriteManager.groupUseCounts[22] = 0;
            }
        }
        if (LevelStore.globals[4] == 2880) {
            // Toggles levelTiles: 2880 becomes -2880 and adds a marker, and anything else becomes
            // 2880 and removes matching group-35 markers.
            if (((Integer) LevelStore.levelTiles.get(LevelStore.currentSprite)).intValue() == 2880) {
                LevelStore.levelTiles.put(LevelStore.currentSprite, new Integer(-2880));

                int marker = spriteManager.addSprite(Record.create(LevelStore.spriteTables[11], 35, 2, 40, 40, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, null, false));

                int savedOwner = LevelStore.currentSprite;
                int savedParent = LevelStore.parentSprite;
                int savedOther2 = LevelStore.otherSprite;
                LevelStore.parentSprite = LevelStore.currentSprite;
                LevelStore.currentSprite = marker;
                LevelStore.otherSprite = marker;
                // Marker value = the slot's levelFlags; removeWhenEqualAlt and shiftWhenEqualAlt
                // match on it.
                LevelStore.levelObjects.put(LevelStore.currentSprite, new Integer(((Integer) LevelStore.levelFlags.get(LevelStore.parentSprite)).intValue()));
                LevelStore.currentSprite = savedOwner;
                LevelStore.parentSprite = savedParent;
                LevelStore.otherSprite = savedOther2;
            } else {
                LevelStore.levelTiles.put(LevelStore.currentSprite, new Integer(2880));

                {
                    IntList members = SpriteManager.groups[35];
                    SpriteManager.groupUseCounts[35]++;
                    for (int index = 0; index < members.size; index++) {
                        if (members.values[index] != -1) {
                            LevelStore.otherSprite = members.values[index];
                            // The key is read from the slot for each member; only markers whose
                            // value equals it are removed.
                            removeWhenEqualAlt(LevelStore.otherSprite, ((Integer) LevelStore.levelFlags.get(LevelStore.currentSprite)).intValue());
                        }
                    }
                    SpriteManager.groupUseCounts[35] = SpriteManager.groupUseCounts[35] - 1;
                    if (SpriteManager.groupUseCounts[35] < 0) {
                        SpriteManager.groupUseCounts[35] = 0;
                    }
                }
            }
        }
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Passes the slot's origin to triggerTrapAt for each group-24 member. Each member exactly on
     * it posts event 0 to every group-17 member, so two matching members post twice.
     */
    private static void checkTraps(int spriteId) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;

        {
            IntList members = SpriteManager.groups[24];
            SpriteManager.groupUseCounts[24]++;
            for (int index = 0; index < members.size; index++) {
                if (members.values[index] != -1) {
                    LevelStore.otherSprite = members.values[index];
                    triggerTrapAt(LevelStore.otherSprite, Clock.originX(spriteManager, LevelStore.currentSprite), Clock.originY(spriteManager, LevelStore.currentSprite));
                }
            }
            SpriteManager.groupUseCounts[24] = SpriteManager.groupUseCounts[24] - 1;
            if (SpriteManager.groupUseCounts[24] < 0) {
                SpriteManager.groupUseCounts[24] = 0;
            }
        }

        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Moves each group-34 marker whose value equals this slot's levelFlags to 28800 left of and
     * above the slot's origin. Example: slot origin (288000, 345600) puts a matching marker at
     * (259200, 316800). Markers with other values do not move.
     */
    private static void moveVerticalMarkers(int spriteId) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;

        {
            IntList members = SpriteManager.groups[34];
            SpriteManager.groupUseCounts[34]++;
            for (int index = 0; index < members.size; index++) {
                if (members.values[index] != -1) {
                    LevelStore.otherSprite = members.values[index];
                    // Key and origin are read fresh for each member, from the slot that
                    // currentSprite still names.
                    shiftWhenEqual(LevelStore.otherSprite, ((Integer) LevelStore.levelFlags.get(LevelStore.currentSprite)).intValue(), Clock.originX(spriteManager, LevelStore.currentSprite), Clock.originY(spriteManager, LevelStore.currentSprite));
                }
            }
            SpriteManager.groupUseCounts[34] = SpriteManager.groupUseCounts[34] - 1;
            if (SpriteManager.groupUseCounts[34] < 0) {
                SpriteManager.groupUseCounts[34] = 0;
            }
        }

        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Same as moveVerticalMarkers, using group 35 and shiftWhenEqualAlt.
     */
    private static void moveHorizontalMarkers(int spriteId) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;

        {
            // Walks group 35, the number passed as type when swapHorizontalControls creates its
            // markers.
            IntList members = SpriteManager.groups[35];
            SpriteManager.groupUseCounts[35]++;
            for (int index = 0; index < members.size; index++) {
                if (members.values[index] != -1) {
                    LevelStore.otherSprite = members.values[index];
                    shiftWhenEqualAlt(LevelStore.otherSprite, ((Integer) LevelStore.levelFlags.get(LevelStore.currentSprite)).intValue(), Clock.originX(spriteManager, LevelStore.currentSprite), Clock.originY(spriteManager, LevelStore.currentSprite));
                }
            }
            SpriteManager.groupUseCounts[35] = SpriteManager.groupUseCounts[35] - 1;
            if (SpriteManager.groupUseCounts[35] < 0) {
                SpriteManager.groupUseCounts[35] = 0;
            }
        }

        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Posts message 12 addressed to this slot with its record id; 600 and false pass through to
     * Notifier.post unchanged. startLinkedLevel reaches it for each slot linked in an overlay's
     * levelEvents set.
     */
    private static void postStartLevel(int spriteId) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;

        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        Notifier.post(12, LevelStore.currentSprite, LevelStore.currentRecord.id, 600, false);
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Spawns a type-43 text sprite centred on the slot and adds the slot's id to the overlay's
     * levelEvents set. pressLinked, releaseLinked and startLinkedLevel walk that set, so acting on
     * the overlay reaches this slot. buildLevelRow calls it once per level cell.
     */
    private static void addLinkedOverlay(int spriteId) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        // Spawned at Clock's default position; it is centred only after runSpriteEvents.
        int overlay = SpriteLoader.spawnTextSprite(43, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, true);
        int savedOwner = LevelStore.currentSprite;
        int savedParent = LevelStore.parentSprite;
        LevelStore.parentSprite = LevelStore.currentSprite;
        LevelStore.currentSprite = overlay;
        SpriteLoader.runSpriteEvents(overlay);
        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        // Centres the overlay on the parent on both axes: origin + parent extent / 2 − own extent
        // / 2, in long arithmetic, where 2880L * e / 5760L halves e. Example: parent X 100000 and
        // width 135360 with overlay width 40000 gives 100000 + 67680 − 20000 = 147680.
        Notifier.moveTo(LevelStore.currentRecord, (int) (Clock.originX(spriteManager, LevelStore.parentSprite) + 2880L * Clock.extentX(spriteManager, LevelStore.parentSprite) / 5760L - 2880L * Clock.extentX(spriteManager, LevelStore.currentSprite) / 5760L), (int) (Clock.originY(spriteManager, LevelStore.parentSprite) + 2880L * Clock.extentY(spriteManager, LevelStore.parentSprite) / 5760L - 2880L * Clock.extentY(spriteManager, LevelStore.currentSprite) / 5760L));

        // The overlay's levelEvents must hold an IdSet; the cast fails otherwise.
        IdSet refListEvents = (IdSet) LevelStore.levelEvents.get(LevelStore.currentSprite);
        // Clone-before-add: a non-empty set is replaced in the map by its clone and the id is
        // added to the copy, so the earlier set object is left as it was. An empty set is added to
        // in place. createDpad, createArrows and initMenuRow use the same rule.
        if (refListEvents.count > 0) {
            LevelStore.levelEvents.put(LevelStore.currentSprite, refListEvents.clone());
            refListEvents = (IdSet) LevelStore.levelEvents.get(LevelStore.currentSprite);
        }
        // Adds the slot, which is parentSprite at this point, not the overlay.
        refListEvents.add(LevelStore.parentSprite);
        LevelStore.currentSprite = savedOwner;
        LevelStore.parentSprite = savedParent;
        // Two restores in a row: first to the owner saved at spawn, then to the caller's saved
        // currentSprite.
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Sets label 30 on the slot, then runs playButtonCue for each group-61 member.
     */
    private static void showPressed(int spriteId) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;

        // Label 30 is also what setActiveLabel, playSelectEffect, markActive and markSelected set.
        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        Notifier.setLabel(spriteManager, LevelStore.currentRecord, 30);

        {
            IntList members = SpriteManager.groups[61];
            SpriteManager.groupUseCounts[61]++;
            for (int index = 0; index < members.size; index++) {
                if (members.values[index] != -1) {
                    LevelStore.otherSprite = members.values[index];
                    // Each group-61 member gets playButtonCue, which plays cue 0 only when
                    // Notifier.isReady() is false.
                    playButtonCue(LevelStore.otherSprite);
                }
            }
            SpriteManager.groupUseCounts[61] = SpriteManager.groupUseCounts[61] - 1;
            if (SpriteManager.groupUseCounts[61] < 0) {
                SpriteManager.groupUseCounts[61] = 0;
            }
        }
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Sets label 10 on the slot. releaseLinked calls it for each slot linked to an overlay,
     * replacing showPressed's label 30.
     */
    private static void showIdle(int spriteId) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;

        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        Notifier.setLabel(spriteManager, LevelStore.currentRecord, 10);
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    private static void buildConfirmPrompt(int spriteId) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;

        int header = SpriteLoader.spawnTextSprite(64, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, true);
        int savedOwner = LevelStore.currentSprite;
        int savedParent = LevelStore.parentSprite;
        LevelStore.parentSprite = LevelStore.currentSprite;
        LevelStore.currentSprite = header;

        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        // Header X centres it on the slot with the half-width arithmetic of addLinkedOverlay; Y is
        // the slot's origin plus a fixed 57600.
        Notifier.moveTo(LevelStore.currentRecord, (int) (Clock.originX(spriteManager, LevelStore.parentSprite) + 2880L * Clock.extentX(spriteManager, LevelStore.parentSprite) / 5760L - 2880L * Clock.extentX(spriteManager, LevelStore.currentSprite) / 5760L), (int) (Clock.originY(spriteManager, LevelStore.parentSprite) + 57600L));

        // Puts back the context before the text lines, so setLine targets the slot spriteId, not
        // the header.
        LevelStore.currentSprite = savedOwner;
        LevelStore.parentSprite = savedParent;

        spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(0, platforms.res.Strings.table[17]);
        spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(1, platforms.res.Strings.table[18]);

        // levelEvents on the slot is the row counter. It starts at 5760, each row's value is
        // counter + 8640 (14400, then 17280), and the counter rises by 2880 after each row.
        LevelStore.levelEvents.put(LevelStore.currentSprite, new Integer(5760));
        for (int index = 0; index < 2; index++) {
            int row = SpriteLoader.spawnSprite(53, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, 10, true);
            int savedOwner2 = LevelStore.currentSprite;
            int savedParent2 = LevelStore.parentSprite;
            LevelStore.parentSprite = LevelStore.currentSprite;
            LevelStore.currentSprite = row;

            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            // Row Y = slot Y + 66240 + counter * (row height + 28800) / 2880. Example with row
            // height 40000: counter 5760 adds 137600 and 8640 adds 206400 on top of 66240, so
            // these rows sit where buildPauseMenu's third and fourth rows would.
            Notifier.moveTo(LevelStore.currentRecord, (int) (Clock.originX(spriteManager, LevelStore.parentSprite) + 2880L * Clock.extentX(spriteManager, LevelStore.parentSprite) / 5760L - 2880L * Clock.extentX(spriteManager, LevelStore.currentSprite) / 5760L), (int) (Clock.originY(spriteManager, LevelStore.parentSprite) + 66240L + ((Integer) LevelStore.levelEvents.get(LevelStore.parentSprite)).intValue() * (Clock.extentY(spriteManager, LevelStore.currentSprite) + 28800L) / 2880L));
            // initMenuRow stores the value, sets text lines for 14400 and 17280, and links a
            // type-54 overlay to the row.
            initMenuRow(LevelStore.currentSprite, ((Integer) LevelStore.levelEvents.get(LevelStore.parentSprite)).intValue() + 8640);

            // Restored before the counter bump, so the increment below writes to the slot, not to
            // the row.
            LevelStore.currentSprite = savedOwner2;
            LevelStore.parentSprite = savedParent2;

            LevelStore.levelEvents.put(LevelStore.currentSprite, new Integer(((Integer) LevelStore.levelEvents.get(LevelStore.currentSprite)).intValue() + 2880));
        }
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Posts message 13 to this slot with its record id. chooseMenuRow calls it on each group-46
     * member when a row valued 14400 is chosen.
     */
    private static void postConfirmedAction(int spriteId) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;

        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        Notifier.post(13, LevelStore.currentSprite, LevelStore.currentRecord.id, 600, false);
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Marks every group-46 member for removal. The slot argument only sets currentSprite; the
     * group is walked regardless of which sprite asked.
     */
    private static void closePausePanel(int spriteId) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;

        {
            // Group 46 is the type number given to the panel record that pressDpadButton creates
            // for value 14400.
            IntList members = SpriteManager.groups[46];
            SpriteManager.groupUseCounts[46]++;
            for (int index = 0; index < members.size; index++) {
                if (members.values[index] != -1) {
                    LevelStore.otherSprite = members.values[index];
                    Notifier.markForRemoval(spriteManager, LevelStore.otherSprite);
                }
            }
            SpriteManager.groupUseCounts[46] = SpriteManager.groupUseCounts[46] - 1;
            if (SpriteManager.groupUseCounts[46] < 0) {
                SpriteManager.groupUseCounts[46] = 0;
            }
        }
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    private static void setPlayCaption(int spriteId) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        if (2880L == 2880L) {
            spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(0, platforms.res.Strings.table[55]);
            spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(1, platforms.res.Strings.table[56]);
        } else {
            spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(0, platforms.res.Strings.table[53]);
            spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(1, platforms.res.Strings.table[54]);
        }
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Builds the parts of a bar on the slot: a type-73 end on the left and one on the right, then
     * eight type-74 cells laid left to right just inside the left end, and finally disables every
     * group-68 member. createProgressBar calls it on a freshly made bar sprite. The cell values
     * let enableCellUpTo enable the cells in order as progress rises.
     */
    private static void buildProgressBar(int spriteId) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;

        // Left end: spawned, then placed at the bar's left edge and centred vertically on it.
        int leftEnd = SpriteLoader.spawnSprite(73, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, 38, true);
        int savedOwner = LevelStore.currentSprite;
        int savedParent = LevelStore.parentSprite;
        LevelStore.parentSprite = LevelStore.currentSprite;
        LevelStore.currentSprite = leftEnd;

        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        // Vertical centring: bar Y + bar height / 2 − end height / 2.
        Notifier.moveTo(LevelStore.currentRecord, Clock.originX(spriteManager, LevelStore.parentSprite), (int) (Clock.originY(spriteManager, LevelStore.parentSprite) + 2880L * Clock.extentY(spriteManager, LevelStore.parentSprite) / 5760L - 2880L * Clock.extentY(spriteManager, LevelStore.currentSprite) / 5760L));

        // The bar's levelObjects becomes the left end's width minus 2880; it is the X offset at
        // which the first cell starts.
        LevelStore.levelObjects.put(LevelStore.parentSprite, new Integer(Clock.extentX(spriteManager, LevelStore.currentSprite) - 2880));
        // The left end gets value 28800 and the right end 288000 below.
        LevelStore.levelObjects.put(LevelStore.currentSprite, new Integer(28800));

        LevelStore.currentSprite = savedOwner;
        LevelStore.parentSprite = savedParent;

        int rightEnd = SpriteLoader.spawnSprite(73, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, 38, true);
        int savedOwner2 = LevelStore.currentSprite;
        int savedParent2 = LevelStore.parentSprite;
        LevelStore.parentSprite = LevelStore.currentSprite;
        LevelStore.currentSprite = rightEnd;

        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        // Right end X = bar X + bar width − end width, so its right edge meets the bar's right
        // edge; it also gets label 39.
        Notifier.moveTo(LevelStore.currentRecord, Clock.originX(spriteManager, LevelStore.parentSprite) + Clock.extentX(spriteManager, LevelStore.parentSprite) - Clock.extentX(spriteManager, LevelStore.currentSprite), (int) (Clock.originY(spriteManager, LevelStore.parentSprite) + 2880L * Clock.extentY(spriteManager, LevelStore.parentSprite) / 5760L - 2880L * Clock.extentY(spriteManager, LevelStore.currentSprite) / 5760L));
        Notifier.setLabel(spriteManager, LevelStore.currentRecord, 39);

        LevelStore.levelObjects.put(LevelStore.currentSprite, new Integer(288000));

        LevelStore.currentSprite = savedOwner2;
        LevelStore.parentSprite = savedParent2;

        // levelEvents on the bar is the cell counter: 0, 2880, up to 20160 across the eight
        // passes.
        LevelStore.levelEvents.put(LevelStore.currentSprite, new Integer(0));
        for (int index = 0; index < 8; index++) {

            // Each cell is a type-74 record from spriteTables[1], created at Clock's default
            // position.
            int cell = spriteManager.addSprite(Record.create(LevelStore.spriteTables[1], 74, 2, 21, 12, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, null, false));

            int savedOwner3 = LevelStore.currentSprite;
            int savedParent3 = LevelStore.parentSprite;
            int savedOther2 = LevelStore.otherSprite;
            LevelStore.parentSprite = LevelStore.currentSprite;
            LevelStore.currentSprite = cell;
            LevelStore.otherSprite = cell;

            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            // Cell X = bar X + start offset + cell width * counter / 2880, so cell i sits i widths
            // past the start. Example: bar X 100000, offset 27120, cell width 60480 and counter
            // 8640 give 100000 + 27120 + 181440 = 308560. Y centres the cell on the bar.
            Notifier.moveTo(LevelStore.currentRecord, (int) ((long) Clock.originX(spriteManager, LevelStore.parentSprite) + ((Integer) LevelStore.levelObjects.get(LevelStore.parentSprite)).intValue() + (long) Clock.extentX(spriteManager, LevelStore.currentSprite) * ((Integer) LevelStore.levelEvents.get(LevelStore.parentSprite)).intValue() / 2880L), (int) (Clock.originY(spriteManager, LevelStore.parentSprite) + 2880L * Clock.extentY(spriteManager, LevelStore.parentSprite) / 5760L - 2880L * Clock.extentY(spriteManager, LevelStore.currentSprite) / 5760L));

            // Cell value = (counter + 5760) * 10. The eight cells get 57600, 86400, 115200,
            // 144000, 172800, 201600, 230400 and 259200. enableCellUpTo compares against these
            // values.
            LevelStore.levelObjects.put(LevelStore.currentSprite, new Integer((int) ((((Integer) LevelStore.levelEvents.get(LevelStore.parentSprite)).intValue() + 5760L) * 28800L / 2880L)));

            // Restored before the counter bump so the +2880 lands on the bar.
            LevelStore.currentSprite = savedOwner3;
            LevelStore.parentSprite = savedParent3;
            LevelStore.otherSprite = savedOther2;

            LevelStore.levelEvents.put(LevelStore.currentSprite, new Integer(((Integer) LevelStore.levelEvents.get(LevelStore.currentSprite)).intValue() + 2880));
        }

        {
            IntList members = SpriteManager.groups[68];
            SpriteManager.groupUseCounts[68]++;
            for (int index = 0; index < members.size; index++) {
                if (members.values[index] != -1) {
                    LevelStore.otherSprite = members.values[index];
                    LevelStore.currentRecord = spriteManager.getSprite(LevelStore.otherSprite);
                    // All group-68 members start disabled. enableCellUpTo re-enables the ones
                    // whose value is at most the limit it is given.
                    Notifier.setEnabled(LevelStore.currentRecord, false);
                }
            }
            SpriteManager.groupUseCounts[68] = SpriteManager.groupUseCounts[68] - 1;
            if (SpriteManager.groupUseCounts[68] < 0) {
                SpriteManager.groupUseCounts[68] = 0;
            }
        }
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Builds five type-45 buttons at fixed positions with values 2880, 5760, 8640, 11520 and
     * 14400, which pressDpadButton maps to movePieceUp, movePieceRight, movePieceDown,
     * movePieceLeft and the pause panel. Each of the first four also gets a type-48 frame,
     * recorded in the button's levelSprites set, and a type-47 icon that copies the button's
     * value. The fifth gets only a frame, with value 2880 and label 5.
     */
    public static final void createDpad(int spriteId) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        int upButton = SpriteLoader.spawnTextSprite(45, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, true);
        int savedOwner = LevelStore.currentSprite;
        int savedParent = LevelStore.parentSprite;
        LevelStore.parentSprite = LevelStore.currentSprite;
        LevelStore.currentSprite = upButton;
        SpriteLoader.runSpriteEvents(upButton);
        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        // Up button at (311040, 912960); each of the other buttons has its own fixed position.
        Notifier.moveTo(LevelStore.currentRecord, 311040, 912960);
        // This value selects the action in pressDpadButton and is copied to the icon below.
        LevelStore.levelObjects.put(LevelStore.currentSprite, new Integer(2880));

        int upFrame = SpriteLoader.spawnSprite(48, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, 9, true);
        int savedOwner2 = LevelStore.currentSprite;
        int savedParent2 = LevelStore.parentSprite;
        LevelStore.parentSprite = LevelStore.currentSprite;
        LevelStore.currentSprite = upFrame;
        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        // Frames and icons sit on a fixed 3-by-3 grid starting at (172800, 921600), with their own
        // size as the cell size, independent of the button's position. Up is one width right on
        // the top row. Example: width 40000 gives X 212800.
        Notifier.moveTo(LevelStore.currentRecord, 172800 + Clock.extentX(spriteManager, LevelStore.currentSprite), 921600);

        // The type-48 child is registered in the button's levelSprites set, using the same
        // clone-before-add rule as in addLinkedOverlay.
        IdSet refListSprites = (IdSet) LevelStore.levelSprites.get(LevelStore.parentSprite);
        if (refListSprites.count > 0) {
            LevelStore.levelSprites.put(LevelStore.parentSprite, refListSprites.clone());
            refListSprites = (IdSet) LevelStore.levelSprites.get(LevelStore.parentSprite);
        }
        refListSprites.add(LevelStore.currentSprite);
        LevelStore.currentSprite = savedOwner2;
        LevelStore.parentSprite = savedParent2;

        // The icon goes on the same cell as the frame.
        int upIcon = SpriteLoader.spawnSprite(47, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, 2, true);
        int savedOwner3 = LevelStore.currentSprite;
        int savedParent3 = LevelStore.parentSprite;
        LevelStore.parentSprite = LevelStore.currentSprite;
        LevelStore.currentSprite = upIcon;
        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        Notifier.moveTo(LevelStore.currentRecord, 172800 + Clock.extentX(spriteManager, LevelStore.currentSprite), 921600);
        // The type-47 child copies its button's value. setIconValue notifies showVariant only
        // when the value changes.
        setIconValue(LevelStore.currentSprite, ((Integer) LevelStore.levelObjects.get(LevelStore.parentSprite)).intValue());
        LevelStore.currentSprite = savedOwner3;
        LevelStore.parentSprite = savedParent3;
        // Puts back both the inner and the outer saved pair before the next button, so each spawn
        // starts from slot spriteId.
        LevelStore.currentSprite = savedOwner;
        LevelStore.parentSprite = savedParent;
        int rightButton = SpriteLoader.spawnTextSprite(45, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, true);
        int savedOwner4 = LevelStore.currentSprite;
        int savedParent4 = LevelStore.parentSprite;
        LevelStore.parentSprite = LevelStore.currentSprite;
        LevelStore.currentSprite = rightButton;
        SpriteLoader.runSpriteEvents(rightButton);
        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        // Right button at (432000, 1002240) with value 5760.
        Notifier.moveTo(LevelStore.currentRecord, 432000, 1002240);
        LevelStore.levelObjects.put(LevelStore.currentSprite, new Integer(5760));

        int rightFrame = SpriteLoader.spawnSprite(48, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, 9, true);
        int savedOwner5 = LevelStore.currentSprite;
        int savedParent5 = LevelStore.parentSprite;
        LevelStore.parentSprite = LevelStore.currentSprite;
        LevelStore.currentSprite = rightFrame;
        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        // Right frame: two widths right and half a height down, the right-hand cell of the grid's
        // middle row.
        Notifier.moveTo(LevelStore.currentRecord, (int) (172800L + Clock.extentX(spriteManager, LevelStore.currentSprite) * 5760L / 2880L), (int) (921600L + 2880L * Clock.extentY(spriteManager, LevelStore.currentSprite) / 5760L));

        IdSet refListSprites2 = (IdSet) LevelStore.levelSprites.get(LevelStore.parentSprite);
        if (refListSprites2.count > 0) {
            LevelStore.levelSprites.put(LevelStore.parentSprite, refListSprites2.clone());
            refListSprites2 = (IdSet) LevelStore.levelSprites.get(LevelStore.parentSprite);
        }
        refListSprites2.add(LevelStore.currentSprite);
        LevelStore.currentSprite = savedOwner5;
        LevelStore.parentSprite = savedParent5;

        int rightIcon = SpriteLoader.spawnSprite(47, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, 2, true);
        int savedOwner6 = LevelStore.currentSprite;
        int savedParent6 = LevelStore.parentSprite;
        LevelStore.parentSprite = LevelStore.currentSprite;
        LevelStore.currentSprite = rightIcon;
        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        Notifier.moveTo(LevelStore.currentRecord, (int) (172800L + Clock.extentX(spriteManager, LevelStore.currentSprite) * 5760L / 2880L), (int) (921600L + 2880L * Clock.extentY(spriteManager, LevelStore.currentSprite) / 5760L));
        setIconValue(LevelStore.currentSprite, ((Integer) LevelStore.levelObjects.get(LevelStore.parentSprite)).intValue());
        LevelStore.currentSprite = savedOwner6;
        LevelStore.parentSprite = savedParent6;
        LevelStore.currentSprite = savedOwner4;
        LevelStore.parentSprite = savedParent4;
        int downButton = SpriteLoader.spawnTextSprite(45, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, true);
        int savedOwner7 = LevelStore.currentSprite;
        int savedParent7 = LevelStore.parentSprite;
        LevelStore.parentSprite = LevelStore.currentSprite;
        LevelStore.currentSprite = downButton;
        SpriteLoader.runSpriteEvents(downButton);
        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        // Down button at (311040, 1082880) with value 8640.
        Notifier.moveTo(LevelStore.currentRecord, 311040, 1082880);
        LevelStore.levelObjects.put(LevelStore.currentSprite, new Integer(8640));

        int downFrame = SpriteLoader.spawnSprite(48, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, 9, true);
        int savedOwner8 = LevelStore.currentSprite;
        int savedParent8 = LevelStore.parentSprite;
        LevelStore.parentSprite = LevelStore.currentSprite;
        LevelStore.currentSprite = downFrame;
        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        // Down frame: one width right and one height down, the centre column of the bottom row.
        Notifier.moveTo(LevelStore.currentRecord, 172800 + Clock.extentX(spriteManager, LevelStore.currentSprite), 921600 + Clock.extentY(spriteManager, LevelStore.currentSprite));

        IdSet refListSprites3 = (IdSet) LevelStore.levelSprites.get(LevelStore.parentSprite);
        if (refListSprites3.count > 0) {
            LevelStore.levelSprites.put(LevelStore.parentSprite, refListSprites3.clone());
            refListSprites3 = (IdSet) LevelStore.levelSprites.get(LevelStore.parentSprite);
        }
        refListSprites3.add(LevelStore.currentSprite);
        LevelStore.currentSprite = savedOwner8;
        LevelStore.parentSprite = savedParent8;

        int downIcon = SpriteLoader.spawnSprite(47, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, 2, true);
        int savedOwner9 = LevelStore.currentSprite;
        int savedParent9 = LevelStore.parentSprite;
        LevelStore.parentSprite = LevelStore.currentSprite;
        LevelStore.currentSprite = downIcon;
        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        Notifier.moveTo(LevelStore.currentRecord, 172800 + Clock.extentX(spriteManager, LevelStore.currentSprite), 921600 + Clock.extentY(spriteManager, LevelStore.currentSprite));
        setIconValue(LevelStore.currentSprite, ((Integer) LevelStore.levelObjects.get(LevelStore.parentSprite)).intValue());
        LevelStore.currentSprite = savedOwner9;
        LevelStore.parentSprite = savedParent9;
        LevelStore.currentSprite = savedOwner7;
        LevelStore.parentSprite = savedParent7;
        int leftButton = SpriteLoader.spawnTextSprite(45, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, true);
        int savedOwner10 = LevelStore.currentSprite;
        int savedParent10 = LevelStore.parentSprite;
        LevelStore.parentSprite = LevelStore.currentSprite;
        LevelStore.currentSprite = leftButton;
        SpriteLoader.runSpriteEvents(leftButton);
        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        // Left button at (187200, 1002240) with value 11520.
        Notifier.moveTo(LevelStore.currentRecord, 187200, 1002240);
        LevelStore.levelObjects.put(LevelStore.currentSprite, new Integer(11520));

        int leftFrame = SpriteLoader.spawnSprite(48, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, 9, true);
        int savedOwner11 = LevelStore.currentSprite;
        int savedParent11 = LevelStore.parentSprite;
        LevelStore.parentSprite = LevelStore.currentSprite;
        LevelStore.currentSprite = leftFrame;
        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        // Left frame: at the grid's left edge and half a height down, the left cell of the middle
        // row.
        Notifier.moveTo(LevelStore.currentRecord, 172800, (int) (921600L + 2880L * Clock.extentY(spriteManager, LevelStore.currentSprite) / 5760L));

        IdSet refListSprites4 = (IdSet) LevelStore.levelSprites.get(LevelStore.parentSprite);
        if (refListSprites4.count > 0) {
            LevelStore.levelSprites.put(LevelStore.parentSprite, refListSprites4.clone());
            refListSprites4 = (IdSet) LevelStore.levelSprites.get(LevelStore.parentSprite);
        }
        refListSprites4.add(LevelStore.currentSprite);
        LevelStore.currentSprite = savedOwner11;
        LevelStore.parentSprite = savedParent11;

        int leftIcon = SpriteLoader.spawnSprite(47, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, 2, true);
        int savedOwner12 = LevelStore.currentSprite;
        int savedParent12 = LevelStore.parentSprite;
        LevelStore.parentSprite = LevelStore.currentSprite;
        LevelStore.currentSprite = leftIcon;
        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        Notifier.moveTo(LevelStore.currentRecord, 172800, (int) (921600L + 2880L * Clock.extentY(spriteManager, LevelStore.currentSprite) / 5760L));
        setIconValue(LevelStore.currentSprite, ((Integer) LevelStore.levelObjects.get(LevelStore.parentSprite)).intValue());
        LevelStore.currentSprite = savedOwner12;
        LevelStore.parentSprite = savedParent12;
        LevelStore.currentSprite = savedOwner10;
        LevelStore.parentSprite = savedParent10;
        int menuButton = SpriteLoader.spawnTextSprite(45, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, true);
        int savedOwner13 = LevelStore.currentSprite;
        int savedParent13 = LevelStore.parentSprite;
        LevelStore.parentSprite = LevelStore.currentSprite;
        LevelStore.currentSprite = menuButton;
        SpriteLoader.runSpriteEvents(menuButton);
        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        // Fifth button at (584640, 1013760) with value 14400, the pause-panel value in
        // pressDpadButton.
        Notifier.moveTo(LevelStore.currentRecord, 584640, 1013760);
        LevelStore.levelObjects.put(LevelStore.currentSprite, new Integer(14400));

        int menuFrame = SpriteLoader.spawnSprite(48, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, 9, true);
        int savedOwner14 = LevelStore.currentSprite;
        int savedParent14 = LevelStore.parentSprite;
        LevelStore.parentSprite = LevelStore.currentSprite;
        LevelStore.currentSprite = menuFrame;
        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        // This frame is placed against 691200: X = 691200 − frame width − 14400, with Y set like
        // the side frames.
        Notifier.moveTo(LevelStore.currentRecord, 691200 - Clock.extentX(spriteManager, LevelStore.currentSprite) - 14400, (int) (921600L + 2880L * Clock.extentY(spriteManager, LevelStore.currentSprite) / 5760L));

        IdSet refListSprites5 = (IdSet) LevelStore.levelSprites.get(LevelStore.parentSprite);
        if (refListSprites5.count > 0) {
            LevelStore.levelSprites.put(LevelStore.parentSprite, refListSprites5.clone());
            refListSprites5 = (IdSet) LevelStore.levelSprites.get(LevelStore.parentSprite);
        }
        refListSprites5.add(LevelStore.currentSprite);
        // This frame takes value 2880 and label 5 directly; the fifth button has no icon.
        LevelStore.levelObjects.put(LevelStore.currentSprite, new Integer(2880));
        // currentRecord still holds the frame's record from the move above, so the label goes to
        // the frame.
        Notifier.setLabel(spriteManager, LevelStore.currentRecord, 5);
        LevelStore.currentSprite = savedOwner14;
        LevelStore.parentSprite = savedParent14;
        LevelStore.currentSprite = savedOwner13;
        LevelStore.parentSprite = savedParent13;
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Sets levelScores[k] to 2880 for level = 2880 * k with k from 1 to 20. For example, level =
     * 8640 sets index 3. Any level that is not such a multiple, or lies outside 2880 to 57600,
     * changes nothing.
     */
    public static final void markLevelDone(int spriteId, long level) {
        // Does not look up the world; it only writes LevelStore.levelScores.
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        // The split at 28800 matches checkLevelDone, which sends numbers below 28800 to
        // checkLevelDoneLow and the rest to checkLevelDoneHigh over the same index mapping.
        if (level < 28800) {
            if (level == 2880) {
                LevelStore.levelScores[1] = 2880;
            }
            if (level == 5760) {
                LevelStore.levelScores[2] = 2880;
            }
            if (level == 8640) {
                LevelStore.levelScores[3] = 2880;
            }
            if (level == 11520) {
                LevelStore.levelScores[4] = 2880;
            }
            if (level == 14400) {
                LevelStore.levelScores[5] = 2880;
            }
            if (level == 17280) {
                LevelStore.levelScores[6] = 2880;
            }
            if (level == 20160) {
                LevelStore.levelScores[7] = 2880;
            }
            if (level == 23040) {
                LevelStore.levelScores[8] = 2880;
            }
            if (level == 25920) {
                LevelStore.levelScores[9] = 2880;
            }
        } else {
            // 28800 marks index 10, the first of the upper range. Marking a level again writes the
            // same 2880 with no other effect.
            if (level == 28800) {
                LevelStore.levelScores[10] = 2880;
            }
            if (level == 31680) {
                LevelStore.levelScores[11] = 2880;
            }
            if (level == 34560) {
                LevelStore.levelScores[12] = 2880;
            }
            if (level == 37440) {
                LevelStore.levelScores[13] = 2880;
            }
            if (level == 40320) {
                LevelStore.levelScores[14] = 2880;
            }
            if (level == 43200) {
                LevelStore.levelScores[15] = 2880;
            }
            if (level == 46080) {
                LevelStore.levelScores[16] = 2880;
            }
            if (level == 48960) {
                LevelStore.levelScores[17] = 2880;
            }
            if (level == 51840) {
                LevelStore.levelScores[18] = 2880;
            }
            if (level == 54720) {
                LevelStore.levelScores[19] = 2880;
            }
            if (level == 57600) {
                LevelStore.levelScores[20] = 2880;
            }
        }
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Places the sprite so that it is horizontally centred on centerX and its bottom edge sits at
     * bottomY. Example: centerX = 100000, extent 20000 gives x = 90000.
     */
    public static final void placeCentered(int spriteId, long centerX, long bottomY) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        // X = centerX − width / 2 via 2880L * width / 5760L; Y = bottomY − height. Example:
        // bottomY 500000 with height 40000 gives Y 460000.
        Notifier.moveTo(LevelStore.currentRecord, (int) (centerX - 2880L * Clock.extentX(spriteManager, LevelStore.currentSprite) / 5760L), (int) (bottomY - Clock.extentY(spriteManager, LevelStore.currentSprite)));
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Moves the sprite to (x - 28800, y - 28800) only when its levelObjects equals key.
     */
    private static void shiftWhenEqual(int spriteId, long key, long x, long y) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        // The member's levelObjects must hold an Integer. The key comes from the slot's levelFlags
        // in moveVerticalMarkers, the same value swapVerticalControls gave the marker.
        if (((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() == key) {
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.moveTo(LevelStore.currentRecord, (int) (x - 28800), (int) (y - 28800));
        }
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Lays out the level-select grid by calling buildLevelRow once per row, Ticks.toTicks(14400L)
     * times. levelSprites on the slot counts rows 0, 2880, 5760 and so on. levelEvents starts at
     * 2880 and buildLevelRow raises it by 2880 per cell, so cells are numbered 2880, 5760 and
     * upward across all rows in reading order.
     */
    public static final void buildLevelGrid(int spriteId) {
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        LevelStore.levelSprites.put(LevelStore.currentSprite, new Integer(0));
        LevelStore.levelEvents.put(LevelStore.currentSprite, new Integer(2880));
        // The row count is computed once, before the loop.
        int rowCount = Ticks.toTicks(14400L);
        for (int index = 0; index < rowCount; index++) {
            // Passes the current row counter; buildLevelRow uses it only for Y.
            buildLevelRow(LevelStore.currentSprite, ((Integer) LevelStore.levelSprites.get(LevelStore.currentSprite)).intValue());
            // The row counter rises by 2880 after each row.
            LevelStore.levelSprites.put(LevelStore.currentSprite, new Integer(((Integer) LevelStore.levelSprites.get(LevelStore.currentSprite)).intValue() + 2880));
        }
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * direction = 2880 steps the page back by 2880, but only while the value is above 2880.
     * direction = 0 steps it forward, but only while the value is below 14400. A page that starts
     * in the range 2880 to 14400 therefore stays in it. Any other direction does nothing.
     */
    public static final void stepPage(int spriteId, long direction) {
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        // Equivalent reading: if value > 2880 and direction == 2880, step back; otherwise, if
        // value < 14400 and direction == 0, step forward. Example: value 5760 with direction 2880
        // goes to 2880 and shows page 2880; value 14400 with direction 0 does nothing.
        if (((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() <= 2880 || direction != 2880) {
            if (((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() < 14400 && direction == 0) {
                LevelStore.levelObjects.put(LevelStore.currentSprite, new Integer(((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() + 2880));
                // showPage receives the value just stored, so its argument and the slot's value
                // agree.
                showPage(LevelStore.currentSprite, ((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue());
            }
        } else {
            LevelStore.levelObjects.put(LevelStore.currentSprite, new Integer(((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() - 2880));
            showPage(LevelStore.currentSprite, ((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue());
        }
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Sets globals[0] to 2880 and plays cue 5 when this sprite sits exactly at (x, y).
     * The callers clear globals[0] first and read it afterwards.
     */
    private static void checkWallAt(int spriteId, long x, long y) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        if (Clock.originX(spriteManager, LevelStore.currentSprite) == x && Clock.originY(spriteManager, LevelStore.currentSprite) == y) {
            LevelStore.globals[0] = 2880;
            // The cue plays once per matching member, so two group-29 members on one cell play it
            // twice.
            Notifier.playCue(5, 29, 0, false);
        }
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Body identical to shiftWhenEqual; moveHorizontalMarkers uses this one for group-35 markers,
     * keyed on the slot's levelFlags.
     */
    private static void shiftWhenEqualAlt(int spriteId, long key, long x, long y) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        if (((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() == key) {
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.moveTo(LevelStore.currentRecord, (int) (x - 28800), (int) (y - 28800));
        }
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Asks GameCanvas.instance for the screen given by Ticks.toTicks(8640L). The slot id is put in
     * currentSprite but not read.
     */
    public static final void openLevelSelect(int spriteId) {
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;

        GameCanvas.instance.requestScreen(Ticks.toTicks(8640L));
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Rebuilds the page content for the given page. First it removes group 28, then it adds the
     * page-specific sprites, then it relabels groups 27 and 60 with the slot's current
     * levelObjects value.
     */
    public static final void showPage(int spriteId, long page) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        // Group 28 is removed before the new page's sprites are added.
        clearPageImages(spriteId);
        // Page 2880: sets the enabled value of the arrows in levelSprites, the one createArrows
        // gave direction 2880, to 0, then adds a type-55 image at (60480, 100800).
        if (page == 2880) {
            int savedOther2 = LevelStore.otherSprite;
            IdSet refListSprites = (IdSet) LevelStore.levelSprites.get(LevelStore.currentSprite);
            // The set is locked for the walk and unlocked after; indexes for which isSet is false
            // are skipped.
            refListSprites.lock();
            for (int index = 0; index < refListSprites.size(); index++) {
                if (refListSprites.isSet(index)) {
                    LevelStore.otherSprite = refListSprites.get(index);
                    setArrowEnabled(LevelStore.otherSprite, 0L);
                }
            }
            refListSprites.unlock();
            LevelStore.otherSprite = savedOther2;

            // Added at Clock's default position, then moved once it is currentSprite.
            int pageImage = spriteManager.addSprite(Record.create(LevelStore.spriteTables[15], 55, 2, 174, 125, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, null, false));

            int savedOwner = LevelStore.currentSprite;
            int savedParent = LevelStore.parentSprite;
            int savedOther3 = LevelStore.otherSprite;
            LevelStore.parentSprite = LevelStore.currentSprite;
            LevelStore.currentSprite = pageImage;
            LevelStore.otherSprite = pageImage;
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.moveTo(LevelStore.currentRecord, 60480, 100800);
            LevelStore.currentSprite = savedOwner;
            LevelStore.parentSprite = savedParent;
            LevelStore.otherSprite = savedOther3;
        }
        // Page 5760: adds a type-56 image centred on X 345600 and sets the levelSprites arrows
        // back to 2880.
        if (page == 5760) {

            int pageImage = spriteManager.addSprite(Record.create(LevelStore.spriteTables[16], 56, 2, 147, 150, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, null, false));

            int savedOwner = LevelStore.currentSprite;
            int savedParent = LevelStore.parentSprite;
            int savedOther2 = LevelStore.otherSprite;
            LevelStore.parentSprite = LevelStore.currentSprite;
            LevelStore.currentSprite = pageImage;
            LevelStore.otherSprite = pageImage;
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            // Centring on 345600: X = 345600 − width / 2. Example: width 200000 gives 245600.
            Notifier.moveTo(LevelStore.currentRecord, (int) (345600L - 2880L * Clock.extentX(spriteManager, LevelStore.currentSprite) / 5760L), 100800);
            LevelStore.currentSprite = savedOwner;
            LevelStore.parentSprite = savedParent;
            LevelStore.otherSprite = savedOther2;

            IdSet refListSprites = (IdSet) LevelStore.levelSprites.get(LevelStore.currentSprite);
            refListSprites.lock();
            for (int index = 0; index < refListSprites.size(); index++) {
                if (refListSprites.isSet(index)) {
                    LevelStore.otherSprite = refListSprites.get(index);
                    setArrowEnabled(LevelStore.otherSprite, 2880L);
                }
            }
            refListSprites.unlock();
            LevelStore.otherSprite = savedOther2;
        }
        // Page 8640 adds only a type-57 image and leaves both arrow sets unchanged.
        if (page == 8640) {

            int pageImage = spriteManager.addSprite(Record.create(LevelStore.spriteTables[17], 57, 2, 160, 86, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, null, false));

            int savedOwner = LevelStore.currentSprite;
            int savedParent = LevelStore.parentSprite;
            int savedOther2 = LevelStore.otherSprite;
            LevelStore.parentSprite = LevelStore.currentSprite;
            LevelStore.currentSprite = pageImage;
            LevelStore.otherSprite = pageImage;
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.moveTo(LevelStore.currentRecord, (int) (345600L - 2880L * Clock.extentX(spriteManager, LevelStore.currentSprite) / 5760L), 100800);
            LevelStore.currentSprite = savedOwner;
            LevelStore.parentSprite = savedParent;
            LevelStore.otherSprite = savedOther2;
        }
        // Page 11520: sets the arrows in levelFlags, the one createArrows gave direction 0, to
        // 2880 and adds a type-58 image at (132480, 77760).
        if (page == 11520) {
            int savedOther2 = LevelStore.otherSprite;
            IdSet refListFlags = (IdSet) LevelStore.levelFlags.get(LevelStore.currentSprite);
            refListFlags.lock();
            for (int index = 0; index < refListFlags.size(); index++) {
                if (refListFlags.isSet(index)) {
                    LevelStore.otherSprite = refListFlags.get(index);
                    setArrowEnabled(LevelStore.otherSprite, 2880L);
                }
            }
            refListFlags.unlock();
            LevelStore.otherSprite = savedOther2;

            int pageImage = spriteManager.addSprite(Record.create(LevelStore.spriteTables[18], 58, 2, 117, 144, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, null, false));

            int savedOwner = LevelStore.currentSprite;
            int savedParent = LevelStore.parentSprite;
            int savedOther3 = LevelStore.otherSprite;
            LevelStore.parentSprite = LevelStore.currentSprite;
            LevelStore.currentSprite = pageImage;
            LevelStore.otherSprite = pageImage;
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.moveTo(LevelStore.currentRecord, 132480, 77760);
            LevelStore.currentSprite = savedOwner;
            LevelStore.parentSprite = savedParent;
            LevelStore.otherSprite = savedOther3;
        }
        // Page 14400: sets the levelFlags arrows to 0, rewrites the group-62 captions, then adds
        // two centred images at Y 135360 and 478080.
        if (page == 14400) {
            int savedOther2 = LevelStore.otherSprite;
            IdSet refListFlags = (IdSet) LevelStore.levelFlags.get(LevelStore.currentSprite);
            refListFlags.lock();
            for (int index = 0; index < refListFlags.size(); index++) {
                if (refListFlags.isSet(index)) {
                    LevelStore.otherSprite = refListFlags.get(index);
                    setArrowEnabled(LevelStore.otherSprite, 0L);
                }
            }
            refListFlags.unlock();
            LevelStore.otherSprite = savedOther2;

            {
                IntList members = SpriteManager.groups[62];
                SpriteManager.groupUseCounts[62]++;
                for (int index = 0; index < members.size; index++) {
                    if (members.values[index] != -1) {
                        LevelStore.otherSprite = members.values[index];
                        // setPlayCaption writes two text lines on each group-62 member.
                        setPlayCaption(LevelStore.otherSprite);
                    }
                }
                SpriteManager.groupUseCounts[62] = SpriteManager.groupUseCounts[62] - 1;
                if (SpriteManager.groupUseCounts[62] < 0) {
                    SpriteManager.groupUseCounts[62] = 0;
                }
            }
            int pageImage = spriteManager.addSprite(Record.create(LevelStore.spriteTables[19], 59, 2, 40, 40, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, null, false));

            int savedOwner = LevelStore.currentSprite;
            int savedParent = LevelStore.parentSprite;
            int savedOther3 = LevelStore.otherSprite;
            LevelStore.parentSprite = LevelStore.currentSprite;
            LevelStore.currentSprite = pageImage;
            LevelStore.otherSprite = pageImage;
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.moveTo(LevelStore.currentRecord, (int) (345600L - 2880L * Clock.extentX(spriteManager, LevelStore.currentSprite) / 5760L), 135360);
            LevelStore.currentSprite = savedOwner;
            LevelStore.parentSprite = savedParent;
            LevelStore.otherSprite = savedOther3;

            int pageImage2 = spriteManager.addSprite(Record.create(LevelStore.spriteTables[20], 66, 2, 34, 40, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, null, false));

            int savedOwner2 = LevelStore.currentSprite;
            int savedParent2 = LevelStore.parentSprite;
            int savedOther4 = LevelStore.otherSprite;
            LevelStore.parentSprite = LevelStore.currentSprite;
            LevelStore.currentSprite = pageImage2;
            LevelStore.otherSprite = pageImage2;
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.moveTo(LevelStore.currentRecord, (int) (345600L - 2880L * Clock.extentX(spriteManager, LevelStore.currentSprite) / 5760L), 478080);
            LevelStore.currentSprite = savedOwner2;
            LevelStore.parentSprite = savedParent2;
            LevelStore.otherSprite = savedOther4;
        }

        {
            IntList members = SpriteManager.groups[27];
            SpriteManager.groupUseCounts[27]++;
            for (int index = 0; index < members.size; index++) {
                if (members.values[index] != -1) {
                    LevelStore.otherSprite = members.values[index];
                    // Passes this slot's page value, not the page argument. They are equal when
                    // called from stepPage.
                    showPageNumber(LevelStore.otherSprite, ((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue());
                }
            }
            SpriteManager.groupUseCounts[27] = SpriteManager.groupUseCounts[27] - 1;
            if (SpriteManager.groupUseCounts[27] < 0) {
                SpriteManager.groupUseCounts[27] = 0;
            }
        }

        {
            // Group-60 members are repositioned and retitled through showPageTitle, which also
            // clears group 67 on each call.
            IntList members = SpriteManager.groups[60];
            SpriteManager.groupUseCounts[60]++;
            for (int index = 0; index < members.size; index++) {
                if (members.values[index] != -1) {
                    LevelStore.otherSprite = members.values[index];
                    showPageTitle(LevelStore.otherSprite, ((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue());
                }
            }
            SpriteManager.groupUseCounts[60] = SpriteManager.groupUseCounts[60] - 1;
            if (SpriteManager.groupUseCounts[60] < 0) {
                SpriteManager.groupUseCounts[60] = 0;
            }
        }
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Like checkWallAt, but writes globals[1] and plays cue 4.
     */
    private static void checkHoleAt(int spriteId, long x, long y) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        if (Clock.originX(spriteManager, LevelStore.currentSprite) == x && Clock.originY(spriteManager, LevelStore.currentSprite) == y) {
            LevelStore.globals[1] = 2880;
            Notifier.playCue(4, 21, 0, false);
        }
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Creates two type-63 arrows on Y 915840. The first, at X 43200 with direction 2880, goes into
     * the slot's levelSprites set with enabled value 0. The second, flush against X 648000 with
     * direction 0, goes into levelFlags with value 2880. These match the state showPage sets for
     * page 2880, and the directions are the values stepPage takes.
     */
    public static final void createArrows(int spriteId) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        int leftArrow = SpriteLoader.spawnSprite(63, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, 11, true);
        int savedOwner = LevelStore.currentSprite;
        int savedParent = LevelStore.parentSprite;
        LevelStore.parentSprite = LevelStore.currentSprite;
        LevelStore.currentSprite = leftArrow;
        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        Notifier.moveTo(LevelStore.currentRecord, 43200, 915840);
        // setArrowDirection stores 2880 and leaves the label alone, since only direction 0 sets
        // one.
        setArrowDirection(LevelStore.currentSprite, 2880L);
        IdSet refListSprites = (IdSet) LevelStore.levelSprites.get(LevelStore.parentSprite);
        if (refListSprites.count > 0) {
            LevelStore.levelSprites.put(LevelStore.parentSprite, refListSprites.clone());
            refListSprites = (IdSet) LevelStore.levelSprites.get(LevelStore.parentSprite);
        }
        refListSprites.add(LevelStore.currentSprite);
        setArrowEnabled(LevelStore.currentSprite, 0L);
        LevelStore.currentSprite = savedOwner;
        LevelStore.parentSprite = savedParent;
        int rightArrow = SpriteLoader.spawnSprite(63, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, 11, true);
        int savedOwner2 = LevelStore.currentSprite;
        int savedParent2 = LevelStore.parentSprite;
        LevelStore.parentSprite = LevelStore.currentSprite;
        LevelStore.currentSprite = rightArrow;
        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        // X = 648000 − own width puts the arrow's right edge at 648000.
        Notifier.moveTo(LevelStore.currentRecord, 648000 - Clock.extentX(spriteManager, LevelStore.currentSprite), 915840);
        setArrowDirection(LevelStore.currentSprite, 0L);
        IdSet refListFlags = (IdSet) LevelStore.levelFlags.get(LevelStore.parentSprite);
        if (refListFlags.count > 0) {
            LevelStore.levelFlags.put(LevelStore.parentSprite, refListFlags.clone());
            refListFlags = (IdSet) LevelStore.levelFlags.get(LevelStore.parentSprite);
        }
        refListFlags.add(LevelStore.currentSprite);
        // Enabled value 2880 here and 0 for the first arrow. setArrowEnabled calls showVariant
        // only when this differs from the arrow's previous levelEvents value.
        setArrowEnabled(LevelStore.currentSprite, 2880L);
        LevelStore.currentSprite = savedOwner2;
        LevelStore.parentSprite = savedParent2;
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Sets label 31 when the sprite's levelObjects equals value. Otherwise the label is left
     * unchanged, so a sprite highlighted earlier stays highlighted.
     */
    public static final void highlightIfSelected(int spriteId, long value) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        if (((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() == value) {
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.setLabel(spriteManager, LevelStore.currentRecord, 31);
        }
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * On an exact position match, buzzes for Alignment.baseOffset + 288000 and removes this
     * sprite.
     */
    private static void takeTargetAt(int spriteId, long x, long y) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        if (Clock.originX(spriteManager, LevelStore.currentSprite) == x && Clock.originY(spriteManager, LevelStore.currentSprite) == y) {
            Notifier.buzz(Alignment.baseOffset + 288000);
            // currentSprite is the group-20 member here, so the member is removed, not the slot
            // that moved onto it.
            Notifier.markForRemoval(spriteManager, LevelStore.currentSprite);
        }
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Sets label 30 and two text lines on the sprite, then posts message 11 to it with its record
     * id, 300 and true.
     */
    public static final void playSelectEffect(int spriteId) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        Notifier.setLabel(spriteManager, LevelStore.currentRecord, 30);
        spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(0, platforms.res.Strings.table[9]);
        spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(1, platforms.res.Strings.table[10]);
        Notifier.post(11, LevelStore.currentSprite, LevelStore.currentRecord.id, 300, true);
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Picks the label from two inputs: whether levelObjects is 0, and whether pressed is 2880. That
     * gives 32 or 9 when the value is 0, and 33 or 5 otherwise.
     */
    public static final void updateArrowLabel(int spriteId, long pressed) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        if (((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() == 0) {
            if (pressed == 2880) {
                LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
                Notifier.setLabel(spriteManager, LevelStore.currentRecord, 32);
            } else {
                LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
                Notifier.setLabel(spriteManager, LevelStore.currentRecord, 9);
            }
        } else if (pressed == 2880) {
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.setLabel(spriteManager, LevelStore.currentRecord, 33);
        } else {
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.setLabel(spriteManager, LevelStore.currentRecord, 5);
        }
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * On an exact match sets globals[2] to 2880 for swapVerticalControls and marks this group-23
     * member for removal.
     */
    private static void takeVerticalSwapAt(int spriteId, long x, long y) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        if (Clock.originX(spriteManager, LevelStore.currentSprite) == x && Clock.originY(spriteManager, LevelStore.currentSprite) == y) {
            LevelStore.globals[2] = 2880;
            Notifier.markForRemoval(spriteManager, LevelStore.currentSprite);
        }
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Runs showPressed on every member of this slot's levelEvents set.
     */
    public static final void pressLinked(int spriteId) {
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        // otherSprite is saved a second time around the loop. The outer restore would put it back
        // anyway.
        int savedOther2 = LevelStore.otherSprite;
        // This sprite's levelEvents must hold an IdSet, as addLinkedOverlay and initMenuRow build
        // it.
        IdSet refListEvents = (IdSet) LevelStore.levelEvents.get(LevelStore.currentSprite);
        refListEvents.lock();
        // size() is read on each pass; isSet skips empty indexes.
        for (int index = 0; index < refListEvents.size(); index++) {
            if (refListEvents.isSet(index)) {
                LevelStore.otherSprite = refListEvents.get(index);
                showPressed(LevelStore.otherSprite);
            }
        }
        refListEvents.unlock();
        LevelStore.otherSprite = savedOther2;
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    public static final void showNumber(int spriteId, long number) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(0, Integer.toString(Ticks.toTicks(number)));
        spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(3, Integer.toString(Ticks.toTicks(number)));
        int banner = SpriteLoader.spawnSprite(14, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, 2, true);
        int savedOwner = LevelStore.currentSprite;
        int savedParent = LevelStore.parentSprite;
        LevelStore.parentSprite = LevelStore.currentSprite;
        LevelStore.currentSprite = banner;
        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        // The depth is set on the new sprite while it is currentSprite.
        Notifier.setDepth(spriteManager, LevelStore.currentRecord, -2880000);
        LevelStore.currentSprite = savedOwner;
        LevelStore.parentSprite = savedParent;
        if (0L == 2880L) {
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.moveToX(LevelStore.currentRecord, 691200 - Clock.extentX(spriteManager, LevelStore.currentSprite));
        }
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Fires sprite event 0 on all group-17 members when this sprite is exactly at (x, y).
     */
    private static void triggerTrapAt(int spriteId, long x, long y) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        if (Clock.originX(spriteManager, LevelStore.currentSprite) == x && Clock.originY(spriteManager, LevelStore.currentSprite) == y) {

            {
                IntList members = SpriteManager.groups[17];
                SpriteManager.groupUseCounts[17]++;
                for (int index = 0; index < members.size; index++) {
                    if (members.values[index] != -1) {
                        LevelStore.otherSprite = members.values[index];
                        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.otherSprite);
                        // Posts message 0 to each group-17 member with its own record id, 100 and
                        // true. This group-17 walk runs inside checkTraps' group-24 walk.
                        Notifier.post(0, LevelStore.otherSprite, LevelStore.currentRecord.id, 100, true);
                    }
                }
                SpriteManager.groupUseCounts[17] = SpriteManager.groupUseCounts[17] - 1;
                if (SpriteManager.groupUseCounts[17] < 0) {
                    SpriteManager.groupUseCounts[17] = 0;
                }
            }
        }
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Counterpart of pressLinked: runs showIdle, which sets label 10, on each sprite in this
     * sprite's levelEvents set.
     */
    public static final void releaseLinked(int spriteId) {
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        int savedOther2 = LevelStore.otherSprite;
        IdSet refListEvents = (IdSet) LevelStore.levelEvents.get(LevelStore.currentSprite);
        refListEvents.lock();
        for (int index = 0; index < refListEvents.size(); index++) {
            if (refListEvents.isSet(index)) {
                LevelStore.otherSprite = refListEvents.get(index);
                showIdle(LevelStore.otherSprite);
            }
        }
        refListEvents.unlock();
        LevelStore.otherSprite = savedOther2;
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Pressed value 2880 gives label 30 and any other value 10, the same pair showPressed and
     * showIdle set.
     */
    public static final void setActiveLabel(int spriteId, long pressed) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        if (pressed == 2880) {
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.setLabel(spriteManager, LevelStore.currentRecord, 30);
        } else {
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.setLabel(spriteManager, LevelStore.currentRecord, 10);
        }
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * On an exact match sets globals[4] for swapHorizontalControls and marks this group-22 member
     * for removal.
     */
    private static void takeHorizontalSwapAt(int spriteId, long x, long y) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        if (Clock.originX(spriteManager, LevelStore.currentSprite) == x && Clock.originY(spriteManager, LevelStore.currentSprite) == y) {
            LevelStore.globals[4] = 2880;
            Notifier.markForRemoval(spriteManager, LevelStore.currentSprite);
        }
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Runs postStartLevel on each sprite in this sprite's levelEvents set, so each linked slot
     * posts message 12.
     */
    public static final void startLinkedLevel(int spriteId) {
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        int savedOther2 = LevelStore.otherSprite;
        IdSet refListEvents = (IdSet) LevelStore.levelEvents.get(LevelStore.currentSprite);
        refListEvents.lock();
        for (int index = 0; index < refListEvents.size(); index++) {
            if (refListEvents.isSet(index)) {
                LevelStore.otherSprite = refListEvents.get(index);
                postStartLevel(LevelStore.otherSprite);
            }
        }
        refListEvents.unlock();
        LevelStore.otherSprite = savedOther2;
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    public static final void showPageNumber(int spriteId, long number) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(0, Integer.toString(Ticks.toTicks(number)));
        spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(3, Integer.toString(Ticks.toTicks(number)));
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Acts on this button's value: 2880, 5760, 8640 and 11520 run movePieceUp, movePieceRight,
     * movePieceDown and movePieceLeft on each group-19 member, and 14400 creates a type-46 panel.
     * Any other value does nothing.
     */
    public static final void pressDpadButton(int spriteId) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        if (((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() == 2880) {

            {
                IntList members = SpriteManager.groups[19];
                SpriteManager.groupUseCounts[19]++;
                for (int index = 0; index < members.size; index++) {
                    if (members.values[index] != -1) {
                        LevelStore.otherSprite = members.values[index];
                        // Members are handled one after another in list order; one member's probe,
                        // move and post-move checks finish before the next member starts.
                        movePieceUp(LevelStore.otherSprite);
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
                IntList members = SpriteManager.groups[19];
                SpriteManager.groupUseCounts[19]++;
                for (int index = 0; index < members.size; index++) {
                    if (members.values[index] != -1) {
                        LevelStore.otherSprite = members.values[index];
                        movePieceRight(LevelStore.otherSprite);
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
                IntList members = SpriteManager.groups[19];
                SpriteManager.groupUseCounts[19]++;
                for (int index = 0; index < members.size; index++) {
                    if (members.values[index] != -1) {
                        LevelStore.otherSprite = members.values[index];
                        movePieceDown(LevelStore.otherSprite);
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
                IntList members = SpriteManager.groups[19];
                SpriteManager.groupUseCounts[19]++;
                for (int index = 0; index < members.size; index++) {
                    if (members.values[index] != -1) {
                        LevelStore.otherSprite = members.values[index];
                        movePieceLeft(LevelStore.otherSprite);
                    }
                }
                SpriteManager.groupUseCounts[19] = SpriteManager.groupUseCounts[19] - 1;
                if (SpriteManager.groupUseCounts[19] < 0) {
                    SpriteManager.groupUseCounts[19] = 0;
                }
            }
        }
        if (((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() == 14400) {

            // The panel is a type-46 record from spriteTables[8] with intTables[0];
            // closePausePanel removes group 46.
            int pausePanel = spriteManager.addSprite(Record.create(LevelStore.spriteTables[8], 46, 2, 189, 262, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, LevelStore.intTables[0], false));

            int savedOwner = LevelStore.currentSprite;
            int savedParent = LevelStore.parentSprite;
            int savedOther2 = LevelStore.otherSprite;
            LevelStore.parentSprite = LevelStore.currentSprite;
            LevelStore.currentSprite = pausePanel;
            LevelStore.otherSprite = pausePanel;

            // setRows gets intTables2D[4] before the panel's events run.
            spriteManager.getSpriteImage(LevelStore.otherSprite).setRows(LevelStore.intTables2D[4]);
            SpriteLoader.runSpriteEvents(pausePanel);
            LevelStore.currentSprite = savedOwner;
            LevelStore.parentSprite = savedParent;
            LevelStore.otherSprite = savedOther2;
        }
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Removes group 67, then positions the title and sets its two text lines for the given page.
     * The title is centred on X = 345600. Only page 14400 also spawns a type-67 sprite below it.
     */
    public static final void showPageTitle(int spriteId, long page) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;

        {
            // Group 67 is cleared on every call, before any page case runs.
            IntList members = SpriteManager.groups[67];
            SpriteManager.groupUseCounts[67]++;
            for (int index = 0; index < members.size; index++) {
                if (members.values[index] != -1) {
                    LevelStore.otherSprite = members.values[index];
                    Notifier.markForRemoval(spriteManager, LevelStore.otherSprite);
                }
            }
            SpriteManager.groupUseCounts[67] = SpriteManager.groupUseCounts[67] - 1;
            if (SpriteManager.groupUseCounts[67] < 0) {
                SpriteManager.groupUseCounts[67] = 0;
            }
        }
        if (page == 2880) {
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            // Pages 2880, 5760 and 11520 use Y 576000; 8640 uses 380160 and 14400 uses 288000. X
            // centres the title on 345600 in each case.
            Notifier.moveTo(LevelStore.currentRecord, (int) (345600L - 2880L * Clock.extentX(spriteManager, LevelStore.currentSprite) / 5760L), 576000);
            spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(0, platforms.res.Strings.table[43]);
            spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(1, platforms.res.Strings.table[44]);
        }
        if (page == 5760) {
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.moveTo(LevelStore.currentRecord, (int) (345600L - 2880L * Clock.extentX(spriteManager, LevelStore.currentSprite) / 5760L), 576000);
            spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(0, platforms.res.Strings.table[45]);
            spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(1, platforms.res.Strings.table[46]);
        }
        if (page == 8640) {
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.moveTo(LevelStore.currentRecord, (int) (345600L - 2880L * Clock.extentX(spriteManager, LevelStore.currentSprite) / 5760L), 380160);
            spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(0, platforms.res.Strings.table[47]);
            spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(1, platforms.res.Strings.table[48]);
        }
        if (page == 11520) {
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.moveTo(LevelStore.currentRecord, (int) (345600L - 2880L * Clock.extentX(spriteManager, LevelStore.currentSprite) / 5760L), 576000);
            spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(0, platforms.res.Strings.table[49]);
            spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(1, platforms.res.Strings.table[50]);
        }
        if (page == 14400) {
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.moveTo(LevelStore.currentRecord, (int) (345600L - 2880L * Clock.extentX(spriteManager, LevelStore.currentSprite) / 5760L), 288000);
            spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(0, platforms.res.Strings.table[51]);
            spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(1, platforms.res.Strings.table[52]);

            // Spawned, its events run, then it is centred on 345600 at Y 604800.
            int spawned = SpriteLoader.spawnTextSprite(67, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, true);
            int savedOwner = LevelStore.currentSprite;
            int savedParent = LevelStore.parentSprite;
            LevelStore.parentSprite = LevelStore.currentSprite;
            LevelStore.currentSprite = spawned;
            SpriteLoader.runSpriteEvents(spawned);
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.moveTo(LevelStore.currentRecord, (int) (345600L - Clock.extentX(spriteManager, LevelStore.currentSprite) * 2880L / 5760L), 604800);
            LevelStore.currentSprite = savedOwner;
            LevelStore.parentSprite = savedParent;
        }
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Removes group 64, then adds four type-53 rows under the slot. The rows get aux values
     * 2880, 5760, 8640 and 11520, and Y steps by (row extentY + 28800) for each row.
     */
    public static final void buildPauseMenu(int spriteId) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;

        {
            IntList members = SpriteManager.groups[64];
            SpriteManager.groupUseCounts[64]++;
            for (int index = 0; index < members.size; index++) {
                if (members.values[index] != -1) {
                    LevelStore.otherSprite = members.values[index];
                    Notifier.markForRemoval(spriteManager, LevelStore.otherSprite);
                }
            }
            SpriteManager.groupUseCounts[64] = SpriteManager.groupUseCounts[64] - 1;
            if (SpriteManager.groupUseCounts[64] < 0) {
                SpriteManager.groupUseCounts[64] = 0;
            }
        }

        // Slot text lines come from strings table entries 17 and 18, the same as in
        // buildConfirmPrompt.
        spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(0, platforms.res.Strings.table[17]);
        spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(1, platforms.res.Strings.table[18]);

        // The slot's value is reset to 0, replacing any choice showConfirmPrompt stored.
        LevelStore.levelObjects.put(LevelStore.currentSprite, new Integer(0));
        // levelEvents is the row counter, 0 to 8640; each row's value is counter + 2880.
        LevelStore.levelEvents.put(LevelStore.currentSprite, new Integer(0));
        for (int index = 0; index < 4; index++) {
            int row = SpriteLoader.spawnSprite(53, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, 10, true);
            int savedOwner = LevelStore.currentSprite;
            int savedParent = LevelStore.parentSprite;
            LevelStore.parentSprite = LevelStore.currentSprite;
            LevelStore.currentSprite = row;

            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            // Row Y = slot Y + 66240 + counter * (row height + 28800) / 2880. Example with row
            // height 40000: rows at +66240, +135040, +203840 and +272640.
            Notifier.moveTo(LevelStore.currentRecord, (int) (Clock.originX(spriteManager, LevelStore.parentSprite) + 2880L * Clock.extentX(spriteManager, LevelStore.parentSprite) / 5760L - 2880L * Clock.extentX(spriteManager, LevelStore.currentSprite) / 5760L), (int) (Clock.originY(spriteManager, LevelStore.parentSprite) + 66240L + ((Integer) LevelStore.levelEvents.get(LevelStore.parentSprite)).intValue() * (Clock.extentY(spriteManager, LevelStore.currentSprite) + 28800L) / 2880L));
            // Values 2880 to 11520. initMenuRow sets text only from 5760 up, so the first row gets
            // no text from it.
            initMenuRow(LevelStore.currentSprite, ((Integer) LevelStore.levelEvents.get(LevelStore.parentSprite)).intValue() + 2880);

            LevelStore.currentSprite = savedOwner;
            LevelStore.parentSprite = savedParent;

            LevelStore.levelEvents.put(LevelStore.currentSprite, new Integer(((Integer) LevelStore.levelEvents.get(LevelStore.currentSprite)).intValue() + 2880));
        }
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Pressed 2880 gives label 34, anything else 10.
     */
    public static final void setOptionLabel(int spriteId, long pressed) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        if (pressed == 2880) {
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.setLabel(spriteManager, LevelStore.currentRecord, 34);
        } else {
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.setLabel(spriteManager, LevelStore.currentRecord, 10);
        }
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Marks every group-53 and group-54 member for removal. These are the type numbers of the rows
     * spawned by buildPauseMenu and buildConfirmPrompt and of the overlays initMenuRow adds to
     * them.
     */
    public static final void clearMenuRows(int spriteId) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;

        {
            IntList members = SpriteManager.groups[53];
            SpriteManager.groupUseCounts[53]++;
            for (int index = 0; index < members.size; index++) {
                if (members.values[index] != -1) {
                    LevelStore.otherSprite = members.values[index];
                    Notifier.markForRemoval(spriteManager, LevelStore.otherSprite);
                }
            }
            SpriteManager.groupUseCounts[53] = SpriteManager.groupUseCounts[53] - 1;
            if (SpriteManager.groupUseCounts[53] < 0) {
                SpriteManager.groupUseCounts[53] = 0;
            }
        }

        {
            IntList members = SpriteManager.groups[54];
            SpriteManager.groupUseCounts[54]++;
            for (int index = 0; index < members.size; index++) {
                if (members.values[index] != -1) {
                    LevelStore.otherSprite = members.values[index];
                    Notifier.markForRemoval(spriteManager, LevelStore.otherSprite);
                }
            }
            SpriteManager.groupUseCounts[54] = SpriteManager.groupUseCounts[54] - 1;
            if (SpriteManager.groupUseCounts[54] < 0) {
                SpriteManager.groupUseCounts[54] = 0;
            }
        }
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Pressed 2880 gives label 33 and anything else 5, the same pair updateArrowLabel uses for a
     * non-zero value.
     */
    public static final void setToggleLabel(int spriteId, long pressed) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        if (pressed == 2880) {
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.setLabel(spriteManager, LevelStore.currentRecord, 33);
        } else {
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.setLabel(spriteManager, LevelStore.currentRecord, 5);
        }
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Runs playButtonCue on group 61, then acts on this slot's value. 2880 starts the group, 5760
     * to 11520 build a series tail, 14400 schedules a block, and 17280 clears and rebuilds quarter
     * slots. Other values only run the group-61 step.
     */
    public static final void chooseMenuRow(int spriteId) {
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;

        {
            IntList members = SpriteManager.groups[61];
            SpriteManager.groupUseCounts[61]++;
            for (int index = 0; index < members.size; index++) {
                if (members.values[index] != -1) {
                    LevelStore.otherSprite = members.values[index];
                    playButtonCue(LevelStore.otherSprite);
                }
            }
            SpriteManager.groupUseCounts[61] = SpriteManager.groupUseCounts[61] - 1;
            if (SpriteManager.groupUseCounts[61] < 0) {
                SpriteManager.groupUseCounts[61] = 0;
            }
        }
        // Value 2880 closes the pause panel and sets globals[6]. The branches form an else-if
        // chain, so only one action runs.
        if (((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() == 2880) {
            closePausePanel(LevelStore.currentSprite);
            // Set after closePausePanel, so closePausePanel still sees the earlier value of
            // globals[6].
            LevelStore.globals[6] = 2880;
        } else if (((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() == 5760 || ((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() == 8640 || ((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() == 11520) {

            {
                IntList members = SpriteManager.groups[46];
                SpriteManager.groupUseCounts[46]++;
                for (int index = 0; index < members.size; index++) {
                    if (members.values[index] != -1) {
                        LevelStore.otherSprite = members.values[index];
                        // Each group-46 panel gets this row's value; showConfirmPrompt stores it
                        // on the panel and builds the two-row prompt there.
                        showConfirmPrompt(LevelStore.otherSprite, ((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue());
                    }
                }
                SpriteManager.groupUseCounts[46] = SpriteManager.groupUseCounts[46] - 1;
                if (SpriteManager.groupUseCounts[46] < 0) {
                    SpriteManager.groupUseCounts[46] = 0;
                }
            }
        } else if (((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() == 14400) {

            {
                IntList members = SpriteManager.groups[46];
                SpriteManager.groupUseCounts[46]++;
                for (int index = 0; index < members.size; index++) {
                    if (members.values[index] != -1) {
                        LevelStore.otherSprite = members.values[index];
                        // Value 14400, the first confirm-prompt row, posts message 13 from each
                        // panel.
                        postConfirmedAction(LevelStore.otherSprite);
                    }
                }
                SpriteManager.groupUseCounts[46] = SpriteManager.groupUseCounts[46] - 1;
                if (SpriteManager.groupUseCounts[46] < 0) {
                    SpriteManager.groupUseCounts[46] = 0;
                }
            }
        } else if (((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() == 17280) {

            {
                IntList members = SpriteManager.groups[46];
                SpriteManager.groupUseCounts[46]++;
                for (int index = 0; index < members.size; index++) {
                    if (members.values[index] != -1) {
                        LevelStore.otherSprite = members.values[index];
                        // Clears first, then builds: both loops walk group 46, and
                        // buildPauseMenu runs second.
                        clearMenuRows(LevelStore.otherSprite);
                    }
                }
                SpriteManager.groupUseCounts[46] = SpriteManager.groupUseCounts[46] - 1;
                if (SpriteManager.groupUseCounts[46] < 0) {
                    SpriteManager.groupUseCounts[46] = 0;
                }
            }

            {
                IntList members = SpriteManager.groups[46];
                SpriteManager.groupUseCounts[46]++;
                for (int index = 0; index < members.size; index++) {
                    if (members.values[index] != -1) {
                        LevelStore.otherSprite = members.values[index];
                        // buildPauseMenu rebuilds four rows under each panel and resets the
                        // panel's value to 0.
                        buildPauseMenu(LevelStore.otherSprite);
                    }
                }
                SpriteManager.groupUseCounts[46] = SpriteManager.groupUseCounts[46] - 1;
                if (SpriteManager.groupUseCounts[46] < 0) {
                    SpriteManager.groupUseCounts[46] = 0;
                }
            }
        }
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Enables every group-68 cell whose value is at most progress. When progress is exactly 288000,
     * it also requests a screen.
     */
    public static final void updateProgress(int spriteId, long progress) {
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;

        {
            IntList members = SpriteManager.groups[68];
            SpriteManager.groupUseCounts[68]++;
            for (int index = 0; index < members.size; index++) {
                if (members.values[index] != -1) {
                    LevelStore.otherSprite = members.values[index];
                    // Narrowed to int. A progress outside the int range wraps before the
                    // comparison.
                    enableCellUpTo(LevelStore.otherSprite, (int) progress);
                }
            }
            SpriteManager.groupUseCounts[68] = SpriteManager.groupUseCounts[68] - 1;
            if (SpriteManager.groupUseCounts[68] < 0) {
                SpriteManager.groupUseCounts[68] = 0;
            }
        }
        if (progress == 288000) {
            // Requests the screen Ticks.toTicks(5760L) gives, after the cells are enabled. 288000
            // is above the top cell value 259200, so by then each cell value set by
            // buildProgressBar has passed the test.
            GameCanvas.instance.requestScreen(Ticks.toTicks(5760L));
        }
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * When Notifier is ready, globals[6] is left as it is. Otherwise cue 0 is played.
     */
    public static final void playButtonCue(int spriteId) {
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        if (Notifier.isReady()) {
            LevelStore.globals[6] = LevelStore.globals[6];
        } else {
            // Cue 0 is the one stopCues stops along with cue 1.
            Notifier.playCue(0, 61, 0, false);
        }
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Adds one row of Ticks.toTicks(11520L) level cells for buildLevelGrid. Each cell is a type-42
     * record placed by the column and row counters and numbered from the slot's running
     * levelEvents counter. It gets a corner badge when that level is marked done and is linked to
     * a new type-43 overlay.
     */
    private static void buildLevelRow(int spriteId, long row) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        // The column count is computed once per row.
        int columnCount = Ticks.toTicks(11520L);
        for (int index = 0; index < columnCount; index++) {

            // Each cell is a type-42 record from spriteTables[21] with intTables[0], created at
            // Clock's default position.
            int cell = spriteManager.addSprite(Record.create(LevelStore.spriteTables[21], 42, 10, 47, 47, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, LevelStore.intTables[0], false));

            int savedOwner = LevelStore.currentSprite;
            int savedParent = LevelStore.parentSprite;
            int savedOther2 = LevelStore.otherSprite;
            LevelStore.parentSprite = LevelStore.currentSprite;
            LevelStore.currentSprite = cell;
            LevelStore.otherSprite = cell;

            // setRows gets intTables2D[6] before the cell is placed.
            spriteManager.getSpriteImage(LevelStore.otherSprite).setRows(LevelStore.intTables2D[6]);
            // The running level counter on the slot is raised before numbering; starting from
            // 2880, the first cell of the grid gets 2880.
            LevelStore.levelEvents.put(LevelStore.parentSprite, new Integer(((Integer) LevelStore.levelEvents.get(LevelStore.parentSprite)).intValue() + 2880));

            // X = 34560 + column * (cell width + 23040) / 2880, where column is the slot's
            // levelTiles counter. Example: width 100000 with column 5760 gives 34560 + 246080 =
            // 280640.
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            // Y = this slot's levelObjects value + (extentY + 34560) * row / 2880, where row is the
            // row counter passed by buildLevelGrid.
            Notifier.moveTo(LevelStore.currentRecord, (int) (34560L + ((Integer) LevelStore.levelTiles.get(LevelStore.parentSprite)).intValue() * (Clock.extentX(spriteManager, LevelStore.currentSprite) + 23040L) / 2880L), (int) (((Integer) LevelStore.levelObjects.get(LevelStore.parentSprite)).intValue() + (Clock.extentY(spriteManager, LevelStore.currentSprite) + 34560L) * row / 2880L));

            // Number = counter − 2880 after the increment, which equals the counter before it:
            // 2880 for the first cell, 5760 for the second.
            setLevelNumber(LevelStore.currentSprite, ((Integer) LevelStore.levelEvents.get(LevelStore.parentSprite)).intValue() - 2880);
            // Links a centred overlay to the cell, so pressLinked, releaseLinked and
            // startLinkedLevel on that overlay act on this cell.
            addLinkedOverlay(LevelStore.currentSprite);

            LevelStore.currentSprite = savedOwner;
            LevelStore.parentSprite = savedParent;
            LevelStore.otherSprite = savedOther2;

            // Column counter bump after the restore, so it lands on the slot.
            LevelStore.levelTiles.put(LevelStore.currentSprite, new Integer(((Integer) LevelStore.levelTiles.get(LevelStore.currentSprite)).intValue() + 2880));
        }
        // Reset so the next buildLevelGrid iteration starts again at column 0.
        LevelStore.levelTiles.put(LevelStore.currentSprite, new Integer(0));
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Plays cue 1 with 61, 0 and false; stopCues stops it.
     */
    public static final void playDoneCue(int spriteId) {
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;

        Notifier.playCue(1, 61, 0, false);
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Marks the member for removal when its levelObjects equals key. swapVerticalControls passes
     * the slot's levelFlags, the value it gave its markers.
     */
    private static void removeWhenEqual(int spriteId, long key) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        if (key == ((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue()) {
            Notifier.markForRemoval(spriteManager, LevelStore.currentSprite);
        }
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Stops cues 0 and 1, the ids playButtonCue and playDoneCue play.
     */
    public static final void stopCues(int spriteId) {
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;

        Notifier.stopCue(0);
        Notifier.stopCue(1);
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Same test as removeWhenEqual; swapHorizontalControls uses it on group 35.
     */
    private static void removeWhenEqualAlt(int spriteId, long key) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        if (key == ((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue()) {
            Notifier.markForRemoval(spriteManager, LevelStore.currentSprite);
        }
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Value 2880 gives label 36 and anything else 37; for arrows from createArrows this separates
     * the direction-2880 arrow from the direction-0 one.
     */
    public static final void showArrowPressed(int spriteId) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        if (((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() == 2880) {
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.setLabel(spriteManager, LevelStore.currentRecord, 36);
        } else {
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.setLabel(spriteManager, LevelStore.currentRecord, 37);
        }
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Stores the number, shows it on text lines 0 and 1, and adds a corner badge when
     * checkLevelDone finds the number marked in levelScores.
     */
    private static void setLevelNumber(int spriteId, long number) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        // Stored as int; the text lines then show Ticks.toTicks of the stored value.
        LevelStore.levelObjects.put(LevelStore.currentSprite, new Integer((int) number));

        spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(0, Integer.toString(Ticks.toTicks(((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue())));
        spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(1, Integer.toString(Ticks.toTicks(((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue())));
        // Must run before the globals[7] test, because checkLevelDone clears that flag and then
        // may set it.
        checkLevelDone(LevelStore.currentSprite, (int) number);
        if (LevelStore.globals[7] == 2880) {

            // The badge is a type-65 record from spriteTables[10], added only for a marked level.
            int badge = spriteManager.addSprite(Record.create(LevelStore.spriteTables[10], 65, 2, 29, 28, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, null, false));

            int savedOwner = LevelStore.currentSprite;
            int savedParent = LevelStore.parentSprite;
            int savedOther2 = LevelStore.otherSprite;
            LevelStore.parentSprite = LevelStore.currentSprite;
            LevelStore.currentSprite = badge;
            LevelStore.otherSprite = badge;
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            // Bottom-right corner: X = cell X + cell width − badge width, and Y likewise with
            // heights. Example: a cell at (34560, 100000) of size 100000 with a 30000 by 20000
            // badge gives (104560, 180000).
            Notifier.moveTo(LevelStore.currentRecord, Clock.originX(spriteManager, LevelStore.parentSprite) + Clock.extentX(spriteManager, LevelStore.parentSprite) - Clock.extentX(spriteManager, LevelStore.currentSprite), Clock.originY(spriteManager, LevelStore.parentSprite) + Clock.extentY(spriteManager, LevelStore.parentSprite) - Clock.extentY(spriteManager, LevelStore.currentSprite));
            LevelStore.currentSprite = savedOwner;
            LevelStore.parentSprite = savedParent;
            LevelStore.otherSprite = savedOther2;
        }
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    public static final void showArrowIdle(int spriteId) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        if (((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() == 2880) {
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.setLabel(spriteManager, LevelStore.currentRecord, 11);
        } else {
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.setLabel(spriteManager, LevelStore.currentRecord, 35);
        }
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Clears globals[7] and then checks levelScores. Numbers below 28800 go to checkLevelDoneLow,
     * and the rest to checkLevelDoneHigh.
     */
    private static void checkLevelDone(int spriteId, long number) {
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        LevelStore.globals[7] = 0;
        // Example: 31680 is not below 28800, so checkLevelDoneHigh looks at levelScores[11].
        if (number < 28800) {
            checkLevelDoneLow(LevelStore.currentSprite, (int) number);
        } else {
            checkLevelDoneHigh(LevelStore.currentSprite, (int) number);
        }
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Sets label 30 on the sprite, the same label showPressed and markSelected set.
     */
    public static final void markActive(int spriteId) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        Notifier.setLabel(spriteManager, LevelStore.currentRecord, 30);
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Sets globals[7] to 2880 when number = 2880 * k for k from 1 to 9 and levelScores[k] is 2880.
     * This is the same mapping markLevelDone writes.
     */
    private static void checkLevelDoneLow(int spriteId, long number) {
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        // At most one test can match, since each compares number with a different value. A number
        // between the steps, such as 3000, leaves globals[7] at 0.
        if (number == 2880 && LevelStore.levelScores[1] == 2880) {
            LevelStore.globals[7] = 2880;
        }
        if (number == 5760 && LevelStore.levelScores[2] == 2880) {
            LevelStore.globals[7] = 2880;
        }
        if (number == 8640 && LevelStore.levelScores[3] == 2880) {
            LevelStore.globals[7] = 2880;
        }
        if (number == 11520 && LevelStore.levelScores[4] == 2880) {
            LevelStore.globals[7] = 2880;
        }
        if (number == 14400 && LevelStore.levelScores[5] == 2880) {
            LevelStore.globals[7] = 2880;
        }
        if (number == 17280 && LevelStore.levelScores[6] == 2880) {
            LevelStore.globals[7] = 2880;
        }
        if (number == 20160 && LevelStore.levelScores[7] == 2880) {
            LevelStore.globals[7] = 2880;
        }
        if (number == 23040 && LevelStore.levelScores[8] == 2880) {
            LevelStore.globals[7] = 2880;
        }
        if (number == 25920 && LevelStore.levelScores[9] == 2880) {
            LevelStore.globals[7] = 2880;
        }
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Posts message 15 to this sprite with its record id, 500 and false.
     */
    public static final void postNextStage(int spriteId) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;

        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        Notifier.post(15, LevelStore.currentSprite, LevelStore.currentRecord.id, 500, false);
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Covers k from 10 to 20, that is number from 28800 to 57600.
     */
    private static void checkLevelDoneHigh(int spriteId, long number) {
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        // Example: number 57600 with levelScores[20] at 2880 sets the flag; any other value in
        // levelScores[20] leaves it at 0.
        if (number == 28800 && LevelStore.levelScores[10] == 2880) {
            LevelStore.globals[7] = 2880;
        }
        if (number == 31680 && LevelStore.levelScores[11] == 2880) {
            LevelStore.globals[7] = 2880;
        }
        if (number == 34560 && LevelStore.levelScores[12] == 2880) {
            LevelStore.globals[7] = 2880;
        }
        if (number == 37440 && LevelStore.levelScores[13] == 2880) {
            LevelStore.globals[7] = 2880;
        }
        if (number == 40320 && LevelStore.levelScores[14] == 2880) {
            LevelStore.globals[7] = 2880;
        }
        if (number == 43200 && LevelStore.levelScores[15] == 2880) {
            LevelStore.globals[7] = 2880;
        }
        if (number == 46080 && LevelStore.levelScores[16] == 2880) {
            LevelStore.globals[7] = 2880;
        }
        if (number == 48960 && LevelStore.levelScores[17] == 2880) {
            LevelStore.globals[7] = 2880;
        }
        if (number == 51840 && LevelStore.levelScores[18] == 2880) {
            LevelStore.globals[7] = 2880;
        }
        if (number == 54720 && LevelStore.levelScores[19] == 2880) {
            LevelStore.globals[7] = 2880;
        }
        if (number == 57600 && LevelStore.levelScores[20] == 2880) {
            LevelStore.globals[7] = 2880;
        }
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Sets label 4; clearLabel has the same body.
     */
    public static final void resetLabel(int spriteId) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        Notifier.setLabel(spriteManager, LevelStore.currentRecord, 4);
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Clears groups 53 and 54, stores choice as this slot's value, and then builds the two-row
     * series under it.
     */
    private static void showConfirmPrompt(int spriteId, long choice) {
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        // Clearing groups 53 and 54 first removes the pause rows and their overlays before the
        // prompt rows are added.
        clearMenuRows(spriteId);
        // Stores the chosen row value, 5760, 8640 or 11520 from chooseMenuRow, on the panel.
        LevelStore.levelObjects.put(LevelStore.currentSprite, new Integer((int) choice));
        buildConfirmPrompt(LevelStore.currentSprite);
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Sets label 30 on the sprite.
     */
    public static final void markSelected(int spriteId) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        Notifier.setLabel(spriteManager, LevelStore.currentRecord, 30);
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Notifies showVariant(2, spriteId) only when the stored value actually changes. Writing the
     * same value again is silent.
     */
    private static void setIconValue(int spriteId, long value) {
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        // The icon's levelObjects must already hold an Integer before it is replaced.
        int oldValue = ((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue();
        LevelStore.levelObjects.put(LevelStore.currentSprite, new Integer((int) value));
        // Compares the int-narrowed value, the same value that was stored.
        if (oldValue != ((int) value)) {
            GameCanvas.instance.showVariant(2, spriteId);
        }
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Posts message 16 to this sprite with its record id, 500 and true.
     */
    public static final void postOpenHelp(int spriteId) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;

        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        Notifier.post(16, LevelStore.currentSprite, LevelStore.currentRecord.id, 500, true);
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Stores value. For value from 5760 to 17280 in steps of 2880, sets text lines 1 and 0. It then
     * centres a scripted type-54 overlay on the slot and records the slot in the overlay's
     * levelEvents set.
     */
    private static void initMenuRow(int spriteId, long value) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        LevelStore.levelObjects.put(LevelStore.currentSprite, new Integer((int) value));
        if (value == 5760) {
            spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(1, platforms.res.Strings.table[29]);
            spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(0, platforms.res.Strings.table[30]);
        }
        if (value == 8640) {
            spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(1, platforms.res.Strings.table[31]);
            spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(0, platforms.res.Strings.table[32]);
        }
        if (value == 11520) {
            spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(1, platforms.res.Strings.table[33]);
            spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(0, platforms.res.Strings.table[34]);
        }
        if (value == 14400) {
            spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(1, platforms.res.Strings.table[35]);
            spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(0, platforms.res.Strings.table[36]);
        }
        if (value == 17280) {
            spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(1, platforms.res.Strings.table[37]);
            spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(0, platforms.res.Strings.table[38]);
        }
        // Type-54 overlay; clearMenuRows removes group 54 together with the rows.
        int overlay = SpriteLoader.spawnTextSprite(54, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, true);
        int savedOwner = LevelStore.currentSprite;
        int savedParent = LevelStore.parentSprite;
        LevelStore.parentSprite = LevelStore.currentSprite;
        LevelStore.currentSprite = overlay;
        SpriteLoader.runSpriteEvents(overlay);
        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        // Centred on the row on both axes, with the half-width arithmetic of addLinkedOverlay.
        Notifier.moveTo(LevelStore.currentRecord, (int) (Clock.originX(spriteManager, LevelStore.parentSprite) + 2880L * Clock.extentX(spriteManager, LevelStore.parentSprite) / 5760L - 2880L * Clock.extentX(spriteManager, LevelStore.currentSprite) / 5760L), (int) (Clock.originY(spriteManager, LevelStore.parentSprite) + 2880L * Clock.extentY(spriteManager, LevelStore.parentSprite) / 5760L - 2880L * Clock.extentY(spriteManager, LevelStore.currentSprite) / 5760L));

        IdSet refListEvents = (IdSet) LevelStore.levelEvents.get(LevelStore.currentSprite);
        if (refListEvents.count > 0) {
            LevelStore.levelEvents.put(LevelStore.currentSprite, refListEvents.clone());
            refListEvents = (IdSet) LevelStore.levelEvents.get(LevelStore.currentSprite);
        }
        // The row, now parentSprite, goes into the overlay's set, so pressLinked on the overlay
        // reaches the row.
        refListEvents.add(LevelStore.parentSprite);
        LevelStore.currentSprite = savedOwner;
        LevelStore.parentSprite = savedParent;
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Sets label 4, like resetLabel.
     */
    public static final void clearLabel(int spriteId) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        Notifier.setLabel(spriteManager, LevelStore.currentRecord, 4);
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Stores direction. A value of 0 also sets label 35, and any other value leaves the label
     * unchanged.
     */
    private static void setArrowDirection(int spriteId, long direction) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        LevelStore.levelObjects.put(LevelStore.currentSprite, new Integer((int) direction));
        if (direction == 0) {
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.setLabel(spriteManager, LevelStore.currentRecord, 35);
        }
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    public static final void showFinalTitle(int spriteId) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        Notifier.moveTo(LevelStore.currentRecord, (int) (345600L - 2880L * Clock.extentX(spriteManager, LevelStore.currentSprite) / 5760L), 576000);
        spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(0, platforms.res.Strings.table[65]);
        spriteManager.getSpriteImage(LevelStore.currentSprite).setLine(1, platforms.res.Strings.table[66]);
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Like setIconValue, but works on levelEvents and notifies showVariant(1, spriteId) only on
     * a change.
     */
    private static void setArrowEnabled(int spriteId, long value) {
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        // The arrow's levelEvents must hold an Integer here; the value written is narrowed to int.
        int oldValue = ((Integer) LevelStore.levelEvents.get(LevelStore.currentSprite)).intValue();
        LevelStore.levelEvents.put(LevelStore.currentSprite, new Integer((int) value));
        if (oldValue != ((int) value)) {
            GameCanvas.instance.showVariant(1, spriteId);
        }
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Adds a type-75 bar from spriteTables[2], centres it on X 345600 at Y 691200, then builds its
     * ends and cells with buildProgressBar.
     */
    public static final void createProgressBar(int spriteId) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;

        int bar = spriteManager.addSprite(Record.create(LevelStore.spriteTables[2], 75, 2, 207, 12, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, null, false));

        int savedOwner = LevelStore.currentSprite;
        int savedParent = LevelStore.parentSprite;
        int savedOther2 = LevelStore.otherSprite;
        LevelStore.parentSprite = LevelStore.currentSprite;
        LevelStore.currentSprite = bar;
        LevelStore.otherSprite = bar;
        LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
        Notifier.moveTo(LevelStore.currentRecord, (int) (345600L - 2880L * Clock.extentX(spriteManager, LevelStore.currentSprite) / 5760L), 691200);
        // Called while the new record sprite is currentSprite, so the schedule is attached to that
        // sprite, not to slot spriteId.
        buildProgressBar(LevelStore.currentSprite);
        LevelStore.currentSprite = savedOwner;
        LevelStore.parentSprite = savedParent;
        LevelStore.otherSprite = savedOther2;
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Enables the cell when its value is at most limit and never disables it; buildProgressBar
     * disables them first. Example: limit 115200 enables the cells valued 57600, 86400 and 115200,
     * and limit 57599 enables none.
     */
    private static void enableCellUpTo(int spriteId, long limit) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;
        if (((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() <= limit) {
            LevelStore.currentRecord = spriteManager.getSprite(LevelStore.currentSprite);
            Notifier.setEnabled(LevelStore.currentRecord, true);
        }
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Marks every group-28 member for removal; showPage calls it before adding the images for a
     * new page.
     */
    private static void clearPageImages(int spriteId) {
        SpriteManager spriteManager = GameCanvas.instance.world;
        int savedSprite = LevelStore.currentSprite;
        int savedOther = LevelStore.otherSprite;
        IntList savedGroup = LevelStore.currentGroup;
        LevelStore.currentSprite = spriteId;

        {
            IntList members = SpriteManager.groups[28];
            SpriteManager.groupUseCounts[28]++;
            for (int index = 0; index < members.size; index++) {
                if (members.values[index] != -1) {
                    LevelStore.otherSprite = members.values[index];
                    Notifier.markForRemoval(spriteManager, LevelStore.otherSprite);
                }
            }
            SpriteManager.groupUseCounts[28] = SpriteManager.groupUseCounts[28] - 1;
            if (SpriteManager.groupUseCounts[28] < 0) {
                SpriteManager.groupUseCounts[28] = 0;
            }
        }
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }
}
