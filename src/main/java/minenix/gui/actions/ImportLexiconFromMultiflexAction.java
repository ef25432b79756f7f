package minenix.gui.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JFileChooser;

import minenix.MinenixUndoManager;
import minenix.MinenixView;
import minenix.data.InflectionGraph;
import minenix.edit.ImportGraphsEdit;
import minenix.formats.GrfImporter;
import minenix.gui.inflection.graphs.GraphPanel;
import minenix.gui.tools.CursorManager;

/**
 * Reads every file in a chosen directory through the graph importer and posts the imported graphs
 * as one undoable edit.
 */
public class ImportLexiconFromMultiflexAction implements ActionListener {
	public void actionPerformed(ActionEvent e) {
		JFileChooser chooser = MinenixView.singleton().menuBar.getFileChooser(true);

		ArrayList<InflectionGraph> addedGraphs = new ArrayList<InflectionGraph>();
		chooser.setAcceptAllFileFilterUsed(false);
		// A save dialog is used to pick the directory, unlike the other import actions.
		int returnVal = chooser.showSaveDialog(MinenixView.singleton().getFrame());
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
		for (File file : listOfFiles) {
			InflectionGraph importedGraph = importer.importGraphFromFile(file);
			if (importedGraph != null) { // after all checks are added to the graph list
				addedGraphs.add(importedGraph);
			} else {
				// The result of this call is discarded.
				importer.wasFileNotGrf().booleanValue();
			}
		}
		MinenixUndoManager.undoSupport.postEdit(new ImportGraphsEdit(addedGraphs));
		GraphPanel.getInstance().refresh();
		CursorManager.stopWaitCursor(MinenixView.singleton().getFrame());
		chooser.setAcceptAllFileFilterUsed(true);
	}
}
