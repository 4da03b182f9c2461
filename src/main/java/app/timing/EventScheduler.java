/*
 * Keeps a queue of timed events, each tied to a sprite id and a stamp, and runs a handler for each
 * event type when its remaining time runs out. schedule inserts events so the queue stays sorted
 * with the soonest event on top of the stack. update pops due events, drops any whose sprite
 * record no longer matches the stamp, dispatches the rest by type, then counts down the others by
 * the elapsed time. Handlers act on shared static state in LevelStore, SpriteManager and
 * GameCanvas, not on the event object. One instance is built through create and later fetched with
 * getInstance.
 */
package app.timing;

import java.util.Enumeration;
import java.util.Stack;

import app.Controller;
import app.GameCanvas;
import app.SpriteManager;
import game.level.Clock;
import game.level.IntList;
import game.level.LevelStore;
import game.level.Notifier;
import game.level.Record;
import game.level.Ticks;
import game.level.Tickable;

public final class EventScheduler implements Tickable {
	
	/**
	 * Null until create is first called; getInstance returns it as is.
	 */
	private static EventScheduler instance = null;
	
	private GameCanvas canvas;
	private SpriteManager gameState; 
	/**
	 * Ordered by time from latest at index 0 to soonest at the top, so peek and pop give the next
	 * event due. Times are remaining times and shrink on each update.
	 */
	private Stack eventQueue = new Stack();
	
	private EventScheduler(SpriteManager gameState, GameCanvas canvas) {
		this.gameState = gameState; 
		this.canvas = canvas; 
	}
	
	public static EventScheduler getInstance() {
		return instance;
	}
	
	/**
	 * Only the first call builds the instance; later calls return it and ignore their arguments.
	 */
	public static EventScheduler create(SpriteManager gameState, GameCanvas canvas) {
		if (instance == null) {
			instance = new EventScheduler(gameState, canvas);
		}
		return instance;
	}
		
	/**
	 * Each handler temporarily sets LevelStore.currentSprite to the event's level and restores it
	 * afterwards, so code it calls reads that level.
	 */
	private static void restartStage(int spriteId) {
		int savedSprite = LevelStore.currentSprite;
		LevelStore.currentSprite = spriteId;
		// Requests the screen already showing, restarting it.
		GameCanvas.instance.requestScreen(GameCanvas.instance.currentScreen);
		LevelStore.currentSprite = savedSprite;
	}
	
	private static void startNextStage(int spriteId) {
		int savedSprite = LevelStore.currentSprite;
		LevelStore.currentSprite = spriteId;
		// Moves to the screen after the current one.
		GameCanvas.instance.requestScreen(GameCanvas.instance.currentScreen + 1);
		LevelStore.currentSprite = savedSprite;
	}
	
	private static void enableInput(int spriteId) {
			
		int savedSprite = LevelStore.currentSprite;
		LevelStore.currentSprite = spriteId;
		LevelStore.globals[6] = 2880;
		LevelStore.currentSprite = savedSprite;
	}
	
	private final void highlightRandomSlots(int spriteId) {
		int savedSprite = LevelStore.currentSprite;
		LevelStore.currentSprite = spriteId;
			
			// Group 42 is walked while its use count is raised, and entries equal to -1 are
			// skipped. Afterwards the count is lowered and clamped so it never goes below zero.
			IntList members = SpriteManager.groups[42];
			++SpriteManager.groupUseCounts[42];
			
			for (int index = 0; index < members.size; index++) {
				if (members.values[index] != -1) {
					
					LevelStore.otherSprite = members.values[index];
					// Each member gets its own Clock value within this range.
					Clock.setRange(2880, 16*3600);
					Controller.highlightIfSelected(LevelStore.otherSprite, (int) (0 + Clock.next()));					
				}	 
			}
			
			--SpriteManager.groupUseCounts[42];
			if (SpriteManager.groupUseCounts[42] < 0)
				SpriteManager.groupUseCounts[42] = 0;
			
			LevelStore.currentRecord = gameState.getSprite(LevelStore.currentSprite);
			
			Clock.setRange(1152000L, 4032000L);
			// Code 3 is the type that update maps to this method; the delay comes from a wider
			// Clock range.
			Notifier.post(3, LevelStore.currentSprite, LevelStore.currentRecord.id, Ticks.toTicks(0 + Clock.next()), true);
			
		LevelStore.currentSprite = savedSprite;
	}
	
