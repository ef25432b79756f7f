package minenix.edit;

import minenix.MinenixView;
import minenix.data.Relation;
import minenix.database.DatabaseManager;
import minenix.gui.general.concepts.RelationPanel;

/**
 * Class used for changing the type of a relation.
 */
public class ChangeRelationTypeEdit extends GenericMinenixEdit {
	private Relation relation;
	private String oldRelationType;
	private String newRelationType;
	private RelationPanel relationPanel;

	/**
	 * Constructor.
	 *
	 * @param relation The relation whose type is to be changed.
	 * @param newRelationType The new type to be assigned.
	 * @param relationPanel The relation panel.
	 */
	public ChangeRelationTypeEdit(final Relation relation,
			final String newRelationType, final RelationPanel relationPanel) {
		this.relation = relation;
		// The type is read when the edit is created, so the edit must be built before the relation
		// is changed.
		oldRelationType = relation.getRelationType();
		this.newRelationType = newRelationType;
		this.relationPanel = relationPanel;
	}

	@Override
	protected void doUndo() {
		setRelation(oldRelationType);
	}

	@Override
	protected void doRedo() {
		setRelation(newRelationType);
	}

	@Override
	protected String getEditString() {
		return "ChangeRelationTypeEdit.0";
	}

	/**
	 * Sets a given type to the imposed relation.
	 *
	 * @param relationType The relation type to be assigned.
	 */
	private void setRelation(final String relationType) {
		relation.setRelationType(relationType);
		DatabaseManager.getDB().store(relation);
		
		// The panel is optional; a null panel skips its refresh, but the concept view is always
		// refreshed.
		if (relationPanel != null) {
			relationPanel.refresh();
		}

		// Update the concept view
		MinenixView.singleton().conceptSplitPane.refresh();
	}
}
