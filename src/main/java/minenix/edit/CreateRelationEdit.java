/*
 * Makes creating a relation between a lexicon entry and a concept undoable. Undo takes the
 * relation out of both sides' relation collections and deletes it from the database; redo adds it
 * to both again and stores it.
 */
package minenix.edit;

import minenix.MinenixView;
import minenix.data.Concept;
import minenix.data.LexiconEntry;
import minenix.data.Relation;
import minenix.database.DatabaseManager;

/**
 * Class used for creating relations.
 */
public class CreateRelationEdit extends GenericMinenixEdit {
	private LexiconEntry lexiconEntry;
	private Concept concept;
	private Relation relation;

	/**
	 * Constructor.
	 *
	 * @param relation The newly created relation.
	 */
	public CreateRelationEdit(final Relation relation) {
		this.relation = relation;
		// Entry and concept are taken once here, so undo and redo always act on these two objects.
		lexiconEntry = relation.getLexiconEntry();
		concept = relation.getConcept();
	}

	@Override
	protected void doUndo() {
		lexiconEntry.getRelationsWithConcepts().remove(relation);
		concept.getRelationsWithEntries().remove(relation);

		// The two collections are stored themselves rather than their entry and concept, and the
		// relation is deleted only after neither collection holds it.
		DatabaseManager.getDB().store(lexiconEntry.getRelationsWithConcepts());
		DatabaseManager.getDB().store(concept.getRelationsWithEntries());
		DatabaseManager.getDB().delete(relation);
		
		// Update the concept view
		MinenixView.singleton().conceptSplitPane.refresh();
	}

	@Override
	protected void doRedo() {
		lexiconEntry.addRelationWithConcept(relation);
		concept.addRelationWithEntry(relation);

		DatabaseManager.getDB().store(lexiconEntry.getRelationsWithConcepts());
		DatabaseManager.getDB().store(concept.getRelationsWithEntries());
		DatabaseManager.getDB().store(relation);
		
		// Update the concept view
		MinenixView.singleton().conceptSplitPane.refresh();
	}

	@Override
	protected String getEditString() {
		return "CreateRelationEdit.0";
	}
}
