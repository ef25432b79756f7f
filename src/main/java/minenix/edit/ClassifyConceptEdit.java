package minenix.edit;

import java.util.ArrayList;

import minenix.data.Concept;
import minenix.database.DatabaseManager;
import minenix.gui.general.concepts.ConceptCategoryTree;

/**
 * Class used for reclassifying a concept.
 */
public class ClassifyConceptEdit extends GenericMinenixEdit {
	private Concept concept;
	private ArrayList<String> oldConceptCategory;
	private ArrayList<String> newConceptCategory;
	private ConceptCategoryTree conceptCategoryTree;

	/**
	 * Constructor.
	 *
	 * @param concept The concept to be reclassified.
	 * @param conceptCategory The category path to assign to the concept.
	 * @param conceptCategoryTree The corresponding concept category tree.
	 */
	public ClassifyConceptEdit(Concept concept,
			final ArrayList<String> conceptCategory,
			final ConceptCategoryTree conceptCategoryTree) {
		this.concept = concept;
		this.conceptCategoryTree = conceptCategoryTree;
		// The old category is stored per tree index, so undo restores only the category of this
		// tree and leaves the others unchanged.
		oldConceptCategory = concept.getConceptCategory(conceptCategoryTree.getIndex());
		newConceptCategory = conceptCategory;
	}

	@Override
	protected void doUndo() {
		classify(oldConceptCategory);
	}

	@Override
	protected void doRedo() {
		classify(newConceptCategory);
	}

	@Override
	protected String getEditString() {
		return "ClassifyConceptEdit.0";
	}

	/**
	 * Assign the given category to the concept.
	 * It also refreshes the tree's panel.
	 *
	 * @param conceptCategory The concept category to assign.
	 */
	private void classify(final ArrayList<String> conceptCategory) {
		// The index of the tree selects which of the concept's category paths is replaced.
		concept.setConceptCategory(conceptCategoryTree.getIndex(),
				conceptCategory);
		DatabaseManager.getDB().store(concept);
		conceptCategoryTree.getPanel().refresh();
	}
}
