/*
 * Undoable change of the lexicon alphabet that keeps the text before and after. Undo and redo each
 * pass one of them to LexiconModel.updateAlphabet and refresh the lexicon parameters tabs.
 */
package minenix.edit;

import minenix.MinenixView;
import minenix.model.LexiconModel;

public class EditAlphabetEdit extends GenericMinenixEdit {
	private String oldAlphabet;
	private String newAlphabet;
	
	public EditAlphabetEdit(String oldAlphabet, String newAlphabet) {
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
		return "EditAlphabetEdit";
	}
}
