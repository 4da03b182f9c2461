package app;

import game.level.Clock;
import app.level.IndexTable;
import game.level.IntList;
import game.level.LevelStore;
import game.level.Notifier;
import game.level.Record;
import game.level.Sprite;
import app.level.SpriteImage;
import game.level.TileMap;
import game.level.Tickable;
import app.timing.EventScheduler;

import java.util.Enumeration;
import java.util.Timer;
import java.util.Vector;

import platforms.Android.Graphics;
import platforms.Android.Screen;
import platforms.common.ResourcePool;

public final class SpriteManager implements Tickable {

	/**
	 * Global scope variables that hold the camera x/y offset
	 */
	public static int viewX = 0, viewY = 0;

	/**
	 * Counter of view offset changes
	 */
	public static int changeCount = 0;

	private static int leftMargin = 0;
	private static int topMargin = 0;
	private static int followWidth = 0;
	private static int followHeight = 0;

	/**
	 * Shared by the static getViewX and getViewY; null turns off follow and view clamping.
	 */
	private static Record focusSprite = null;
	private static boolean followEnabled = true;
	private static Object occupancyMarker = new Object();

	/**
	 * A count above 0 means a group list is shared, so addSprite and removeSprite clone it before
	 * changing it.
	 */
	public static int[] groupUseCounts;

	private Timer timer;

	private int lastFocusX;
	private int lastFocusY;

	public boolean updating = false;

	private static SpriteManager instance = null;

	public static SpriteManager getInstance() {
		if (instance == null) {
			instance = new SpriteManager();
		}

		return instance;
	}
	
	void setTimer(Timer timer) {
		this.timer = timer;
	}

	/**
	 * Updates all the tickable slots
	 */
	private void updateAll(long timeElapsed) {
		int count = slots.size();

		// update all the views
		for (int i = 0; i < count; i++) {

			Tickable sprite = (Tickable) slots.elementAt(i);
			if (sprite != null) {
				sprite.update(timeElapsed);
			}
		}
	}

	/**
	 * Inserts sprites into the rendering vector depending on their Z index
	 * 
	 * @param target
	 *            Vector being used
	 * @param record
	 *            The record to be added for rendering
	 */
	private static void insertSorted(Vector target, Record record) {
		// Empty vectors and depth Integer.MAX_VALUE append at the end without a search.
		if (target.size() == 0 || record.sprite.getDepth() == Integer.MAX_VALUE) {
			target.addElement(record);
		} else {
			// binary search
			int size = target.size();
			int depth = record.sprite.getDepth();
			
			// if depth is less than the leftmost element's, insert at 0 and leave
			if(depth < ((Record) target.elementAt(0)).sprite.getDepth()){
				target.insertElementAt(record, 0);
				return;
			}
			// if depth is greater than or equal to the rightmost element's, add and leave
			if(depth >= ((Record) target.elementAt(target.size()-1)).sprite.getDepth()) {
				target.addElement(record);
				return;
			} 
			
			int mid = 0;
			int low = 0;
			int high = size;
			int midDepth = 0;

			// For equal depths the search moves past the last equal element, so a new sprite draws
			// after existing ones of its depth.
			while (low < high) {
				mid = (low + high) / 2;
				midDepth = ((Record) target.elementAt(mid)).sprite.getDepth();

				if (depth < midDepth) {
					high = mid;
				} else if (depth > midDepth) {
					low = mid + 1;
				} else {
					// check if the neighbor has higher depth
					if (depth != ((Record) target.elementAt(mid + 1)).sprite
							.getDepth()) {
						break;
					}
					// Advance low and keep trying
					low = mid + 1;
				}
			}
			// Insert at mid if you don't need to add 1 to mid
			target.insertElementAt(record, depth < midDepth ? mid : mid + 1);
		}
	}

	private static final void paintAll(Graphics g, Vector vector){
		Enumeration e = vector.elements();

		while (e.hasMoreElements()) {
			Record current = (Record) e.nextElement();

			current.paint(g);
		}
	}
	
	/**
	 * Sets the X offset of the view
	 * 
	 * @param newViewX
	 *            X offset for the sprites
	 */
	private boolean setViewX(int newViewX, boolean forced) {

		if (viewX != newViewX) {
				viewX = newViewX;
				changeCount++;

				// check if we have to reposition the sprites
				if (forced) {
					refreshFocus();
				}
		}

		// Always returns false whether or not the view moved.
		return false;
	}

