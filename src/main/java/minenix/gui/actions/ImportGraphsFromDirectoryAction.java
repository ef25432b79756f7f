/*
 * Imports every file in a user-chosen directory as a graph and collects the successes into a
 * single ImportGraphsEdit, so one undo removes them all. Files that fail are sorted into two
 * comma-separated name lists, one for graphs already present and one for incorrect files. These
 * lists are combined into one summary dialog, shown only when either list is non-empty. The
 * all-files filter is switched off for the dialog and switched back on both when the user cancels
 * and after the import.
 */
package minenix.gui.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JFileChooser;

import minenix.MinenixMessage;
import minenix.MinenixUndoManager;
import minenix.MinenixView;
import minenix.data.InflectionGraph;
import minenix.edit.ImportGraphsEdit;
import minenix.formats.GrfImporter;
import minenix.gui.inflection.graphs.GraphPanel;
import minenix.gui.tools.CursorManager;
import minenix.localisation.Localisation;

public class ImportGraphsFromDirectoryAction implements ActionListener {

	public void actionPerformed(ActionEvent ae) {
		// The true argument asks for a chooser of directories only, since the selection
		// is read as a directory.
		JFileChooser chooser = MinenixView.singleton().menuBar.getFileChooser(true);
		
		String listOfGraphsAlreadyFound = "";
		String listOfIncorretGraphFiles = "";
		ArrayList<InflectionGraph> addedGraphs = new ArrayList<InflectionGraph>();
		chooser.setDialogTitle(Localisation.getString("GraphsMenu.13"));
		chooser.setAcceptAllFileFilterUsed(false);
		int returnVal = chooser.showOpenDialog(MinenixView.singleton().getFrame());
    if (returnVal != JFileChooser.APPROVE_OPTION) {
			chooser.setAcceptAllFileFilterUsed(true);
			return;
		}
    
		CursorManager.startWaitCursor(MinenixView.singleton().getFrame());
		GrfImporter importer = new GrfImporter();			
		File dir = chooser.getSelectedFile();
		File[] listOfFiles = dir.listFiles();
		// A path that is no readable directory lists nothing.
		if (listOfFiles == null) listOfFiles = new File[0];
		boolean listOfGraphsAlreadyFoundTooLong = false;
		for (File file : listOfFiles) {
			// Keeps the name up to its first dot, so noun.v2.grf gives noun.
			String extensionlessFilename = file.getName().split("[.]")[0];
			InflectionGraph importedGraph = importer.importGraphFromFile(file);
			if (importedGraph == null) {
				// The duplicate list is capped: names are appended while it is at most 100
				// characters long, and the next duplicate adds "... " instead and sets the flag,
				// so later duplicates are dropped. The incorrect-file list has no cap.
				if (importer.wasGraphAlreadyPresent() && !listOfGraphsAlreadyFoundTooLong) {
					if (listOfGraphsAlreadyFound.length() <= 100) {
						listOfGraphsAlreadyFound += ", " + extensionlessFilename;
					} else {
						listOfGraphsAlreadyFound += "... ";
						listOfGraphsAlreadyFoundTooLong = true;
					}
				} else if (importer.wasGraphFileIncorrect()) {
					listOfIncorretGraphFiles += ", " + extensionlessFilename; 
				}
			} else { // after all checks are added to the graph list
				addedGraphs.add(importedGraph);
			}
		}

		// The edit is posted even when no graph was imported.
		MinenixUndoManager.undoSupport.postEdit(new ImportGraphsEdit(addedGraphs));
		GraphPanel.getInstance().refresh();

		String message = "";
		if (listOfGraphsAlreadyFound.length() > 0) {
			// substring(2) strips the leading ", " that every appended name carries.
			message += listOfGraphsAlreadyFound.substring(2, listOfGraphsAlreadyFound.length()) +
				Localisation.getString("GraphsMenu.20") + '\n'; 
		}
		if (listOfIncorretGraphFiles.length() > 0) {
			message += listOfIncorretGraphFiles.substring(2, listOfIncorretGraphFiles.length()) +
				Localisation.getString("IncorrectGraphFiles") + '\n';
		}
		if (message.length() > 0) {
			MinenixMessage.messageDynamic(null, "GraphsMenu.19", "GraphsMenu.21", '\n' + message);
		}
		CursorManager.stopWaitCursor(MinenixView.singleton().getFrame());
		chooser.setAcceptAllFileFilterUsed(true);
	}
}
