package app.layout;

import platforms.Android.Graphics;

/**
 * An entry of an ItemGridLayout.
 */
public interface ListItem {
	void select();

	void deselect();

	void press();

	void handleState(int oldEventType);

	boolean isFocusable();

	/**
	 * The item's height when laid out width px wide.
	 */
	int sizeFor(int width);

	void paint(Graphics g, int x, int y, int width);
}