	/**
	 * Set the offset of the sprites
	 * 
	 * @param x
	 *            X offset for the sprites
	 * @param y
	 *            Y offset for the sprites
	 */
	private void setViewport(int x, int y) {
		setViewX(x, false);
		setViewY(y, false);
		refreshFocus();
	}

	private void advanceViews(long timeElapsed) {
		// The size is read once, so entries added while looping are not visited this tick.
		int size = activeIndices.size;
		int i = 0;
		int index = 0;

		// Remove the active slots whose view has finished
		for (i = 0; i < size; i++) {
			index = activeIndices.values[i];
			if (index != -1) {
				Record record = this
						.getSprite(activeIndices.values[i]);

				if (record != null) {
					// detect the end of the view
					if (!record.sprite.view.advance(timeElapsed)) {
						// remove it from the list
						activeIndices.remove(activeIndices.values[i]);
					}
				}
			}
		}
	}

	/**
	 * Paints the records sorted on the vector The method draws the active sprites
	 * and slots elements
	 * 
	 * @param g
	 *            Graphics Object used to paint
	 */
	private void paintContents(Graphics g, int color) {
		
		// Clear the screen if there is no backdrop or the backdrop asks for it
		if (backdrop == null || backdrop.isWrapY()) {
			
			g.setColor(color);
			// The screen is filled with the clear colour only if there is no backdrop or the
			// backdrop wraps in Y.
			g.fillRect(0, 0, Alignment.width, Alignment.height);
		}

		// paint the backdrop
		if (backdrop != null) {
			backdrop.getLayer().render();
		}

		// sprites is drawn before allSprites, so allSprites draws on top.
		paintAll(g, sprites);
		paintAll(g, allSprites);

		Screen.current.flush();
	}

	/**
	 * Set the Y position of all the slots
	 * 
	 * @param newViewY
	 *            New Y offset
	 */
	private boolean setViewY(int newViewY, boolean forced) {

		if (viewY != newViewY) {
				// Set the views
				viewY = newViewY;
				changeCount++;

				// Check if we need to reposition the slots
				if (forced) {
					refreshFocus();
				}
		}

		return false;
	}

	/**
	 * Returns the X position of the view
	 * 
	 * @return X position of the view
	 */
	public static int getViewX() {

		int newViewX = viewX;

		// handle follow focus
		if (focusSprite != null) {
			
			GameCanvas canvas = GameCanvas.instance;
					
			// extract focus coordinates
			Sprite focusedSprite = focusSprite.sprite;

			int x1 = focusedSprite.getX();
			int x2 = focusedSprite.getX() + focusedSprite.getWidth();
			// Left edge of the follow area; the area spans leftMargin to leftMargin + followWidth
			// from viewX.
			int centerLeft = viewX + leftMargin;

			centerLeft = viewX + leftMargin;

			int centerRight = centerLeft + followWidth;

			// if the focus sprite is outside the center area move the center coords to reflect that
			newViewX = viewX;
			// Example: viewX 0, leftMargin 100, sprite x1 80 gives newViewX -20, putting the
			// sprite back on the area edge.
			if(x1 < centerLeft){
				newViewX = x1 - leftMargin;				
			}else if(x2 > centerRight){
				newViewX = x2 - leftMargin - followWidth;
			}			

			// Clamping happens only when following is off and levelWidth is at least 691200; the
			// view is kept in 0 to levelWidth - 691200.
			if (followEnabled == false
					&& canvas.levelWidth >= 691200) {
				if (newViewX
						+ 691200 > canvas.levelWidth) {
					newViewX = canvas.levelWidth - 691200;
				}

				if (newViewX < 0) {
					newViewX = 0;
				}
			}
		}

		return (newViewX);
	}

	/**
	 * Returns the Y position of the view
	 * 
	 * @return Y position of the view
	 */
	public static int getViewY() {

		int newViewY = viewY;

		// handle follow focus
		if (focusSprite != null) {
			
			GameCanvas canvas = GameCanvas.instance;
			Sprite focusedSprite = focusSprite.sprite;

			int centerTop = viewY + topMargin;
			int spriteTop = focusedSprite.getY();
			int y1 = focusedSprite.getY();
			int y2 = y1 + focusedSprite.getHeight();

			// move the view, if necessary
			
			newViewY = viewY;
			// spriteTop holds the sprite's top Y, the same value as y1.
			if(spriteTop < centerTop){
				newViewY = y1 - topMargin;				
			}else if(y2 > viewY + topMargin + followHeight){
				newViewY = y2 - topMargin - followHeight;
			}			

			// Clamps Y to 0 to levelHeight - 1152000 under the same conditions as X.
			if (followEnabled == false
					&& canvas.levelHeight >= 1152000) {
				if (newViewY
						+ 1152000 > canvas.levelHeight) {
					newViewY = canvas.levelHeight - 1152000;
				}

				if (newViewY < 0) {
					newViewY = 0;
				}
			}
		}

		return (newViewY);
	}

