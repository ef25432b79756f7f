/*
 * Deletes the entries the controller holds as current as one undoable step. Entries whose custom
 * group equals EmbedSubcompoundAction.embeddedString are handled first: after the user confirms,
 * each stored embedded constituent that points at them is replaced by a morphological analysis of
 * its text inside the entries that contain it, and declining aborts the whole deletion. Then each
 * entry's concept relations are deleted, the entries leave the list model, the list and workflow
 * are refreshed and the edit is posted to the undo support.
 */
package minenix.gui.entrylist;

import com.db4o.ObjectSet;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.undo.UndoableEdit;

import minenix.MinenixErrorHandler;
import minenix.MinenixMessage;
import minenix.MinenixUndoManager;
import minenix.MinenixView;
import minenix.data.Constituent;
import minenix.data.EmbeddedEntryConstituent;
import minenix.data.LexiconEntry;
import minenix.data.Relation;
import minenix.database.DatabaseManager;
import minenix.edit.DeleteEntriesEdit;
import minenix.gui.general.concepts.DeleteRelationAction;
import minenix.gui.inflection.morphology.EmbedSubcompoundAction;
import minenix.model.ListOfEntriesModel;
import minenix.model.MinenixController;
import minenix.morphoanalyser.MorphologicalAnalyser;

public class DeleteEntriesAction extends AbstractAction {

	@Override
	public void actionPerformed(ActionEvent arg0) {
		ListOfEntriesModel model = MinenixController.getListOfEntriesModel();
		ArrayList<LexiconEntry> lexiconEntriesToDelete = MinenixController
				.getCurrentListOfLexiconEntries();
		// Returning here on cancel means no relation or entry has been touched yet.
		if (!deleteEmbedded(findEmbedded(lexiconEntriesToDelete))) {
			return;
		}
		// First delete all relations of the entries to be deleted
		ArrayList<ArrayList<Relation>> r = new ArrayList<ArrayList<Relation>>(
				lexiconEntriesToDelete.size());
		for (LexiconEntry lexiconEntry : lexiconEntriesToDelete) {
			ArrayList<Relation> deletedRelations = new ArrayList<Relation>();
			deletedRelations.addAll(lexiconEntry.getRelationsWithConcepts());
			r.add(deletedRelations);
		}
		deleteRelations(r);

		// Create the undoable edit (including deletions of relation-concept
		// associations)
		UndoableEdit edit = new DeleteEntriesEdit(lexiconEntriesToDelete, r);

		// Changes delegated to the model.
		model.removeAll(lexiconEntriesToDelete);

		MinenixView.singleton().entryListPanel.filterAndRefresh();

		MinenixView.singleton().reconsiderWorkflow();

		// Inform listeners of the undoable edit.
		MinenixUndoManager.undoSupport.postEdit(edit);
	}

	// deleteRelations deletes every relation contained in the given lists
	public static void deleteRelations(ArrayList<ArrayList<Relation>> relations) {
		// Empty inner lists are simply skipped; each relation is removed through
		// DeleteRelationAction.deleteRelation.
		Iterator<ArrayList<Relation>> relationLists = relations.iterator();
		while (relationLists.hasNext()) {
			Iterator<Relation> i = relationLists.next().iterator();
			while (i.hasNext()) {
				Relation relation = i.next();
				DeleteRelationAction.deleteRelation(relation);
			}
		}
	}

	private ArrayList<LexiconEntry> findEmbedded(
			ArrayList<LexiconEntry> lexiconEntries) {
		ArrayList<LexiconEntry> embedded = new ArrayList<LexiconEntry>();
		Iterator<LexiconEntry> i = lexiconEntries.iterator();
		while (i.hasNext()) {
			LexiconEntry n = i.next();
			// Entries with no custom group are skipped; compareTo == 0 is an exact string match,
			// so only the marker group value qualifies.
			if ((n.getCustomGroup() != null)
					&& (EmbedSubcompoundAction.embeddedString
							.compareTo(n.getCustomGroup()) == 0)) {
				embedded.add(n);
			}
		}

		return embedded;
	}

