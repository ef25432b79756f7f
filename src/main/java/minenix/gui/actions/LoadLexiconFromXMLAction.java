package minenix.gui.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

import minenix.Minenix;
import minenix.MinenixErrorHandler;
import minenix.MinenixMessage;
import minenix.MinenixView;
import minenix.database.DatabaseManager;
import minenix.gui.inflection.graphs.GraphsJList;
import minenix.gui.tools.CursorManager;
import minenix.model.LexiconModel;
import minenix.model.MinenixController;
import minenix.model.filters.Filters;
import minenix.xml.LexiconOutOfOldXML;

/**
 * Replaces the open lexicon with a new database filled from an XML file.
 */
public class LoadLexiconFromXMLAction implements ActionListener {
		 
	public void actionPerformed(ActionEvent e) {
		JFileChooser fc = MinenixView.singleton().menuBar.getFileChooser();
		int returnVal = fc.showSaveDialog(MinenixView.singleton().getFrame());
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			CursorManager.startWaitCursor(MinenixView.singleton().getFrame());	
			File xmlfile = fc.getSelectedFile();
			try	{
				// Close previous Minenix Lexicon
				Minenix.closeLexicon();
				
				// Create DB File
				// The name always ends in .db4o, so it never is the XML file's own name.
				File lexicon_file = new File(xmlfile.getName().replace(".xml", "") + ".db4o");
				DatabaseManager.initDB(lexicon_file.getCanonicalPath());
	
				// Create lexicon model but do not perform dependent GUI initialisation
				MinenixController.initLexiconModel(null, null, null);
		        // The graph list gets its model before the GUI and before loading, so the list and
		        // the loaded data share one model.
		        GraphsJList.getInstance().setModel(MinenixController.getListOfGraphsModel());
	
		        // GUI components initialisation.
	            MinenixView.singleton().initLexiconComponents();
				
	            // Loading comes after the components are built; the filter, entry list and menus
	            // are updated only after it.
	            LexiconOutOfOldXML.loadFromFile(xmlfile);
				LexiconModel.deployMultiflexFiles();
				
				// Filters dependent on entries list model
				Filters.getInstance().getEntriesByRelationsFilter().update();
				
				MinenixView.singleton().entryListPanel.refresh();
	
				MinenixView.singleton().menuBar.refresh();
				MinenixView.singleton().menuBar.setLexiconDependentMenuItemsEnabled(true);
				
			} catch (Exception ex) {
				MinenixErrorHandler.log(ex);
				MinenixMessage.error("EntryMenu.13", ex);
			} finally {
				CursorManager.stopWaitCursor(MinenixView.singleton().getFrame());
			}
		}
	}
 
}