	/**
	 * Activates the record that has the given index from the record vector
	 * 
	 * @param index
	 *            Index of the record
	 */
	private void activate(int index) {
		activeIndices.add(index);
	}

	/**
	 * Removes the sprite together with its associated tables
	 * 
	 * @param index
	 *            Index inside the slot vector
	 */
	private void removeSprite(int index) {
		Record record;
		record = this.getSprite(index);

		// Free the view resources 
		if (record.sprite != null) {
			if (record.sprite.view != null) {
				
				ResourcePool.release(
						record.sprite.view, 1);
			}		
			
			ResourcePool.release(record.sprite, 0);
		}
		
		// free the image
		if(record.image != null){
			
			ResourcePool.release(record.image, 3);
		}
		
		
		// free the record
		ResourcePool.release(record, 2);

		// remove the record
		allSprites.removeElement(record);
		sprites.removeElement(record);
		// Reached only after record was already dereferenced above, so a null record has thrown
		// earlier.
		if (record == null) {
			throw new IllegalArgumentException(
					"element does not exist in sprite vector");
		}

		// if this is an active sprite, remove it from activeIndices
		if (record.sprite != null) {
			if (record.sprite.view != null) {

				activeIndices.remove(index);
			}
		}

		// clear the focus if this is the focus sprite
		if (focusSprite == record) {
			clearFocus();
		}

		// set the record to null and remove it
		slots.setElementAt(null, index);
		freeSlots.add(index);

		// Remove pending events for this record
		EventScheduler.getInstance().removeBySprite(index);

		boolean related = false;
		boolean tilesCleared = false;

		// remove the group tables and reset its variables
		short[] groupIds = record.groupIds;

		// check if the sprite is in a given group
		if (groupIds != null) {
			// Groups are walked in reverse, matching addSprite.
			int lastIndex = groupIds.length - 1;

			for (int i = lastIndex; i >= 0; i--) {
				short gid = groupIds[i];

				// if the sprite was added to a group, remove it from the group
				// list
				if ((flagsTable[gid] & 0x2) != 0) {
					// Make sure the group exists
					if (groups[groupIds[i]] == null) {
						throw new RuntimeException("Group "
								+ groupIds[i]
								+ " doesn't exist although it should!");
					}

					// check if we need to copy a group before modifying it
					if (groupUseCounts[gid] > 0) {
						groups[gid] = groups[gid].clone();

						groupUseCounts[gid] = 0;
					}

					// remove the sprite from the group
					groups[groupIds[i]].remove(index);
				}

				// if the group has sprite values, clear them
				if ((flagsTable[gid] & 1) != 0) {
					SpriteLoader.clearSpriteValues(gid, index);
				}

				// if it is related to something, mark it
				if (!related
						&& (flagsTable[gid] & 0x10) != 0) {
					ObjectStateTracker.removeRelated(index);
					related = true;
				}

				// Tiles are cleared once, and only if the sprite has at least one group.
				if (!tilesCleared) {
					// Remove the tiles associated to this sprite
					TileUpdater.getInstance().removeRelated(index);					

					tilesCleared = true;
				}

				// try remove the timer
				if ((flagsTable[gid] & 0x20) != 0) {
					if (gid == 17) {
						TimedEventUpdater.pieceTimers.remove(index);
					}

					if (gid == 17) {
						TimedEventUpdater.targetTimers.remove(index);
					}
				}
			}
		}

		// clear refresh status
		if (record.sprite != null) {
			record.sprite.refresh();
		}
	}

	/**
	 * Moves the backdrop and, while a focus sprite is set, all the other
	 * sprites so that they reflect view changes
	 */
	private void refreshFocus() {
		// get the amount of sprites (including slots)
		int count = slots.size();

		// move the backdrop into place
		if (backdrop != null) {
			// The backdrop is moved even without a focus sprite; other sprites move only while one
			// is set.
			backdrop.move(0,0);	
		}
		

		// Move all the slots so that they reflect the changes
		for (int i = 0; i < count; i++) {
			// get a reference to the next element on the sprite vector
			Object ref = slots.elementAt(i);

			// skip empty slots
			if (ref == null) {
				continue;
			}

			// If we face the focus sprite, don't move
			if (ref == focusSprite) {
				continue;
			}

			// If there is no focus to be applied, skip
			if (focusSprite == null) {
				continue;
			}

			if (ref instanceof Record) {
				// cast to record
				Record record = (Record) ref;

				// Move the sprite
				if (record.sprite != null) {					
					record.sprite.move(0, 0);					
				}
			}
		}
	}

