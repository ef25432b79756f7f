/*
 * Lets the user pick a lexicon file and switches the application to it, with a wait cursor shown
 * during the switch. The current lexicon is closed before the chosen one is opened. On success the
 * session path, view, metadata tab and menu bar are updated. On a failed open or an IOException,
 * the previously used lexicon is reopened if one was in use.
 */
package minenix.gui.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;

import minenix.Minenix;
import minenix.MinenixErrorHandler;
import minenix.MinenixSession;
import minenix.MinenixView;
import minenix.gui.tools.CursorManager;

public class OpenLexiconAction implements ActionListener {

	public void actionPerformed(ActionEvent e) {
		openLexiconFromFile();
	}

	public void openLexiconFromFile() {
		JFileChooser fc = MinenixView.singleton().menuBar.getFileChooser();
		// Cancelling or closing the dialog leaves the current lexicon untouched.
		int returnVal = fc.showOpenDialog(MinenixView.singleton().getFrame());
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			CursorManager
					.startWaitCursor(MinenixView.singleton().getFrame());
			File file = fc.getSelectedFile();
			// Read before closeLexicon runs, so it records whether a lexicon was open when the
			// user approved the dialog.
			boolean restoreCurrent = MinenixSession.getSession()
					.isALexiconInUse();
			try {
				Minenix.closeLexicon();
				if (Minenix.openLexicon(file.getCanonicalPath(), false)) {
					// The stored path is replaced only after a successful open, so the recovery
					// branches reopen the path that getLastUsedLexiconPath still returns from
					// before.
					MinenixSession.getSession().updateLexiconPath(
							file.getCanonicalPath());
					MinenixView
							.singleton()
							.changeView(
									MinenixSession.getSession()
											.lexiconMetadataView ? MinenixView.Views.LexiconMetadata
											: MinenixView.Views.EntryEdition);
					MinenixView.singleton().lexiconParametersTabbedPane
							.setSelectedIndex(MinenixSession.getSession()
									.lexiconMetadataSelectedTabIndex);
					MinenixView.singleton().menuBar.refresh();
					MinenixView.singleton().menuBar
							.setLexiconDependentMenuItemsEnabled(true);
				} else {
					Minenix.closeLexicon();
					if (restoreCurrent) {
						Minenix.openLexicon(MinenixSession.getSession()
								.getLastUsedLexiconPath(), true);
					}
				}
			} catch (IOException exc) {
				MinenixErrorHandler.log(exc);
				Minenix.closeLexicon();
				if (restoreCurrent) {
					try {
						Minenix.openLexicon(MinenixSession.getSession()
								.getLastUsedLexiconPath(), true);
					} catch (IOException e) {
						MinenixErrorHandler.log(e);
					}
				}
			} finally {
				// In finally so the cursor is restored even when reopening fails or an unchecked
				// exception escapes.
				CursorManager.stopWaitCursor(MinenixView.singleton()
						.getFrame());
			}
			return;
		}
	}

}
