/*
 * Deletes the constituents in the selected table rows from the current lexicon entry and saves the
 * entry and its constituent list. It then refreshes the panel and registers an undoable edit. An
 * empty selection does nothing.
 */
package minenix.gui.inflection.morphology;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.undo.UndoableEdit;

import minenix.MinenixUndoManager;
import minenix.data.Constituent;
import minenix.data.LexiconEntry;
import minenix.database.DatabaseManager;
import minenix.edit.DeleteConstituentsEdit;
import minenix.model.ConstituentsModel;
import minenix.model.MinenixController;

public class DeleteConstituentsAction extends AbstractAction {
	
	private ConstituentsPanel constituentsPanel; 
	private ConstituentsJTable constituentsTable; 
	
	public DeleteConstituentsAction(ConstituentsPanel constituentsPanel, ConstituentsJTable constituentsTable) {
		
		this.constituentsPanel = constituentsPanel; 
		this.constituentsTable = constituentsTable; 
	}

	public void actionPerformed(ActionEvent e) {
		int[] selectedConstituents = constituentsTable.getSelectedRows();
		if (selectedConstituents.length < 1)	return;
		
		// Constituents are read from the current model before the entry changes; resetContent
		// later rebuilds the model from the entry.
		ArrayList<Constituent> constituents = new ArrayList<Constituent>();
		for (int i=0; i< selectedConstituents.length; i++)
			constituents.add(((ConstituentsModel)constituentsTable.getModel()).getElementAt(selectedConstituents[i]));
		
        LexiconEntry currentLexiconEntry = MinenixController.getCurrentLexiconEntry();
		// The edit is built while the entry still holds the constituents, and it is posted only
		// after the deletion and both stores have run.
		UndoableEdit edit = new DeleteConstituentsEdit(currentLexiconEntry, constituents, constituentsPanel);

		currentLexiconEntry.removeConstituents(constituents);
		DatabaseManager.getDB().store(currentLexiconEntry);
		// The entry and its constituent list are stored as separate objects.
		DatabaseManager.getDB().store(currentLexiconEntry.getConstituents());
		
		constituentsPanel.resetContent();
		MinenixUndoManager.undoSupport.postEdit(edit);
	}
}