	/**
	 * Marks a slot to be removed by clearAll
	 * 
	 * @param index
	 *            Slot reference to be removed
	 */
	public final void markForRemoval(int index) {

		// add unless everything is marked already or the index is listed
		if (pendingRemovals.count == 0
				|| (pendingRemovals.values[0] != Integer.MAX_VALUE && !pendingRemovals.contains(index))) {
			pendingRemovals.add(index);
		}
	}

	/**
	 * Advance to the next frame in the sequence
	 */
	@Override
	public final void update(long timeElapsed) {

		// reset the occupancy table
		occupancy.reset();

		// update all sprites
		updateAll(timeElapsed);

		// remove sprites with finished views
		advanceViews(timeElapsed);

		// Compact the vectors to save resources
		freeSlots.compact();
		// free resources
		freeSlots.trim();

		activeIndices.compact();
		activeIndices.trim();

		// Compact all the groups
		int groupCount = groups.length;

		for (int groupIndex = 0; groupIndex < groupCount; groupIndex++) {
			if (groups[groupIndex] != null) {
				groups[groupIndex].compact();
				groups[groupIndex].trim();
			}
		}
	}

	/**
	 * Sets the backdrop TileMap object
	 * 
	 * @param tiledMap
	 *            The TiledMap object containing the tile table
	 */
	public final void setBackdrop(TileMap tiledMap) {

		// release the current backdrop
		if (backdrop != null) {
			backdrop.flush();
		}

		// Now assign the new backdrop
		backdrop = tiledMap;

		// Slot 0 is kept for the backdrop; clear() puts a null there and starts its loop at 1.
		slots.setElementAt(backdrop, 0);
	}

	/**
	 * Re-inserts the indicated sprite into the sorted rendering vector
	 * 
	 * @param record
	 *            The record with a sprite associated
	 */
	public final void reorderSprite(Record record) {

		// Remove the sprite from old container
		allSprites.removeElement(record);
		sprites.removeElement(record);

		// Re-fit to sprites vector
		insertSorted(sprites, record);
	}

	/**
	 * Shows or hides a frame of the indicated sprite
	 * 
	 * @param record Record for the sprite
	 * @param sequence
	 *            Frame flags passed to the view
	 * @param visibility
	 *            Whether to show or hide
	 * @param boundX
	 *            Passed to the view when showing
	 */
	public final void setFrameVisible(Record record, int sequence,
			boolean visibility, boolean boundX) {

		// A disabled view is left as it is and its active state does not change.
		if (record.sprite.view.isEnabled() == false) {
			return;
		}
		
		boolean wasActive = false;
		boolean isActive = true;
		
		// check the indicated sprite was active
		if (record.sprite.view.getFrameCount() > 1 || record.sprite.view.looping == true) {
			wasActive = true;
		}
		
		if (visibility == true) {
			// if it is visible, set it visible
			record.sprite.view.show(
					sequence, boundX);
		} else {
			// if not, make it invisible
			record.sprite.view.hide(sequence);
			
			if (record.sprite.view.getFrameCount() <= 1) {
				isActive = false;
			}
		}

		// update the active sprite states
		if (wasActive == true && isActive == false) {
			activeIndices.remove(indexOfSprite(record));
		}else if (wasActive == false && isActive == true){
			activate(indexOfSprite(record));
		}
	}

	/**
	 * Paints the game main graphics
	 * 
	 * @param g
	 *            Graphics Object used to paint
	 * @param color
	 *            Color used to clear the screen
	 */
	public final void paint(Graphics g, int color) {

		// Set the clipping area
		g.setClip(0, 0, Alignment.width,
				Alignment.height);

		// paint the content of the vectors
		paintContents(g, color);
	}

	/**
	 * Returns if the indicated sprite object is of the indicated type
	 * 
	 * @param indexInSlots
	 *            Index of the reference inside the slots
	 * @param type
	 *            Valid sprite type to match against
	 * @return True if that object is of the type indicated in the param
	 */
	public final boolean isSpriteOfType(int indexInSlots, int type) {
		// An index past slots.size() throws; an empty slot returns false.
		Record toCheck = (Record) slots.elementAt(indexInSlots);

		if (toCheck == null) {
			return (false);
		}

		return (toCheck.type == type);
	}

