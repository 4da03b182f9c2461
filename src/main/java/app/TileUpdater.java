/*
 * Works out, once per tick, which screen and level edges each sprite of a few groups has newly
 * reached, and reacts to it. computeFlags compares a sprite's bounds with the screen and level
 * edges, reports only the edge bits not set on the previous tick, and caches the result in
 * flagCache. update runs groups 32 and 33 (marked for removal) and group 9 (X velocity reversed)
 * through it, then moves the cache into previousFlags as next tick's baseline. markDirty holds an
 * id back until flush computes its baseline.
 */
package app;

import game.level.Clock;
import game.level.IntHashMap;
import game.level.KeyEnumerator;
import game.level.LevelStore;
import game.level.Notifier;
import game.level.Record;
import game.level.Sprite;
import game.level.Tickable;

public final class TileUpdater implements Tickable {
    /**
     * Static, so all instances share it; it is emptied at the end of each update and replaced by
     * reset.
     */
    private static IntHashMap flagCache = new IntHashMap();
    private static Object cacheLock = new Object();
    /**
     * Edge bits: the high byte covers the screen and the low byte the level. In each byte, the
     * upper four bits mean the sprite overlaps an edge and the lower four mean it lies wholly past
     * it.
     */
    private final int crossesScreenBottom = 32768;
    private final int crossesScreenLeft = 16384;
    private final int crossesScreenRight = 8192;
    private final int crossesScreenTop = 4096;
    private final int beyondScreenBottom = 2048;
    private final int beyondScreenLeft = 1024;
    private final int beyondScreenRight = 512;
    private final int beyondScreenTop = 256;
    private final int crossesLevelBottom = 128;
    private final int crossesLevelLeft = 64;
    private final int crossesLevelRight = 32;
    private final int crossesLevelTop = 16;
    private final int beyondLevelBottom = 8;
    private final int beyondLevelLeft = 4;
    private final int beyondLevelRight = 2;
    private final int beyondLevelTop = 1;
    private SpriteManager gameState;
    private GameCanvas context;
    private IntHashMap previousFlags;
    /**
     * Ids held back by markDirty; the stored value is only a marker.
     */
    private IntHashMap pendingIds;
    private static TileUpdater instance;

    /**
     * Returns the reported flags for a sprite, at most once per tick, because the first result is
     * cached in flagCache until update clears it. Ids in pendingIds return 0 unless force is
     * set.
     */
    private int computeFlags(int id, boolean force) {
        int flags = 0;
        // An id waiting in pendingIds reports 0 and is not cached unless force is set, so it has
        // no effect until flush.
        if (!this.pendingIds.containsKey(id) || force) {
            Integer cached = (Integer)flagCache.get(id);
            if (cached != null) {
                // A cached value packs edges | reported << 16, so 0x04004400 yields 0x0400.
                flags = cached >>> 16;
            } else {
                // Screen tests use the draw position and level tests use the world position
                // against levelWidth and levelHeight. Both use the world width and height as the
                // extent.
                Sprite sprite = this.gameState.getSprite(id).sprite;
                int left = sprite.getWorldX();
                int top = sprite.getWorldY();
                int posX = sprite.getDrawX();
                int posY = sprite.getDrawY();
                int extentX = sprite.getWorldWidth();
                int extentY = sprite.getWorldHeight();
                int boundX = GameCanvas.instance.levelWidth;
                int boundY = GameCanvas.instance.levelHeight;
                int edges;
                if (posX < 0) {
                    edges = crossesScreenLeft;
                    if (posX + extentX < 0) {
                        // 17408 is crossesScreenLeft | beyondScreenLeft (16384 + 1024): the right
                        // end is left of 0 as well.
                        edges = 17408;
                    }
                } else {
                    edges = 0;
                }

                if (posY < 0) {
                    edges |= crossesScreenTop;
                    if (posY + extentY < 0) {
                        edges |= beyondScreenTop;
                    }
                }

                // The right and bottom screen tests use fixed bounds of 691200 and 1152000. A
                // sprite that ends exactly on a bound counts as crossing it.
                if (posX + extentX >= 691200) {
                    edges |= crossesScreenRight;
                    if (posX >= 691200) {
                        edges |= beyondScreenRight;
                    }
                }

                if (posY + extentY >= 1152000) {
                    edges |= crossesScreenBottom;
                    if (posY >= 1152000) {
                        edges |= beyondScreenBottom;
                    }
                }

                if (left < 0) {
                    edges |= crossesLevelLeft;
                    if (left + extentX < 0) {
                        edges |= beyondLevelLeft;
                    }
                }

                if (top < 0) {
                    edges |= crossesLevelTop;
                    if (top + extentY < 0) {
                        edges |= beyondLevelTop;
                    }
                }

                if (left + extentX >= boundX) {
                    edges |= crossesLevelRight;
                    if (left >= boundX) {
                        edges |= beyondLevelRight;
                    }
                }

                if (top + extentY >= boundY) {
                    edges |= crossesLevelBottom;
                    if (top >= boundY) {
                        edges |= beyondLevelBottom;
                    }
                }

                // Reported bits are the raw edge bits absent from the previous tick's stored
                // value; its high half drops out because edges has only low bits. With 0x4000
                // before and 0x4400 now, only 0x0400 is reported. With no baseline, a forced call
                // reports nothing and a normal call reports every edge bit.
                Integer previous = (Integer)this.previousFlags.get(id);
                if (previous != null) {
                    flags = ~previous & edges;
                } else if (force) {
                    flags = 0;
                } else {
                    flags = edges;
                }

                // low half keeps the raw edge bits, high half the reported ones
                flagCache.put(id, new Integer(edges | flags << 16));
            }
        }

        return flags;
    }

