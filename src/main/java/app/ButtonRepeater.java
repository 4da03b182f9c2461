package app;

import game.level.Ticks;
import game.level.Tickable;

/**
 * Tracks the button states and adds button auto-repeat functionality.
 */
public final class ButtonRepeater implements Tickable {

	private GameCanvas engine;

	private int repeatMask, combinedKeys, currentKeys, previousKeys;

	private boolean changed;

	private static ButtonRepeater instance;

	/** Hold times for the buttons*/
	private long[] holds;

	/** Main Timer*/
	private long mainTimer;

	/** Was the joystick running on the previous update */
	private boolean joystickWasRunning;

	/** Is keypad input enabled */
	private boolean keypadEnabled = true;

	private SpriteManager spriteManager;

	/**
	 * Consumed keys are cleared before repeat handling, so a consumed key counts as released and
	 * its hold time resets.
	 */
	private static int maskKeys(int keys) {
		// drop the keys that have already been consumed
		return keys & ~Ticks.consumedKeys;
	}

	public static ButtonRepeater getInstance() {
		return instance;
	}
	
	private void updateRepeats(int keys){
		// One hold slot per bit of the 32-bit key state.
		for (int key = 0; key < 32; key++) {
			// if button is pressed
			if ((keys >>> key) % 2 == 1) {
				// if the button was already held
				if (holds[key] != -1) {
					// Example: held at mainTimer 40, now 150, gives 110 >= 100, so the key is
					// masked out for this tick and the hold start moves to 140.
					long holdDuration = mainTimer - holds[key];
					
					//if the button has been held for enough time
					if (holdDuration >= 100) {
						// mask it out
						repeatMask &= ~(1 << key);
						
						// as the button will only be switched off for 1 tick, increase hold time
						holds[key] += 100;
					
					// button has not yet been held for enough time
					} else {
	
						// mask it in
						repeatMask |= 1 << key;
					}
				} else {
					// set hold time
					holds[key] = mainTimer;
				}
				
			// button is not pressed 
			} else {
				// reset hold time
				holds[key] = -1;
			}
		}
	}
	
	/* Moves the current key state to the previous one and reads the 
	 * new key state from the engine
	 */
	private void shiftState() {
		// previousKeys must be saved before the new state is read, or the last tick's state is
		// lost.
		this.previousKeys = this.currentKeys;
		this.currentKeys = engine.getKeyStates();
	}

	private void reset() {
		previousKeys = 0;
		currentKeys = 0;
		
		// All bits set, so no key is masked out of repeats after a stop.
		repeatMask = ~0;
	}
	
	/**
	 * Combine The button state, to force its processing on the next tick
	 */
	private void combineState() {
		// While the joystick runs, a press from either of the last two ticks stays visible.
		combinedKeys = currentKeys | previousKeys;
	}

	private void restorePrevious() {
		// Copies the combined state back so presses seen under the joystick still count as the
		// previous state.
		previousKeys = combinedKeys;
	}
	
	
	public ButtonRepeater(GameCanvas engine, SpriteManager spriteManager) {
		super();
		this.joystickWasRunning = false;
		this.changed = false;
		this.mainTimer = 0;
		this.keypadEnabled = true;

		this.spriteManager = spriteManager;

		this.engine = engine;
		// Set hold status parameters
		this.holds = new long[32];
		for (int key = 0; key < 32; key++) {
			this.holds[key] = -1;
		}

		// instance is only assigned when no ButtonRepeater exists yet; a second construction
		// throws.
		if (instance != null) {
			throw new RuntimeException("Only one instance is allowed");
		}
		instance = this;
	}

	@Override
	public final void update(long timeElapsed) {
		// increase timer
		mainTimer += timeElapsed;

		// take over the keys consumed since the last tick
		Ticks.consumedKeys = Ticks.nextConsumedKeys;

		// shift button states
		shiftState();

		// apply mask to current keypad state
		this.updateRepeats(maskKeys(this.currentKeys));

		boolean joystickRunning = (engine.getJoystick() != null)
				&& engine.getJoystick().isRunning();
		if (joystickRunning) {
			keypadEnabled = true;

		}

		// combineState and restorePrevious run only on the tick the joystick starts or stops,
		// tracked by joystickWasRunning.
		if (joystickRunning) {
			// if the joystick was previously not running
			if (!joystickWasRunning) {
				// combine keypad state
				joystickWasRunning = true;
				combineState();
			}
		} else {
			if (joystickWasRunning) {
				// the joystick stopped since the previous tick
				joystickWasRunning = false;
				restorePrevious();
			}
			// Keypad lock only decides keypadEnabled while no joystick runs; a running joystick
			// always sets it true.
			if (!Ticks.keypadLocked) {

				// keypad should be enabled
				keypadEnabled = true;
			} else {

				// keypad should be disabled
				keypadEnabled = false;
			}
		}

	}

	public final void stop() {
		
		// Clears the canvas key state first so the next shiftState does not read old presses after
		// reset.
		GameCanvas.instance.clearKeyStates();
		reset();
	}
}
