package minenix.gui.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import minenix.Minenix;

public class ExitMinenixAction implements ActionListener {

	public void actionPerformed(ActionEvent e) {
		// Shutdown is delegated entirely to Minenix.cleanup.
		Minenix.cleanup(true);
	}

}
