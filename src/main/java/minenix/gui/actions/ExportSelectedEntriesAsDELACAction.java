/*
 * Writes the entries from MinenixController.getCurrentListOfLexiconEntries, not the full lexicon,
 * to a file the user picks, as DELAC lines through a Unicode little-endian stream. Apart from that
 * source list, it follows the same flow as the full DELAC export: chooser, wait cursor, write
 * check, one converted line per entry. A finally block then restores the cursor and closes the
 * stream on every path.
 */
package minenix.gui.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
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

public class ExportSelectedEntriesAsDELACAction implements ActionListener {

	public void actionPerformed(ActionEvent e) {
		JFileChooser fc = MinenixView.singleton().menuBar.getFileChooser();
		int returnVal = fc.showSaveDialog(MinenixView.singleton().getFrame());

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			CursorManager.startWaitCursor(MinenixView.singleton().getFrame());

			File inputMultiflex = fc.getSelectedFile();
			if (MinenixConfig.isDebugging()) System.out.println(inputMultiflex);

			FileOutputStream fos = null;
			try {
				inputMultiflex = Wrap.newFile(inputMultiflex);
				// This returns with only a message; no stream has been opened yet, so the finally
				// block only resets the cursor.
				if (! inputMultiflex.canWrite()) {
					MinenixMessage.message("EntryMenu.9");
					return;
				}

				fos = UnicodeIO.openUnicodeLittleEndianFileOutputStream(inputMultiflex);

				// If the current list is empty, the file is still opened but no entry lines are
				// written to it.
				ArrayList<LexiconEntry> listaNazw = MinenixController.getCurrentListOfLexiconEntries();
				Iterator<LexiconEntry> iln = listaNazw.iterator();
				while (iln.hasNext()) {
					LexiconEntry lexiconEntry = iln.next();
					// A failed conversion or write stops the loop; lines already written stay in
					// the file, which the finally block closes.
					UnicodeIO.writeString(fos, DELAConversion.convertLexiconEntryToDELAC(lexiconEntry) + '\n');
				}

				if (fos != null) {
					fos.close();
				}

			} catch (Exception e1) {
				MinenixMessage.error("EntryMenu.11", e1);
			} finally {
				CursorManager.stopWaitCursor(MinenixView.singleton().getFrame());
				// The file is closed also when converting or writing fails.
				if (fos != null)
					try { fos.close(); } catch (IOException e2) { }
			}
		}
	}
}
