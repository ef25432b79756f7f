package minenix;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the main window saves the session, closes the database and ends the program.
 */
public class CloseDBWindowListener extends WindowAdapter {

	@Override
	public void windowClosing(WindowEvent e) {
		// Runs when the user asks to close the window, before it is disposed.
		Minenix.cleanup(true);
	}
}
