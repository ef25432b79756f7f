/*
 * Exports the lexicon as XML by passing the chosen file to XMLCreator.createXMLLexicon; this
 * method opens no stream itself. A wait cursor covers the call and is restored in the finally
 * block. A target that can't be written, or any exception, ends with a localized message, and
 * exceptions are also logged.
 */
package minenix.gui.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

import minenix.MinenixConfig;
import minenix.MinenixErrorHandler;
import minenix.MinenixMessage;
import minenix.MinenixView;
import minenix.gui.tools.CursorManager;
import minenix.tools.Wrap;
import minenix.xml.XMLCreator;

public class ExportLexiconToXMLAction implements ActionListener {

	public void actionPerformed(ActionEvent e) {
		JFileChooser fc = MinenixView.singleton().menuBar.getFileChooser();
		int returnVal = fc.showSaveDialog(MinenixView.singleton().getFrame());

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			CursorManager.startWaitCursor(MinenixView.singleton().getFrame());
			File output = fc.getSelectedFile();
			if (MinenixConfig.isDebugging()) System.out.println(output);
			try {
				output = Wrap.newFile(output);
				// The check runs on the File returned by Wrap.newFile, not on the File the chooser
				// returned.
				if (! output.canWrite()) {
					MinenixMessage.message("EntryMenu.19");
					return;
				}

				// Any exception from this call is logged first and then shown with EntryMenu.20.
				XMLCreator.createXMLLexicon(output);

			} catch (Exception e1) {
				MinenixErrorHandler.log(e1);
				MinenixMessage.error("EntryMenu.20", e1);
			} finally {
				CursorManager.stopWaitCursor(MinenixView.singleton().getFrame());
			}
		}
	}

}