	// deleteEmbedded returns false if the user chose to cancel the operation,
	// true otherwise
	private boolean deleteEmbedded(ArrayList<LexiconEntry> embeddedLexiconEntries) {

		// No embedded entries: nothing to confirm, so the caller proceeds.
		if (embeddedLexiconEntries.size() == 0) {
			return true;
		}
		String dynamicString = "\n";
		Iterator<LexiconEntry> i = embeddedLexiconEntries.iterator();
		while (i.hasNext()) {
			LexiconEntry n = i.next();
			// For entries ab and cd this builds a newline, then ab, cd, with a trailing comma and
			// space, and a final newline is appended below.
			dynamicString = dynamicString + n.getText() + ',' + ' ';
		}
		dynamicString = dynamicString + '\n';
		if (MinenixMessage.questionDynamic("DeleteEntriesAction.0",
				"DeleteEntriesAction.1", dynamicString)) {

			// Now really delete the entries.

			// First create a list of EmbeddedEntryConstituent that need to be
			// removed
			ArrayList<Object> embeddedSubcompounds = new ArrayList<Object>(
					embeddedLexiconEntries.size());
			// Scans every EmbeddedEntryConstituent in the database and keeps those whose embedded
			// entry is one of the entries being deleted, matched with contains.
			ObjectSet<EmbeddedEntryConstituent> result = DatabaseManager.getDB()
					.query(EmbeddedEntryConstituent.class);
			while (result.hasNext()) {
				EmbeddedEntryConstituent embeddedSubcompound = result.next();
				if (embeddedLexiconEntries.contains(embeddedSubcompound
						.getEmbeddedLexiconEntry())) {
					embeddedSubcompounds.add(embeddedSubcompound);
				}
			}

			// Proceed by retrieving all LexiconEntries to be modified. For each
			// of them, replace the EmbeddedEntryConstituent with the
			// constituents of the entry
			for (LexiconEntry lexiconEntry : MinenixController
					.getListOfEntriesModel().findLexiconEntries(
							embeddedSubcompounds)) {
				Iterator<Object> embeddedSubcompoundObjectIterator = embeddedSubcompounds
						.iterator();
				while (embeddedSubcompoundObjectIterator.hasNext()) {
					EmbeddedEntryConstituent embeddedSubcompound = (EmbeddedEntryConstituent) embeddedSubcompoundObjectIterator
							.next();
					// Only the constituents this entry actually holds are replaced; the others in
					// the list are skipped for it.
					if (lexiconEntry.getConstituents().contains(
							embeddedSubcompound)) {
						try {
							// The analysis runs before the removal, so if it throws the entry
							// keeps its embedded constituent unchanged.
							ArrayList<Constituent> newConstituents = MorphologicalAnalyser
									.analyze(embeddedSubcompound
											.getConstituentText());
							lexiconEntry
									.removeConstituent(embeddedSubcompound);
							// New constituents go in at getIndex() - 1, so a constituent with
							// index 3 is replaced starting at position 2.
							lexiconEntry.addConstituents(newConstituents,
									embeddedSubcompound.getIndex() - 1);
							// Stored after each replacement, so an entry holding two of these
							// constituents is written twice.
							DatabaseManager.getDB().store(lexiconEntry);
							DatabaseManager.getDB().store(
									lexiconEntry.getConstituents());
						} catch (Exception e) {
							// A failure is logged and the loop moves on, so other constituents and
							// entries are still processed.
							MinenixErrorHandler.log(e);
						}
					}
				}
			}

			// Finally remove the entries
			MinenixController.getListOfEmbeddedEntriesModel().removeAll(
					embeddedLexiconEntries);
		} else {
			// Abort the operation.
			return false;
		}
		return true;
	}

}
