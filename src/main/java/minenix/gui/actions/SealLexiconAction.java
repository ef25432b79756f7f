/*
 * Closes the open lexicon under a wait cursor, then disables the menu items that need a lexicon
 * and marks the session as having none in use.
 */
package minenix.gui.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import minenix.Minenix;
import minenix.MinenixSession;
import minenix.MinenixView;
import minenix.gui.tools.CursorManager;

public class SealLexiconAction implements ActionListener {

	public void actionPerformed(ActionEvent e) {
		CursorManager.startWaitCursor(MinenixView.singleton().getFrame());
		Minenix.closeLexicon();
		MinenixView.singleton().menuBar
				.setLexiconDependentMenuItemsEnabled(false);
		MinenixSession.getSession().setNoLexiconInUse();
		CursorManager.stopWaitCursor(MinenixView.singleton().getFrame());
	}

}
