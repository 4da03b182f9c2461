/*
 * Lays out a vertical list of ListItem objects inside a component and draws a tiled frame behind
 * them. In mode 1 every item is stacked; in other modes only the selected item is shown. addItem
 * and onStateChange keep contentSize current. computeStartOffset uses contentSize to place the
 * first item according to alignment, and paint and onPointer walk the items down from that offset
 * in the same way. initLayout must run before the frame is drawn: it reads the tile size for mapId
 * and snaps width and height to whole tiles.
 */
package app.layout;

import java.util.Enumeration;
import java.util.Vector;

import app.Alignment;
import platforms.Android.Graphics;
import platforms.Android.TileGrid;
import platforms.common.Image;
import platforms.common.TileMaps;

public final class ItemGridLayout extends Component {
	
	/**
	 * Static, so every instance uses the same tile map; initLayout reads its cell size and paint
	 * reads its tile indexes.
	 */
	public static int mapId = 0;
	
	private TileGrid tileGrid;
	
	//spacing between items and above the content
	private final int margin = Screen.width() / 3;
	private final int doubleMargin = margin * 2;
	private int contentSize;
	//how to position when content not fill available space
	private int alignment; 
	//whether all items are shown, or just one item at a time
	private int layoutMode;
	private Vector items = new Vector();
	/**
	 * -1 means nothing is selected; getSelectedItem also returns null while focusableCount is
	 * zero.
	 */
	private int selectedIndex = -1; 
	private int focusableCount;
	private boolean initialized = false;
	
	private int rowCount = 0;
	private int columnCount = 0;
	private int cellWidth;
	private int cellHeight;

	/**
	 * Does nothing when the index is unchanged, so the current item is not deselected and
	 * reselected; passing -1 only deselects.
	 */
	private void selectIndex(int index) {
		if (index != selectedIndex) {
			if (getSelectedItem() != null)
				getSelectedItem().deselect();
			selectedIndex = index;
			if (getSelectedItem() != null)
				getSelectedItem().select();
		}
	}
	
	/**
	 * Vertical step from one item to the next: the item's size at the current width plus one
	 * margin, for every alignment value.
	 */
	private int itemSize(ListItem item) {
		switch (alignment) {
		case 3:
			return margin + item.sizeFor(getWidth());
		default:
			return margin + item.sizeFor(getWidth());				
		}
	}
	
	/**
	 * Example: contentSize 100, margin 40 and cellHeight 32 give 100 + max(80, 32) = 180.
	 */
	private void fitHeightToContent() {
		setHeight(contentSize + Math.max(doubleMargin, cellHeight));
	}
	
	/**
	 * Alignment 1 puts content at the top, 2 centres it and 3 aligns it to the bottom; any other
	 * value yields -1. Centre example: y 10, height 200 and contentSize 100 give 10 + 50 = 60.
	 */
	private int computeStartOffset() {
			
		switch (alignment) {
		case 1:
			return getY();
		case 2:
			return getY() + (getHeight() - contentSize) / 2; 
		case 3:
			return getY() + getHeight() - contentSize;
		default:
			return -1;
		}
	}

	public ItemGridLayout(int x, int y, int width, int height, int alignmentParam, int layoutModeParam, int minContentSize, Alignment verticalAlign, Image bgImage) {
		super(x, y, width, height, minContentSize, verticalAlign, bgImage);
		alignment = alignmentParam;
		layoutMode = layoutModeParam;
		contentSize = 0;		
	}

	public final void clear() {
		items.removeAllElements();
		focusableCount = 0;
		contentSize = 0;
		selectedIndex = -1;
	}

	@Override
	protected final void onPointer(int px, int py, boolean pressed) {
		if (pressed) {
			if (getSelectedItem() != null) {
				getSelectedItem().press();
			}
		} else {
			// Only a release inside the component picks an item; a press just forwards to the
			// current selection.
			if (Component.contains(px, py, getX(), getY(), getWidth(), getHeight())) {
				int currentY = computeStartOffset();
				int computedIndex = -1;
				int width = getWidth();

				// Items are hit-tested in painting order, stepping by itemSize so each test box
				// matches where paint drew the item; a release over no focusable item leaves
				// computedIndex at -1 and clears the selection.
				if (layoutMode == 1) {
					for (int i = 0; i < items.size(); i++) {
						ListItem item = (ListItem) items.elementAt(i);
						if (item.isFocusable() && Component.contains(px, py, getX(), currentY, width, margin + item.sizeFor(width))) {
							computedIndex = i;
							break;
						}
						currentY += this.itemSize(item);
					}
				} else {
					
					// Only the single visible item can be hit, and its box excludes the margin.
					ListItem item = getSelectedItem();
					if (item != null && item.isFocusable()) {
						if (Component.contains(px, py, getX(), currentY, width, item.sizeFor(width))) {							
							computedIndex = selectedIndex;
						}
					}				
				}
				selectIndex(computedIndex);
			}
		}
	}

	@Override
	public final void onTick(long t) {
	}

