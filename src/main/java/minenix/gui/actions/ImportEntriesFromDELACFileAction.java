/*
 * Lets the user pick a DELAC dictionary file and loads its entries into the lexicon through
 * DELAC_Importer. The filter is installed on the shared chooser for this one dialog and removed
 * afterwards, and the wait cursor covers only the import itself.
 */
package minenix.gui.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import minenix.MinenixErrorHandler;
import minenix.MinenixMessage;
import minenix.MinenixView;
import minenix.formats.DELAC_Importer;
import minenix.gui.tools.CursorManager;
import minenix.localisation.Localisation;

public class ImportEntriesFromDELACFileAction implements ActionListener {
	 
	public void actionPerformed(ActionEvent e) {
		JFileChooser fc = MinenixView.singleton().menuBar.getFileChooser();
		DELACFilter filter = new DELACFilter();
		fc.addChoosableFileFilter(filter);
		fc.setFileFilter(filter);
		fc.setDialogTitle(Localisation.getString("ImportEntriesFromDELAC"));
		int returnVal = fc.showOpenDialog(MinenixView.singleton().getFrame());
		
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			CursorManager.startWaitCursor(MinenixView.singleton().getFrame());
			
			DELAC_Importer importer = new DELAC_Importer();			
			
			File file = fc.getSelectedFile();
			importer.importEntriesFromDelac(file);
			
			// On failure a caught exception is shown and logged, while a failure with no exception
			// only prints to standard error; the entry list is refreshed only when the import
			// succeeds.
			if (importer.hasFailed()) {
				if (importer.wasExceptionCaught())
				{
					MinenixMessage.error("ImportFromDELACException", importer.getExceptionCaught());
					MinenixErrorHandler.log(importer.getExceptionCaught());
				}
				System.err.println("Importer has failed.");	
			}
			else
			{
				MinenixView.singleton().entryListPanel.refresh();
			}
			CursorManager.stopWaitCursor(MinenixView.singleton().getFrame());
		}
		fc.removeChoosableFileFilter(filter);
	}
	
	/**
	 * Accepts directories, so the user can browse into them, and names ending in .dlc, .dic or
	 * .txt: for example, words.dic passes and words.doc does not.
	 */
	class DELACFilter extends FileFilter {
		public boolean accept(File file) {
			String filename = file.getName();
			if (!(filename.endsWith(".dlc") || filename.endsWith(".dic") || filename.endsWith(".txt")) && !file.isDirectory()) 
				return false;
			return true;
		}
		public String getDescription() {
			return "*.dlc";
		}
	}
}
