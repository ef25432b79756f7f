package minenix.gui.general.concepts;

import java.util.ArrayList;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.undo.UndoableEdit;

import minenix.MinenixUndoManager;
import minenix.data.Concept;
import minenix.database.DatabaseManager;
import minenix.edit.ClassifyConceptEdit;

/**
 * This class reflects selection event on the concept hierarchy tree.
 */
public class ConceptCategoryTreeSelectionListener implements
		TreeSelectionListener {
	/**
	 * The tree
	 */
	private ConceptCategoryTree hierarchyTree;
	/**
	 * The concept
	 */
	private Concept concept;

	/**
	 * 
	 * @param tree
	 * @param concept
	 */
	public ConceptCategoryTreeSelectionListener(ConceptCategoryTree tree,
			Concept concept) {
		// The tree keeps a reference to this listener so that silent selection can detach it for a
		// while.
		this.hierarchyTree = tree;
		tree.setListener(this);
		this.concept = concept;
	}

	/**
	 * Updates the concept category corresponding to the selected
	 * hierarchy categories.
	 * e - current selection event
	 */
	public void valueChanged(TreeSelectionEvent e) {	
		if (hierarchyTree.getSelectionPath() == null)
			return;
		Object[] nodes = hierarchyTree.getSelectionPath().getPath();
		// A path of only the hidden root names no category, so nothing is stored.
		if (nodes.length == 1)
			return;

		ArrayList<String> selectedConceptCategory =
			new ArrayList<String>(nodes.length);

		for (int i = 1; i < nodes.length; ++i) {
			/* start with 1 b/c of hiding the root node */
			selectedConceptCategory.add(((DefaultMutableTreeNode) nodes[i])
					.getUserObject().toString());
		}
		// The edit is built before the concept changes, so it can capture the old category for
		// undo.
		UndoableEdit edit;
		edit = new ClassifyConceptEdit(concept,
				                       selectedConceptCategory,
				                       hierarchyTree);
		// Each tree writes only its own hierarchy index, so categories in other hierarchies stay
		// as they are.
		concept.setConceptCategory(hierarchyTree.getIndex(),
				                    selectedConceptCategory);
		
		DatabaseManager.getDB().store(concept);
		MinenixUndoManager.undoSupport.postEdit(edit);
	}
}
