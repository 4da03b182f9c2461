/*
 * Tracks contact between sprites of chosen groups from tick to tick and turns the start and end of
 * each contact into game effects. update first drops queued pairs. It then runs two nested passes,
 * one pairing group 49 with group 43 and one pairing group 16 with group 49, and each pass asks
 * resolveState for every pair's state. Last, it raises counters and swaps the current and previous
 * state maps. The iteration cursors are static and shared by both passes, so the passes must run
 * one after the other and never inside each other.
 */
package app;

import game.level.IdSet;
import game.level.IntHashMap;
import game.level.IntList;
import game.level.KeyEnumerator;
import game.level.LevelStore;
import game.level.Record;
import game.level.Tickable;

import java.util.Enumeration;

/**
 * Tracks pairwise contact states between sprites across ticks, in three maps. previousStates holds
 * the previous tick, currentStates the current tick, and pairCounters values keyed by pair that
 * grow by 100 per tick. Only one instance may exist.
 */
public final class ObjectStateTracker implements Tickable {
    private static Object lock = new Object();
    private static ObjectStateTracker instance = null;
    private static int elapsed = 0;
    /**
     * Cursor state for the pass in progress: currentList and currentIndex walk the outer group,
     * and innerList and innerIndex walk the inner one.
     */
    private static IntList currentList;
    private static IdSet currentEntry;
    private static int currentIndex;
    private static IntList innerList;
    private static int innerIndex;
    /**
     * new Integer always yields a distinct object, so a value that equals 2 but is not
     * STATE_STARTED fails every == check in this class.
     */
    private static Integer STATE_IDLE = new Integer(1);
    private static Integer STATE_STARTED = new Integer(2);
    private static Integer STATE_ENDED = new Integer(3);
    private static Integer STATE_TOUCHING = new Integer(4);
    private static Integer STATE_FULL = new Integer(5);
    private SpriteManager gameState;
    private GameCanvas context;
    private static IntHashMap previousStates;
    private static IntHashMap pairCounters;
    private static IntHashMap currentStates;
    /**
     * Keys queued by removeRelated; flushPending applies and empties them at the start of update.
     */
    private static IntList dirtyKeys;
    /**
     * Keys whose pairCounters entry update raises by 100 before clearing this map.
     */
    private static IntHashMap nextKeys;

    public ObjectStateTracker(GameCanvas context, SpriteManager gameState) {
        this.gameState = gameState;
        this.context = context;
        // All maps are static, so each construction replaces them for every caller of the static
        // methods.
        previousStates = new IntHashMap(100, 100);
        pairCounters = new IntHashMap(100, 100);
        currentStates = new IntHashMap(100, 100);
        dirtyKeys = new IntList();
        nextKeys = new IntHashMap();
        if (instance != null) {
            throw new RuntimeException("Only one instance is allowed");
        } else {
            instance = this;
        }
    }

    // larger id in bits 1..16, smaller id from bit 17 up
    private static int packKey(int first, int second) {
        // The key does not depend on argument order: (5, 3) and (3, 5) both give (5 << 1) + (3 <<
        // 17) = 10 + 393216 = 393226, so they share one entry.
        return 0 + (Math.max(first, second) << 1) + (Math.min(first, second) << 17);
    }

    /**
     * Returns the pair's state for this tick. The first request in a tick computes it from last
     * tick's state and an overlap test. Later requests in the same tick, from either pass or
     * either argument order, reuse that result. A pair with no earlier entry starts from IDLE.
     */
    private static Integer resolveState(SpriteManager manager, int firstId, int secondId) {
        int key = packKey(firstId, secondId);
        Record first = manager.getSprite(firstId);
        Record second = manager.getSprite(secondId);
        Integer state = (Integer)currentStates.get(key);
        // A pair already resolved this tick reuses its state, unless either sprite is dying, in
        // which case it is recomputed as not touching.
        if (state != null) {
            if (first.dying || second.dying) {
                state = (Integer)previousStates.get(key);
                if (state == null) {
                    state = STATE_IDLE;
                }

                Integer next = nextState(state, false);
                if (next != state) {
                    currentStates.put(key, next);
                }
            }
        } else {
            Integer previous = (Integer)previousStates.get(key);
            if (previous == null) {
                previous = STATE_IDLE;
            }

            Integer next;
            // Dying sprites count as not touching, so a dying pair decays to ENDED and then IDLE.
            if (!first.dying && !second.dying) {
                next = nextState(previous, first.sprite.overlaps(second.sprite, false));
                // An idle pair is recorded in currentStates so the pair is not tested again this
                // tick.
                if (previous == next && next == STATE_IDLE) {
                    currentStates.put(key, STATE_IDLE);
                    return STATE_IDLE;
                }

                // Leaving contact deletes the pair's counter, so a later contact finds no entry,
                // which update treats as 0.
                if (previous == STATE_TOUCHING || previous == STATE_FULL) {
                    if (next == STATE_ENDED) {
                        pairCounters.remove(key);
                    }
                }
            } else {
                next = nextState(previous, false);
            }

            currentStates.put(key, next);
            return next;
        }

        return state;
    }