	/**
	 * Adds a record to the slot vector and registers it in its groups
	 * 
	 * @param record
	 *            Record containing all the data of the sprite
	 * @return Sprite Stored reference
	 */
	public final int addSprite(Record record) {
		// adding the element to the array

		int newObjectIndex = 0;

		// Free slots are reused last-in first-out before the vector grows.
		if (freeSlots.count == 0) {
			// Add the element at the end of the vector
			slots.addElement(record);
			newObjectIndex = slots.size() - 1;

		} else {
			// use the last free slot pos
			newObjectIndex = freeSlots.values[freeSlots.size - 1];
			freeSlots.removeAt(freeSlots.size - 1);
			slots.setElementAt(record, newObjectIndex);
			// the cached lookup may hold the freed slot's null
			cachedIndex = -1;
		}

		// Add to the proper rendering list
		if (record.sprite != null) {
			insertSorted(sprites, record);

			// if it has an animated view, activate it
			if (record.sprite.view != null) {
				// Only views with more than one frame are animated each tick.
				if (record.sprite.view.getFrameCount() > 1) {
					this.activate(newObjectIndex);
				}
			}
		}

		int gid = 0;
		int gcount = record.groupIds.length;
		// do a reverse pass on the groups
		for (int i = gcount - 1; i >= 0; i--) {

			gid = record.groupIds[i];

			if ((flagsTable[gid] & 0x2) != 0) {
				// check if we need to create a new group
				if (groups[gid] == null) {

					groups[gid] = new IntList(
							32);
				}

				// check if we need to copy a group before modifying it
				if (groupUseCounts[gid] > 0) {
					groups[gid] = groups[gid].clone();

					groupUseCounts[gid] = 0;
				}

				// add the element to the list
				groups[gid].add(newObjectIndex);
			}

			// Apply default values
			if ((flagsTable[gid] & 0x1) != 0) {

				// apply the common values for this sprite
				SpriteLoader.applySpriteDefaults((short) gid,
						newObjectIndex);
			}
		}

		// Add the sprite to the occupancy table
		if (!occupancy.contains(newObjectIndex)) {
			occupancy.put(newObjectIndex, occupancyMarker);
		}

		return (newObjectIndex);
	}

	/**
	 * Clears all the sprite states and also restarts the views
	 */
	public final void clear() {

		// Free the backdrop if it exists
		if (backdrop != null) {
			backdrop.flush();
			backdrop = null;
		}

		int count = slots.size();
		// Starts at 1 because slot 0 holds the backdrop, which is flushed above.
		for (int i = 1; i < count; i++) {

			// verify the validity of the slot element
			if (slots.elementAt(i) != null) {

				removeSprite(i);
			}
		}

		// clear all tables
		slots.removeAllElements();
		freeSlots.clear();
		activeIndices.clear();
		pendingRemovals.clear();

		// Re-fill the element
		slots.addElement(null);
		
		// clear any object stored in sprite cache
		this.cachedSprite = null;
		// The cache must be reset or getSprite would return a record that was removed.
		cachedIndex = -1;
	}

	/**
	 * Adds the object for processing
	 * 
	 * @param spriteId
	 *            Index of the sprite
	 */
	public final void addDirty(int spriteId) {

		if (!dirtyIndices.contains(spriteId)) {
			dirtyIndices.add(spriteId);
		}
	}

	/**
	 * Returns the index of the indicated sprite inside the slots
	 * 
	 * @param toQuery
	 *            The sprite that you want to know the index for
	 * @return int If the sprite is on the slot vector, the index will be
	 *         returned, otherwise -1 will be returned
	 */
	public final int indexOfSprite(Record toQuery) {
		return (this.slots.indexOf(toQuery));
	}
	
	// cache of the last requested sprite
	private int cachedIndex = -1;
	private Record cachedSprite = null;

	/**
	 * Returns a sprite object that has the indicated index
	 * 
	 * @param index
	 *            The index of the object to be returned
	 */
	public final Record getSprite(int index) {
		Record toReturn = null;

		// use the cache if called with the same index
		if(index == cachedIndex) {
			toReturn = cachedSprite;
		} else {
			// the index is out of range
			if (slots.size() <= index) {
				toReturn = null;
			} else {
				cachedIndex = index;
				cachedSprite = (Record) slots
						.elementAt(index);
				toReturn = cachedSprite;
			}
		}
		return(toReturn);
	}	
	
