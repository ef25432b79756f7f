package minenix.gui.tools;

import java.awt.Cursor;

/**
 * Commonly used cursor types
 * 
 */
public interface Cursors {

	/** Hour glass cursor */
	public final static Cursor WAIT_CURSOR = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);

	/** The default cursor */
	public final static Cursor DEFAULT_CURSOR = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);

}