    /**
     * Two-step machine: IDLE or ENDED go to STARTED on touch, else IDLE; STARTED, TOUCHING or FULL
     * go to TOUCHING on touch, else ENDED. States are compared by reference, so only these shared
     * Integer instances are valid.
     */
    private static Integer nextState(Integer state, boolean touching) {
        if (state == STATE_IDLE || state == STATE_ENDED) {
            return touching ? STATE_STARTED : STATE_IDLE;
        } else if (state == STATE_STARTED || state == STATE_TOUCHING || state == STATE_FULL) {
            return touching ? STATE_TOUCHING : STATE_ENDED;
        } else {
            throw new RuntimeException("Unknown state");
        }
    }

    /**
     * Pairs every live id of group 49 with every live id of group 43. It skips empty slots (-1),
     * ids in occupancy, a sprite paired with itself, and, while the world is updating, pairs whose
     * two sprites are both dying. The use count of each group is raised while it is walked and
     * lowered afterwards, and it never goes below zero.
     */
    public static final void processGroup43Contacts() {
        SpriteManager world = GameCanvas.instance.world;

        outer: {
            currentList = SpriteManager.groups[49];
            ++SpriteManager.groupUseCounts[49];
            currentIndex = 0;

            while(true) {
                while(true) {
                    if (currentIndex >= currentList.size) {
                        break outer;
                    }

                    if (currentList.values[currentIndex] != -1 && !SpriteManager.occupancy.contains(currentList.values[currentIndex])) {
                        LevelStore.currentSprite = currentList.values[currentIndex];
                        innerList = SpriteManager.groups[43];
                        ++SpriteManager.groupUseCounts[43];
                        innerIndex = 0;

                        while(innerIndex < innerList.size) {
                            if (innerList.values[innerIndex] != -1 && !SpriteManager.occupancy.contains(innerList.values[innerIndex])) {
                                LevelStore.contactSprite = innerList.values[innerIndex];
                                if (LevelStore.contactSprite != LevelStore.currentSprite && (!world.updating || !world.getSprite(LevelStore.contactSprite).dying || !world.getSprite(LevelStore.currentSprite).dying)) {
                                    Integer state = resolveState(world, LevelStore.currentSprite, LevelStore.contactSprite);
                                    if (state == STATE_STARTED) {
                                        // levelEvents maps the current sprite to an IdSet. A set
                                        // that already has entries is first replaced in the map by
                                        // its clone(), and the replacement is the set that gets
                                        // changed.
                                        currentEntry = (IdSet)LevelStore.levelEvents.get(LevelStore.currentSprite);
                                        if (currentEntry.count > 0) {
                                            LevelStore.levelEvents.put(LevelStore.currentSprite, currentEntry.clone());
                                            currentEntry = (IdSet)LevelStore.levelEvents.get(LevelStore.currentSprite);
                                        }

                                        currentEntry.add(LevelStore.contactSprite);
                                        // Only a transition calls pressLinked or releaseLinked;
                                        // while the pair stays TOUCHING neither one runs.
                                        Controller.pressLinked(LevelStore.contactSprite);
                                    }

                                    if (state == STATE_ENDED) {
                                        currentEntry = (IdSet)LevelStore.levelEvents.get(LevelStore.currentSprite);
                                        if (currentEntry.count > 0) {
                                            LevelStore.levelEvents.put(LevelStore.currentSprite, currentEntry.clone());
                                            currentEntry = (IdSet)LevelStore.levelEvents.get(LevelStore.currentSprite);
                                        }

                                        currentEntry.remove(LevelStore.contactSprite);
                                        Controller.releaseLinked(LevelStore.contactSprite);
                                    }
                                }
                            }

                            ++innerIndex;
                        }

                        --SpriteManager.groupUseCounts[43];
                        if (SpriteManager.groupUseCounts[43] < 0) {
                            SpriteManager.groupUseCounts[43] = 0;
                        }
                    }

                    ++currentIndex;
                }
            }
        }

        --SpriteManager.groupUseCounts[49];
        if (SpriteManager.groupUseCounts[49] < 0) {
            SpriteManager.groupUseCounts[49] = 0;
        }

    }

    /**
     * Pairs involving the id are only queued; they are removed from previousStates and pairCounters
     * at the start of the next tick.
     */
    public static void removeRelated(int id) {
        // Only previousStates is scanned. A key matches when either half equals id, because
        // unpackHigh gives the smaller id and unpackLow the larger.
        Enumeration keys = previousStates.keys();

        while(true) {
            int key;
            do {
                if (!keys.hasMoreElements()) {
                    return;
                }

                key = (Integer)keys.nextElement();
            } while(unpackHigh(key) != id && unpackLow(key) != id);

            dirtyKeys.add(key);
        }
    }

    /**
     * Returns the smaller id of the pair: 393226 >> 17 = 3.
     */
    private static int unpackHigh(int key) {
        return key >> 17;
    }

