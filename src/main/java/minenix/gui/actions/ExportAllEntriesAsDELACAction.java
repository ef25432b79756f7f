/*
 * Writes every lexicon entry in the full entry list to a file the user picks, one DELAC line per
 * entry, through a Unicode little-endian stream from UnicodeIO. A wait cursor covers the work, and
 * the finally block resets it on every exit path. That includes the early return for a target that
 * can't be written and any exception, which is reported through MinenixMessage.
 */
package minenix.gui.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;

import javax.swing.JFileChooser;

import briletro.grafy.io.UnicodeIO;

import minenix.MinenixConfig;
import minenix.MinenixMessage;
import minenix.MinenixView;
import minenix.data.LexiconEntry;
import minenix.gui.tools.CursorManager;
import minenix.model.MinenixController;
import minenix.multiflex.DELAConversion;
import minenix.tools.Wrap;

public class ExportAllEntriesAsDELACAction implements ActionListener {

	public void actionPerformed(ActionEvent e) {
		JFileChooser fc = MinenixView.singleton().menuBar.getFileChooser();
		int returnVal = fc.showSaveDialog(MinenixView.singleton().getFrame());

		// Cancelling the chooser skips everything, so no wait cursor is shown.
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			CursorManager.startWaitCursor(MinenixView.singleton().getFrame());

			File inputMultiflex = fc.getSelectedFile();
			if (MinenixConfig.isDebugging()) System.out.println(inputMultiflex);

			FileOutputStream fos = null;
			try {
				inputMultiflex = Wrap.newFile(inputMultiflex);
				// The check runs on the File returned by Wrap.newFile; if it fails, a message is
				// shown and the method returns, and the finally block still restores the cursor.
				if (! inputMultiflex.canWrite()) {
					MinenixMessage.message("EntryMenu.15");
					return;
				}

				fos = UnicodeIO.openUnicodeLittleEndianFileOutputStream(inputMultiflex);

				Iterator<LexiconEntry> iln = MinenixController.getListOfEntriesModel().getFullListOfLexiconEntries().iterator();
				while (iln.hasNext()) {
					LexiconEntry lexiconEntry = iln.next();
					// Each entry's DELAC form is followed by a newline, so N entries give N lines,
					// and the last line also ends in a newline.
					UnicodeIO.writeString(fos, DELAConversion.convertLexiconEntryToDELAC(lexiconEntry) + '\n');
				}

				if (fos != null) {
					fos.close();
				}

			} catch (Exception e1) {
				MinenixMessage.error("EntryMenu.17", e1);
			} finally {
				CursorManager.stopWaitCursor(MinenixView.singleton().getFrame());
				// The file is closed also when converting or writing fails.
				if (fos != null)
					try { fos.close(); } catch (IOException e2) { }
			}
		}
	}
}