    public TileUpdater(GameCanvas context, SpriteManager gameState) {
        this.gameState = gameState;
        this.context = context;
        this.previousFlags = new IntHashMap();
        this.pendingIds = new IntHashMap();
        instance = this;
    }

    public static TileUpdater getInstance() {
        return instance;
    }

    /**
     * Holds the id only when it has a record with a sprite, so computeFlags can read its bounds
     * later.
     */
    public final void markDirty(int id) {
        Record record = this.gameState.getSprite(id);
        if (record != null && record.sprite != null) {
            this.pendingIds.put(id, this);
        }
    }

    @Override
    public final void update(long delta) {
        int groupIndex = 0;
        // Groups 32 and 33 act the same: each newly reported screen-crossing bit calls
        // markForRemoval, while level bits and beyond bits cause nothing here. A sprite that newly
        // crosses two screen edges in one tick is passed to markForRemoval twice.
        LevelStore.currentGroup = SpriteManager.groups[32];
        if (LevelStore.currentGroup.count != 0) {
            for(int slot = 0; slot < LevelStore.currentGroup.size; ++slot) {
                if (LevelStore.currentGroup.values[slot] != -1) {
                    LevelStore.currentSprite = LevelStore.currentGroup.values[slot];
                    // Slots whose id has no record are skipped.
                    if (this.gameState.getSprite(LevelStore.currentSprite) != null) {
                        int flags = 0;
                        String groups = "";

                        try {
                            // An exception from computeFlags is rethrown with the sprite id and
                            // its group ids, each prefixed by ", ", so groups 32 and 9 read
                            // "groups - , 32, 9".
                            flags = this.computeFlags(LevelStore.currentSprite, false);
                        } catch (Exception error) {
                            while(groupIndex < this.gameState.getSprite(LevelStore.currentSprite).groupIds.length) {
                                groups = groups + ", " + this.gameState.getSprite(LevelStore.currentSprite).groupIds[groupIndex];
                                ++groupIndex;
                            }

                            throw new RuntimeException("Position issue - " + LevelStore.currentSprite + " groups - " + groups);
                        }

                        if ((flags & crossesScreenTop) != 0) {
                            Notifier.markForRemoval(this.gameState, LevelStore.currentSprite);
                            // The handler may change currentSprite, so it is reloaded from the slot
                            // before the next bit is checked.
                            LevelStore.currentSprite = LevelStore.currentGroup.values[slot];
                        }

                        if ((flags & crossesScreenRight) != 0) {
                            Notifier.markForRemoval(this.gameState, LevelStore.currentSprite);
                            LevelStore.currentSprite = LevelStore.currentGroup.values[slot];
                        }

                        if ((flags & crossesScreenLeft) != 0) {
                            Notifier.markForRemoval(this.gameState, LevelStore.currentSprite);
                            LevelStore.currentSprite = LevelStore.currentGroup.values[slot];
                        }

                        if ((flags & crossesScreenBottom) != 0) {
                            Notifier.markForRemoval(this.gameState, LevelStore.currentSprite);
                            LevelStore.currentSprite = LevelStore.currentGroup.values[slot];
                        }
                    }
                }
            }
        }

        LevelStore.currentGroup = SpriteManager.groups[33];
        int slot;
        if (LevelStore.currentGroup.count != 0) {
            for(slot = 0; slot < LevelStore.currentGroup.size; ++slot) {
                if (LevelStore.currentGroup.values[slot] != -1) {
                    LevelStore.currentSprite = LevelStore.currentGroup.values[slot];
                    if (this.gameState.getSprite(LevelStore.currentSprite) != null) {
                        int flags = 0;
                        String groups = "";

                        try {
                            flags = this.computeFlags(LevelStore.currentSprite, false);
                        } catch (Exception error) {
                            while(groupIndex < this.gameState.getSprite(LevelStore.currentSprite).groupIds.length) {
                                groups = groups + ", " + this.gameState.getSprite(LevelStore.currentSprite).groupIds[groupIndex];
                                ++groupIndex;
                            }

                            throw new RuntimeException("Position issue - " + LevelStore.currentSprite + " groups - " + groups);
                        }

                        if ((flags & crossesScreenTop) != 0) {
                            Notifier.markForRemoval(this.gameState, LevelStore.currentSprite);
                            LevelStore.currentSprite = LevelStore.currentGroup.values[slot];
                        }

                        if ((flags & crossesScreenRight) != 0) {
                            Notifier.markForRemoval(this.gameState, LevelStore.currentSprite);
                            LevelStore.currentSprite = LevelStore.currentGroup.values[slot];
                        }

                        if ((flags & crossesScreenLeft) != 0) {
                            Notifier.markForRemoval(this.gameState, LevelStore.currentSprite);
                            LevelStore.currentSprite = LevelStore.currentGroup.values[slot];
                        }

                        if ((flags & crossesScreenBottom) != 0) {
                            Notifier.markForRemoval(this.gameState, LevelStore.currentSprite);
                            LevelStore.currentSprite = LevelStore.currentGroup.values[slot];
                        }
                    }
                }
            }
        }

        // Group 9 reverses X velocity once for each newly crossed screen edge, storing the record
        // in currentRecord first. Two edges in one tick reverse it twice, which leaves the sign as
        // it was.
        LevelStore.currentGroup = SpriteManager.groups[9];
        if (LevelStore.currentGroup.count != 0) {
            for(slot = 0; slot < LevelStore.currentGroup.size; ++slot) {
                if (LevelStore.currentGroup.values[slot] != -1) {
                    LevelStore.currentSprite = LevelStore.currentGroup.values[slot];
                    if (this.gameState.getSprite(LevelStore.currentSprite) != null) {
                        int flags = 0;
                        String groups = "";

                        try {
                            flags = this.computeFlags(LevelStore.currentSprite, false);
                        } catch (Exception error) {
                            while(groupIndex < this.gameState.getSprite(LevelStore.currentSprite).groupIds.length) {
                                groups = groups + ", " + this.gameState.getSprite(LevelStore.currentSprite).groupIds[groupIndex];
                                ++groupIndex;
                            }

                            throw new RuntimeException("Position issue - " + LevelStore.currentSprite + " groups - " + groups);
                        }

                        if ((flags & crossesScreenTop) != 0) {
                            Notifier.setVelocityX(LevelStore.currentRecord = this.gameState.getSprite(LevelStore.currentSprite), Clock.velocityXOf(this.gameState, LevelStore.currentSprite) * -1);
                            LevelStore.currentSprite = LevelStore.currentGroup.values[slot];
                        }

                        if ((flags & crossesScreenRight) != 0) {
                            Notifier.setVelocityX(LevelStore.currentRecord = this.gameState.getSprite(LevelStore.currentSprite), Clock.velocityXOf(this.gameState, LevelStore.currentSprite) * -1);
                            LevelStore.currentSprite = LevelStore.currentGroup.values[slot];
                        }

                        if ((flags & crossesScreenLeft) != 0) {
                            Notifier.setVelocityX(LevelStore.currentRecord = this.gameState.getSprite(LevelStore.currentSprite), Clock.velocityXOf(this.gameState, LevelStore.currentSprite) * -1);
                            LevelStore.currentSprite = LevelStore.currentGroup.values[slot];
                        }

                        if ((flags & crossesScreenBottom) != 0) {
                            Notifier.setVelocityX(LevelStore.currentRecord = this.gameState.getSprite(LevelStore.currentSprite), Clock.velocityXOf(this.gameState, LevelStore.currentSprite) * -1);
                            LevelStore.currentSprite = LevelStore.currentGroup.values[slot];
                        }
                    }
                }
            }
        }

        // This tick's raw and reported flags become the baseline for the next tick, and the
        // cache is then emptied.
        KeyEnumerator keys = flagCache.keys();

        // Ids not computed this tick keep their old baseline in previousFlags.
        while(keys.hasMoreElements()) {
            int key = keys.nextKey();
            this.previousFlags.put(key, flagCache.get(key));
        }

        flagCache.clear();
    }

    /**
     * Replaces all three maps, dropping the baselines, cached results and held ids.
     */
    public final void reset() {
        this.previousFlags = new IntHashMap();
        flagCache = new IntHashMap();
        this.pendingIds = new IntHashMap();
    }

    /**
     * With no baseline, the sprite's next normal computation reports every edge bit it touches.
     */
    public final void removeRelated(int id) {
        this.previousFlags.remove(id);
    }

    /**
     * Computes each held id with force, which caches a result that update later copies into
     * previousFlags as the baseline. An id with no earlier baseline reports nothing. An id already
     * cached this tick keeps its cached result, and clearing pendingIds lets normal reporting
     * begin.
     */
    public final void flush() {
        KeyEnumerator keys = this.pendingIds.keys();

        while(keys.hasMoreElements()) {
            int key = keys.nextKey();
            this.computeFlags(key, true);
        }

        this.pendingIds.clear();
    }
}