    /**
     * Same walk as processGroup43Contacts, with group 16 outside and group 49 inside. A starting
     * contact sets the outer sprite's toggle label to 2880 and stores 2880 for the inner sprite in
     * levelSprites. An ending contact sets both to 0.
     */
    public static final void processGroup16Contacts() {
        SpriteManager world = GameCanvas.instance.world;

        outer: {
            currentList = SpriteManager.groups[16];
            ++SpriteManager.groupUseCounts[16];
            currentIndex = 0;

            while(true) {
                while(true) {
                    if (currentIndex >= currentList.size) {
                        break outer;
                    }

                    if (currentList.values[currentIndex] != -1 && !SpriteManager.occupancy.contains(currentList.values[currentIndex])) {
                        LevelStore.currentSprite = currentList.values[currentIndex];
                        innerList = SpriteManager.groups[49];
                        ++SpriteManager.groupUseCounts[49];
                        innerIndex = 0;

                        while(innerIndex < innerList.size) {
                            if (innerList.values[innerIndex] != -1 && !SpriteManager.occupancy.contains(innerList.values[innerIndex])) {
                                LevelStore.contactSprite = innerList.values[innerIndex];
                                if (LevelStore.contactSprite != LevelStore.currentSprite && (!world.updating || !world.getSprite(LevelStore.contactSprite).dying || !world.getSprite(LevelStore.currentSprite).dying)) {
                                    Integer state = resolveState(world, LevelStore.currentSprite, LevelStore.contactSprite);
                                    if (state == STATE_STARTED) {
                                        Controller.setToggleLabel(LevelStore.currentSprite, 2880L);
                                        LevelStore.levelSprites.put(LevelStore.contactSprite, new Integer(2880));
                                    }

                                    if (state == STATE_ENDED) {
                                        Controller.setToggleLabel(LevelStore.currentSprite, 0L);
                                        LevelStore.levelSprites.put(LevelStore.contactSprite, new Integer(0));
                                    }
                                }
                            }

                            ++innerIndex;
                        }

                        --SpriteManager.groupUseCounts[49];
                        if (SpriteManager.groupUseCounts[49] < 0) {
                            SpriteManager.groupUseCounts[49] = 0;
                        }
                    }

                    ++currentIndex;
                }
            }
        }

        --SpriteManager.groupUseCounts[16];
        if (SpriteManager.groupUseCounts[16] < 0) {
            SpriteManager.groupUseCounts[16] = 0;
        }

    }

    /**
     * Returns the larger id: (393226 >> 1) & 0xffff = 196613 & 0xffff = 5.
     */
    private static int unpackLow(int key) {
        return key >> 1 & 0xffff;
    }

    public static ObjectStateTracker getInstance() {
        return instance;
    }

    /**
     * Empties the tracked maps and the removal queue. The null checks let this run before any
     * instance has built them.
     */
    public static void clearAll() {
        if (previousStates != null) {
            previousStates.clear();
        }

        if (pairCounters != null) {
            pairCounters.clear();
        }

        if (currentStates != null) {
            currentStates.clear();
        }

        if (dirtyKeys != null) {
            dirtyKeys.clear();
        }

    }

    /**
     * dirtyKeys.count tells whether any entry is live, while the loop walks all size slots and
     * skips those holding -1.
     */
    private static void flushPending() {
        if (dirtyKeys.count != 0) {
            for(int index = 0; index < dirtyKeys.size; ++index) {
                if (dirtyKeys.values[index] != -1) {
                    previousStates.remove(dirtyKeys.values[index]);
                    pairCounters.remove(dirtyKeys.values[index]);
                }
            }

            dirtyKeys.clear();
        }
    }

    @Override
    public final void update(long delta) {
        // Queued removals are applied before either pass, so a pair removed during the previous
        // tick starts this tick from IDLE.
        flushPending();
        elapsed = (int)(elapsed + delta);
        // Each pass runs only when both of its groups have members.
        if (SpriteManager.groups[43].size > 0 && SpriteManager.groups[49].size > 0) {
            processGroup43Contacts();
        }

        if (SpriteManager.groups[49].size > 0 && SpriteManager.groups[16].size > 0) {
            processGroup16Contacts();
        }

        KeyEnumerator keys = nextKeys.keys();

        while(keys.hasMoreElements()) {
            int key = keys.nextKey();
            // A key with no counter starts from 0, so a key listed on two ticks goes from missing
            // to 100 and then to 200.
            Integer value = (Integer)pairCounters.get(key);
            if (value == null) {
                value = new Integer(0);
            }

            pairCounters.put(key, new Integer(value + 100));
        }

        nextKeys.clear();
        // this tick's states become the previous ones
        IntHashMap previous = previousStates;
        previousStates = currentStates;
        currentStates = previous;
        // The map that held last tick's states is emptied and reused as currentStates, so the next
        // tick starts with no pair resolved.
        previous.clear();
    }
}
