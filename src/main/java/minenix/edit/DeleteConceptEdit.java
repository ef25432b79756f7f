package minenix.edit;

import java.util.ArrayList;
import java.util.Iterator;

import minenix.MinenixView;
import minenix.data.Concept;
import minenix.data.Relation;
import minenix.database.DatabaseManager;
import minenix.gui.general.concepts.DeleteRelationAction;
import minenix.model.MinenixController;

/**
 * Undoable deletion of a concept together with the relations that linked it to lexicon entries.
 */
public class DeleteConceptEdit extends GenericMinenixEdit {

	private Concept concept;
	private ArrayList<Relation> relations;
	
	public DeleteConceptEdit(Concept deletedConcept, ArrayList<Relation> deletedRelations){
		concept = deletedConcept;
		// The list is held by reference, so later changes by the caller show up on undo and redo.
		relations = deletedRelations;
	}

	@Override
	protected void doUndo() {
		//re-add relations
		ArrayList<Relation> addedRelations = new ArrayList<Relation>();
		// Iterates over a copy, so the adding calls below cannot alter the list being walked.
		addedRelations.addAll(relations);
		Iterator<Relation> i = addedRelations.iterator();

		while(i.hasNext()) {
			Relation addedRelation = i.next();
			addedRelation.getLexiconEntry().addRelationWithConcept(addedRelation);
			concept.addRelationWithEntry(addedRelation);
			// The entry's changed list and the relation itself, which the deletion removed, are
			// stored again, as the relation's own undo does.
			DatabaseManager.getDB().store(addedRelation.getLexiconEntry().getRelationsWithConcepts());
			DatabaseManager.getDB().store(addedRelation);
		}
		//re-add concept in list
		MinenixController.getListOfConceptsModel().addElement(concept);
		//db
		DatabaseManager.getDB().store(concept);
		DatabaseManager.getDB().store(concept.getRelationsWithEntries());
		// The pane is refreshed only after list and database agree, so it never shows a
		// half-restored concept.
		MinenixView.singleton().conceptSplitPane.refresh();
	}

	@Override
	protected void doRedo() {
		//delete relations
		ArrayList<Relation> removedRelations = new ArrayList<Relation>();
		// Copy first, because deleteRelation may remove the relation from lists this loop would
		// otherwise be walking.
		removedRelations.addAll(relations);
		Iterator<Relation> i = removedRelations.iterator();
		while(i.hasNext()) {
			Relation removedRelation = i.next();
			//remove relations from lists and db
			DeleteRelationAction.deleteRelation(removedRelation);
		}
		//delete concept from list
		MinenixController.getListOfConceptsModel().remove(concept);
		//delete db
		DatabaseManager.getDB().delete(concept);
		MinenixView.singleton().conceptSplitPane.refresh();
	}

	@Override
	protected String getEditString() {
		return "DeleteConceptEdit.0";
	}
	
}
