/*
 * Builds the sprites of each game stage and runs their creation events, working almost entirely
 * through static state held in LevelStore. A stage loader configures the stage timer and Notifier.
 * It turns a short[] layout into sprite ids with expandSpriteCollection, which calls spawnSprite,
 * spawnTextSprite or createBasicSprite once per entry. It then sets image rows and calls
 * runSpriteEvents for chosen layout indices, and refreshes the canvas. For known types, each spawn
 * reports its new id through LevelStore.otherSprite and then gives the caller its old value back;
 * runSpriteEvents saves and restores the shared cursors so that events can spawn helpers and
 * recurse. applySpriteDefaults and clearSpriteValues add and remove a sprite's entries in the
 * per-sprite value maps by kind.
 */
package app;

import game.level.Clock;
import game.level.IdSet;
import game.level.IntList;
import app.level.Jitter;
import game.level.LevelStore;
import game.level.Notifier;
import game.level.Record;
import game.level.Ticks;
import app.level.Timers;
import game.level.LevelData;

public final class SpriteLoader {
    private static GameCanvas engine;
    /**
     * Static, so constructing a second SpriteLoader redirects every later spawn to the new store,
     * including spawns made from inside runSpriteEvents, which otherwise works on
     * GameCanvas.instance.world.
     */
    private static SpriteManager world;
    private static SpriteLoader instance = null;

    /**
     * This must run before spawnSprite, spawnTextSprite or createBasicSprite is called,
     * because those use the static world set here. The loadStage methods and runSpriteEvents read
     * GameCanvas.instance.world instead.
     */
    public SpriteLoader(GameCanvas engine, SpriteManager world) {
        // Assigning through this writes the static fields, so the values are shared by every
        // instance and read by the static spawn methods.
        this.engine = engine;
        this.world = world;
        // instance always refers to the most recently constructed loader.
        instance = this;
    }