	private final void replayAnimation(int spriteId) {
		int savedSprite = LevelStore.currentSprite;
		LevelStore.currentSprite = spriteId;
		LevelStore.currentRecord = gameState.getSprite(LevelStore.currentSprite);
		// Label 26 is set on the sprite's record before code 4, the type update maps to this
		// method, is posted with a delay of 576000 plus a Clock value.
		Notifier.setLabel(gameState, LevelStore.currentRecord, 26);
			
		Clock.setWindow(86400000L);   
		Notifier.post(4, LevelStore.currentSprite, LevelStore.currentRecord.id, Ticks.toTicks(576000L + Clock.next()), true);
			
		LevelStore.currentSprite = savedSprite;
	}
	
	private final void removeSprite(int spriteId) {
		int savedSprite = LevelStore.currentSprite;
		LevelStore.currentSprite = spriteId;
			// Same call as removeSpriteAgain and removeSpriteThird, so the three event types have
			// one effect.
			Notifier.markForRemoval(gameState, LevelStore.currentSprite);
		LevelStore.currentSprite = savedSprite;
	}
	
	private final void removeSpriteAgain(int spriteId) {
		int savedSprite = LevelStore.currentSprite;
		LevelStore.currentSprite = spriteId;
			 Notifier.markForRemoval(gameState, LevelStore.currentSprite);
			
		LevelStore.currentSprite = savedSprite;
	}
	
	private final void hideAnimation(int spriteId) {
		int savedSprite = LevelStore.currentSprite;
		LevelStore.currentSprite = spriteId;
		LevelStore.currentRecord = gameState.getSprite(LevelStore.currentSprite);
		// Hides label 26, the label replayAnimation sets.
		Notifier.hideLabel(gameState, LevelStore.currentRecord, 26);
		
		LevelStore.currentSprite = savedSprite;
	}
	
	private final void jitterShifted(int spriteId) {
		int savedSprite = LevelStore.currentSprite;
		LevelStore.currentSprite = spriteId;
		LevelStore.currentRecord = gameState.getSprite(LevelStore.currentSprite);
		
		final int windowSize = 4*3600;
		
		// Code 8, this method's own type, is posted with a fixed 70 before the anchor moves.
		Notifier.post(8, LevelStore.currentSprite, LevelStore.currentRecord.id, 70, true);
			
		 Record rec = LevelStore.currentRecord;
		
		 // The window is set before each draw; x starts at 46080 and y at 28800, each plus its own
		 // Clock value.
		 Clock.setWindow(windowSize);
		final int offsetX = (int) (46080L + Clock.next());
		 Clock.setWindow(windowSize);
		Notifier.setAnchor(rec, offsetX, (int) (28800L + Clock.next()));
		
		LevelStore.currentSprite = savedSprite;
	}
	
	private final void removeSpriteThird(int spriteId) {
		int savedSprite = LevelStore.currentSprite;
		LevelStore.currentSprite = spriteId;
		Notifier.markForRemoval(gameState, LevelStore.currentSprite);
		
		LevelStore.currentSprite = savedSprite;
	}
	
	private final void jitterCentered(int spriteId) {
		int savedSprite = LevelStore.currentSprite;
		LevelStore.currentSprite = spriteId;
		LevelStore.currentRecord = gameState.getSprite(LevelStore.currentSprite);
		
		final int windowSize = 8*3600;
					
		// Code 10, this method's own type, is posted with a fixed 100.
		Notifier.post(10, LevelStore.currentSprite, LevelStore.currentRecord.id, 100, true);
					
		final Record rec = LevelStore.currentRecord;
				
		Clock.setWindow(windowSize);
		// Both offsets start at -14400 before the Clock value is added, unlike the positive bases
		// in jitterShifted.
		final int offsetX = (int) (-4*3600 + Clock.next());
		Clock.setWindow(windowSize);
		Notifier.setAnchor(rec, offsetX, (int) (-4*3600 + Clock.next()));
					
		LevelStore.currentSprite = savedSprite;
	}
	
	private static void restartStageAgain(int spriteId) {
		int savedSprite = LevelStore.currentSprite;
		LevelStore.currentSprite = spriteId;
				
		GameCanvas.instance.requestScreen(
					GameCanvas.instance.currentScreen);
			
		LevelStore.currentSprite = savedSprite;
	}
	
