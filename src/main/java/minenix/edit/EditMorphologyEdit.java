/*
 * Undoable change of the lexicon morphology text that keeps the value before and after. Undo and
 * redo each pass one of them to LexiconModel.updateMorphology and then refresh the lexicon
 * parameters tabs.
 */
package minenix.edit;

import minenix.MinenixView;
import minenix.model.LexiconModel;

public class EditMorphologyEdit extends GenericMinenixEdit{

	private String oldMorphology;
	private String newMorphology;
	
	public EditMorphologyEdit(String oldMorphology, String newMorphology) {
		this.oldMorphology = oldMorphology;
		this.newMorphology = newMorphology;
	}
	
	protected void doUndo() {
		LexiconModel.updateMorphology(oldMorphology);
		MinenixView.singleton().lexiconParametersTabbedPane.refresh();
	}
	
	protected void doRedo() {
		LexiconModel.updateMorphology(newMorphology);
		MinenixView.singleton().lexiconParametersTabbedPane.refresh();
	}
	
	@Override
	protected String getEditString() {
		return "EditMorphologyEdit";
	}
}
