/*
 * Imports one .grf graph chosen by the user through GrfImporter and registers it as an undoable
 * addition. A null graph from the importer means failure, and the importer's flags then decide
 * which messages appear. A non-null graph is wrapped in AddNewGraphEdit, the graph panel is
 * refreshed, and the edit is posted to the shared undo support. The .grf filter is added for this
 * dialog only and is removed once the dialog closes.
 */
package minenix.gui.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.undo.UndoableEdit;

import minenix.MinenixMessage;
import minenix.MinenixUndoManager;
import minenix.MinenixView;
import minenix.data.InflectionGraph;
import minenix.edit.AddNewGraphEdit;
import minenix.formats.GrfImporter;
import minenix.gui.inflection.graphs.GraphPanel;
import minenix.gui.tools.CursorManager;
import minenix.localisation.Localisation;

public class ImportGraphAction implements ActionListener {

	public void actionPerformed(ActionEvent ae) {
		JFileChooser fc = MinenixView.singleton().menuBar.getFileChooser();
		GrfFilter filter = new GrfFilter();
		fc.addChoosableFileFilter(filter);
		fc.setAcceptAllFileFilterUsed(false);
		fc.setDialogTitle(Localisation.getString("GraphsMenu.13"));
		int returnVal = fc.showOpenDialog(MinenixView.singleton().getFrame());
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			CursorManager.startWaitCursor(MinenixView.singleton().getFrame());
			GrfImporter importer = new GrfImporter();			
			File file = fc.getSelectedFile();
			InflectionGraph importedGraph = importer.importGraphFromFile(file);
			if (importedGraph == null) { // if error occurred in import grf
				if (importer.wasExceptionCaught())
				{
					MinenixMessage.error("GraphsMenu.28", importer.getExceptionCaught());
				}
				// These checks run after any exception message, so one failed import can show two
				// dialogs; a duplicate graph takes precedence over an incorrect file.
				if (importer.wasGraphAlreadyPresent()) {
					 MinenixMessage.message("GraphsMenu.26");
				} else if (importer.wasGraphFileIncorrect()) {
					 MinenixMessage.message("ImportIncorrectGraph");
				}
			} else {
				UndoableEdit edit = new AddNewGraphEdit(importedGraph, null);
				GraphPanel.getInstance().refresh();
				MinenixUndoManager.undoSupport.postEdit(edit);
			}
			CursorManager.stopWaitCursor(MinenixView.singleton().getFrame());
		}
		fc.removeChoosableFileFilter(filter);
	}
	
	class GrfFilter extends FileFilter {
		public boolean accept(File file) {
			String filename = file.getName();
			// Directories pass so that the chooser can navigate into them.
			if (!filename.endsWith(".grf") && !file.isDirectory()) return false;
			return true;
		}
		public String getDescription() {
			return "*.grf";
		}
	}
}