	/**
	 * Removes the sprites that are currently marked for removal
	 */
	public final void clearAll() {

		if (pendingRemovals.count > 0) {
			// loop variables
			int index = 0;

			// a first value of Integer.MAX_VALUE marks the whole level
			if (pendingRemovals.values[0] != Integer.MAX_VALUE) {
				// loop removing the indicated sprites
				for (index = 0; index < pendingRemovals.size; index++) {
					// -1 marks removed list entries.
					if (pendingRemovals.values[index] != -1) {
						removeSprite(pendingRemovals.values[index]);
					}
				}
			}
			// clean the level
			else {
				// A first value of Integer.MAX_VALUE removes every sprite through clear().
				clear();
			}
		}

		// clear cache variables
		pendingRemovals.clear();		
		this.cachedSprite = null;
		cachedIndex = -1;
	}

	/**
	 * Processes the dirty sprites: pressed and released states and the
	 * group handlers
	 */
	public final void runFrame() {
		this.updating = true;

		// set all the slots as updated
		for (int i = 0; i < dirtyIndices.size; i++) {
			int reference = dirtyIndices.values[i];

			// verify that the reference holds a meaningful element
			if (reference != -1) {
				Record toMark = getSprite(reference);
				toMark.dying = true;
			}
		}

		// keep the current sprite to restore it afterwards
		int savedSprite = LevelStore.currentSprite;

		for (int i = 0; i < dirtyIndices.size; i++) {

			// reference a valid element
			if ((dirtyIndices.values[i] == -1)
					|| (dirtyIndices.values[i] == -1)) {
				continue;
			}

			int spriteId = dirtyIndices.values[i];

			// Get the record
			Record currentRecord = this
					.getSprite(spriteId);

			// set as updated code
			currentRecord.dying = true;
			
			// ***********************************************************************************************\\
			// * Set pressed and released states of tables *\\
			// **********************************************************************************************\\
			for (int k = currentRecord.groupIds.length - 1; k >= 0; k--) {
				// Group handlers read the current sprite from LevelStore, so it is set again
				// before each group.
				LevelStore.currentSprite = spriteId;
				LevelStore.currentRecord = currentRecord;
				short gid = currentRecord.groupIds[k];

				switch (gid) {
				case 43:
					ObjectStateTracker.processGroup43Contacts();
					break;
				case 49:
					ObjectStateTracker.processGroup16Contacts();
					break;
				}
			}

			for (int k = currentRecord.groupIds.length - 1; k >= 0; k--) {
				LevelStore.currentRecord = currentRecord;
				LevelStore.currentSprite = spriteId;

				short gid = currentRecord.groupIds[k];				

				// Bit 0x8 marks groups with a spawn or clear handler.
				if ((flagsTable[gid] & 0x8) != 0) {

					switch (gid) {

					case 46:
						Controller.clearMenuRows(LevelStore.currentSprite);

						break;
						
						// Spawns the spider and its corner parts
					case 20:
						// Spawns the first part with addSprite, then four more with spawnSprite;
						// each step saves and restores LevelStore state.
						int spiderUl = addSprite(Record.create(
								LevelStore.spriteTables[70],
								32,
								2, 20, 20,
								Clock.defaultX(), Clock.defaultY(),
								Integer.MAX_VALUE, null, false));

						int savedSprite1 = LevelStore.currentSprite;
						int savedParent1 = LevelStore.parentSprite;
						int savedOther = LevelStore.otherSprite;

						// parentSprite holds the parent sprite so the spawned part is placed
						// relative to it.
						LevelStore.parentSprite = LevelStore.currentSprite;
						LevelStore.currentSprite = spiderUl;						
						LevelStore.otherSprite = spiderUl;

						SpriteLoader.runSpriteEvents(spiderUl);

						LevelStore.currentRecord = this.getSprite(LevelStore.currentSprite);

						// set the spider position
						Notifier.setPosition(LevelStore.currentRecord, Clock
										.originX(this, LevelStore.parentSprite),
								Clock.originY(this, LevelStore.parentSprite));
						Record ulRecord = LevelStore.currentRecord;
						Clock.setWindow(57600L);

						Notifier.setVelocityX(ulRecord, 
								(int) (Clock.next() - 28800L));

						Notifier.setVelocityY(LevelStore.currentRecord, -24 * 3600);
						Notifier.startMoving(LevelStore.currentRecord);

						LevelStore.currentSprite = savedSprite1;
						LevelStore.parentSprite = savedParent1;
						LevelStore.otherSprite = savedOther;
						
						int spiderUr = SpriteLoader.spawnSprite(
								33, Clock.defaultX(),
								Clock.defaultY(), Integer.MAX_VALUE, false, 2, true);

						int savedSprite2 = LevelStore.currentSprite;
						int savedParent2 = LevelStore.parentSprite;
						
						LevelStore.parentSprite = LevelStore.currentSprite;
						LevelStore.currentSprite = spiderUr;
						
						SpriteLoader.runSpriteEvents(spiderUr);

						LevelStore.currentRecord = this.getSprite(LevelStore.currentSprite);

						// set the group
						Notifier.setLabel(this,
								LevelStore.currentRecord, 2);

						Notifier.setPosition(LevelStore.currentRecord, 
								Clock.originX(this, LevelStore.parentSprite) - 18 * 800,
								Clock.originY(this, LevelStore.parentSprite) - 18 * 800);

						Record urRecord = LevelStore.currentRecord;
						Clock.setWindow(28800L);

						Notifier.setVelocityX(urRecord, 
								(int) (Clock.next() - 144000L));

						Notifier.setVelocityY(LevelStore.currentRecord, -172800);

						// start the timer
						Notifier.startMoving(LevelStore.currentRecord);
						LevelStore.currentSprite = savedSprite2;
						LevelStore.parentSprite = savedParent2;
						
						int spiderBl = SpriteLoader.spawnSprite(
								33, Clock.defaultX(),
								Clock.defaultY(), Integer.MAX_VALUE, false, 2, true);

						int savedSprite3 = LevelStore.currentSprite;
						int savedParent3 = LevelStore.parentSprite;
						LevelStore.parentSprite = LevelStore.currentSprite;
						LevelStore.currentSprite = spiderBl;
						
						SpriteLoader.runSpriteEvents(spiderBl);

						LevelStore.currentRecord = this.getSprite(LevelStore.currentSprite);
						Notifier.setLabel(this,
								LevelStore.currentRecord, 27);

						Notifier.setPosition(LevelStore.currentRecord, 
								Clock.originX(this, LevelStore.parentSprite) - 18 * 800,
								Clock.originY(this, LevelStore.parentSprite) + 18 * 800);

						Record blRecord = LevelStore.currentRecord;
						Clock.setWindow(28800L);
					
						Notifier.setVelocityX(blRecord, 
								(int) (Clock.next() - 144000L));

						Notifier.setVelocityY(LevelStore.currentRecord, -28800);

						// start the timer
						Notifier.startMoving(LevelStore.currentRecord);

						LevelStore.currentSprite = savedSprite3;
						LevelStore.parentSprite = savedParent3;
						
						int spiderDr = SpriteLoader.spawnSprite(
								33, Clock.defaultX(),
								Clock.defaultY(), Integer.MAX_VALUE, false, 2, true);

						int savedSprite4 = LevelStore.currentSprite;
						int savedParent4 = LevelStore.parentSprite;
						
						LevelStore.parentSprite = LevelStore.currentSprite;
						LevelStore.currentSprite = spiderDr;
						
						SpriteLoader.runSpriteEvents(spiderDr);

						LevelStore.currentRecord = this.getSprite(LevelStore.currentSprite);
						Notifier.setLabel(this,
								LevelStore.currentRecord, 28);

						Notifier.setPosition(LevelStore.currentRecord, 
								Clock.originX(this, LevelStore.parentSprite) + 18 * 800,
								Clock.originY(this, LevelStore.parentSprite) - 18 * 800);

						Record drRecord = LevelStore.currentRecord;
						Clock.setWindow(28800L);
						Notifier.setVelocityX(drRecord, 
								(int) (144000L - Clock.next()));					
						
						Notifier.setVelocityY(LevelStore.currentRecord, -172800);

						// start the timer
						Notifier.startMoving(LevelStore.currentRecord);
						LevelStore.currentSprite = savedSprite4;
						LevelStore.parentSprite = savedParent4;

						int spiderBr = SpriteLoader.spawnSprite(
								33, Clock.defaultX(),
								Clock.defaultY(), Integer.MAX_VALUE, false, 2, true);

						int savedSprite5 = LevelStore.currentSprite;
						int savedParent5 = LevelStore.parentSprite;

						LevelStore.parentSprite = LevelStore.currentSprite;
						LevelStore.currentSprite = spiderBr;

						SpriteLoader.runSpriteEvents(spiderBr);

						LevelStore.currentRecord = this.getSprite(LevelStore.currentSprite);
						Notifier.setLabel(this,
								LevelStore.currentRecord, 29);

						Record brRecord = LevelStore.currentRecord;
						Clock.setWindow(28800L);
						Notifier.setVelocityX(brRecord, 
								(int) (144000L - Clock.next()));

						Notifier.setVelocityY(LevelStore.currentRecord, -28800);

						// start the timer
						Notifier.startMoving(LevelStore.currentRecord);
						// Here the position is set after the timer starts, unlike the other parts.
						Notifier.setPosition(LevelStore.currentRecord, 
								Clock.originX(this, LevelStore.parentSprite) + 18 * 800,
								Clock.originY(this, LevelStore.parentSprite) + 18 * 800);
						LevelStore.currentSprite = savedSprite5;
						LevelStore.parentSprite = savedParent5;
					}
				}
			}
		}

		// Restores the current sprite saved before the handlers ran.
		LevelStore.currentSprite = savedSprite;

		// reset status
		dirtyIndices.clear();
		this.updating = false;
	}