	private static void startSlotLevel(int spriteId) {
		int savedSprite = LevelStore.currentSprite;
		LevelStore.currentSprite = spriteId;
		// The global and the requested screen both come from the sprite's stored level value; a
		// stored 100 gives 2980 for the global and toTicks(8740) for the screen.
		LevelStore.globals[5]
					 = 2880 + ((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue();
			
					GameCanvas.instance.requestScreen(
							Ticks.toTicks(3*2880L + ((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue()));
		LevelStore.currentSprite = savedSprite;
	}
	
	private static void switchStageByValue(int spriteId) {
		int savedSprite = LevelStore.currentSprite;
		LevelStore.currentSprite = spriteId;
						
		// A stored value of 5760 restarts the current screen, 8640 and 11520 request fixed
		// screens, and any other value changes nothing.
		if (((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() == 2*2880)
						GameCanvas.instance.requestScreen(
								GameCanvas.instance.currentScreen);
					else if (((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() == 3*2880)
						GameCanvas.instance.requestScreen(
								Ticks.toTicks(3*2880L));
					else if (((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() == 4*2880)
						GameCanvas.instance.requestScreen(Ticks.toTicks(20*3600L));

		LevelStore.currentSprite = savedSprite;
	}
	
	private static void openScreenPerMember(int spriteId) {
		int savedSprite = LevelStore.currentSprite;
		LevelStore.currentSprite = spriteId;
		// Same guarded walk as highlightRandomSlots, over group 26, opening level select once for
		// each member that is not -1.
		IntList members = SpriteManager.groups[26];
		++SpriteManager.groupUseCounts[26];
		
		for (int index = 0; index < members.size; index++) {
			if (members.values[index] != -1) {
				LevelStore.otherSprite = members.values[index];
				Controller.openLevelSelect(LevelStore.otherSprite);
				
			}	 
		}
		
		--SpriteManager.groupUseCounts[26];
		if (SpriteManager.groupUseCounts[26] < 0)
			SpriteManager.groupUseCounts[26] = 0;
		LevelStore.currentSprite = savedSprite;
	}
	
	private static void startNextStageAgain(int spriteId) {
		int savedSprite = LevelStore.currentSprite;
		LevelStore.currentSprite = spriteId;
				
		GameCanvas.instance.requestScreen(
					GameCanvas.instance.currentScreen + 1);
			
		LevelStore.currentSprite = savedSprite;
		
	}
		
	private static void openHelp(int spriteId) {
		int savedSprite = LevelStore.currentSprite;
		LevelStore.currentSprite = spriteId;
		GameCanvas.instance.requestScreen(Ticks.toTicks(20*3600L));
		LevelStore.currentSprite = savedSprite;
	}
		
	private static void startNextStageThird(int spriteId) {
		int savedSprite = LevelStore.currentSprite;
		LevelStore.currentSprite = spriteId;
		
		GameCanvas.instance.requestScreen(GameCanvas.instance.currentScreen + 1);
				
		LevelStore.currentSprite = savedSprite;
	}
		
	private final void advanceProgress(int spriteId) {
	int savedSprite = LevelStore.currentSprite;
		LevelStore.currentSprite = spriteId;
		// Adds 14400 to the stored value and reports the new total to Controller.
		LevelStore.levelObjects.put(LevelStore.currentSprite, new Integer(((Integer)LevelStore.levelObjects.get(LevelStore.currentSprite))
					.intValue()+4*3600));

		Controller.updateProgress(LevelStore.currentSprite, ((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite))
				.intValue());

		// Code 18 is posted again while the total stays at or below 288000. Starting from 0, the
		// 20th step reaches exactly 288000 and still posts; the 21st reaches 302400 and stops.
		if (((Integer)LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() <= 288000L) {
			LevelStore.currentRecord = gameState.getSprite(LevelStore.currentSprite);		
			Notifier.post( 18, LevelStore.currentSprite, LevelStore.currentRecord.id, 300, false);
			}
	LevelStore.currentSprite = savedSprite;
		
	}

	public final void removeBySprite(int spriteId) {
		// Every match is removed; i steps back after each removal so the element shifted into that
		// slot is checked too.
		for (int i = 0; i < eventQueue.size(); i++) {
			if (((ScheduledEvent)eventQueue.elementAt(i)).spriteId == spriteId) {
				eventQueue.removeElementAt(i);
				--i;
			}
		}
	}
	
	@Override
	public final void update(long timeDelta) {
		 // Cancellation matches on sprite, type and stamp, and removes at most one queued event
		 // per cancelled entry.
		 Enumeration e = GameCanvas.instance.cancelledEvents.elements();
		
		// drop queued events that match an entry of the pending list
		while (e.hasMoreElements()) {
			ScheduledEvent event = (ScheduledEvent) e.nextElement();
			for (int i = 0; i < eventQueue.size(); i++) {
				ScheduledEvent queuedEvent = (ScheduledEvent) eventQueue.elementAt(i);
				if (queuedEvent.spriteId == event.spriteId 
						&& queuedEvent.type == event.type
						&& queuedEvent.stamp == event.stamp) {
					eventQueue.removeElementAt(i);
					break;
				}
			}
		}
		
		// peekTime returns Long.MAX_VALUE on an empty queue, which ends the loop. Every event
		// whose remaining time fits within this step runs, soonest first.
		while (peekTime() <= timeDelta) {
			ScheduledEvent event = (ScheduledEvent) eventQueue.pop();		
			Record rec = gameState.getSprite(event.spriteId);

			// An event whose sprite is gone, or whose record id no longer equals the stamp, is
			// dropped without running.
			if (rec == null || rec.id != event.stamp)
				continue;
			
			switch (event.type) {
			case 0:
				restartStage(event.spriteId);
				break;
			case 1: 
				startNextStage(event.spriteId);
				break;
			case 2: 
				enableInput(event.spriteId);
				break;
			case 3:
				highlightRandomSlots(event.spriteId);
				break;
			case 4: 
				replayAnimation(event.spriteId);
				break;
			case 5:
				removeSprite(event.spriteId);				
				break;
			case 6:
				removeSpriteAgain(event.spriteId);
				break;
			case 7: 
				this.hideAnimation(event.spriteId);
				break;
			case 8: 
				jitterShifted(event.spriteId);				
				break;
			case 9:
				removeSpriteThird(event.spriteId);				
				break;
			case 10: 
				jitterCentered(event.spriteId);
				break;
			case 11: 
				restartStageAgain(event.spriteId);
				break;
			case 12: 
				startSlotLevel(event.spriteId);
				break;
			case 13: 
				switchStageByValue(event.spriteId);
				break;
			case 14: 
				openScreenPerMember(event.spriteId);
				break;
			case 15: 
				startNextStageAgain(event.spriteId);
				break;
			case 16: 
				openHelp(event.spriteId);
				break;
			case 17: 
				startNextStageThird(event.spriteId);
				break;	
			case 18: 
				advanceProgress(event.spriteId);				
				break;
			default:
				// Any type outside 0 to 18 throws, stopping the update.
				throw new RuntimeException("Invalid timer exception - no such timer" + event.type);
			}
		}
		
		
		// Remaining events are counted down by the elapsed time: with events at 50 and 120 and a
		// delta of 60, the first runs and the second is left with 60.
		for (int i = 0; i < eventQueue.size(); i++) {
			((ScheduledEvent)eventQueue.elementAt(i)).time -= timeDelta;
		}
	}
	
	public final void schedule(ScheduledEvent event) {
		int size = eventQueue.size();
		
		// An existing event with the same type, sprite and stamp is removed before the new one is
		// inserted.
		for (int i = 0; i < size; i++) { 
			ScheduledEvent old = (ScheduledEvent) eventQueue.elementAt(i);
			if (old.type == event.type 
					&& old.spriteId == event.spriteId
					&& old.stamp == event.stamp) {
				eventQueue.removeElementAt(i);
				size--;
			}			
		}
		
		// Inserted before the first event due no later than it, which keeps the order descending;
		// an event sooner than all others is pushed on top. On a tie the new event sits below the
		// older one, so the older one runs first.
		for (int i = 0; i < size; i++) {
			if (event.time >= ((ScheduledEvent)eventQueue.elementAt(i)).time) {
				eventQueue.insertElementAt(event, i);
				return;
			}
		}
		eventQueue.push(event);
	}

	public final void clear() {
		eventQueue.removeAllElements();
	}

	public final long findNextEventTime() {
		if (eventQueue.size() == 0) 
			return Long.MAX_VALUE;
		// Searches from the top, the soonest event, downward and returns the first one marked
		// pending, passing over any that are not.
		for (int i = eventQueue.size() - 1; i >= 0; i--) {
			ScheduledEvent event = ((ScheduledEvent) eventQueue.elementAt(i));
			if (event.pending)
				return event.time;
		}
		return Long.MAX_VALUE;
	}
	
	public final long peekTime() {
		// Long.MAX_VALUE on an empty queue means no event is ever due.
		return eventQueue.size() == 0 ? 
				Long.MAX_VALUE : ((ScheduledEvent) eventQueue.peek()).time;
	}
}
