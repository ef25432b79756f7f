package minenix.edit;

import minenix.MinenixView;
import minenix.data.LexiconEntry;
import minenix.database.DatabaseManager;

/**
 * Class used for changing the text of an entry.
 */
public class ChangeEntryEdit extends GenericMinenixEdit {
	private String oldEntryText;
	private String newEntryText;
	private LexiconEntry changedLexiconEntry;

	/**
	 * Constructor.
	 *
	 * @param oldEntryText The old entry string.
	 * @param newEntryText The new entry text to be assigned.
	 * @param changedLexiconEntry The lexicon entry affected by the change.
	 */
	public ChangeEntryEdit(final String oldEntryText, final String newEntryText, final LexiconEntry changedLexiconEntry) {
		// The old text comes from the caller and is not read from the entry, so it must be the
		// entry's text before the change.
		this.oldEntryText = oldEntryText;
		this.newEntryText = newEntryText;
		this.changedLexiconEntry = changedLexiconEntry;
	}

	@Override
	protected void doUndo() {
		changedLexiconEntry.setText(oldEntryText);

		DatabaseManager.getDB().store(changedLexiconEntry);

		MinenixView.singleton().entryListPanel.refresh();
		// The current entry view is refreshed in addition to the list, after the change has been
		// stored.
		MinenixView.singleton().currentEntryEdited();
	}

	@Override
	protected void doRedo() {
		changedLexiconEntry.setText(newEntryText);

		DatabaseManager.getDB().store(changedLexiconEntry);

		MinenixView.singleton().entryListPanel.refresh();
		MinenixView.singleton().currentEntryEdited();
	}

	@Override
	protected String getEditString() {
		return "ChangeEntryEdit.0";
	}
}
