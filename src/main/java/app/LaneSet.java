/*
 * Holds eight lane trackers, builds a board sprite from a table of layouts, and passes input and
 * ticks on to the lanes while holding the instance lock. The constructor creates the lanes and
 * publishes itself through getInstance. rebuild picks the board layout and resets each lane,
 * update ticks each lane, and placeInLane sends a touch to one lane.
 */
package app;

import game.level.LevelStore;
import game.level.Record;
import game.level.Sprite;
import game.level.Ticks;
import game.level.Tickable;
import platforms.Android.ImageSource;
import platforms.common.ObjectFactory;

public final class LaneSet implements Tickable {
    private static final int[][] layoutTable = LevelStore.intTables2D[19];
    static int[] hitSpecs = LevelStore.intTables[27];
    Sprite board;
    int centerX;
    int centerY;
    private final int spawnLimit = 2;
    private final int activeLimit = 4;
    GameCanvas context;
    private static LaneSet instance;
    GestureTracker[] lanes = new GestureTracker[8];
    SpriteManager gameState;

    /**
     * Returns true as soon as any lane's targetId equals the record's id, and false once all eight
     * lanes have been checked.
     */
    boolean isTargeted(Record record) {
        boolean active = false;
        int index = 0;
        do {
            if (index >= this.lanes.length) {
                break;
            }

            if (this.lanes[index].targetId == record.id) {
                active = true;
                break;
            }

            ++index;
        } while(true);

        return active;
    }

    public LaneSet(GameCanvas context, SpriteManager gameState) {
        this.gameState = gameState;
        this.context = context;
        instance = this;

        for(int index = 0; index < this.lanes.length; ++index) {
            this.lanes[index] = new GestureTracker(this, index);
        }

    }

    /**
     * Each layout row is read as: [1] and [2] go to the image loader, and [3] and [4] are the
     * board width and height. A row's score is the smaller of its width gap and height gap from
     * 690, so a row that scales to 700 by 400 scores min(10, 290) = 10. The strict comparison
     * keeps the earliest row on a tie.
     */
    private void buildBoard() {
        int[] best = layoutTable[0];
        int bestDistance = Integer.MAX_VALUE;

        // pick the layout whose scaled size comes closest to 690
        for(int index = 0; index < layoutTable.length; ++index) {
            int scaledWidth = Ticks.unscale(layoutTable[index][3]) * Ticks.screenWidth / Alignment.scaleDivisor;
            int scaledHeight = Ticks.unscale(layoutTable[index][4]) * Ticks.screenHeight / Alignment.scaleDivisor;
            int distance = Math.min(Math.abs(690 - scaledWidth), Math.abs(690 - scaledHeight));
            if (distance < bestDistance) {
                best = layoutTable[index];
                bestDistance = distance;
            }
        }

        ImageSource image = (ImageSource)ObjectFactory.create(1);
        image.load(best[1], best[2], null);
        this.board = (Sprite)ObjectFactory.create(0);
        this.board.attach(image, best[3], best[4], null, false);
        // The center is half the row's unscaled size, in the same units passed to attach.
        this.centerX = best[3] / 2;
        this.centerY = best[4] / 2;
    }

    public final synchronized void placeInLane(int x, int y, int kind, int lane) {
        // Lane numbers at or beyond the lane count are dropped without effect.
        if (lane < this.lanes.length) {
            this.lanes[lane].onInput(x, y, kind);
        }

    }

    public static LaneSet getInstance() {
        return instance;
    }

    @Override
    public final synchronized void update(long delta) {
        for(int index = 0; index < this.lanes.length; ++index) {
            this.lanes[index].tick(delta);
        }

    }

    public final synchronized void rebuild() {
        this.buildBoard();
        int index = 0;

        while(true) {
            if (index >= this.lanes.length) {
                return;
            }

            this.lanes[index].reset();
            ++index;
        }
    }
}
