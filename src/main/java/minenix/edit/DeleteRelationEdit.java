/*
 * Undoable deletion of one relation between a lexicon entry and a concept. The entry and concept
 * are read from the relation once, in the constructor. Redo removes the relation from both sides'
 * lists, stores both and deletes the relation. Undo re-adds it to both sides and stores all three.
 * Both refresh the concept pane.
 */
package minenix.edit;

import minenix.MinenixView;
import minenix.data.Concept;
import minenix.data.LexiconEntry;
import minenix.data.Relation;
import minenix.database.DatabaseManager;

public class DeleteRelationEdit extends GenericMinenixEdit {

	private LexiconEntry lexiconEntry;
	private Concept concept;
	private Relation relation;

	public DeleteRelationEdit(Relation relation) {
		this.relation = relation;
		lexiconEntry = relation.getLexiconEntry();
		concept = relation.getConcept();
	}

	@Override
	protected void doUndo() {
		lexiconEntry.addRelationWithConcept(relation);
		concept.addRelationWithEntry(relation);
		DatabaseManager.getDB().store(lexiconEntry);
		DatabaseManager.getDB().store(concept);
		DatabaseManager.getDB().store(relation);
		MinenixView.singleton().conceptSplitPane.refresh();
	}

	@Override
	protected void doRedo() {
		// Removal works directly on the lists returned by the getters, whereas undo goes through
		// the add methods.
		lexiconEntry.getRelationsWithConcepts().remove(relation);
		concept.getRelationsWithEntries().remove(relation);
		DatabaseManager.getDB().store(lexiconEntry);
		DatabaseManager.getDB().store(concept);
		DatabaseManager.getDB().delete(relation);
		MinenixView.singleton().conceptSplitPane.refresh();
	}

	@Override
	protected String getEditString() {
		return "DeleteRelationEdit.0";
	}
}
