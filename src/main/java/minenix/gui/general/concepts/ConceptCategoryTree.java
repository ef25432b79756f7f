package minenix.gui.general.concepts;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import minenix.data.Concept;

@SuppressWarnings("serial")
public class ConceptCategoryTree extends JTree {
	DefaultMutableTreeNode root;

	/**
	 * The index of the tree among the concept category hierarchies.
	 */
	private int number;

	ConceptPanel conceptPanel;

	/**
	 * 
	 * @param root
	 * @param number
	 * @param panel
	 */
	public ConceptCategoryTree(DefaultMutableTreeNode root, int number,
			ConceptPanel panel) {
		super(root);
		this.root = root;
		this.number = number;
		this.conceptPanel = panel;
	}

	public ConceptPanel getPanel() {
		return this.conceptPanel;
	}

	public int getIndex() {
		return this.number;
	}

	/**
	 * 
	 * @param selectedConcept
	 * @param hierarchyIndex
	 */
	public void traverseAndSetHierarchyTree(Concept selectedConcept,
			int hierarchyIndex) {
		ArrayList<String> conceptCategoriesStringPath =
			selectedConcept.getConceptCategory(hierarchyIndex);
		
		// A concept with no category in this hierarchy clears any earlier selection instead of
		// leaving a stale path.
		if ((conceptCategoriesStringPath == null) ||
			conceptCategoriesStringPath.isEmpty()) {
			this.clearSelection();
			return;
		}

		DefaultMutableTreeNode result = null;
		DefaultMutableTreeNode currentNode = root;
		Iterator<String> it = conceptCategoriesStringPath.iterator();
		String currentNodeString = null;

		// Walks down one level per path element by matching child labels. A name with no match
		// leaves the node where it is and ends the walk.
		do {
			currentNodeString = it.next();
			for (int i = 0; i < currentNode.getChildCount(); ++i) {
				if (currentNodeString.compareTo(
						currentNode.getChildAt(i).toString()) == 0) {
					currentNode = (DefaultMutableTreeNode) currentNode
							.getChildAt(i);
					break;
				}
			}
		} while (it.hasNext() && currentNodeString.compareTo(currentNode.toString()) == 0);

		// The walk ends at the last element only if every element matched, so a full match of the
		// final label is required before anything is selected.
		if (currentNodeString.compareTo(currentNode.toString()) == 0)
			result = currentNode;

		if (result != null) {
			TreePath path = new TreePath(result.getPath());
			// The path is selected without the listener firing, so showing a stored category does
			// not write it back or post an edit.
			if (path != null)
				setSelectionPathSilently(path);
			scrollPathToVisible(path);
		}
	}

	/**
	 * Selects the path without notifying the selection listener.
	 * @param path
	 */
	public void setSelectionPathSilently(TreePath path) {
		// The listener is removed and added again around the call. If none has been set yet, the
		// null is passed to both calls.
		removeTreeSelectionListener(listener);
		setSelectionPath(path);
		addTreeSelectionListener(listener);
	}

	private ConceptCategoryTreeSelectionListener listener;

	public void setListener(ConceptCategoryTreeSelectionListener listener) {
		this.listener = listener;
	}
}
