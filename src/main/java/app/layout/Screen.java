package app.layout;

import app.Alignment;

/**
 * A screen shown over the game. A plain one never finishes by itself.
 */
public class Screen {
	/**
	 * The logical width, not the view's width in device px.
	 */
	public static int width() {
		return Alignment.width;
	}

	public boolean isFinished() {
		return false;
	}
}
