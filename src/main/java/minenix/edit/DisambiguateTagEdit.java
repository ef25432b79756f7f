/*
 * Undoable change of which tag is chosen for one constituent of a lexicon entry. Undo and redo
 * both call setTag, with the old or the new tag index. setTag sets that index on the entry at
 * constituentIndex, stores the entry and resets the constituents panel.
 */
package minenix.edit;

import minenix.data.LexiconEntry;
import minenix.database.DatabaseManager;
import minenix.gui.inflection.morphology.ConstituentsPanel;

public class DisambiguateTagEdit extends GenericMinenixEdit {

	private LexiconEntry lexiconEntry;
	private int newTagIndex;
	private int oldTagIndex;
	private int constituentIndex;
	private ConstituentsPanel constituentsPanel;
	
	public DisambiguateTagEdit(LexiconEntry lexiconEntry, int constituentIndex, int newTagIndex, int oldTagIndex, ConstituentsPanel constituentsPanel) {
		this.lexiconEntry = lexiconEntry;
		this.newTagIndex = newTagIndex;
		this.oldTagIndex = oldTagIndex;
		this.constituentIndex = constituentIndex;
		this.constituentsPanel = constituentsPanel;
	}
	
	protected void doUndo() {
		setTag(oldTagIndex);
	}
	
	protected void doRedo() {
		setTag(newTagIndex);
	}

	@Override
	protected String getEditString() {
		return "DisambiguateTagEdit.0";
	}
	
	private void setTag(int tagIndex) {
		lexiconEntry.setTag(constituentIndex, tagIndex);
		DatabaseManager.getDB().store(lexiconEntry);
		constituentsPanel.resetContent();
	}
}
