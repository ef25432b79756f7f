/*
 * Undoable change of a constituent's text, lemma and tag. The constructor keeps the old and new
 * value of each. Undo writes the three old values back and redo writes the three new ones; each
 * time the constituent is stored and the constituents panel is reset.
 */
package minenix.edit;

import minenix.data.Constituent;
import minenix.database.DatabaseManager;
import minenix.gui.inflection.morphology.ConstituentsPanel;

public class EditConstituentEdit extends GenericMinenixEdit {

	private Constituent constituent;
	private String oldConstituentText;
	private String newConstituentText;
	private String oldLemma;
	private String newLemma;
	private String oldTag;
	private String newTag;
	private ConstituentsPanel constituentsPanel;
	
	/**
	 * Arguments come as old/new pairs for text, lemma and tag, in that order, followed by the
	 * panel. Swapping the two values of a pair makes undo and redo trade places.
	 */
	public EditConstituentEdit(Constituent constituent, String oldConstituentText, String newConstituentText,
			String oldLemma, String newLemma, String oldTag, String newTag, ConstituentsPanel constituentsPanel) {
		this.constituentsPanel = constituentsPanel;
		this.constituent = constituent;
		this.oldConstituentText = oldConstituentText;
		this.newConstituentText = newConstituentText;
		this.oldLemma = oldLemma;
		this.oldTag = oldTag;
		this.newLemma = newLemma;
		this.newTag = newTag;
	}
	
	protected void doUndo() {
		constituent.setLemma(oldLemma);
		constituent.setTag(oldTag);
		constituent.setConstituentText(oldConstituentText);
		DatabaseManager.getDB().store(constituent);
		constituentsPanel.resetContent();
	}
	
	protected void doRedo() {
		constituent.setLemma(newLemma);
		constituent.setTag(newTag);
		constituent.setConstituentText(newConstituentText);
		DatabaseManager.getDB().store(constituent);
		constituentsPanel.resetContent();
	}
	
	@Override
	protected String getEditString() {
		return "EditConstituentEdit.0";
	}
}
