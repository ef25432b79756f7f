package minenix.gui.tools;

import javax.swing.JFrame;

/**
 * Shows the wait cursor over a frame while a long operation runs.
 */
public class CursorManager implements Cursors {

	/**
	 * Pair each call with stopWaitCursor, or the wait cursor stays up.
	 */
	public static void startWaitCursor(JFrame frame) {
		frame.setCursor(WAIT_CURSOR);
	}

	public static void stopWaitCursor(JFrame frame) {
		frame.setCursor(DEFAULT_CURSOR);
	}
}
