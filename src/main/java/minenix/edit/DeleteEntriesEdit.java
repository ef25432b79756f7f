/*
 * Undoable removal of lexicon entries together with their relations, which are kept as one list
 * per entry. Redo passes a copy of the nested list to DeleteEntriesAction.deleteRelations and
 * removes the entries from the entries model. Undo links each relation back to both its entry and
 * its concept and re-adds the entries. Both end by refreshing the entry list panel.
 */
package minenix.edit;

import java.util.ArrayList;
import java.util.Iterator;

import minenix.MinenixView;
import minenix.data.LexiconEntry;
import minenix.data.Relation;
import minenix.gui.entrylist.DeleteEntriesAction;
import minenix.model.MinenixController;

public class DeleteEntriesEdit extends GenericMinenixEdit {

	private ArrayList<LexiconEntry> lexiconEntries;
	private ArrayList<ArrayList<Relation>> relations;
	
	public DeleteEntriesEdit(ArrayList<LexiconEntry> lexiconEntries, ArrayList<ArrayList<Relation>> relations){
		this.lexiconEntries = lexiconEntries;
		this.relations = relations;
	}

	@Override
	protected void doUndo() {
		//re-add relations
		ArrayList<ArrayList<Relation>> relationsInRestoration = new ArrayList<ArrayList<Relation>>(relations.size());
		// Walks a new outer list that holds the same inner lists, not the field itself.
		relationsInRestoration.addAll(relations);
		Iterator<ArrayList<Relation>> relationListIterator = relationsInRestoration.iterator();
		while(relationListIterator.hasNext()){
			Iterator<Relation> i = relationListIterator.next().iterator();
			while(i.hasNext()) {
				Relation restoredRelation = i.next();
				restoredRelation.getLexiconEntry().addRelationWithConcept(restoredRelation);
				restoredRelation.getConcept().addRelationWithEntry(restoredRelation);
			}
		}
		//re-add entry in list
		MinenixController.getListOfEntriesModel().addAll(lexiconEntries);
		//list of entries update
		MinenixView.singleton().entryListPanel.refresh();
	}

	@Override
	protected void doRedo() {
		//delete relations
		ArrayList<ArrayList<Relation>> relationsInDeletion = new ArrayList<ArrayList<Relation>>(relations.size());
		relationsInDeletion.addAll(relations);
		// The deletion gets a fresh outer list, so changes it makes to that list leave the field
		// unchanged for a later undo.
		DeleteEntriesAction.deleteRelations(relationsInDeletion);
		//delete entries from list
		MinenixController.getListOfEntriesModel().removeAll(lexiconEntries);
		MinenixView.singleton().entryListPanel.refresh();
	}

	@Override
	protected String getEditString() {
		return "DeleteEntriesEdit.0";
	}
	
}
