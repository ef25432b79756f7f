package minenix.edit;

import javax.swing.JTextArea;

import minenix.data.Concept;
import minenix.database.DatabaseManager;

/**
 * Edit for saving concept comment.
 *
 * @see GenericMinenixEdit
 */
public class SaveConceptCommentEdit extends GenericMinenixEdit {

	private String oldConceptComment;
	private String newConceptComment;
	private Concept concept;
	private JTextArea conceptCommentTextArea;

	public SaveConceptCommentEdit(Concept concept, String oldConceptComment, String newConceptComment, JTextArea conceptCommentTextArea) {
		this.oldConceptComment = oldConceptComment;
		this.newConceptComment = newConceptComment;
		this.concept = concept;
		this.conceptCommentTextArea = conceptCommentTextArea;
	}

	@Override
	protected void doUndo() {
		setComment(oldConceptComment);
	}

	@Override
	protected void doRedo() {
		setComment(newConceptComment);
	}

	// TODO: I18N and refactor the sub-components to make sure that changes are propagated.
	private void setComment(String comment) {
		concept.setComment(comment);
		DatabaseManager.getDB().store(concept);
		conceptCommentTextArea.selectAll();
		conceptCommentTextArea.replaceSelection(concept.getComment());
	}

	// TODO: Add I18N for the strings.
	@Override
	protected String getEditString() {
		return "SaveConceptCommentEdit.0";
	}

}
