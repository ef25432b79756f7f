package minenix.edit;

import minenix.MinenixView;
import minenix.data.LexiconEntry;
import minenix.model.MinenixController;

/**
 * Class used for adding an entry to the list of entries.
 */
public class AddEntryEdit extends GenericMinenixEdit {
	private LexiconEntry lexiconEntry;

	/**
	 * Constructor.
	 *
	 * @param lexiconEntry The entry to be added.
	 */
	public AddEntryEdit(LexiconEntry lexiconEntry) {
		this.lexiconEntry = lexiconEntry;
	}

	@Override
	protected void doUndo() {
		// Undo and redo act on the list model only; this edit does not write to the database
		// itself.
		MinenixController.getListOfEntriesModel().remove(lexiconEntry);
		MinenixView.singleton().entryListPanel.refresh();
	}

	@Override
	protected void doRedo() {
		// The entry is inserted at its sorted position rather than appended, so redo does not
		// restore the original position.
		MinenixController.getListOfEntriesModel().addSorted(lexiconEntry);
		MinenixView.singleton().entryListPanel.refresh();
	}

	@Override
	protected String getEditString() {
		return "AddEntryEdit.0";
	}
}
