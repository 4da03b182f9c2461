package app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import app.timing.EventScheduler;
import game.level.LevelStore;
import game.level.Ticks;
import java.util.Vector;
import platforms.Android.Graphics;
import platforms.Android.Screen;

/**
 * The game view and engine driver: it builds the engine objects, switches stages, runs one tick
 * per frame on the main looper, feeds touches and keys to the engine and shows the 240x400
 * logical screen scaled to the view.
 */
public final class GameCanvas extends View {
   /** Frame period in ms. */
   static final int FRAME = 33;
   /**
    * Set by each constructor, so the last view built wins; Clock, Element and Notifier read it.
    */
   public static GameCanvas instance;
   /** Keys held on the device, J2ME style; static because ButtonRepeater keeps the first canvas. */
   private static int keyStates;
   public SpriteManager world;
   /**
    * Same units as Notifier.setBounds writes through Ticks.scaleX; a stage that calls it replaces
    * these.
    */
   public int levelWidth = 691200;
   public int levelHeight = 1152000;
   public int currentScreen = -1;
   public int clearColor = 0;
   public Vector cancelledEvents = new Vector();
   /**
    * -1 means no stage switch is pending.
    */
   private int requestedScreen = -1;
   private final Graphics graphics;
   private final TimedEventUpdater timedEvents;
   /**
    * Frames run on the main looper, so tick never runs at the same time as the touch and key
    * handlers.
    */
   private final Handler handler = new Handler(Looper.getMainLooper());
   /**
    * Filtering smooths the logical bitmap when onDraw stretches it to the view.
    */
   private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
   private final Rect target = new Rect();
   private long lastTime;
   private boolean running;
   private final Runnable frame = new Runnable() {
      public void run() {
         if (running) {
            long now = SystemClock.uptimeMillis();
            // At most two frames: EventScheduler fires a timer that re-posts itself again in the
            // same update while its time is within dt, so the menu's 70 ms jitter would loop.
            tick(Math.min(now - lastTime, 2L * FRAME));
            lastTime = now;
            handler.postDelayed(this, FRAME);
         }
      }
   };

   /**
    * Needs LevelStore.init() first. Controller, ObjectStateTracker and ButtonRepeater allow one
    * instance each, so the engine objects are built once per process and kept by later views.
    */
   public GameCanvas(Context context) {
      super(context);
      setFocusable(true);
      setFocusableInTouchMode(true);
      instance = this;
      world = SpriteManager.getInstance();
      Screen.current = new Screen(Alignment.width, Alignment.height);
      graphics = new Graphics(Screen.current);
      // Null only for the first view in the process; a later view reuses the existing three.
      if (ButtonRepeater.getInstance() == null) {
         new Controller(this, world);
         new ButtonRepeater(this, world);
         new ObjectStateTracker(this, world);
      }
      new SpriteLoader(this, world);
      new LaneSet(this, world);
      new TileUpdater(this, world);
      timedEvents = new TimedEventUpdater(this, world);
      EventScheduler.create(world, this);
      LaneSet.getInstance().rebuild();
      // Stage 0 loads at the first tick, not in the constructor.
      requestScreen(0);
   }

   /** Switches to stage n at the start of the next tick; the last request wins. */
   public void requestScreen(int n) {
      requestedScreen = n;
   }

   public void start() {
      // Calling it twice posts only one frame loop; lastTime is reset so the first dt does not
      // include the stopped time.
      if (!running) {
         running = true;
         lastTime = SystemClock.uptimeMillis();
         handler.postDelayed(frame, FRAME);
      }
   }

   public void stop() {
      running = false;
      // Engine state is kept, so start() resumes where it stopped.
      handler.removeCallbacks(frame);
   }

   /** One frame of the game: stage switch, the engine updates in order, then the paint. */
   public void tick(long dt) {
      // The switch runs first, so every update below and the paint already see the new stage.
      if (requestedScreen >= 0) {
         switchScreen(requestedScreen);
      }
      world.update(dt);
      ButtonRepeater.getInstance().update(dt);
      LaneSet.getInstance().update(dt);
      ObjectStateTracker.getInstance().update(dt);
      timedEvents.update(dt);
      EventScheduler.getInstance().update(dt);
      TileUpdater.getInstance().flush();
      TileUpdater.getInstance().update(dt);
      // runFrame must come before clearAll: removal-marked sprites run their handlers before they
      // are freed.
      world.runFrame();
      world.clearAll();
      world.syncFocus();
      // Painted last so the screen shows the state after all updates.
      world.paint(graphics, clearColor);
   }