	public final void addItem(ListItem item) {
		items.addElement(item);
		if (item.isFocusable()) {
			focusableCount++;
			// In single-item modes the first focusable item becomes the selection, since nothing
			// else would be shown; later focusable items, and all of them in mode 1, start
			// deselected.
			if (focusableCount == 1 && layoutMode == 2) {
				//select first focusable item
				selectIndex(items.size() - 1);
			} else {
				item.deselect();
			}
		}
		//update content size
		if (layoutMode == 1) {
			// Margins are added only between items: sizes 20, 30 and 40 with margin 10 give 20 +
			// 10 + 30 + 10 + 40 = 110.
			if (contentSize != 0)
				contentSize += margin;
			contentSize += item.sizeFor(getWidth());
		} else {
			// Only the selected item takes space here, so contentSize is recomputed instead of
			// accumulated.
			contentSize = getSelectedItem() != null ? getSelectedItem().sizeFor(getWidth()) + margin : 0;	
		}		
	}

	@Override
	public final void paint(Graphics g) {
		if (initialized) {
		// The grid is built on first paint, after initLayout has fixed the row and column counts.
		if (tileGrid == null) {
			tileGrid = new TileGrid(mapId, columnCount
					, rowCount);
		}
		
		int[][] indexes = TileMaps.getTileIndexes(mapId);
		
		//layout drawn here
		tileGrid.setPosition(this.getX(), this.getY());
		final int blIndex = 0;
		final int brIndex = 1;
		final int tlIndex = 2;
		final int trIndex = 3;
		final int rIndex = 5;
		final int lIndex = 4;
		final int tIndex = 6;
		final int bIndex = 7;
		final int cIndex = 8;
		
		// draw border and centre tiles
		for (int i = 0; i < rowCount; i++) {
			for (int k = 0; k < columnCount; k++) {
				// Corners are tested before edges, and edges before the centre, so each cell gets
				// exactly one tile; the first entry of each index row is used.
				if (k == 0 && i == rowCount - 1) {
					// draw bl tile
					tileGrid.setCell(k, i, indexes[blIndex][0]);
				} else if (k == columnCount - 1 && i == rowCount - 1) {
					// draw br tile
					tileGrid.setCell(k, i, indexes[brIndex][0]);
				}else if (k == 0 && i == 0) {
					// draw tl tile
					tileGrid.setCell(k, i, indexes[tlIndex][0]);
				} else if (k == columnCount - 1 && i == 0) {
					// draw tr tile
					tileGrid.setCell(k, i, indexes[trIndex][0]);
				} else if (k == 0) {
					// draw l tile
					tileGrid.setCell(k, i, indexes[lIndex][0]);
				} else if (k == columnCount - 1) {
					// draw r tile
					tileGrid.setCell(k, i, indexes[rIndex][0]);
				} else if (i == 0) {
					// draw t tile
					tileGrid.setCell(k, i, indexes[tIndex][0]);
				} else if (i == rowCount - 1) {
					// draw b tile
					tileGrid.setCell(k, i, indexes[bIndex][0]);
				} else {
					//draw c tile
					tileGrid.setCell(k, i, indexes[cIndex][0]);
				}

			}
		}
		
		tileGrid.flush();
		}
		
		super.paint(g);
		// The caller's clip is saved and restored at the end; items are clipped to the area below
		// the top margin.
		int clipX = g.getClipX();
		int clipY = g.getClipY();		
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();
		g.setClip(getX() , getY() + margin, getWidth(), getHeight() - margin);
		int currentY = computeStartOffset();
		if (layoutMode == 1) {
			Enumeration e = items.elements();
			while (e.hasMoreElements()) {
				ListItem item = (ListItem) e.nextElement();
				item.paint(g, getX(), currentY, getWidth());
				currentY += itemSize(item);
			}
		} else {
			if (getSelectedItem() != null) {
				getSelectedItem().paint(g, getX(), currentY, getWidth());
			}
		}
		g.setClip(clipX, clipY, clipW, clipH);
	}
 
	@Override
	protected final void onStateChange(int oldEventType) {
		// Only event types sharing a bit with this mask touch the selected item. Its old size is
		// subtracted and the new one added because handleState may resize it.
		if ((oldEventType & 0x124) != 0) {
			ListItem item = getSelectedItem();
			if (item != null) {
				contentSize -= item.sizeFor(getWidth());
				item.handleState(oldEventType);
				contentSize += item.sizeFor(getWidth());
			}
		}		
	}

	public final ListItem getSelectedItem() {
		// Null when nothing focusable was added or when the index is out of range.
		return (focusableCount <= 0 || selectedIndex < 0 || selectedIndex >= items.size()) ? null
				: (ListItem) items.elementAt(selectedIndex);
	}
	
	public final void initLayout() {
		// Runs once; later calls are ignored, so size changes after the first call do not rebuild
		// the grid.
		if (!initialized) {
		initialized = true;
		
		int dimensions[] = TileMaps.getMapInfo(mapId);
		cellWidth = dimensions[2];
		cellHeight = dimensions[3];
		
		// Height is fitted to the content before rows are counted, so the row count covers the
		// content.
		fitHeightToContent();		
		
		//size of grid
		columnCount = (getWidth() + cellWidth - 1) / cellWidth;
		rowCount = (getHeight() + cellHeight - 1) / cellHeight;	
		
		setWidth(columnCount * cellWidth);
		setHeight(rowCount * cellHeight);
		}
	}
}
