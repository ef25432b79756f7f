package minenix.edit;

import java.util.ArrayList;

import minenix.MinenixView;
import minenix.data.Constituent;
import minenix.data.EmbeddedEntryConstituent;
import minenix.data.LexiconEntry;
import minenix.database.DatabaseManager;
import minenix.gui.inflection.morphology.ConstituentsPanel;
import minenix.model.MinenixController;

/**
 * Undoable replacement of some constituents of an entry by one constituent embedding another
 * entry.
 */
public class EmbedSubcompoundEdit extends GenericMinenixEdit {

	private LexiconEntry embeddedLexiconEntry;
	private EmbeddedEntryConstituent embeddedSubcompound;
	private LexiconEntry lexiconEntry;
	private ArrayList<Constituent> replacedConstituents;
	private int where;
	private boolean wasFound;
	private ConstituentsPanel constituentsPanel;
	
	//embeddedLexiconEntry - embedded lexicon entry
	//embeddedSubcompound - this embedded constituent replaces replacedConstituents in lexiconEntry
	//lexiconEntry - replaced (some) constituent(s) by embedded subcompound
	//replacedConstituents - list of replaced constituents
	//where - index of constituent which is first deleted and then replaced by subcompound
	//wasFound - true iff entry embedded already exists

	public EmbedSubcompoundEdit(LexiconEntry embeddedLexiconEntry,
			EmbeddedEntryConstituent embeddedSubcompound,
			LexiconEntry lexiconEntry,
			ArrayList<Constituent> replacedConstituents,
			int where,
			boolean wasFound,
			ConstituentsPanel constituentsPanel) {
		this.constituentsPanel = constituentsPanel;
		this.embeddedLexiconEntry = embeddedLexiconEntry;
		this.embeddedSubcompound = embeddedSubcompound;
		this.lexiconEntry = lexiconEntry;
		this.replacedConstituents = replacedConstituents;
		this.where = where;
		this.wasFound = wasFound;
	}
	
	@Override
	protected void doUndo() {
		//remove embedded subcompound
		ArrayList<Constituent> toRemove = new ArrayList<Constituent>(1);
		toRemove.add(embeddedSubcompound);
		// The embedded constituent is removed before re-inserting the originals at where, so their
		// positions are not shifted by it.
		lexiconEntry.removeConstituents(toRemove);
		
		//add constituents
		lexiconEntry.addConstituents(replacedConstituents, where);
		
		//remove additional (useless) entry
		if(!wasFound) {
			// The embedded entry is removed only if this edit created it; an entry that already
			// existed stays for its other uses.
			MinenixController.getListOfEntriesModel().remove(embeddedLexiconEntry);
			MinenixController.getListOfEmbeddedEntriesModel().remove(embeddedLexiconEntry);
			// When created here, the entry is deleted from both entry lists and from the database.
			DatabaseManager.getDB().delete(embeddedLexiconEntry);
		}
		
		//remove embedded constituent
		DatabaseManager.getDB().delete(embeddedSubcompound);
		
		//update db for entry
		DatabaseManager.getDB().store(lexiconEntry);
		// The constituent list is stored as well as the entry, so the restored order persists.
		DatabaseManager.getDB().store(lexiconEntry.getConstituents());
		
		constituentsPanel.resetContent();

		//gui
		MinenixView.singleton().entryListPanel.refresh();
	}

	@Override
	protected void doRedo() {
		//delete constituents
		lexiconEntry.removeConstituents(replacedConstituents);
		
		//replace with embedded constituent
		lexiconEntry.addConstituent(embeddedSubcompound, where);
		
		//re-add unnecessary entry
		if(!wasFound) {
			// Re-added in sorted position, matching the order the entry list keeps.
			MinenixController.getListOfEntriesModel().addSorted(embeddedLexiconEntry);
			MinenixController.getListOfEmbeddedEntriesModel().add(embeddedLexiconEntry);
			//re-add to db
			DatabaseManager.getDB().store(embeddedLexiconEntry);
		}
		
		//add embedded constituent
		DatabaseManager.getDB().store(embeddedSubcompound);
		//update db for entry
		DatabaseManager.getDB().store(lexiconEntry);
		DatabaseManager.getDB().store(lexiconEntry.getConstituents());
		constituentsPanel.resetContent();
		
		//gui
		MinenixView.singleton().entryListPanel.refresh();
	}

	@Override
	protected String getEditString() {
		return "EmbedSubcompoundEdit.0";
	}
	
}
