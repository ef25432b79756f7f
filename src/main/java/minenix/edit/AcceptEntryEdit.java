package minenix.edit;

import minenix.MinenixView;
import minenix.data.LexiconEntry;
import minenix.database.DatabaseManager;

/**
 * Class used for making a lexicon entry accepted / not accepted.
 */
public class AcceptEntryEdit extends GenericMinenixEdit {
	private LexiconEntry lexiconEntry;

	/**
	 * Constructor.
	 *
	 * @param lexiconEntry The entry to be accepted / not accepted.
	 */
	public AcceptEntryEdit(LexiconEntry lexiconEntry) {
		this.lexiconEntry = lexiconEntry;
	}

	@Override
	protected void doUndo() {
		// Undo only calls touch and does not restore any earlier acceptance state.
		lexiconEntry.touch();
		DatabaseManager.getDB().store(lexiconEntry);
		MinenixView.singleton().entryListPanel.refresh();
	}

	@Override
	protected void doRedo() {
		// The entry is stored after each change so that the state in the database follows undo and
		// redo.
		lexiconEntry.accept();
		DatabaseManager.getDB().store(lexiconEntry);
		MinenixView.singleton().entryListPanel.refresh();

	}

	@Override
	protected String getEditString() {
		return "AcceptEntryEdit.0";
	}
}
