package minenix.edit;

import javax.swing.JTextArea;

import minenix.data.LexiconEntry;
import minenix.database.DatabaseManager;
import minenix.model.MinenixController;

/**
 * Edit for saving lexicon entry comment.
 *
 * @see GenericMinenixEdit
 */
public class SaveEntryCommentEdit extends GenericMinenixEdit {

	private String oldComment;
	private String newComment;
	private LexiconEntry lexiconEntry;
	private JTextArea entryCommentTextArea;

	public SaveEntryCommentEdit(LexiconEntry lexiconEntry, String oldComment, String newComment, JTextArea entryCommentTextArea) {
		this.oldComment = oldComment;
		this.newComment = newComment;
		this.lexiconEntry = lexiconEntry;
		this.entryCommentTextArea = entryCommentTextArea;
	}

	@Override
	protected void doUndo() {
		setComment(oldComment);
	}

	@Override
	protected void doRedo() {
		setComment(newComment);
	}

	// TODO: I18N and refactor the sub-components to make sure that changes are propagated.
	private void setComment(String comment) {
		lexiconEntry.setComment(comment);
		DatabaseManager.getDB().store(lexiconEntry);
		if (MinenixController.getCurrentLexiconEntry() == lexiconEntry) {
			entryCommentTextArea.selectAll();
			entryCommentTextArea.replaceSelection(lexiconEntry.getComment());
		}
	}

	// TODO: Add I18N for the strings.
	@Override
	protected String getEditString() {
		return "SaveEntryCommentEdit.0";
	}

}
