/*
 * Undoable edit that switches the lexicon's morphology between two stored strings. Undo applies
 * the old string and redo the new one, each through LexiconModel.updateMorphology. Each is
 * followed by a refresh of the lexicon parameters tabs so the view matches.
 */
package minenix.edit;

import minenix.MinenixView;
import minenix.model.LexiconModel;

/**
 * Edit for morphology import.
 *
 * @see GenericMinenixEdit
 */
public class ImportMorphologyEdit extends GenericMinenixEdit {

	private String oldMorphology;
	private String newMorphology;

	public ImportMorphologyEdit(String oldMorphology, String newMorphology) {
		this.oldMorphology = oldMorphology;
		this.newMorphology = newMorphology;
	}

	@Override
	protected void doUndo() {
		LexiconModel.updateMorphology(oldMorphology);
		(MinenixView.singleton()).lexiconParametersTabbedPane.refresh();
	}

	@Override
	protected void doRedo() {
		LexiconModel.updateMorphology(newMorphology);
		(MinenixView.singleton()).lexiconParametersTabbedPane.refresh();
	}

	// TODO: Add I18N for the string.
	@Override
	protected String getEditString() {
		// Returns a fixed key rather than translated display text.
		return "ImportMorphologyEdit";
	}

}
