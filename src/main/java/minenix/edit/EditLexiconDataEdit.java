/*
 * Undoable change of the lexicon's title and description. Undo and redo both call setLexiconData
 * with the previous or the new pair. It writes them into the lexicon held by LexiconModel, stores
 * the lexicon and refreshes the lexicon panel.
 */
package minenix.edit;

import minenix.data.Lexicon;
import minenix.database.DatabaseManager;
import minenix.gui.lexicon.LexiconPanel;
import minenix.model.LexiconModel;

public class EditLexiconDataEdit extends GenericMinenixEdit {

	private String previousDescription;
	private String newDescription;
	private String previousTitle;
	private String newTitle;
	private LexiconPanel lexiconPanel;
	
	/**
	 * The parameter order is previous title, new title, previous description, new description.
	 * This differs from the title-then-description pairs that setLexiconData receives.
	 */
	public EditLexiconDataEdit(String previousTitle, String newTitle, String previousDescription, String newDescription, LexiconPanel lexiconPanel) {
		this.previousDescription = previousDescription;
		this.newDescription = newDescription;
		this.previousTitle = previousTitle;
		this.newTitle = newTitle;
		this.lexiconPanel = lexiconPanel;
	}
	
	protected void doUndo() {
		setLexiconData(previousTitle, previousDescription);
	}
	
	protected void doRedo() {
		setLexiconData(newTitle, newDescription);
	}
	
	private void setLexiconData(String title, String description) {
		Lexicon lexicon = LexiconModel.getLexicon();
		lexicon.setLexiconTitle(title);
		lexicon.setLexiconDescription(description);
		DatabaseManager.getDB().store(lexicon);
		lexiconPanel.refresh();
	}

	@Override
	protected String getEditString() {
		return "EditLexiconData";
	}
}
