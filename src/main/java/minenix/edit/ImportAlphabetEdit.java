/*
 * Undoable import of a lexicon alphabet that keeps the alphabet before and after. Undo applies the
 * old one and redo the new one through LexiconModel.updateAlphabet; each is followed by a refresh
 * of the lexicon parameters tabs.
 */
package minenix.edit;

import minenix.MinenixView;
import minenix.model.LexiconModel;

public class ImportAlphabetEdit extends GenericMinenixEdit {
	private String oldAlphabet;
	private String newAlphabet;
	
	public ImportAlphabetEdit(String oldAlphabet, String newAlphabet) {
		this.oldAlphabet = oldAlphabet;
		this.newAlphabet = newAlphabet;
	}

	protected void doUndo() {
		LexiconModel.updateAlphabet(oldAlphabet);
		MinenixView.singleton().lexiconParametersTabbedPane.refresh();
	}
	
	protected void doRedo() {
		LexiconModel.updateAlphabet(newAlphabet);
		MinenixView.singleton().lexiconParametersTabbedPane.refresh();
	}
	
	@Override
	protected String getEditString() {
		return "ImportAlphabetEdit";
	}
}