    /**
     * Creates a sprite of the given type and returns its id, or -1 for an unknown type. Type -2 is
     * accepted but creates nothing, so it also yields -1. The caller's LevelStore.otherSprite is
     * restored before returning, so spawning can happen in the middle of event processing. The
     * withImage flag is honoured only by the types that set an image below; the other types ignore
     * it.
     */
    public static int spawnSprite(int type, int x, int y, int depth, boolean visible, int layer, boolean withImage) {
        int savedOther = LevelStore.otherSprite;
        // Reset to -1 so a case that adds nothing, such as -2, reports -1 rather than the caller's
        // sprite.
        LevelStore.otherSprite = -1;
        // Each case passes Record.create the sprite table for its type, the type number, the
        // caller's layer, two numbers fixed per type, the scaled position and depth, an optional
        // int table and the visibility flag. Only cases 10, 11, 42, 46, 53 and 62 pass an int
        // table and set image rows.
        switch (type) {
            case 10: {
                // Types 10 and 11 share intTables[2] but take different sprite tables (34 and 35)
                // and image rows (intTables2D[10] and [11]). For example, spawnSprite(10, 14400,
                // 5760, 2880, true, 0, true) adds a record at x 14400, y 5760 and depth 2880 on
                // layer 0, then gives the new sprite the rows of intTables2D[10].
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[34], 10, layer, 155, 59, x, y, depth, LevelStore.intTables[2], visible));
                if (withImage) {
                    // The image is set through LevelStore.otherSprite, which at this point holds
                    // the id just returned by addSprite.
                    world.getSpriteImage(LevelStore.otherSprite).setRows(LevelStore.intTables2D[10]);
                }
            }
            break;
            case 11: {
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[35], 11, layer, 155, 59, x, y, depth, LevelStore.intTables[2], visible));
                if (withImage) {
                    world.getSpriteImage(LevelStore.otherSprite).setRows(LevelStore.intTables2D[11]);
                }
            }
            break;
            case 6: {
                // Types 6 to 9 map to sprite tables 30 to 33 in order, pass no int table, and
                // ignore withImage.
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[30], 6, layer, 143, 122, x, y, depth, null, visible));
            }
            break;
            case 7: {
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[31], 7, layer, 63, 70, x, y, depth, null, visible));
            }
            break;
            case 8: {
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[32], 8, layer, 196, 22, x, y, depth, null, visible));
            }
            break;
            case 9: {
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[33], 9, layer, 179, 39, x, y, depth, null, visible));
            }
            break;
            // Because this case breaks out instead of returning as default does, the -1 set above
            // becomes the result and the caller's otherSprite is still restored.
            case -2: {
            }
            break;
            case 30: {
                // Types 30 and 32 share the pair 20, 20 but read different sprite tables, 13 and
                // 70.
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[13], 30, layer, 20, 20, x, y, depth, null, visible));
            }
            break;
            case 32: {
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[70], 32, layer, 20, 20, x, y, depth, null, visible));
            }
            break;
            case 33: {
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[71], 33, layer, 12, 11, x, y, depth, null, visible));
            }
            break;
            case 34: {
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[12], 34, layer, 40, 40, x, y, depth, null, visible));
            }
            break;
            case 35: {
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[11], 35, layer, 40, 40, x, y, depth, null, visible));
            }
            break;
            case 36: {
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[25], 36, layer, 100, 100, x, y, depth, null, visible));
            }
            break;
            case 18: {
                // Types 18 to 24 use tables 43, 44, 45, 47, 48, 49 and 50; table 46 is not used by
                // any of them.
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[43], 18, layer, 20, 20, x, y, depth, null, visible));
            }
            break;
            case 19: {
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[44], 19, layer, 20, 20, x, y, depth, null, visible));
            }
            break;
            case 20: {
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[45], 20, layer, 20, 20, x, y, depth, null, visible));
            }
            break;
            case 21: {
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[47], 21, layer, 20, 20, x, y, depth, null, visible));
            }
            break;
            case 22: {
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[48], 22, layer, 20, 20, x, y, depth, null, visible));
            }
            break;
            case 23: {
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[49], 23, layer, 20, 20, x, y, depth, null, visible));
            }
            break;
            case 24: {
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[50], 24, layer, 20, 20, x, y, depth, null, visible));
            }
            break;
            // runSpriteEvents kind 1 builds this same record (table 64, type 76, pair 206 and 60)
            // directly with addSprite and layer 2, without going through this method.
            case 76: {
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[64], 76, layer, 206, 60, x, y, depth, null, visible));
            }
            break;
            case 77: {
                // Types 77 to 85 map to consecutive sprite tables 55 to 63, each with an equal
                // pair of numbers.
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[55], 77, layer, 14, 14, x, y, depth, null, visible));
            }
            break;
            case 78: {
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[56], 78, layer, 23, 23, x, y, depth, null, visible));
            }
            break;
            case 79: {
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[57], 79, layer, 34, 34, x, y, depth, null, visible));
            }
            break;
            case 80: {
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[58], 80, layer, 19, 19, x, y, depth, null, visible));
            }
            break;
            case 81: {
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[59], 81, layer, 31, 31, x, y, depth, null, visible));
            }
            break;
            case 82: {
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[60], 82, layer, 47, 47, x, y, depth, null, visible));
            }
            break;
            case 83: {
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[61], 83, layer, 28, 28, x, y, depth, null, visible));
            }
            break;
            case 84: {
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[62], 84, layer, 47, 47, x, y, depth, null, visible));
            }
            break;
            case 85: {
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[63], 85, layer, 71, 71, x, y, depth, null, visible));
            }
            break;
            case 73: {
                // Types 73, 74 and 75 read tables 0, 1 and 2; the first two share the pair 21, 12.
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[0], 73, layer, 21, 12, x, y, depth, null, visible));
            }
            break;
            case 74: {
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[1], 74, layer, 21, 12, x, y, depth, null, visible));
            }
            break;
            case 75: {
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[2], 75, layer, 207, 12, x, y, depth, null, visible));
            }
            break;
            case 47: {
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[24], 47, layer, 40, 40, x, y, depth, null, visible));
            }
            break;
            case 48: {
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[23], 48, layer, 40, 40, x, y, depth, null, visible));
            }
            break;
            case 63: {
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[14], 63, layer, 50, 50, x, y, depth, null, visible));
            }
            break;
            case 53: {
                // Types 53, 42, 46 and 62 all take intTables[0], but each has its own image rows:
                // intTables2D[3], [6], [4] and [16].
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[7], 53, layer, 120, 46, x, y, depth, LevelStore.intTables[0], visible));
                if (withImage) {
                    world.getSpriteImage(LevelStore.otherSprite).setRows(LevelStore.intTables2D[3]);
                }
            }
            break;
            case 16: {
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[40], 16, layer, 40, 40, x, y, depth, null, visible));
            }
            break;
            case 42: {
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[21], 42, layer, 47, 47, x, y, depth, LevelStore.intTables[0], visible));
                if (withImage) {
                    world.getSpriteImage(LevelStore.otherSprite).setRows(LevelStore.intTables2D[6]);
                }
            }
            break;
            case 46: {
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[8], 46, layer, 189, 262, x, y, depth, LevelStore.intTables[0], visible));
                if (withImage) {
                    world.getSpriteImage(LevelStore.otherSprite).setRows(LevelStore.intTables2D[4]);
                }
            }
            break;
            case 55: {
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[15], 55, layer, 174, 125, x, y, depth, null, visible));
            }
            break;
            case 65: {
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[10], 65, layer, 29, 28, x, y, depth, null, visible));
            }
            break;
            case 56: {
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[16], 56, layer, 147, 150, x, y, depth, null, visible));
            }
            break;
            case 57: {
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[17], 57, layer, 160, 86, x, y, depth, null, visible));
            }
            break;
            case 58: {
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[18], 58, layer, 117, 144, x, y, depth, null, visible));
            }
            break;
            case 59: {
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[19], 59, layer, 40, 40, x, y, depth, null, visible));
            }
            break;
            case 62: {
                // runSpriteEvents kind 26 builds this same record (table 66, intTables[0])
                // directly with layer 10, then sets the same intTables2D[16] rows itself.
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[66], 62, layer, 92, 43, x, y, depth, LevelStore.intTables[0], visible));
                if (withImage) {
                    world.getSpriteImage(LevelStore.otherSprite).setRows(LevelStore.intTables2D[16]);
                }
            }
            break;
            case 66: {
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[20], 66, layer, 34, 40, x, y, depth, null, visible));
            }
            break;
            // runSpriteEvents kind 17 builds this same record (table 68, pair 55 and 76) directly
            // with layer 2 and hidden.
            case 50: {
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[68], 50, layer, 55, 76, x, y, depth, null, visible));
            }
            break;
            case 13: {
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[38], 13, layer, 129, 86, x, y, depth, null, visible));
            }
            break;
            case 14: {
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[5], 14, layer, 104, 84, x, y, depth, null, visible));
            }
            break;
            // An unknown type returns here without restoring otherSprite, so it stays -1 for the
            // caller.
            default:
                return -1;
        }
        // Read the new id before restoring the caller's value, because the id only lives in
        // otherSprite.
        int result = LevelStore.otherSprite;
        LevelStore.otherSprite = savedOther;
        return result;
    }

    /**
     * Uses the same save, reset, spawn and restore handling of otherSprite as spawnSprite, for
     * types whose records come from the Record.create overload that takes no type number and no
     * layer, so there is no layer parameter. Every type here passes an int table and sets image
     * rows when withImage is true. Both -2 and unknown types give -1. runSpriteEvents calls it for
     * types 61, 52 and 60 to make hidden helpers at depth Integer.MAX_VALUE.
     */
    public static int spawnTextSprite(int type, int x, int y, int depth, boolean visible, boolean withImage) {
        int savedOther = LevelStore.otherSprite;
        LevelStore.otherSprite = -1;
        switch (type) {
            case 4: {
                // Types 4, 43, 54, 45, 61 and 49 take intTables[1]; types 27 and 52 take
                // intTables[20]; all other types here take intTables[0].
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[28], 10, 11, x, y, depth, LevelStore.intTables[1], visible));
                if (withImage) {
                    world.getSpriteImage(LevelStore.otherSprite).setRows(LevelStore.intTables2D[9]);
                }
            }
            break;
            case 64: {
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[6], 160, 120, x, y, depth, LevelStore.intTables[0], visible));
                if (withImage) {
                    world.getSpriteImage(LevelStore.otherSprite).setRows(LevelStore.intTables2D[2]);
                }
            }
            break;
            case 67: {
                // Types 67 and 60 share the pair 205, 199 but use different tables (3 and 67) and
                // different image rows (intTables2D[0] and [17]).
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[3], 205, 199, x, y, depth, LevelStore.intTables[0], visible));
                if (withImage) {
                    world.getSpriteImage(LevelStore.otherSprite).setRows(LevelStore.intTables2D[0]);
                }
            }
            break;
            case 3: {
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[27], 232, 33, x, y, depth, LevelStore.intTables[0], visible));
                if (withImage) {
                    world.getSpriteImage(LevelStore.otherSprite).setRows(LevelStore.intTables2D[8]);
                }
            }
            break;
            case 43: {
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[9], 35, 35, x, y, depth, LevelStore.intTables[1], visible));
                if (withImage) {
                    world.getSpriteImage(LevelStore.otherSprite).setRows(LevelStore.intTables2D[5]);
                }
            }
            break;
            case -2: {
            }
            break;
            case 27: {
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[53], 122, 36, x, y, depth, LevelStore.intTables[20], visible));
                if (withImage) {
                    world.getSpriteImage(LevelStore.otherSprite).setRows(LevelStore.intTables2D[14]);
                }
            }
            break;
            case 52: {
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[69], 107, 38, x, y, depth, LevelStore.intTables[20], visible));
                if (withImage) {
                    world.getSpriteImage(LevelStore.otherSprite).setRows(LevelStore.intTables2D[18]);
                }
            }
            break;
            case 60: {
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[67], 205, 199, x, y, depth, LevelStore.intTables[0], visible));
                if (withImage) {
                    world.getSpriteImage(LevelStore.otherSprite).setRows(LevelStore.intTables2D[17]);
                }
            }
            break;
            case 54: {
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[4], 100, 20, x, y, depth, LevelStore.intTables[1], visible));
                if (withImage) {
                    world.getSpriteImage(LevelStore.otherSprite).setRows(LevelStore.intTables2D[1]);
                }
            }
            break;
            case 45: {
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[22], 20, 20, x, y, depth, LevelStore.intTables[1], visible));
                if (withImage) {
                    world.getSpriteImage(LevelStore.otherSprite).setRows(LevelStore.intTables2D[7]);
                }
            }
            break;
            case 61: {
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[65], 20, 20, x, y, depth, LevelStore.intTables[1], visible));
                if (withImage) {
                    world.getSpriteImage(LevelStore.otherSprite).setRows(LevelStore.intTables2D[15]);
                }
            }
            break;
            case 49: {
                // Type 49 sets its rows from intTables2D[41], far outside the 0 to 18 range the
                // other types here use.
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[73], 8, 8, x, y, depth, LevelStore.intTables[1], visible));
                if (withImage) {
                    world.getSpriteImage(LevelStore.otherSprite).setRows(LevelStore.intTables2D[41]);
                }
            }
            break;
            case 25: {
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[51], 166, 213, x, y, depth, LevelStore.intTables[0], visible));
                if (withImage) {
                    world.getSpriteImage(LevelStore.otherSprite).setRows(LevelStore.intTables2D[13]);
                }
            }
            break;
            case 15: {
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[39], 256, 62, x, y, depth, LevelStore.intTables[0], visible));
                if (withImage) {
                    world.getSpriteImage(LevelStore.otherSprite).setRows(LevelStore.intTables2D[12]);
                }
            }
            break;
            // As in spawnSprite, an unknown type leaves otherSprite at -1 rather than restoring
            // it.
            default:
                return -1;
        }
        int result = LevelStore.otherSprite;
        LevelStore.otherSprite = savedOther;
        return result;
    }

    /**
     * Loads stage 25 from levelLayouts[24]. It uses Timers.get(25), Notifier bounds (500, 500),
     * colour -1 and start (0, 0). Only the sprites at layout indices 0 and 1 run their events, and
     * only index 1 gets image rows. If the layout yields fewer than two sprites, the missing
     * indices are never reached, because both loops stop at spriteIds.length. No cue is started,
     * unlike stages 4 to 23.
     */
    public static final void loadStage25() {
        SpriteManager spriteWorld = GameCanvas.instance.world;
        spriteWorld.setTimer(Timers.get(25));
        Notifier.setBounds(500, 500);
        Notifier.setColor(-1);
        Notifier.setStartX(spriteWorld, 0);
        Notifier.setStartY(spriteWorld, 0);
        // expandSpriteCollection adds every sprite of the layout before anything else happens. An
        // id of -1 in the array marks an entry whose type was unknown or -2.
        final int[] spriteIds = expandSpriteCollection(LevelStore.levelLayouts[24]);
        for (int i = 0; i < spriteIds.length; i++) {
            // Both cursors point at the sprite being handled, because the image below is fetched
            // through otherSprite.
            LevelStore.otherSprite = spriteIds[i];
            LevelStore.currentSprite = LevelStore.otherSprite;
            // The switch is on the position within the layout, not on the sprite id or type, so
            // reordering layout entries changes which sprite gets these rows.
            switch (i) {
                case 1: {
                    spriteWorld.getSpriteImage(LevelStore.otherSprite).setRows(LevelStore.intTables2D[14]);
                }
                break;
            }
        }
        // Second pass: events run only once every image above has been set, so any image change an
        // event makes comes after those rows. runSpriteEvents restores both cursors on return, so
        // they stay on the sprite just handled.
        for (int i = 0; i < spriteIds.length; i++) {
            LevelStore.otherSprite = spriteIds[i];
            LevelStore.currentSprite = LevelStore.otherSprite;
            switch (i) {
                case 0:
                case 1: {
                    runSpriteEvents(LevelStore.otherSprite);
                }
                break;
            }
        }
        // The canvas is refreshed once, after every sprite and event of the stage is in place.
        GameCanvas.instance.refresh();
    }

    /**
     * Runs the creation events of every kind the sprite has whose entry in flagsTable has bit 0x4
     * set. The kinds are walked from last to first. Several events spawn helper sprites and
     * recurse into this method, so all shared LevelStore cursors must be left as they were found.
     * currentSprite, otherSprite and currentGroup are restored at the end. parentSprite and
     * currentRecord are not restored here, so each nested block saves and restores parentSprite
     * itself.
     */
    public static final void runSpriteEvents(int spriteId) {
        SpriteManager spriteWorld = GameCanvas.instance.world;
        final int savedSprite = LevelStore.currentSprite;
        final int savedOther = LevelStore.otherSprite;
        final IntList savedGroup = LevelStore.currentGroup;
        // Events address their sprite through LevelStore.currentSprite, so it is pointed at this
        // sprite for the duration of the call.
        LevelStore.currentSprite = spriteId;
        // The Record is held in a local for the whole loop, so case 1 can still read the owner's
        // id through sprite.id after nested calls have moved currentRecord.
        Record sprite = spriteWorld.getSprite(spriteId);
        // Limits TileUpdater.markDirty to one call per invocation. It fires at the end of the
        // first loop pass, after the last kind has been handled, whether or not that kind's flag
        // bit was set. A sprite whose groupIds is empty is never marked.
        boolean markedDirty = false;
        // Walking from the end means the last kind in groupIds runs its event first. Reversing the
        // walk would change which helper sprites exist, and what shared values hold, when later
        // kinds run.
        for (int i = sprite.groupIds.length - 1; i >= 0; --i) {
            final int kind = sprite.groupIds[i];
            // An entry of 5 (binary 101) passes this test and an entry of 3 (011) does not. A kind
            // that passes but matches no case below does nothing beyond setting currentRecord.
            if ((SpriteManager.flagsTable[kind] & 0x4) != 0x0) {
                // currentRecord is set fresh for each kind, because an earlier event may have
                // pointed it at another sprite.
                LevelStore.currentRecord = sprite;
                switch (kind) {
                    case 1: {
                        // A depth of Integer.MAX_VALUE and visible set to false create the helper
                        // sprite hidden. Its own events run before createProgressBar sees the
                        // owner.
                        runSpriteEvents(spriteWorld.addSprite(Record.create(LevelStore.spriteTables[64], 76, 2, 206, 60, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, null, false)));
                        // createProgressBar gets the owner, because the nested call restored
                        // currentSprite on return.
                        Controller.createProgressBar(LevelStore.currentSprite);
                        // sprite.id is used rather than currentRecord.id, because the nested call
                        // left currentRecord on the helper's record.
                        Notifier.post(18, LevelStore.currentSprite, sprite.id, 300, false);
                    }
                    break;
                    case 4: {
                        // currentRecord still holds this sprite, since nothing nested has run yet
                        // in this case. clearRows gets intTables[23] for both arguments; kinds 43,
                        // 45, 49, 54 and 61 make the same call.
                        Notifier.post(17, LevelStore.currentSprite, LevelStore.currentRecord.id, 1660, true);
                        spriteWorld.getSpriteImage(LevelStore.currentSprite).clearRows(LevelStore.intTables[23], LevelStore.intTables[23]);
                    }
                    break;
                    case 5: {
                        // Pattern used by several events: spawn a helper, make the owner
                        // parentSprite and the helper currentSprite while the helper's events run,
                        // then restore both. Without the restore, the code after it would act on
                        // the helper instead of the owner.
                        final int spawned = spawnTextSprite(61, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, true);
                        final int savedOwner = LevelStore.currentSprite;
                        final int savedParent = LevelStore.parentSprite;
                        LevelStore.parentSprite = LevelStore.currentSprite;
                        LevelStore.currentSprite = spawned;
                        runSpriteEvents(spawned);
                        Notifier.stopCue(0);
                        LevelStore.currentSprite = savedOwner;
                        LevelStore.parentSprite = savedParent;
                        // The owner's levelObjects value becomes 2880, replacing the 0 that
                        // applySpriteDefaults seeds for kind 5. It is written after the restore,
                        // so it lands on the owner and not on the helper.
                        LevelStore.levelObjects.put(LevelStore.currentSprite, new Integer(2880));
                    }
                    break;
                    case 8: {
                        Notifier.post(8, LevelStore.currentSprite, LevelStore.currentRecord.id, 70, true);
                        // 144000 is 50 × 2880, the same scale that expandSpriteCollection applies
                        // to layout coordinates.
                        Notifier.setPosition(LevelStore.currentRecord, 144000, 144000);
                    }
                    break;
                    case 9: {
                        // Each jitter offset is truncated to int, and only the y offset is
                        // negated.
                        Notifier.moveTo(LevelStore.currentRecord, (int) Jitter.offsetX(), -(int) Jitter.offsetY());
                    }
                    break;
                    case 12: {
                        final int spawned = spawnTextSprite(61, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, true);
                        final int savedOwner = LevelStore.currentSprite;
                        final int savedParent = LevelStore.parentSprite;
                        LevelStore.parentSprite = LevelStore.currentSprite;
                        LevelStore.currentSprite = spawned;
                        runSpriteEvents(spawned);
                        Notifier.stopCue(0);
                        LevelStore.currentSprite = savedOwner;
                        LevelStore.parentSprite = savedParent;
                        // buildLevelGrid sees the owner, because both cursors were restored just
                        // before.
                        Controller.buildLevelGrid(LevelStore.currentSprite);
                        // currentRecord is re-read because the nested runSpriteEvents call left it
                        // pointing at the helper.
                        LevelStore.currentRecord = spriteWorld.getSprite(LevelStore.currentSprite);
                        Notifier.post(3, LevelStore.currentSprite, LevelStore.currentRecord.id, 300, false);
                    }
                    break;
                    case 15: {
                        // Centres on 345600 (120 × 2880) minus half the extent: 2880 × e / 5760
                        // equals e / 2 after integer division, so an extent of 57600 gives 345600
                        // − 28800 = 316800. Working in long keeps the 2880 × e product from
                        // overflowing int. Cases 26, 46 and 76 use the same formula.
                        Notifier.setX(LevelStore.currentRecord, (int) (345600L - 2880L * Clock.extentX(spriteWorld, LevelStore.currentSprite) / 5760L));
                    }
                    break;
                    case 17: {
                        // Unlike cases 5, 12 and 26, this runs the helper's events without moving
                        // currentSprite or parentSprite. The helper's own call still restores
                        // currentSprite on exit.
                        runSpriteEvents(spawnTextSprite(61, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, true));
                        // createDpad gets the owner, because the helper's own call restored
                        // currentSprite on exit.
                        Controller.createDpad(LevelStore.currentSprite);
                        // Re-read, because the helper's events left currentRecord on the helper's
                        // record.
                        LevelStore.currentRecord = spriteWorld.getSprite(LevelStore.currentSprite);
                        Notifier.post(2, LevelStore.currentSprite, LevelStore.currentRecord.id, 250, false);
                        // Builds the same record that spawnSprite makes for type 50, with layer 2
                        // and hidden at depth Integer.MAX_VALUE, and runs its events at once. That
                        // may leave currentRecord on the new record, but nothing later in this
                        // case reads currentRecord.
                        runSpriteEvents(spriteWorld.addSprite(Record.create(LevelStore.spriteTables[68], 50, 2, 55, 76, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, null, false)));
                        // This type-52 helper never has its events run here; it only receives a
                        // number through showNumber.
                        final int spawned = spawnTextSprite(52, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, true);
                        final int savedOwner = LevelStore.currentSprite;
                        final int savedParent = LevelStore.parentSprite;
                        LevelStore.parentSprite = LevelStore.currentSprite;
                        LevelStore.currentSprite = spawned;
                        // The value shown is globals[5] less 2880, cast to int; a globals[5] of
                        // 8640 shows 5760.
                        Controller.showNumber(spawned, (int) (LevelStore.globals[5] - 2880L));
                        LevelStore.currentSprite = savedOwner;
                        LevelStore.parentSprite = savedParent;
                    }
                    break;
                    case 18: {
                        // 14400 is 5 × 2880. Kinds 18, 19, 20, 21 and 30 all set this speed.
                        Notifier.setSpeed(spriteWorld, LevelStore.currentRecord, 14400);
                        // The owner's sprite and id are captured before the clock is advanced, so
                        // the notification is tied to the owner whatever currentRecord holds
                        // afterwards.
                        final int ownerSprite = LevelStore.currentSprite;
                        final int ownerId = LevelStore.currentRecord.id;
                        // Because setWindow runs before next, the delay posted is 2880000 plus the
                        // value next returns under the 28800000 window, converted by
                        // Ticks.toTicks.
                        Clock.setWindow(28800000L);
                        Notifier.post(4, ownerSprite, ownerId, Ticks.toTicks(2880000L + Clock.next()), true);
                        Notifier.setLabel(spriteWorld, LevelStore.currentRecord, 26);
                    }
                    break;
                    case 19: {
                        Notifier.setLabel(spriteWorld, LevelStore.currentRecord, 12);
                        // The updated value is written back into globals[3] before it is stored
                        // per sprite, so later sprites start from the increased value.
                        LevelStore.globals[3] = LevelStore.globals[3] + 2880;
                        // This replaces the 0 that applySpriteDefaults seeds in levelFlags for
                        // kind 19 with the running total. A globals[3] of 5760 becomes 8640, and
                        // 8640 is stored for this sprite.
                        LevelStore.levelFlags.put(LevelStore.currentSprite, new Integer(LevelStore.globals[3]));
                        Notifier.setSpeed(spriteWorld, LevelStore.currentRecord, 14400);
                    }
                    break;
                    case 20: {
                        Notifier.setSpeed(spriteWorld, LevelStore.currentRecord, 14400);
                        // The evaluation order matters: Clock.setWindow runs before Clock.next is
                        // read, in left-to-right order.
                        Notifier.post(7, LevelStore.currentSprite, LevelStore.currentRecord.id, Ticks.toTicks(Clock.setWindow(2880000L) + Clock.next() + 288000L), true);
                    }
                    break;
                    case 21: {
                        Notifier.setSpeed(spriteWorld, LevelStore.currentRecord, 14400);
                    }
                    break;
                    case 25: {
                        Notifier.post(10, LevelStore.currentSprite, LevelStore.currentRecord.id, 100, true);
                    }
                    break;
                    case 26: {
                        final int spawned = spawnTextSprite(61, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, true);
                        final int savedOwner = LevelStore.currentSprite;
                        final int savedParent = LevelStore.parentSprite;
                        LevelStore.parentSprite = LevelStore.currentSprite;
                        LevelStore.currentSprite = spawned;
                        runSpriteEvents(spawned);
                        Notifier.stopCue(0);
                        LevelStore.currentSprite = savedOwner;
                        LevelStore.parentSprite = savedParent;
                        // createArrows receives the owner, because the first helper's cursors were
                        // restored just before.
                        Controller.createArrows(LevelStore.currentSprite);
                        // Builds the same record that spawnSprite makes for type 62, with layer 10
                        // and hidden; no events are run for it.
                        final int added = spriteWorld.addSprite(Record.create(LevelStore.spriteTables[66], 62, 10, 92, 43, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, LevelStore.intTables[0], false));
                        final int outerSprite = LevelStore.currentSprite;
                        final int outerParent = LevelStore.parentSprite;
                        // otherSprite is also redirected to the helper, because getSpriteImage is
                        // called through it. All three cursors are restored afterwards.
                        final int outerOther = LevelStore.otherSprite;
                        LevelStore.parentSprite = LevelStore.currentSprite;
                        LevelStore.currentSprite = added;
                        LevelStore.otherSprite = added;
                        spriteWorld.getSpriteImage(LevelStore.otherSprite).setRows(LevelStore.intTables2D[16]);
                        LevelStore.currentRecord = spriteWorld.getSprite(LevelStore.currentSprite);
                        // Places the helper, not the owner, since currentSprite and currentRecord
                        // point at the helper here. x is centred with the half-extent formula, and
                        // y is fixed at 927360 (322 × 2880).
                        Notifier.setPosition(LevelStore.currentRecord, (int) (345600L - 2880L * Clock.extentX(spriteWorld, LevelStore.currentSprite) / 5760L), 927360);
                        // After this restore, currentRecord is still left on the helper's record.
                        // Later steps in this case reach the owner only through currentSprite.
                        LevelStore.currentSprite = outerSprite;
                        LevelStore.parentSprite = outerParent;
                        LevelStore.otherSprite = outerOther;
                        LevelStore.levelObjects.put(LevelStore.currentSprite, new Integer(2880));
                        // Reads back the 2880 just stored, so showPage and every showPageNumber
                        // call below receive 2880 for this owner.
                        Controller.showPage(LevelStore.currentSprite, ((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue());
                        // The use count is raised while the group is walked and lowered
                        // afterwards, with a floor of zero. Entries of -1 mark empty slots and are
                        // skipped. otherSprite is left at the last member visited.
                        final IntList group = SpriteManager.groups[27];
                        SpriteManager.groupUseCounts[27]++;
                        for (int j = 0; j < group.size; ++j) {
                            if (group.values[j] != -1) {
                                // The assignment inside the argument moves otherSprite to each
                                // member before showPageNumber runs. The owner's value is fetched
                                // again from levelObjects on every pass.
                                Controller.showPageNumber(LevelStore.otherSprite = group.values[j], ((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue());
                            }
                        }
                        SpriteManager.groupUseCounts[27]--;
                        if (SpriteManager.groupUseCounts[27] < 0) {
                            SpriteManager.groupUseCounts[27] = 0;
                        }
                        // The title helper's events are not run; the helper only takes part in the
                        // showPageTitle call below.
                        final int titleSprite = spawnTextSprite(60, Clock.defaultX(), Clock.defaultY(), Integer.MAX_VALUE, false, true);
                        final int titleOuterSprite = LevelStore.currentSprite;
                        final int titleOuterParent = LevelStore.parentSprite;
                        LevelStore.parentSprite = LevelStore.currentSprite;
                        LevelStore.currentSprite = titleSprite;
                        // The helper id is passed explicitly, and currentSprite also points at it
                        // while showPageTitle runs.
                        Controller.showPageTitle(titleSprite, 2880L);
                        LevelStore.currentSprite = titleOuterSprite;
                        LevelStore.parentSprite = titleOuterParent;
                    }
                    break;
                    case 30: {
                        Notifier.setSpeed(spriteWorld, LevelStore.currentRecord, 14400);
                    }
                    break;
                    case 32: {
                        // 11520 is 4 × 2880. The post below uses currentRecord, which still holds
                        // this sprite because nothing nested has run.
                        Notifier.setSpeed(spriteWorld, LevelStore.currentRecord, 11520);
                        Notifier.post(5, LevelStore.currentSprite, LevelStore.currentRecord.id, 4000, true);
                        // Same guarded walk as group 27. Every non-empty member is reset, and
                        // otherSprite is left on the last one.
                        final IntList group = SpriteManager.groups[61];
                        SpriteManager.groupUseCounts[61]++;
                        for (int k = 0; k < group.size; ++k) {
                            if (group.values[k] != -1) {
                                Controller.playDoneCue(LevelStore.otherSprite = group.values[k]);
                            }
                        }
                        SpriteManager.groupUseCounts[61]--;
                        if (SpriteManager.groupUseCounts[61] < 0) {
                            SpriteManager.groupUseCounts[61] = 0;
                        }
                    }
                    break;
                    case 33: {
                        // 17280 is 6 × 2880. As in kind 18, the owner and its id are captured
                        // before the clock calls. The delay is 1440000 plus the value next returns
                        // under a 2880000 window.
                        Notifier.setSpeed(spriteWorld, LevelStore.currentRecord, 17280);
                        final int ownerSprite = LevelStore.currentSprite;
                        final int ownerId = LevelStore.currentRecord.id;
                        Clock.setWindow(2880000L);
                        Notifier.post(6, ownerSprite, ownerId, Ticks.toTicks(1440000L + Clock.next()), true);
                    }
                    break;
                    case 36: {
                        // 43200 is 15 × 2880. The first roll is next under a 1152000 window and
                        // picks a label and cue by band. Below 288000 gives label 2 and cue 2;
                        // above 288000 up to 576000 gives 27 and cue 3; above 576000 up to 864000
                        // gives 28 and cue 3; above 864000 gives 29 and cue 2. A roll of 700000
                        // takes the third band.
                        Notifier.setSpeed(spriteWorld, LevelStore.currentRecord, 43200);
                        // The map and the owner are captured before setWindow and next run, so the
                        // put goes to this owner's entry.
                        LevelData firstObjects = LevelStore.levelObjects;
                        final int firstSprite = LevelStore.currentSprite;
                        Clock.setWindow(1152000L);
                        firstObjects.put(firstSprite, new Integer((int) (0L + Clock.next())));
                        Notifier.post(9, LevelStore.currentSprite, LevelStore.currentRecord.id, 1500, true);
                        // The bands are separate if statements, not else-if, but their ranges do
                        // not overlap, so at most one label and cue apply for each roll.
                        if (((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() < 288000L) {
                            LevelStore.currentRecord = spriteWorld.getSprite(LevelStore.currentSprite);
                            Notifier.setLabel(spriteWorld, LevelStore.currentRecord, 2);
                            Notifier.playCue(2, 36, 0, false);
                        }
                        if (((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() > 288000L
                                && ((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() <= 576000L) {
                            LevelStore.currentRecord = spriteWorld.getSprite(LevelStore.currentSprite);
                            Notifier.setLabel(spriteWorld, LevelStore.currentRecord, 27);
                            Notifier.playCue(3, 36, 0, false);
                        }
                        if (((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() > 576000L
                                && ((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() <= 864000L) {
                            LevelStore.currentRecord = spriteWorld.getSprite(LevelStore.currentSprite);
                            Notifier.setLabel(spriteWorld, LevelStore.currentRecord, 28);
                            Notifier.playCue(3, 36, 0, false);
                        }
                        if (((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() > 864000L) {
                            LevelStore.currentRecord = spriteWorld.getSprite(LevelStore.currentSprite);
                            Notifier.setLabel(spriteWorld, LevelStore.currentRecord, 29);
                            Notifier.playCue(2, 36, 0, false);
                        }
                        // The second roll, next under a 576000 window, overwrites the first in
                        // levelObjects, so only this value stays stored afterwards. Below 288000
                        // the sprite is placed at (-288000, 316800) and moved toward x 1152000.
                        // Above 288000 up to 576000 it is moved toward x -1152000, then placed at
                        // (691200, 316800) and given label 2.
                        LevelData secondObjects = LevelStore.levelObjects;
                        final int secondSprite = LevelStore.currentSprite;
                        Clock.setWindow(576000L);
                        secondObjects.put(secondSprite, new Integer((int) (0L + Clock.next())));
                        if (((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() < 288000L) {
                            LevelStore.currentRecord = spriteWorld.getSprite(LevelStore.currentSprite);
                            Notifier.setPosition(LevelStore.currentRecord, -288000, 316800);
                            Record record = LevelStore.currentRecord;
                            Clock.setWindow(2304000L);
                            // The clock is advanced before Clock.next is read, so the target y
                            // includes that advance.
                            Notifier.moveTo(record, 1152000, (int) (-1152000L + Clock.next()) + 0);
                        }
                        if (((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() > 288000L
                                && ((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() <= 576000L) {
                            // In this band moveTo is issued before setPosition, the reverse of the
                            // order in the band above.
                            Record record = LevelStore.currentRecord = spriteWorld.getSprite(LevelStore.currentSprite);
                            Clock.setWindow(2304000L);
                            Notifier.moveTo(record, -1152000, (int) (-1152000L + Clock.next()) + 0);
                            Notifier.setPosition(LevelStore.currentRecord, 691200, 316800);
                            Notifier.setLabel(spriteWorld, LevelStore.currentRecord, 2);
                        }
                    }
                    break;
                    case 40: {
                        // Frame 0 of this sprite's image is set from entry 8 of
                        // platforms.device.Frames.values.
                        spriteWorld.getSpriteImage(LevelStore.currentSprite).setFrame(0, platforms.device.Frames.values[8]);
                    }
                    break;
                    case 43: {
                        spriteWorld.getSpriteImage(LevelStore.currentSprite).clearRows(LevelStore.intTables[23], LevelStore.intTables[23]);
                    }
                    break;
                    case 45: {
                        spriteWorld.getSpriteImage(LevelStore.currentSprite).clearRows(LevelStore.intTables[23], LevelStore.intTables[23]);
                    }
                    break;
                    case 46: {
                        // globals[6] is cleared each time a kind-46 sprite runs its events. The
                        // sprite is centred with the half-extent formula at y 112320 (39 × 2880)
                        // before buildPauseMenu runs for it.
                        LevelStore.globals[6] = 0;
                        Notifier.setPosition(LevelStore.currentRecord, (int) (345600L - 2880L * Clock.extentX(spriteWorld, LevelStore.currentSprite) / 5760L), 112320);
                        Controller.buildPauseMenu(LevelStore.currentSprite);
                    }
                    break;
                    case 49: {
                        spriteWorld.getSpriteImage(LevelStore.currentSprite).clearRows(LevelStore.intTables[23], LevelStore.intTables[23]);
                    }
                    break;
                    case 50: {
                        // Unlike the centring cases, the full extent is subtracted with no
                        // 2880/5760 scaling: an extent of 144000 gives y = 1152000 − 144000 =
                        // 1008000.
                        Notifier.setPosition(LevelStore.currentRecord, 0, (int) (1152000L - Clock.extentY(spriteWorld, LevelStore.currentSprite)));
                    }
                    break;
                    case 54: {
                        spriteWorld.getSpriteImage(LevelStore.currentSprite).clearRows(LevelStore.intTables[23], LevelStore.intTables[23]);
                    }
                    break;
                    case 61: {
                        spriteWorld.getSpriteImage(LevelStore.currentSprite).clearRows(LevelStore.intTables[23], LevelStore.intTables[23]);
                        Controller.stopCues(LevelStore.currentSprite);
                    }
                    break;
                    case 67: {
                        Controller.showFinalTitle(LevelStore.currentSprite);
                    }
                    break;
                    case 76: {
                        // x uses the half-extent centring. y is 576000 (200 × 2880) minus half the
                        // extent minus 72000 (25 × 2880), so an extent of 57600 gives 576000 −
                        // 28800 − 72000 = 475200.
                        Notifier.setPosition(LevelStore.currentRecord, (int) (345600L - 2880L * Clock.extentX(spriteWorld, LevelStore.currentSprite) / 5760L),
                                (int) (576000L - 2880L * Clock.extentY(spriteWorld, LevelStore.currentSprite) / 5760L - 72000L));
                    }
                    break;
                }
            }
            if (!markedDirty) {
                TileUpdater.getInstance().markDirty(spriteId);
                markedDirty = true;
            }
        }
        LevelStore.currentSprite = savedSprite;
        LevelStore.otherSprite = savedOther;
        LevelStore.currentGroup = savedGroup;
    }

    /**
     * Seeds the per-sprite value maps for a kind. Keep it matched with clearSpriteValues, which
     * removes exactly these maps for the same kinds. Kinds not listed get no entries, and a later
     * ((Integer) get(...)) on them would fail. currentSprite points at the sprite only while IdSet
     * objects are built, and is then restored.
     */
    public static final void applySpriteDefaults(final short kind, final int spriteId) {
        final int savedSprite = LevelStore.currentSprite;
        LevelStore.currentSprite = spriteId;
        switch (kind) {
            // Kinds 1, 5, 10 and 11 only get a levelObjects entry of 0; runSpriteEvents kind 5
            // later overwrites it with 2880.
            case 1:
            case 5:
            case 10:
            case 11: {
                LevelStore.levelObjects.put(spriteId, new Integer(0));
            }
            break;
            case 12: {
                // 167040 is 58 × 2880; the other three maps start at 0.
                LevelStore.levelObjects.put(spriteId, new Integer(167040));
                LevelStore.levelEvents.put(spriteId, new Integer(0));
                LevelStore.levelSprites.put(spriteId, new Integer(0));
                LevelStore.levelTiles.put(spriteId, new Integer(0));
            }
            break;
            case 19: {
                // The values are multiples of 2880: -288000 is -100 × 2880 and 777600 is 270 ×
                // 2880. levelFlags starts at 0 and is replaced by the running globals[3] total
                // when a kind-19 sprite runs its events.
                LevelStore.levelObjects.put(spriteId, new Integer(-288000));
                LevelStore.levelEvents.put(spriteId, new Integer(777600));
                LevelStore.levelSprites.put(spriteId, new Integer(2880));
                LevelStore.levelTiles.put(spriteId, new Integer(2880));
                LevelStore.levelFlags.put(spriteId, new Integer(0));
            }
            break;
            case 26: {
                LevelStore.levelObjects.put(spriteId, new Integer(0));
                // Kind 26 stores IdSet objects, not Integers, in levelSprites and levelFlags.
                // Casting those entries to Integer throws ClassCastException.
                LevelStore.levelSprites.put(spriteId, new IdSet(GameCanvas.instance.world));
                LevelStore.levelFlags.put(spriteId, new IdSet(GameCanvas.instance.world));
            }
            break;
            case 34:
            case 35:
            case 36:
            case 42: {
                LevelStore.levelObjects.put(spriteId, new Integer(0));
            }
            break;
            // Kinds 43 and 54 get only an IdSet in levelEvents and no levelObjects entry.
            case 43:
            case 54: {
                LevelStore.levelEvents.put(spriteId, new IdSet(GameCanvas.instance.world));
            }
            break;
            case 45: {
                LevelStore.levelObjects.put(spriteId, new Integer(0));
                LevelStore.levelSprites.put(spriteId, new IdSet(GameCanvas.instance.world));
            }
            break;
            case 46: {
                LevelStore.levelObjects.put(spriteId, new Integer(0));
                LevelStore.levelEvents.put(spriteId, new Integer(0));
            }
            break;
            case 47:
            case 48:
            case 53:
            case 68: {
                LevelStore.levelObjects.put(spriteId, new Integer(0));
            }
            break;
            // Kind 49 mixes value types: an IdSet in levelEvents and an Integer 0 in levelSprites.
            case 49: {
                LevelStore.levelEvents.put(spriteId, new IdSet(GameCanvas.instance.world));
                LevelStore.levelSprites.put(spriteId, new Integer(0));
            }
            break;
            case 63: {
                LevelStore.levelObjects.put(spriteId, new Integer(0));
                // -2880 is minus one 2880 step.
                LevelStore.levelEvents.put(spriteId, new Integer(-2880));
            }
            break;
            case 75: {
                LevelStore.levelObjects.put(spriteId, new Integer(0));
                LevelStore.levelEvents.put(spriteId, new Integer(0));
            }
            break;
        }
        LevelStore.currentSprite = savedSprite;
    }

    // Layout: count first, then entries tagged 0 (basic sprite), 2 or 3 (placed sprite, coordinates
    // in 2880ths).
    private static int[] expandSpriteCollection(final short[] layout) {
        // A layout shorter than 3 shorts gives an empty array without reading the count, so even
        // {1, 0} creates nothing.
        if (layout.length < 3) {
            return new int[0];
        }
        // Sized from the count in layout[0]. If the entries describe more sprites than that, the
        // store at spriteIds[count++] throws ArrayIndexOutOfBoundsException; if fewer, the
        // trailing slots keep the value 0.
        final int[] spriteIds = new int[layout[0]];
        int count = 0;
        int pos = 1;
        // Only the tag itself is checked against the array length. An entry cut short at the end
        // throws ArrayIndexOutOfBoundsException when its fields are read.
        while (pos < layout.length) {
            switch (layout[pos]) {
                // Tag 2 takes 7 shorts: tag, type, x, y, depth, visible flag and image flag. A
                // flag counts as true only when it equals 1, so {2, 61, 1, 2, 3, 0, 1} calls
                // spawnTextSprite(61, 2880, 5760, 8640, false, true).
                case 2: {
                    spriteIds[count++] = spawnTextSprite(layout[pos + 1], layout[pos + 2] * 2880, layout[pos + 3] * 2880, layout[pos + 4] * 2880, layout[pos + 5] == 1, layout[pos + 6] == 1);
                    pos += 7;
                }
                break;
                // Tag 0 takes 3 shorts, but only the kind at pos + 1 is read; the third short is
                // skipped.
                case 0: {
                    spriteIds[count++] = createBasicSprite(layout[pos + 1]);
                    pos += 3;
                }
                break;
                // Tag 3 takes 8 shorts: the tag 2 fields plus a layer before the image flag, and
                // the layer is passed unscaled. {3, 10, 5, 2, 1, 1, 0, 1} calls spawnSprite(10,
                // 14400, 5760, 2880, true, 0, true).
                case 3: {
                    spriteIds[count++] = spawnSprite(layout[pos + 1], layout[pos + 2] * 2880, layout[pos + 3] * 2880, layout[pos + 4] * 2880, layout[pos + 5] == 1, layout[pos + 6], layout[pos + 7] == 1);
                    pos += 8;
                }
                break;
                default: {
                    // Any other tag ends the stage load with a RuntimeException; sprites already
                    // added by earlier entries are not removed here.
                    throw new RuntimeException("Error: Invalid sprite collection definition");
                }
            }
        }
        return spriteIds;
    }

    /**
     * Creates a sprite from its table entry alone, with no position. It returns -1 for unknown
     * kinds and for -2. The caller's otherSprite is restored, except for unknown kinds, where it
     * is left at -1.
     */
    private static int createBasicSprite(final int kind) {
        int result = -1;
        final int savedOther = LevelStore.otherSprite;
        LevelStore.otherSprite = -1;
        switch (kind) {
            case 26: {
                // The one-argument Record.create is used, so no position, depth, layer or
                // visibility is passed. Kinds 26, 12, 17, 1 and 5 map to tables 52, 37, 42, 26 and
                // 29.
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[52]));
            }
            break;
            case 12: {
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[37]));
            }
            break;
            case 17: {
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[42]));
            }
            break;
            case 1: {
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[26]));
            }
            break;
            case 5: {
                LevelStore.otherSprite = world.addSprite(Record.create(LevelStore.spriteTables[29]));
            }
            break;
            case -2: {
            }
            break;
            default: {
                return result;
            }
        }
        result = LevelStore.otherSprite;
        LevelStore.otherSprite = savedOther;
        return result;
    }

    /**
     * Loads stage 24 from levelLayouts[23] with Timers.get(24) and the same Notifier setup as
     * loadStage25. Only the sprite at index 0 gets image rows (intTables2D[13]), and only it runs
     * its events. Any further sprites in the layout are created but get neither rows nor events,
     * and no cue is started.
     */
    public static final void loadStage24() {
        SpriteManager spriteWorld = GameCanvas.instance.world;
        spriteWorld.setTimer(Timers.get(24));
        Notifier.setBounds(500, 500);
        Notifier.setColor(-1);
        Notifier.setStartX(spriteWorld, 0);
        Notifier.setStartY(spriteWorld, 0);
        final int[] spriteIds = expandSpriteCollection(LevelStore.levelLayouts[23]);
        for (int i = 0; i < spriteIds.length; ++i) {
            LevelStore.otherSprite = spriteIds[i];
            LevelStore.currentSprite = LevelStore.otherSprite;
            switch (i) {
                case 0: {
                    spriteWorld.getSpriteImage(LevelStore.otherSprite).setRows(LevelStore.intTables2D[13]);
                }
                break;
            }
        }
        for (int i = 0; i < spriteIds.length; ++i) {
            LevelStore.otherSprite = spriteIds[i];
            LevelStore.currentSprite = LevelStore.otherSprite;
            switch (i) {
                case 0: {
                    runSpriteEvents(LevelStore.otherSprite);
                }
                break;
            }
        }
        GameCanvas.instance.refresh();
    }

    /**
     * Removes the entries that the matching case of applySpriteDefaults adds; kind 19, for
     * example, removes from all five maps. Kinds not listed leave every map untouched. Unlike
     * applySpriteDefaults, it never moves currentSprite, because no IdSet is built here.
     */
    public static final void clearSpriteValues(final short kind, final int spriteId) {
        switch (kind) {
            case 1:
            case 5:
            case 10:
            case 11: {
                LevelStore.levelObjects.remove(spriteId);
            }
            break;
            case 12: {
                LevelStore.levelObjects.remove(spriteId);
                LevelStore.levelEvents.remove(spriteId);
                LevelStore.levelSprites.remove(spriteId);
                LevelStore.levelTiles.remove(spriteId);
            }
            break;
            case 19: {
                LevelStore.levelObjects.remove(spriteId);
                LevelStore.levelEvents.remove(spriteId);
                LevelStore.levelSprites.remove(spriteId);
                LevelStore.levelTiles.remove(spriteId);
                LevelStore.levelFlags.remove(spriteId);
            }
            break;
            case 26: {
                LevelStore.levelObjects.remove(spriteId);
                LevelStore.levelSprites.remove(spriteId);
                LevelStore.levelFlags.remove(spriteId);
            }
            break;
            case 34:
            case 35:
            case 36:
            case 42: {
                LevelStore.levelObjects.remove(spriteId);
            }
            break;
            case 43:
            case 54: {
                LevelStore.levelEvents.remove(spriteId);
            }
            break;
            case 45: {
                LevelStore.levelObjects.remove(spriteId);
                LevelStore.levelSprites.remove(spriteId);
            }
            break;
            case 46: {
                LevelStore.levelObjects.remove(spriteId);
                LevelStore.levelEvents.remove(spriteId);
            }
            break;
            case 47:
            case 48:
            case 53:
            case 68: {
                LevelStore.levelObjects.remove(spriteId);
            }
            break;
            case 49: {
                LevelStore.levelEvents.remove(spriteId);
                LevelStore.levelSprites.remove(spriteId);
            }
            break;
            case 63: {
                LevelStore.levelObjects.remove(spriteId);
                LevelStore.levelEvents.remove(spriteId);
            }
            break;
            case 75: {
                LevelStore.levelObjects.remove(spriteId);
                LevelStore.levelEvents.remove(spriteId);
            }
            break;
        }
    }

    /**
     * Loads stage 23 from levelLayouts[22] under Timers.get(23). No image rows are set, and events
     * run for layout indices 0 to 106. Notifier.playCue(6, Integer.MAX_VALUE, 1, true) is then
     * started before the canvas refresh. Stages 4 to 22 follow the same shape with their own
     * layout index and bound.
     */
    public static final void loadStage23() {
        SpriteManager spriteWorld = GameCanvas.instance.world;
        spriteWorld.setTimer(Timers.get(23));
        Notifier.setBounds(500, 500);
        Notifier.setColor(-1);
        Notifier.setStartX(spriteWorld, 0);
        Notifier.setStartY(spriteWorld, 0);
        final int[] spriteIds = expandSpriteCollection(LevelStore.levelLayouts[22]);
        for (int i = 0; i < spriteIds.length; ++i) {
            LevelStore.otherSprite = spriteIds[i];
            LevelStore.currentSprite = LevelStore.otherSprite;
        }
        for (int i = 0; i < spriteIds.length; ++i) {
            LevelStore.otherSprite = spriteIds[i];
            LevelStore.currentSprite = LevelStore.otherSprite;
            // With 120 sprites, indices 107 to 119 are created but run no events; with 107 or
            // fewer, every sprite runs them.
            if (i >= 0 && i <= 106) {
                runSpriteEvents(LevelStore.otherSprite);
            }
        }
        // Started only after the event pass, so the cue begins once every sprite of the stage has
        // been set up.
        Notifier.playCue(6, Integer.MAX_VALUE, 1, true);
        GameCanvas.instance.refresh();
    }

    /**
     * Stage 22 uses levelLayouts[21] and Timers.get(22), and runs events for indices 0 to 90.
     */
    public static final void loadStage22() {
        SpriteManager spriteWorld = GameCanvas.instance.world;
        spriteWorld.setTimer(Timers.get(22));
        Notifier.setBounds(500, 500);
        Notifier.setColor(-1);
        Notifier.setStartX(spriteWorld, 0);
        Notifier.setStartY(spriteWorld, 0);
        final int[] spriteIds = expandSpriteCollection(LevelStore.levelLayouts[21]);
        for (int i = 0; i < spriteIds.length; ++i) {
            LevelStore.otherSprite = spriteIds[i];
            LevelStore.currentSprite = LevelStore.otherSprite;
        }
        for (int i = 0; i < spriteIds.length; ++i) {
            LevelStore.otherSprite = spriteIds[i];
            LevelStore.currentSprite = LevelStore.otherSprite;
            if (i >= 0 && i <= 90) {
                runSpriteEvents(LevelStore.otherSprite);
            }
        }
        Notifier.playCue(6, Integer.MAX_VALUE, 1, true);
        GameCanvas.instance.refresh();
    }

    /**
     * Stage 21 uses levelLayouts[20] and Timers.get(21), and runs events for indices 0 to 61.
     */
    public static final void loadStage21() {
        SpriteManager spriteWorld = GameCanvas.instance.world;
        spriteWorld.setTimer(Timers.get(21));
        Notifier.setBounds(500, 500);
        Notifier.setColor(-1);
        Notifier.setStartX(spriteWorld, 0);
        Notifier.setStartY(spriteWorld, 0);
        final int[] spriteIds = expandSpriteCollection(LevelStore.levelLayouts[20]);
        for (int i = 0; i < spriteIds.length; ++i) {
            LevelStore.otherSprite = spriteIds[i];
            LevelStore.currentSprite = LevelStore.otherSprite;
        }
        for (int i = 0; i < spriteIds.length; ++i) {
            LevelStore.otherSprite = spriteIds[i];
            LevelStore.currentSprite = LevelStore.otherSprite;
            if (i >= 0 && i <= 61) {
                runSpriteEvents(LevelStore.otherSprite);
            }
        }
        Notifier.playCue(6, Integer.MAX_VALUE, 1, true);
        GameCanvas.instance.refresh();
    }

    /**
     * Stage 20 uses levelLayouts[19] and Timers.get(20), and runs events for indices 0 to 79.
     */
    public static final void loadStage20() {
        SpriteManager spriteWorld = GameCanvas.instance.world;
        spriteWorld.setTimer(Timers.get(20));
        Notifier.setBounds(500, 500);
        Notifier.setColor(-1);
        Notifier.setStartX(spriteWorld, 0);
        Notifier.setStartY(spriteWorld, 0);
        final int[] spriteIds = expandSpriteCollection(LevelStore.levelLayouts[19]);
        for (int i = 0; i < spriteIds.length; ++i) {
            LevelStore.otherSprite = spriteIds[i];
            LevelStore.currentSprite = LevelStore.otherSprite;
        }
        for (int i = 0; i < spriteIds.length; ++i) {
            LevelStore.otherSprite = spriteIds[i];
            LevelStore.currentSprite = LevelStore.otherSprite;
            if (i >= 0 && i <= 79) {
                runSpriteEvents(LevelStore.otherSprite);
            }
        }
        Notifier.playCue(6, Integer.MAX_VALUE, 1, true);
        GameCanvas.instance.refresh();
    }

    /**
     * Stage 19 uses levelLayouts[17] and Timers.get(19), and runs events for indices 0 to 86.
     */
    public static final void loadStage19() {
        SpriteManager spriteWorld = GameCanvas.instance.world;
        spriteWorld.setTimer(Timers.get(19));
        Notifier.setBounds(500, 500);
        Notifier.setColor(-1);
        Notifier.setStartX(spriteWorld, 0);
        Notifier.setStartY(spriteWorld, 0);
        final int[] spriteIds = expandSpriteCollection(LevelStore.levelLayouts[17]);
        for (int i = 0; i < spriteIds.length; ++i) {
            LevelStore.otherSprite = spriteIds[i];
            LevelStore.currentSprite = LevelStore.otherSprite;
        }
        for (int i = 0; i < spriteIds.length; ++i) {
            LevelStore.otherSprite = spriteIds[i];
            LevelStore.currentSprite = LevelStore.otherSprite;
            if (i >= 0 && i <= 86) {
                runSpriteEvents(LevelStore.otherSprite);
            }
        }
        Notifier.playCue(6, Integer.MAX_VALUE, 1, true);
        GameCanvas.instance.refresh();
    }

    /**
     * Stage 18 uses levelLayouts[18] and Timers.get(18), and runs events for indices 0 to 70.
     */
    public static final void loadStage18() {
        SpriteManager spriteWorld = GameCanvas.instance.world;
        spriteWorld.setTimer(Timers.get(18));
        Notifier.setBounds(500, 500);
        Notifier.setColor(-1);
        Notifier.setStartX(spriteWorld, 0);
        Notifier.setStartY(spriteWorld, 0);
        final int[] spriteIds = expandSpriteCollection(LevelStore.levelLayouts[18]);
        for (int i = 0; i < spriteIds.length; ++i) {
            LevelStore.otherSprite = spriteIds[i];
            LevelStore.currentSprite = LevelStore.otherSprite;
        }
        for (int i = 0; i < spriteIds.length; ++i) {
            LevelStore.otherSprite = spriteIds[i];
            LevelStore.currentSprite = LevelStore.otherSprite;
            if (i >= 0 && i <= 70) {
                runSpriteEvents(LevelStore.otherSprite);
            }
        }
        Notifier.playCue(6, Integer.MAX_VALUE, 1, true);
        GameCanvas.instance.refresh();
    }

    /**
     * Stage 17 uses levelLayouts[17] and Timers.get(17), and runs events for indices 0 to 86.
     */
    public static final void loadStage17() {
        SpriteManager spriteWorld = GameCanvas.instance.world;
        spriteWorld.setTimer(Timers.get(17));
        Notifier.setBounds(500, 500);
        Notifier.setColor(-1);
        Notifier.setStartX(spriteWorld, 0);
        Notifier.setStartY(spriteWorld, 0);
        final int[] spriteIds = expandSpriteCollection(LevelStore.levelLayouts[17]);
        for (int i = 0; i < spriteIds.length; ++i) {
            LevelStore.otherSprite = spriteIds[i];
            LevelStore.currentSprite = LevelStore.otherSprite;
        }
        for (int i = 0; i < spriteIds.length; ++i) {
            LevelStore.otherSprite = spriteIds[i];
            LevelStore.currentSprite = LevelStore.otherSprite;
            if (i >= 0 && i <= 86) {
                runSpriteEvents(LevelStore.otherSprite);
            }
        }
        Notifier.playCue(6, Integer.MAX_VALUE, 1, true);
        GameCanvas.instance.refresh();
    }

    /**
     * Stage 16 uses levelLayouts[16] and Timers.get(16), and runs events for indices 0 to 52.
     */
    public static final void loadStage16() {
        SpriteManager spriteWorld = GameCanvas.instance.world;
        spriteWorld.setTimer(Timers.get(16));
        Notifier.setBounds(500, 500);
        Notifier.setColor(-1);
        Notifier.setStartX(spriteWorld, 0);
        Notifier.setStartY(spriteWorld, 0);
        final int[] spriteIds = expandSpriteCollection(LevelStore.levelLayouts[16]);
        for (int i = 0; i < spriteIds.length; ++i) {
            LevelStore.otherSprite = spriteIds[i];
            LevelStore.currentSprite = LevelStore.otherSprite;
        }
        for (int i = 0; i < spriteIds.length; ++i) {
            LevelStore.otherSprite = spriteIds[i];
            LevelStore.currentSprite = LevelStore.otherSprite;
            if (i >= 0 && i <= 52) {
                runSpriteEvents(LevelStore.otherSprite);
            }
        }
        Notifier.playCue(6, Integer.MAX_VALUE, 1, true);
        GameCanvas.instance.refresh();
    }

    /**
     * Stage 15 uses levelLayouts[15] and Timers.get(15), and runs events for indices 0 to 68.
     */
    public static final void loadStage15() {
        SpriteManager spriteWorld = GameCanvas.instance.world;
        spriteWorld.setTimer(Timers.get(15));
        Notifier.setBounds(500, 500);
        Notifier.setColor(-1);
        Notifier.setStartX(spriteWorld, 0);
        Notifier.setStartY(spriteWorld, 0);
        final int[] spriteIds = expandSpriteCollection(LevelStore.levelLayouts[15]);
        for (int i = 0; i < spriteIds.length; ++i) {
            LevelStore.otherSprite = spriteIds[i];
            LevelStore.currentSprite = LevelStore.otherSprite;
        }
        for (int i = 0; i < spriteIds.length; ++i) {
            LevelStore.otherSprite = spriteIds[i];
            LevelStore.currentSprite = LevelStore.otherSprite;
            if (i >= 0 && i <= 68) {
                runSpriteEvents(LevelStore.otherSprite);
            }
        }
        Notifier.playCue(6, Integer.MAX_VALUE, 1, true);
        GameCanvas.instance.refresh();
    }

    /**
     * Stage 14 uses levelLayouts[14] and Timers.get(14), and runs events for indices 0 to 47.
     */
    public static final void loadStage14() {
        SpriteManager spriteWorld = GameCanvas.instance.world;
        spriteWorld.setTimer(Timers.get(14));
        Notifier.setBounds(500, 500);
        Notifier.setColor(-1);
        Notifier.setStartX(spriteWorld, 0);
        Notifier.setStartY(spriteWorld, 0);
        final int[] spriteIds = expandSpriteCollection(LevelStore.levelLayouts[14]);
        for (int i = 0; i < spriteIds.length; ++i) {
            LevelStore.otherSprite = spriteIds[i];
            LevelStore.currentSprite = LevelStore.otherSprite;
        }
        for (int i = 0; i < spriteIds.length; ++i) {
            LevelStore.otherSprite = spriteIds[i];
            LevelStore.currentSprite = LevelStore.otherSprite;
            if (i >= 0 && i <= 47) {
                runSpriteEvents(LevelStore.otherSprite);
            }
        }
        Notifier.playCue(6, Integer.MAX_VALUE, 1, true);
        GameCanvas.instance.refresh();
    }

    /**
     * Stage 13 uses levelLayouts[13] and Timers.get(13), and runs events for indices 0 to 40.
     */
    public static final void loadStage13() {
        SpriteManager spriteWorld = GameCanvas.instance.world;
        spriteWorld.setTimer(Timers.get(13));
        Notifier.setBounds(500, 500);
        Notifier.setColor(-1);
        Notifier.setStartX(spriteWorld, 0);
        Notifier.setStartY(spriteWorld, 0);
        final int[] spriteIds = expandSpriteCollection(LevelStore.levelLayouts[13]);
        for (int i = 0; i < spriteIds.length; ++i) {
            LevelStore.otherSprite = spriteIds[i];
            LevelStore.currentSprite = LevelStore.otherSprite;
        }
        for (int i = 0; i < spriteIds.length; ++i) {
            LevelStore.otherSprite = spriteIds[i];
            LevelStore.currentSprite = LevelStore.otherSprite;
            if (i >= 0 && i <= 40) {
                runSpriteEvents(LevelStore.otherSprite);
            }
        }
        Notifier.playCue(6, Integer.MAX_VALUE, 1, true);
        GameCanvas.instance.refresh();
    }

    /**
     * Stage 12 uses levelLayouts[12] and Timers.get(12), and runs events for indices 0 to 94.
     */
    public static final void loadStage12() {
        SpriteManager spriteWorld = GameCanvas.instance.world;
        spriteWorld.setTimer(Timers.get(12));
        Notifier.setBounds(500, 500);
        Notifier.setColor(-1);
        Notifier.setStartX(spriteWorld, 0);
        Notifier.setStartY(spriteWorld, 0);
        final int[] spriteIds = expandSpriteCollection(LevelStore.levelLayouts[12]);
        for (int i = 0; i < spriteIds.length; ++i) {
            LevelStore.otherSprite = spriteIds[i];
            LevelStore.currentSprite = LevelStore.otherSprite;
        }
        for (int i = 0; i < spriteIds.length; ++i) {
            LevelStore.otherSprite = spriteIds[i];
            LevelStore.currentSprite = LevelStore.otherSprite;
            if (i >= 0 && i <= 94) {
                runSpriteEvents(LevelStore.otherSprite);
            }
        }
        Notifier.playCue(6, Integer.MAX_VALUE, 1, true);
        GameCanvas.instance.refresh();
    }

    /**
     * Stage 11 uses levelLayouts[11] and Timers.get(11), and runs events for indices 0 to 59.
     */
    public static final void loadStage11() {
        SpriteManager spriteWorld = GameCanvas.instance.world;
        spriteWorld.setTimer(Timers.get(11));
        Notifier.setBounds(500, 500);
        Notifier.setColor(-1);
        Notifier.setStartX(spriteWorld, 0);
        Notifier.setStartY(spriteWorld, 0);
        final int[] spriteIds = expandSpriteCollection(LevelStore.levelLayouts[11]);
        for (int i = 0; i < spriteIds.length; ++i) {
            LevelStore.otherSprite = spriteIds[i];
            LevelStore.currentSprite = LevelStore.otherSprite;
        }
        for (int i = 0; i < spriteIds.length; ++i) {
            LevelStore.otherSprite = spriteIds[i];
            LevelStore.currentSprite = LevelStore.otherSprite;
            if (i >= 0 && i <= 59) {
                runSpriteEvents(LevelStore.otherSprite);
            }
        }
        Notifier.playCue(6, Integer.MAX_VALUE, 1, true);
        GameCanvas.instance.refresh();
    }

    /**
     * Stage 10 uses levelLayouts[10] and Timers.get(10), and runs events for indices 0 to 55.
     */
    public static final void loadStage10() {
        SpriteManager spriteWorld = GameCanvas.instance.world;
        spriteWorld.setTimer(Timers.get(10));
        Notifier.setBounds(500, 500);
        Notifier.setColor(-1);
        Notifier.setStartX(spriteWorld, 0);
        Notifier.setStartY(spriteWorld, 0);
        final int[] spriteIds = expandSpriteCollection(LevelStore.levelLayouts[10]);
        for (int i = 0; i < spriteIds.length; ++i) {
            LevelStore.otherSprite = spriteIds[i];
            LevelStore.currentSprite = LevelStore.otherSprite;
        }
        for (int i = 0; i < spriteIds.length; ++i) {
            LevelStore.otherSprite = spriteIds[i];
            LevelStore.currentSprite = LevelStore.otherSprite;
            if (i >= 0 && i <= 55) {
                runSpriteEvents(LevelStore.otherSprite);
            }
        }
        Notifier.playCue(6, Integer.MAX_VALUE, 1, true);
        GameCanvas.instance.refresh();
    }

    /**
     * Stage 9 uses levelLayouts[9] and Timers.get(9), and runs events for indices 0 to 40. It
     * starts at (-8640, -2880), that is -3 × 2880 and -1 × 2880, instead of the (0, 0) most stages
     * use; loadStage4 uses the same start.
     */
    public static final void loadStage9() {
        SpriteManager spriteWorld = GameCanvas.instance.world;
        spriteWorld.setTimer(Timers.get(9));
        Notifier.setBounds(500, 500);
        Notifier.setColor(-1);
        Notifier.setStartX(spriteWorld, -8640);
        Notifier.setStartY(spriteWorld, -2880);
        final int[] spriteIds = expandSpriteCollection(LevelStore.levelLayouts[9]);
        for (int i = 0; i < spriteIds.length; ++i) {
            LevelStore.otherSprite = spriteIds[i];
            LevelStore.currentSprite = LevelStore.otherSprite;
        }
        for (int i = 0; i < spriteIds.length; ++i) {
            LevelStore.otherSprite = spriteIds[i];
            LevelStore.currentSprite = LevelStore.otherSprite;
            if (i >= 0 && i <= 40) {
                runSpriteEvents(LevelStore.otherSprite);
            }
        }
        Notifier.playCue(6, Integer.MAX_VALUE, 1, true);
        GameCanvas.instance.refresh();
    }

    /**
     * Stage 8 uses levelLayouts[8] and Timers.get(8), and runs events for indices 0 to 59.
     */
    public static final void loadStage8() {
        SpriteManager spriteWorld = GameCanvas.instance.world;
        spriteWorld.setTimer(Timers.get(8));
        Notifier.setBounds(500, 500);
        Notifier.setColor(-1);
        Notifier.setStartX(spriteWorld, 0);
        Notifier.setStartY(spriteWorld, 0);
        final int[] spriteIds = expandSpriteCollection(LevelStore.levelLayouts[8]);
        for (int i = 0; i < spriteIds.length; ++i) {
            LevelStore.otherSprite = spriteIds[i];
            LevelStore.currentSprite = LevelStore.otherSprite;
        }
        for (int i = 0; i < spriteIds.length; ++i) {
            LevelStore.otherSprite = spriteIds[i];
            LevelStore.currentSprite = LevelStore.otherSprite;
            if (i >= 0 && i <= 59) {
                runSpriteEvents(LevelStore.otherSprite);
            }
        }
        Notifier.playCue(6, Integer.MAX_VALUE, 1, true);
        GameCanvas.instance.refresh();
    }

    /**
     * Stage 7 uses levelLayouts[7] and Timers.get(7), and runs events for indices 0 to 54.
     */
    public static final void loadStage7() {
        SpriteManager spriteWorld = GameCanvas.instance.world;
        spriteWorld.setTimer(Timers.get(7));
        Notifier.setBounds(500, 500);
        Notifier.setColor(-1);
        Notifier.setStartX(spriteWorld, 0);
        Notifier.setStartY(spriteWorld, 0);
        final int[] spriteIds = expandSpriteCollection(LevelStore.levelLayouts[7]);
        for (int i = 0; i < spriteIds.length; ++i) {
            LevelStore.otherSprite = spriteIds[i];
            LevelStore.currentSprite = LevelStore.otherSprite;
        }
        for (int i = 0; i < spriteIds.length; ++i) {
            LevelStore.otherSprite = spriteIds[i];
            LevelStore.currentSprite = LevelStore.otherSprite;
            if (i >= 0 && i <= 54) {
                runSpriteEvents(LevelStore.otherSprite);
            }
        }
        Notifier.playCue(6, Integer.MAX_VALUE, 1, true);
        GameCanvas.instance.refresh();
    }

    /**
     * Stage 6 uses levelLayouts[6] and Timers.get(6), and runs events for indices 0 to 37.
     */
    public static final void loadStage6() {
        SpriteManager spriteWorld = GameCanvas.instance.world;
        spriteWorld.setTimer(Timers.get(6));
        Notifier.setBounds(500, 500);
        Notifier.setColor(-1);
        Notifier.setStartX(spriteWorld, 0);
        Notifier.setStartY(spriteWorld, 0);
        final int[] spriteIds = expandSpriteCollection(LevelStore.levelLayouts[6]);
        for (int i = 0; i < spriteIds.length; ++i) {
            LevelStore.otherSprite = spriteIds[i];
            LevelStore.currentSprite = LevelStore.otherSprite;
        }
        for (int i = 0; i < spriteIds.length; ++i) {
            LevelStore.otherSprite = spriteIds[i];
            LevelStore.currentSprite = LevelStore.otherSprite;
            if (i >= 0 && i <= 37) {
                runSpriteEvents(LevelStore.otherSprite);
            }
        }
        Notifier.playCue(6, Integer.MAX_VALUE, 1, true);
        GameCanvas.instance.refresh();
    }

    /**
     * Stage 5 uses levelLayouts[5] and Timers.get(5), and runs events for indices 0 to 38.
     */
    public static final void loadStage5() {
        SpriteManager spriteWorld = GameCanvas.instance.world;
        spriteWorld.setTimer(Timers.get(5));
        Notifier.setBounds(500, 500);
        Notifier.setColor(-1);
        Notifier.setStartX(spriteWorld, 0);
        Notifier.setStartY(spriteWorld, 0);
        final int[] spriteIds = expandSpriteCollection(LevelStore.levelLayouts[5]);
        for (int i = 0; i < spriteIds.length; ++i) {
            LevelStore.otherSprite = spriteIds[i];
            LevelStore.currentSprite = LevelStore.otherSprite;
        }
        for (int i = 0; i < spriteIds.length; ++i) {
            LevelStore.otherSprite = spriteIds[i];
            LevelStore.currentSprite = LevelStore.otherSprite;
            if (i >= 0 && i <= 38) {
                runSpriteEvents(LevelStore.otherSprite);
            }
        }
        Notifier.playCue(6, Integer.MAX_VALUE, 1, true);
        GameCanvas.instance.refresh();
    }

    /**
     * Stage 4 uses levelLayouts[4] and Timers.get(4), starts at (-8640, -2880) as stage 9 does,
     * and runs events for indices 0 to 38.
     */
    public static final void loadStage4() {
        SpriteManager spriteWorld = GameCanvas.instance.world;
        spriteWorld.setTimer(Timers.get(4));
        Notifier.setBounds(500, 500);
        Notifier.setColor(-1);
        Notifier.setStartX(spriteWorld, -8640);
        Notifier.setStartY(spriteWorld, -2880);
        final int[] spriteIds = expandSpriteCollection(LevelStore.levelLayouts[4]);
        for (int i = 0; i < spriteIds.length; ++i) {
            LevelStore.otherSprite = spriteIds[i];
            LevelStore.currentSprite = LevelStore.otherSprite;
        }
        for (int i = 0; i < spriteIds.length; ++i) {
            LevelStore.otherSprite = spriteIds[i];
            LevelStore.currentSprite = LevelStore.otherSprite;
            if (i >= 0 && i <= 38) {
                runSpriteEvents(LevelStore.otherSprite);
            }
        }
        Notifier.playCue(6, Integer.MAX_VALUE, 1, true);
        GameCanvas.instance.refresh();
    }

    /**
     * Stage 3 uses levelLayouts[3] and Timers.get(3). Index 3 gets intTables2D[12] rows before any
     * event runs, indices 0 to 4 run their events, and no cue is started.
     */
    public static final void loadStage3() {
        SpriteManager spriteWorld = GameCanvas.instance.world;
        spriteWorld.setTimer(Timers.get(3));
        Notifier.setBounds(500, 500);
        Notifier.setColor(-1);
        Notifier.setStartX(spriteWorld, 0);
        Notifier.setStartY(spriteWorld, 0);
        final int[] spriteIds = expandSpriteCollection(LevelStore.levelLayouts[3]);
        for (int i = 0; i < spriteIds.length; ++i) {
            LevelStore.otherSprite = spriteIds[i];
            LevelStore.currentSprite = LevelStore.otherSprite;
            switch (i) {
                case 3: {
                    spriteWorld.getSpriteImage(LevelStore.otherSprite).setRows(LevelStore.intTables2D[12]);
                }
                break;
            }
        }
        for (int i = 0; i < spriteIds.length; ++i) {
            LevelStore.otherSprite = spriteIds[i];
            LevelStore.currentSprite = LevelStore.otherSprite;
            switch (i) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4: {
                    runSpriteEvents(LevelStore.otherSprite);
                }
            }
        }
        GameCanvas.instance.refresh();
    }

    /**
     * Stage 2 uses levelLayouts[2] and Timers.get(2). Indices 5 and 6 get intTables2D[10] and [11]
     * rows, indices 0 to 6 run their events, and no cue is started.
     */
    public static final void loadStage2() {
        SpriteManager spriteWorld = GameCanvas.instance.world;
        spriteWorld.setTimer(Timers.get(2));
        Notifier.setBounds(500, 500);
        Notifier.setColor(-1);
        Notifier.setStartX(spriteWorld, 0);
        Notifier.setStartY(spriteWorld, 0);
        final int[] spriteIds = expandSpriteCollection(LevelStore.levelLayouts[2]);
        for (int i = 0; i < spriteIds.length; ++i) {
            LevelStore.otherSprite = spriteIds[i];
            LevelStore.currentSprite = LevelStore.otherSprite;
            switch (i) {
                case 5: {
                    // These are the same rows that spawnSprite gives types 10 and 11 when
                    // withImage is true; here the loader sets them by layout index.
                    spriteWorld.getSpriteImage(LevelStore.otherSprite).setRows(LevelStore.intTables2D[10]);
                }
                break;
                case 6: {
                    spriteWorld.getSpriteImage(LevelStore.otherSprite).setRows(LevelStore.intTables2D[11]);
                }
                break;
            }
        }
        for (int i = 0; i < spriteIds.length; ++i) {
            LevelStore.otherSprite = spriteIds[i];
            LevelStore.currentSprite = LevelStore.otherSprite;
            switch (i) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6: {
                    runSpriteEvents(LevelStore.otherSprite);
                }
            }
        }
        GameCanvas.instance.refresh();
    }

    /**
     * Stage 1 uses levelLayouts[1] and Timers.get(1). Only index 0 gets image rows
     * (intTables2D[9]) and runs its events, and no cue is started.
     */
    public static final void loadStage1() {
        SpriteManager spriteWorld = GameCanvas.instance.world;
        spriteWorld.setTimer(Timers.get(1));
        Notifier.setBounds(500, 500);
        Notifier.setColor(-1);
        Notifier.setStartX(spriteWorld, 0);
        Notifier.setStartY(spriteWorld, 0);
        final int[] spriteIds = expandSpriteCollection(LevelStore.levelLayouts[1]);
        for (int i = 0; i < spriteIds.length; ++i) {
            LevelStore.otherSprite = spriteIds[i];
            LevelStore.currentSprite = LevelStore.otherSprite;
            switch (i) {
                case 0: {
                    spriteWorld.getSpriteImage(LevelStore.otherSprite).setRows(LevelStore.intTables2D[9]);
                }
                break;
            }
        }
        for (int i = 0; i < spriteIds.length; ++i) {
            LevelStore.otherSprite = spriteIds[i];
            LevelStore.currentSprite = LevelStore.otherSprite;
            switch (i) {
                case 0: {
                    runSpriteEvents(LevelStore.otherSprite);
                }
            }
        }
        GameCanvas.instance.refresh();
    }

    /**
     * Stage 0 reads levelLayouts[0] with Notifier bounds (240, 400) and colour -16777216, instead
     * of the (500, 500) and -1 the other loaders use. Index 1 gets intTables2D[8] rows, indices 0
     * and 1 run their events, and index 1 is hidden once its events have run.
     */
    public static final void loadStage0() {
        SpriteManager spriteWorld = GameCanvas.instance.world;
        Notifier.setBounds(240, 400);
        Notifier.setColor(-16777216);
        Notifier.setStartX(spriteWorld, 0);
        Notifier.setStartY(spriteWorld, 0);
        final int[] spriteIds = expandSpriteCollection(LevelStore.levelLayouts[0]);
        for (int i = 0; i < spriteIds.length; ++i) {
            LevelStore.otherSprite = spriteIds[i];
            LevelStore.currentSprite = LevelStore.otherSprite;
            switch (i) {
                case 1: {
                    spriteWorld.getSpriteImage(LevelStore.otherSprite).setRows(LevelStore.intTables2D[8]);
                }
                break;
            }
        }
        for (int i = 0; i < spriteIds.length; ++i) {
            LevelStore.otherSprite = spriteIds[i];
            LevelStore.currentSprite = LevelStore.otherSprite;
            switch (i) {
                case 0: {
                    runSpriteEvents(LevelStore.otherSprite);
                    break;
                }
                case 1: {
                    runSpriteEvents(LevelStore.otherSprite);
                    // currentRecord is re-read from currentSprite because runSpriteEvents may leave
                    // it on another sprite. This sprite is then hidden after its events have run.
                    Notifier.setVisible(LevelStore.currentRecord = spriteWorld.getSprite(LevelStore.currentSprite), false);
                }
                break;
            }
        }
        GameCanvas.instance.refresh();
    }
}