	/**
	 * Sets the X offset of the view and repositions the sprites
	 */
	public final void scrollToX(int newViewX) {
		this.setViewX(newViewX, true);
	}
	
	/**
	 * Clears the pending dirty sprites
	 */
	public final void clearDirty() {
		
		dirtyIndices.clear();
	}
	
	/**
	 * Sets the Y offset of the view and repositions the sprites
	 * 
	 * @param newViewY
	 *            New Y offset
	 */
	public final void scrollToY(int newViewY) {
		setViewY(newViewY, true);
	}

	/**
	 * Returns the image for the indicated sprite
	 * 
	 * @param indexInSlots
	 *            Index of the object in the slots
	 * @return Image of that sprite object
	 */
	public final SpriteImage getSpriteImage(int indexInSlots) {

		// return the sprite image for the given sprite view
		return (getSprite(indexInSlots).image);
	}

	/**
	 * Moves the view so that it follows the focus sprite
	 */
	public final void syncFocus() {
		// do not follow any focus if none is specified
		if (focusSprite == null) {
			// With no focus both press states reset and the view stays put.
			resetPressX();
			resetPressY();
			return;
		}

		// update here the center area
		if (lastFocusX != focusSprite.sprite.getX()
				|| lastFocusY != focusSprite.sprite.getY()) {
			// Set the focus
			lastFocusX = focusSprite.sprite.getX();
			lastFocusY = focusSprite.sprite.getY();

			// Get the coordinates
			int newViewX = getViewX();
			int newViewY = getViewY();

			// center the display
			if (viewX != newViewX
					|| viewY != newViewY) {
				setViewport(newViewX, newViewY);
			}

			// reposition the focus sprite
			focusSprite.sprite.move(0,0);
		}
	}

