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
	
	private static EventScheduler instance = null;
	
	private GameCanvas timeline;
	private SpriteManager gameState; 
	private Stack eventQueue = new Stack();
	
	private EventScheduler(SpriteManager gameState, GameCanvas canvas) {
		this.gameState = gameState; 
		this.timeline = canvas; 
	}
	
	public static EventScheduler getInstance() {
		return instance;
	}
	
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
	private static void fireBaseTimer(int j) {
		int previousLevel = LevelStore.currentSprite;
		LevelStore.currentSprite = j;
		GameCanvas.instance.requestScreen(GameCanvas.instance.startScreen);
		LevelStore.currentSprite = previousLevel;
	}
	
	private static void fireBaseTimerPlusOne(int j) {
		int previousLevel = LevelStore.currentSprite;
		LevelStore.currentSprite = j;
		GameCanvas.instance.requestScreen(GameCanvas.instance.startScreen + 1);
		LevelStore.currentSprite = previousLevel;
	}
	
	private static void setPhaseSix(int j) {
			
		int previousLevel = LevelStore.currentSprite;
		LevelStore.currentSprite = j;
		LevelStore.globals[6] = 2880;
		LevelStore.currentSprite = previousLevel;
	}
	
	private final void runScheduledTasks(int j) {
		int previousLevel = LevelStore.currentSprite;
		LevelStore.currentSprite = j;
			
			IntList v = SpriteManager.groups[42];
			// The use count is raised while the group is being walked, then lowered and clamped at
			// zero so it can never go negative.
			++SpriteManager.groupUseCounts[42];
			
			for (int i = 0; i < v.size; i++) {
				// Entries of -1 are skipped.
				if (v.values[i] != -1) {
					
					LevelStore.otherSprite = v.values[i];
					Clock.setRange(2880, 16*3600);
					Controller.highlightIfSelected(LevelStore.otherSprite, (int) (0 + Clock.next()));					
				}	 
			}
			
			--SpriteManager.groupUseCounts[42];
			if (SpriteManager.groupUseCounts[42] < 0)
				SpriteManager.groupUseCounts[42] = 0;
			
			LevelStore.currentRecord = gameState.getSprite(LevelStore.currentSprite);
			
			Clock.setRange(1152000L, 4032000L);
			Notifier.post(3, LevelStore.currentSprite, LevelStore.currentRecord.id, Ticks.toTicks(0 + Clock.next()), true);
			
		LevelStore.currentSprite = previousLevel;
	}
	
	private final void onDayChange(int j) {
		int previousLevel = LevelStore.currentSprite;
		LevelStore.currentSprite = j;
		LevelStore.currentRecord = gameState.getSprite(LevelStore.currentSprite);
		Notifier.setLabel(gameState, LevelStore.currentRecord, 26);
			
		Clock.setWindow(86400000L);   
		Notifier.post(4, LevelStore.currentSprite, LevelStore.currentRecord.id, Ticks.toTicks(576000L + Clock.next()), true);
			
		LevelStore.currentSprite = previousLevel;
	}
	
	private final void refreshState(int j) {
		int previousLevel = LevelStore.currentSprite;
		LevelStore.currentSprite = j;
			Notifier.refresh(gameState, LevelStore.currentSprite);
		LevelStore.currentSprite = previousLevel;
	}
	
	private final void refreshView(int j) {
		int previousLevel = LevelStore.currentSprite;
		LevelStore.currentSprite = j;
			 Notifier.refresh(gameState, LevelStore.currentSprite);
			
		LevelStore.currentSprite = previousLevel;
	}
	
	private final void refreshWithLimit(int j) {
		int previousLevel = LevelStore.currentSprite;
		LevelStore.currentSprite = j;
		LevelStore.currentRecord = gameState.getSprite(LevelStore.currentSprite);
		Notifier.clearRecord(gameState, LevelStore.currentRecord, 26);
		
		LevelStore.currentSprite = previousLevel;
	}
	
	private final void updateMidday(int j) {
		int previousLevel = LevelStore.currentSprite;
		LevelStore.currentSprite = j;
		LevelStore.currentRecord = gameState.getSprite(LevelStore.currentSprite);
		
		final int notificationValue = 70;
		final int windowSize = 4*3600;
		
		Notifier.post(8, LevelStore.currentSprite, LevelStore.currentRecord.id, notificationValue, true);
			
		 Record rec = LevelStore.currentRecord;
		
		 Clock.setWindow(windowSize);
		final int start = (int) (46080L + Clock.next());
		 Clock.setWindow(windowSize);
		final int end = (int) (28800L + Clock.next());
		Notifier.setRecordRange(rec, start, end);
		
		LevelStore.currentSprite = previousLevel;
	}
	
	private final void refreshSimple(int j) {
		int previousLevel = LevelStore.currentSprite;
		LevelStore.currentSprite = j;
		Notifier.refresh(gameState, LevelStore.currentSprite);
		
		LevelStore.currentSprite = previousLevel;
	}
	
	private final void updateEvening(int j) {
		int previousLevel = LevelStore.currentSprite;
		LevelStore.currentSprite = j;
		LevelStore.currentRecord = gameState.getSprite(LevelStore.currentSprite);
		
		final int notificationValue = 100;
		final int windowSize = 8*3600;
		final int start = -4*3600;
		final int end = -4*3600;
					
		Notifier.post(10, LevelStore.currentSprite, LevelStore.currentRecord.id, notificationValue, true);
					
		final Record rec = LevelStore.currentRecord;
				
		Clock.setWindow(windowSize);
		final int from = (int) (start + Clock.next());
		Clock.setWindow(windowSize);
		Notifier.setRecordRange(rec, from, (int) (end + Clock.next()));
					
		LevelStore.currentSprite = previousLevel;
	}
	
	private static void fireBaseTimerAgain(int j) {
		int previousLevel = LevelStore.currentSprite;
		LevelStore.currentSprite = j;
				
		GameCanvas.instance.requestScreen(
					GameCanvas.instance.startScreen);
			
		LevelStore.currentSprite = previousLevel;
	}
	
	private static void fireCounted(int j) {
		int previousLevel = LevelStore.currentSprite;
		LevelStore.currentSprite = j;
		LevelStore.globals[5]
					 = (int) (2880 + ((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue());
			
					GameCanvas.instance.requestScreen(
							Ticks.toTicks(3*2880L + ((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue()));
		LevelStore.currentSprite = previousLevel;
	}
	
	private static void fireByHour(int j) {
		int previousLevel = LevelStore.currentSprite;
		LevelStore.currentSprite = j;
						
		if (((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() == 2*2880)
						GameCanvas.instance.requestScreen(
								GameCanvas.instance.startScreen);
					else if (((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() == 3*2880)
						GameCanvas.instance.requestScreen(
								Ticks.toTicks(3*2880L));
					else if (((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() == 4*2880)
						GameCanvas.instance.requestScreen(Ticks.toTicks(20*3600L));

		LevelStore.currentSprite = previousLevel;
	}
	
	private static void processQueue26(int j) {
		int previousLevel = LevelStore.currentSprite;
		LevelStore.currentSprite = j;
		IntList v = SpriteManager.groups[26];
		++SpriteManager.groupUseCounts[26];
		
		for (int i = 0; i < v.size; i++) {
			if (v.values[i] != -1) {
				LevelStore.otherSprite = v.values[i];
				Controller.openScreen(LevelStore.otherSprite);
				
			}	 
		}
		
		--SpriteManager.groupUseCounts[26];
		if (SpriteManager.groupUseCounts[26] < 0)
			SpriteManager.groupUseCounts[26] = 0;
		LevelStore.currentSprite = previousLevel;
	}
	
	private static void fireBaseTimerPlusOneAgain(int j) {
		int previousLevel = LevelStore.currentSprite;
		LevelStore.currentSprite = j;
				
		GameCanvas.instance.requestScreen(
					GameCanvas.instance.startScreen + 1);
			
		LevelStore.currentSprite = previousLevel;
		
	}
		
	private static void fireLongDelay(int j) {
		int previousLevel = LevelStore.currentSprite;
		LevelStore.currentSprite = j;
		GameCanvas.instance.requestScreen(Ticks.toTicks(20*3600L));
		LevelStore.currentSprite = previousLevel;
	}
		
	private static void fireBaseTimerPlusOneThird(int j) {
		int previousLevel = LevelStore.currentSprite;
		LevelStore.currentSprite = j;
		
		GameCanvas.instance.requestScreen(GameCanvas.instance.startScreen + 1);
				
		LevelStore.currentSprite = previousLevel;
	}
		
	private final void advanceTimer(int j) {
	int previousLevel = LevelStore.currentSprite;
		LevelStore.currentSprite = j;
		// Adds 4*3600 to the stored value for this level; it throws if none is stored, because the
		// cast result is unboxed.
		LevelStore.levelObjects.put(LevelStore.currentSprite, new Integer(((Integer)LevelStore.levelObjects.get(LevelStore.currentSprite))
					.intValue()+4*3600));

		Controller.updateProgress(LevelStore.currentSprite, ((Integer) LevelStore.levelObjects.get(LevelStore.currentSprite))
				.intValue());

		// Re-posts itself as type 18 while the updated value is at most 288000, so this repeats
		// until the limit is passed.
		if (((Integer)LevelStore.levelObjects.get(LevelStore.currentSprite)).intValue() <= 288000L) {
			LevelStore.currentRecord = gameState.getSprite(LevelStore.currentSprite);		
			Notifier.post( 18, LevelStore.currentSprite, LevelStore.currentRecord.id, 300, false);
			}
	LevelStore.currentSprite = previousLevel;
		
	}

	public final void removeByType(int level) {
		// The index steps back after a removal so the element that shifted into that slot is still
		// checked.
		for (int i = 0; i < eventQueue.size(); i++) {
			if (((ScheduledEvent)eventQueue.elementAt(i)).level == level) {
				eventQueue.removeElementAt(i);
				--i;
			}
		}
	}
	
	@Override
	public final void update(long timeDelta) {
		 // Events also found in the pending screen list are removed first; only the first match in
		 // the queue is dropped for each.
		 Enumeration e = GameCanvas.instance.pendingScreens.elements();
		
		// drop queued events that match an entry of the pending list
		while (e.hasMoreElements()) {
			ScheduledEvent event = (ScheduledEvent) e.nextElement();
			for (int i = 0; i < eventQueue.size(); i++) {
				ScheduledEvent queuedEvent = (ScheduledEvent) eventQueue.elementAt(i);
				if (queuedEvent.level == event.level 
						&& queuedEvent.type == event.type
						&& queuedEvent.stamp == event.stamp) {
					eventQueue.removeElementAt(i);
					break;
				}
			}
		}
		
		// The queue is kept sorted with the earliest time on top, so events are popped in time
		// order until one lies beyond timeDelta.
		while (peekTime() <= timeDelta) {
			ScheduledEvent event = (ScheduledEvent) eventQueue.pop();		
			Record rec = gameState.getSprite(event.level);

			// An event whose record is gone, or whose stamp no longer equals the record's kind, is
			// dropped without running.
			if (rec == null || rec.id != event.stamp)
				continue;
			
			switch (event.type) {
			case 0:
				fireBaseTimer(event.level);
				break;
			case 1: 
				fireBaseTimerPlusOne(event.level);
				break;
			case 2: 
				setPhaseSix(event.level);
				break;
			case 3:
				runScheduledTasks(event.level);
				break;
			case 4: 
				onDayChange(event.level);
				break;
			case 5:
				refreshState(event.level);				
				break;
			case 6:
				refreshView(event.level);
				break;
			case 7: 
				this.refreshWithLimit(event.level);
				break;
			case 8: 
				updateMidday(event.level);				
				break;
			case 9:
				refreshSimple(event.level);				
				break;
			case 10: 
				updateEvening(event.level);
				break;
			case 11: 
				fireBaseTimerAgain(event.level);
				break;
			case 12: 
				fireCounted(event.level);
				break;
			case 13: 
				fireByHour(event.level);
				break;
			case 14: 
				processQueue26(event.level);
				break;
			case 15: 
				fireBaseTimerPlusOneAgain(event.level);
				break;
			case 16: 
				fireLongDelay(event.level);
				break;
			case 17: 
				fireBaseTimerPlusOneThird(event.level);
				break;	
			case 18: 
				advanceTimer(event.level);				
				break;
			default:
				// An unknown type throws only after the event has been popped, so it is gone from
				// the queue.
				throw new RuntimeException("Invalid timer exception - no such timer" + event.type);
			}
		}
		
		
		// After due events run, the remaining ones are moved closer in time by the elapsed amount,
		// so times stay relative to now.
		for (int i = 0; i < eventQueue.size(); i++) {
			((ScheduledEvent)eventQueue.elementAt(i)).time -= timeDelta;
		}
	}
	
	/**
	 * Replaces any queued event with the same type, level and stamp, so at most one such event is
	 * queued at a time.
	 */
	public final void schedule(ScheduledEvent event) {
		int size = eventQueue.size();
		
		for (int i = 0; i < size; i++) { 
			ScheduledEvent old = (ScheduledEvent) eventQueue.elementAt(i);
			if (old.type == event.type 
					&& old.level == event.level
					&& old.stamp == event.stamp) {
				eventQueue.removeElementAt(i);
				size--;
			}			
		}
		
		// Inserts before the first event whose time is not later, so times decrease towards the
		// top of the stack. Equal times end up nearer the bottom, after the ones already queued.
		for (int i = 0; i < size; i++) {
			if (event.time >= ((ScheduledEvent)eventQueue.elementAt(i)).time) {
				eventQueue.insertElementAt(event, i);
				return;
			}
		}
		// Reached when the queue is empty or every event is later, so this one becomes the next to
		// fire.
		eventQueue.push(event);
	}

	public final void clear() {
		eventQueue.removeAllElements();
	}

	/**
	 * Scans from the top, the earliest event, and returns the first pending one's time;
	 * Long.MAX_VALUE means none is pending.
	 */
	public final long findNextEventTime() {
		if (eventQueue.size() == 0) 
			return Long.MAX_VALUE;
		for (int i = eventQueue.size() - 1; i >= 0; i--) {
			ScheduledEvent event = ((ScheduledEvent) eventQueue.elementAt(i));
			if (event.pending)
				return event.time;
		}
		return Long.MAX_VALUE;
	}
	
	public final long peekTime() {
		return eventQueue.size() == 0 ? 
				Long.MAX_VALUE : ((ScheduledEvent) eventQueue.peek()).time;
	}
}