   private void switchScreen(int n) {
      // Cleared before the load, so a request made while loading runs at the next tick instead of
      // being lost.
      requestedScreen = -1;
      world.clear();
      world.clearDirty();
      EventScheduler.getInstance().clear();
      ObjectStateTracker.clearAll();
      TileUpdater.getInstance().reset();
      LaneSet.getInstance().rebuild();
      ButtonRepeater.getInstance().stop();
      // Zeroed so the new stage's handlers never see slots of the old stage.
      LevelStore.currentSprite = 0;
      LevelStore.otherSprite = 0;
      LevelStore.parentSprite = 0;
      LevelStore.contactSprite = 0;
      LevelStore.currentRecord = null;
      currentScreen = n;
      switch (n) {
         case 0: SpriteLoader.loadStage0(); break;
         case 1: SpriteLoader.loadStage1(); break;
         case 2: SpriteLoader.loadStage2(); break;
         case 3: SpriteLoader.loadStage3(); break;
         case 4: SpriteLoader.loadStage4(); break;
         case 5: SpriteLoader.loadStage5(); break;
         case 6: SpriteLoader.loadStage6(); break;
         case 7: SpriteLoader.loadStage7(); break;
         case 8: SpriteLoader.loadStage8(); break;
         case 9: SpriteLoader.loadStage9(); break;
         case 10: SpriteLoader.loadStage10(); break;
         case 11: SpriteLoader.loadStage11(); break;
         case 12: SpriteLoader.loadStage12(); break;
         case 13: SpriteLoader.loadStage13(); break;
         case 14: SpriteLoader.loadStage14(); break;
         case 15: SpriteLoader.loadStage15(); break;
         case 16: SpriteLoader.loadStage16(); break;
         case 17: SpriteLoader.loadStage17(); break;
         case 18: SpriteLoader.loadStage18(); break;
         case 19: SpriteLoader.loadStage19(); break;
         case 20: SpriteLoader.loadStage20(); break;
         case 21: SpriteLoader.loadStage21(); break;
         case 22: SpriteLoader.loadStage22(); break;
         case 23: SpriteLoader.loadStage23(); break;
         case 24: SpriteLoader.loadStage24(); break;
         // Any n of 25 or more loads stage 25; tick never passes a negative n.
         default: SpriteLoader.loadStage25(); break;
      }
   }

   /** Called at the end of each stage load: the load time is not counted as frame time. */
   public void refresh() {
      lastTime = SystemClock.uptimeMillis();
      postInvalidate();
   }

   /**
    * Value `which` (1 levelEvents, 2 levelObjects) of sprite id changed; the sprite's look follows
    * it.
    */
   public void showVariant(int which, int id) {
      game.level.Record record = world.getSprite(id);
      // Any which other than 1 reads levelObjects.
      Object value = (which == 1 ? LevelStore.levelEvents : LevelStore.levelObjects).get(id);
      if (record != null && record.sprite != null && record.sprite.view != null && value instanceof Integer) {
         // A value of 5760 selects variant 2; a value that is not an Integer leaves the look as it
         // is.
         record.sprite.view.setVariant(((Integer) value).intValue() / 2880);
      }
   }

   public int getKeyStates() {
      return keyStates;
   }

   public void clearKeyStates() {
      // keyStates is static, so this clears the keys for every view.
      keyStates = 0;
   }

   /** No joystick on this platform. */
   public Joystick getJoystick() {
      return null;
   }

   /** No overlay screen suspends the game's input. */
   public app.layout.Screen getTopScreen() {
      return null;
   }

   /** A joystick that can suspend the key repeat. */
   public interface Joystick {
      boolean isRunning();
   }

   @Override
   protected void onSizeChanged(int w, int h, int oldw, int oldh) {
      // Ticks gets the real view size in px; the logical 240x400 screen is unchanged.
      Ticks.screenWidth = w;
      Ticks.screenHeight = h;
   }

   @Override
   protected void onDraw(Canvas canvas) {
      target.set(0, 0, getWidth(), getHeight());
      // The whole bitmap is stretched to the view, so its aspect ratio is not kept.
      canvas.drawBitmap(Screen.current.bitmap, null, target, paint);
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      int action = event.getActionMasked();
      // Up, pointer up and cancel all map to kind 4.
      int kind = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN ? 1
            : action == MotionEvent.ACTION_MOVE ? 2 : 4;
      // A move event carries every pointer, so all are reported; other events report only the
      // pointer that changed.
      int first = kind == 2 ? 0 : event.getActionIndex();
      int last = kind == 2 ? event.getPointerCount() - 1 : first;
      for (int i = first; i <= last; i++) {
         // A view 720 px wide maps a touch at x 360 to logical 120; before layout the width is 0
         // and the raw px is passed.
         int x = getWidth() > 0 ? (int) (event.getX(i) * Alignment.width / getWidth()) : (int) event.getX(i);
         int y = getHeight() > 0 ? (int) (event.getY(i) * Alignment.height / getHeight()) : (int) event.getY(i);
         LaneSet.getInstance().placeInLane(x, y, kind, event.getPointerId(i));
      }
      // Returning true keeps the rest of the gesture coming to this view.
      return true;
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Only codes 0 to 31 fit one bit each of the int; the rest go to View's default handling.
      if (keyCode < 0 || keyCode > 31) {
         return super.onKeyDown(keyCode, event);
      }
      // Key code 19 sets bit 0x80000.
      keyStates |= 1 << keyCode;
      return true;
   }

   @Override
   public boolean onKeyUp(int keyCode, KeyEvent event) {
      if (keyCode < 0 || keyCode > 31) {
         return super.onKeyUp(keyCode, event);
      }
      keyStates &= ~(1 << keyCode);
      return true;
   }
}