	/**
	 * Resets the horizontal press state
	 */
	public final void resetPressX() {
		pressX = 0;
	}

	/**
	 * Resets the vertical press state
	 */
	public final void resetPressY() {
		pressY = 0;
	}

	/**
	 * Clears the current specified focus
	 */
	public final void clearFocus() {
		focusSprite = null;
		followEnabled = false;
		// Integer.MAX_VALUE makes the next syncFocus see a move and recompute the view.
		lastFocusX = Integer.MAX_VALUE;
		lastFocusY = Integer.MAX_VALUE;
	}

	public Vector sprites;

	private Vector allSprites;

	private IntList activeIndices;

	private Vector slots;

	private IntList freeSlots;

	private IntList pendingRemovals;

	private IntList dirtyIndices;

	private int pressX;

	private int pressY;

	private TileMap backdrop;

	public static IndexTable occupancy;

	/**
	 * 95 group lists, indexed by group id.
	 */
	public static IntList[] groups = new IntList[95];

	static final int[] flagsTable;

	static {
		// Group flags come from the level tables; a group id must be a valid index here.
		flagsTable = LevelStore.intTables[28];
	}

	private SpriteManager() {
		
		// init variables
		updating = false;
		cachedIndex = -1;
		cachedSprite = null;
		sprites = new Vector();
		allSprites = new Vector();
		activeIndices = new IntList();
		slots = new Vector();
		freeSlots = new IntList(256);
		pendingRemovals = new IntList(128);
		dirtyIndices = new IntList(128);
		pressX = 0;
		pressY = 0;
		backdrop = null;
		selfRef = this;


		// add one sublist for each sprite type
		for (int i = 0; i < groups.length; i++) {
			// Every group list exists from the start, so the null check in addSprite only matters
			// if a group is set to null later.
			groups[i] = new IntList(32);
		}
		// init the occupancy table
		occupancy = new IndexTable();

		// init the time
		this.setTimer(new Timer(true));

		// clear the state of the slots
		this.clear();

		// Set only after clear(), so clear must not touch groupUseCounts.
		groupUseCounts = new int[groups.length];

	}

	/**
	 * Reference to this manager
	 */
	private SpriteManager selfRef;
}
