package app.layout;

import app.Alignment;
import platforms.Android.Graphics;
import platforms.common.Image;

/**
 * A rectangular part of a screen, with an optional background image drawn at its top-left corner.
 * Its height is at least the minimum content size; the alignment carries no state.
 */
public abstract class Component {
	private int x;
	private int y;
	private int width;
	private int height;
	private final Image background;

	public Component(int x, int y, int width, int height, int minContentSize, Alignment verticalAlign, Image background) {
		this.x = x;
		this.y = y;
		this.width = width;
		// Only the constructor enforces the minimum; setHeight can go below it.
		this.height = Math.max(height, minContentSize);
		this.background = background;
	}

	/**
	 * Whether (px, py) lies in the w x h box at (x, y); its right and bottom edges are outside.
	 */
	public static boolean contains(int px, int py, int x, int y, int w, int h) {
		// A box at x 0 and w 10 holds px 0 to 9; px 10 is outside.
		return px >= x && px < x + w && py >= y && py < y + h;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * The stored background is not resized with the component.
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void paint(Graphics g) {
		if (background != null) {
			g.drawImage(background.bitmap, x, y, 255);
		}
	}

	/**
	 * Hands a press (pressed true) or release at (px, py), in screen px, to the component.
	 */
	public final void pointer(int px, int py, boolean pressed) {
		// Final, so every press goes through here; subclasses change onPointer instead.
		onPointer(px, py, pressed);
	}

	/**
	 * A press (pressed true) or release at (px, py); nothing by default.
	 */
	protected void onPointer(int px, int py, boolean pressed) {
	}

	public void onTick(long t) {
	}

	/**
	 * The component's state changed from the given event type; nothing by default.
	 */
	protected void onStateChange(int oldEventType) {
	}
}
