/*
 * Undoable creation of a concept together with the relation that links it to a lexicon entry. The
 * concept and entry are read from the relation once, in the constructor. Redo adds the concept to
 * the concepts list model, attaches the relation to both sides and stores them. Undo removes the
 * same links and deletes the concept and the relation from the database. Both end with a refresh
 * of the concept split pane.
 */
package minenix.edit;

import minenix.MinenixView;
import minenix.data.Concept;
import minenix.data.LexiconEntry;
import minenix.data.Relation;
import minenix.database.DatabaseManager;
import minenix.model.MinenixController;

/**
 * Edit for creating new concept and relation to it.
 *
 * @see GenericMinenixEdit
 */
public class NewConceptEdit extends GenericMinenixEdit {

	private Concept concept;
	private LexiconEntry lexiconEntry;

	// XXX: We should deal with arrays in Undoable Edit
	private Relation relation;

	public NewConceptEdit(Relation relation) {
		this.relation = relation;

		concept = relation.getConcept();
		lexiconEntry = relation.getLexiconEntry();
	}

	@Override
	protected void doUndo() {
		MinenixController.getListOfConceptsModel().remove(concept);
		lexiconEntry.getRelationsWithConcepts().remove(relation);
		concept.getRelationsWithEntries().remove(relation);

		// The entry survives, so its changed relation collection is stored, while the concept and
		// relation are deleted outright.
		DatabaseManager.getDB().store(lexiconEntry.getRelationsWithConcepts());
		DatabaseManager.getDB().delete(concept);
		DatabaseManager.getDB().delete(relation);

		(MinenixView.singleton()).conceptSplitPane.refresh();
	}

	@Override
	protected void doRedo() {
		MinenixController.getListOfConceptsModel().addElement(concept);
		lexiconEntry.addRelationWithConcept(relation);
		concept.addRelationWithEntry(relation);

		// Both relation collections are stored so the link is persisted from the entry side and
		// from the concept side.
		DatabaseManager.getDB().store(lexiconEntry.getRelationsWithConcepts());
		DatabaseManager.getDB().store(concept);
		DatabaseManager.getDB().store(concept.getRelationsWithEntries());
		DatabaseManager.getDB().store(relation);

		(MinenixView.singleton()).conceptSplitPane.refresh();
	}

	// TODO: Add I18N for the string.
	@Override
	protected String getEditString() {
		return "NewConceptEdit.0";
	}

}
