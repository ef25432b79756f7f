/*
 * Edits one concept category tree: a JTree over the root node of the ConceptCategoryTreeModel at
 * the given index, with buttons to add, rename and remove nodes, remove all nodes, clear the
 * selection and delete the whole tree. Each button edit is applied first to the
 * ConceptCategoryTreeModel and to the Swing tree model, then the tree is stored through
 * ConceptCategoriesModel and the relations filter and relations tab are refreshed. In-place
 * renames typed into the JTree reach the model through treeNodesChanged. Selection changes enable
 * or disable the three buttons that need a selected node.
 */
package minenix.gui.lexicon;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import minenix.MinenixMessage;
import minenix.MinenixView;
import minenix.gui.general.concepts.RelationsTabbedPane;
import minenix.gui.tools.LocalisedComponents;
import minenix.localisation.Localisation;
import minenix.model.ConceptCategoriesModel;
import minenix.model.ConceptCategoryTreeModel;
import minenix.model.filters.Filters;

/**
 * Editor of one concept category tree, shown in ConceptCategoriesEditPanel
 * @see ConceptCategoriesEditPanel
 */
public class ConceptCategoryTreeEditPanel extends JPanel implements TreeModelListener, TreeSelectionListener
{
	protected JScrollPane treeScrollPane;
	/**
	 * Identifies this tree in ConceptCategoriesModel for lookups and for storeConceptCategoryTree
	 * calls.
	 */
	protected int conceptCategoryTreeIndex;
	protected DefaultMutableTreeNode rootNode;
	protected JTree tree;
    protected DefaultTreeModel treeModel;
	protected int nodeCount = 0;
	protected ConceptCategoryTreeModel conceptCategoryModel = null;

	private JButton addNodeButton = null;
	private JButton removeAllNodesButton = null;
	private JButton removeNodeButton = null;
	private JButton deleteTreeButton = null;
	private JButton editNodeButton = null;
	private JButton clearNodeSelectionButton = null;
	
	
	
	public ConceptCategoryTreeEditPanel(final int conceptCategoryTreeIndex, DeleteConceptCategoryTreeAction selfDestructAction)
	{
		super(new BorderLayout());
		this.conceptCategoryTreeIndex = conceptCategoryTreeIndex;
		// The model at this index must be non-null; ConceptCategoriesEditPanel only creates
		// editors for indices whose model exists.
		conceptCategoryModel = ConceptCategoriesModel.getConceptCategoryTreeModelAt(conceptCategoryTreeIndex);
		nodeCount = conceptCategoryModel.size();
		this.setBorder(BorderFactory.createEtchedBorder());
		// Building the scroll pane first also creates rootNode, treeModel and tree, which the
		// button actions below rely on.
		this.add(getTreeScrollPane(), BorderLayout.CENTER);
		
		addNodeButton = LocalisedComponents.createButton("AddConceptCategoryNode", new AbstractAction()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				String nodeName = getNodeName("EditingConceptCategoryNode", null);
				if (nodeName != null)
				{
					addNewNode(nodeName);
				}
			}
		});
		removeAllNodesButton = LocalisedComponents.createButton("RemoveAllNodes", new AbstractAction()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Clears the tree in the category model, then empties the JTree's root and reloads
				// the view before storing and refreshing the relations views.
				ConceptCategoriesModel.clear(conceptCategoryTreeIndex);
				rootNode.removeAllChildren();
				treeModel.reload();
				ConceptCategoriesModel.storeConceptCategoryTree(conceptCategoryTreeIndex);
                Filters.getInstance().getEntriesByRelationsFilter().update();
				RelationsTabbedPane.getInstance().refresh();
			}
		});
		removeNodeButton = LocalisedComponents.createButton("RemoveConceptCategoryNode", new RemoveNodeAction());
		// Deleting the whole tree is done by the action supplied by the owning gallery panel.
		deleteTreeButton = LocalisedComponents.createButton("DeleteConceptCategoryTree", selfDestructAction);
		editNodeButton = LocalisedComponents.createButton("EditConceptCategoryNode", new EditNodeAction());
		clearNodeSelectionButton = LocalisedComponents.createButton("ClearNodeSelection", new AbstractAction()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				tree.clearSelection();
			}
		});
		// These three need a selected node, so they start disabled until valueChanged sees a
		// selection.
		removeNodeButton.setEnabled(false);
		editNodeButton.setEnabled(false);
		clearNodeSelectionButton.setEnabled(false);
		// A 3-by-2 grid is filled row by row, so add/clear-selection form the first row,
		// edit/remove-all the second, remove-node/delete-tree the third.
		JPanel buttonPanel = new JPanel(new GridLayout(3, 2));
		buttonPanel.add(addNodeButton);
		buttonPanel.add(clearNodeSelectionButton);
		buttonPanel.add(editNodeButton);
		buttonPanel.add(removeAllNodesButton);
		buttonPanel.add(removeNodeButton);
        buttonPanel.add(deleteTreeButton);
		this.add(buttonPanel, BorderLayout.SOUTH);
	}
	
	private JScrollPane getTreeScrollPane()
	{
		// Built only once; later calls return the same pane.
		if (treeScrollPane == null)
		{
			// The JTree shows the category model's own root node, so nodes taken from the tree are
			// the ones passed back to conceptCategoryModel methods.
			rootNode = conceptCategoryModel.getJTreeRoot();
	        treeModel = new DefaultTreeModel(rootNode);
	        treeModel.addTreeModelListener(this);
	        tree = new JTree(treeModel);
	        // Hiding the root while showing root handles makes each top-level category appear as
	        // its own expandable root.
	        tree.setRootVisible(false);
	        // Editable cells let the user rename a node in place; the change arrives in
	        // treeNodesChanged.
	        tree.setEditable(true);
	        // Single selection keeps every action working on one path, so the selection count is
	        // only 0 or 1.
	        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
	        tree.addTreeSelectionListener(this);
	        tree.setShowsRootHandles(true);
	        treeModelReloadAndExpand();
	        treeScrollPane = new JScrollPane(tree);
		}
		return treeScrollPane;
	}

	private void treeModelReloadAndExpand()
	{
		treeModel.reload();
		// getRowCount() is re-read on each pass, so children revealed by expanding row i become
		// later rows and are expanded too; for top-level A and B, expanding A at row 0 shifts B
		// down and A's children fill rows 1 onward, opening every level.
		for (int i = 0; i < tree.getRowCount(); i++)
		{
			tree.expandRow(i);
		}
	}
	
//	required by TreeModelListener interface.
	@Override
	public void treeNodesChanged(TreeModelEvent e)
	{
		DefaultMutableTreeNode node;
	    // The event path ends at the parent of the changed node; when child indices are present,
	    // only the first one is used to reach the changed child, otherwise the path's last node
	    // itself is taken.
	    node = (DefaultMutableTreeNode)e.getTreePath().getLastPathComponent();

	    if (e.getChildIndices() != null)
	    {
	    	int index = e.getChildIndices()[0];
	    	node = (DefaultMutableTreeNode)node.getChildAt(index);
	    }
	    // Copies the node's edited user object into the category model, then stores the tree.
	    ConceptCategoriesModel.getConceptCategoryTreeModelAt(conceptCategoryTreeIndex)
	    					  .changeNodeContent(node, (String) node.getUserObject());
	    ConceptCategoriesModel.storeConceptCategoryTree(conceptCategoryTreeIndex);
	}

//	the following methods are required by TreeModelListener interface.
	@Override
	public void treeNodesInserted(TreeModelEvent e)
	{
		//do nothing
	}
	
	@Override
	public void treeNodesRemoved(TreeModelEvent e)
	{
		//do nothing
	}
	
	@Override
	public void treeStructureChanged(TreeModelEvent e)
	{
		//do nothing
	}
	
	
	/**
	 * Static so the gallery panel can reuse it for a new tree's root name; it returns null when
	 * the dialog is cancelled, and defaultInput pre-fills the text field.
	 */
	public static String getNodeName(String dialogTitle, String defaultInput)
	{
		JFrame frame = MinenixView.singleton().getFrame();

		return (String) JOptionPane.showInputDialog(
				frame,
				Localisation.getString("NameConceptCategoryNode"),
				Localisation.getString(dialogTitle),
				JOptionPane.PLAIN_MESSAGE,
				null,
				null,
				defaultInput);
	}
	
	/** Add child to the currently selected node, or to the root if nothing is selected. */
    private DefaultMutableTreeNode addNewNode(String childNodeString)
    {
    	DefaultMutableTreeNode parentNode = null;
        TreePath parentPath = tree.getSelectionPath();

        // With no selection the new node goes under the hidden root, becoming a top-level
        // category.
        if (parentPath == null)
        {
        	parentNode = rootNode;
        } 
        else
        {
        	parentNode = (DefaultMutableTreeNode)(parentPath.getLastPathComponent());
        }
        
        return addNewNode(parentNode, childNodeString, true);
    }

	/**
	 * Add a new node to a specified parent in the tree and update the TreeModel and ConceptCategoryModel.
	 * @param parent
	 * @param childNodeString
	 * @param shouldBeVisible
	 * @return new node
	 */
	private DefaultMutableTreeNode addNewNode(DefaultMutableTreeNode parent, String childNodeString, boolean shouldBeVisible)
	{
		// A null parent falls back to the root, as in the one-argument overload.
		if (parent == null)
		{
			parent = rootNode;
		}
		
		// The category model decides whether the name may be added; when it refuses, the JTree
		// stays unchanged, a duplicate-node message is shown and null is returned.
		if (conceptCategoryModel.addChildToParent(childNodeString, parent))
		{
			DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(childNodeString);
	        // Inserting at the parent's child count appends the node as the last child; the
	        // resulting treeNodesInserted event is ignored here.
	        treeModel.insertNodeInto(childNode, parent, parent.getChildCount());
	
	        //Make sure the new node is visible.
	        if (shouldBeVisible)
	        {
	        	tree.scrollPathToVisible(new TreePath(childNode.getPath()));
	        }
	        
	        ConceptCategoriesModel.storeConceptCategoryTree(conceptCategoryTreeIndex);
            Filters.getInstance().getEntriesByRelationsFilter().update();
            RelationsTabbedPane.getInstance().refresh();
	        return childNode;
		}
		else
		{
			MinenixMessage.message("DuplicateCategoryNode");
			return null;
		}
	}
	
    protected class RemoveNodeAction extends AbstractAction
    {
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// Does nothing without a selection.
			if (!tree.isSelectionEmpty())
			{
				//Get the current selection
	            TreePath currentSelection = tree.getSelectionPath();
	            DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode)(currentSelection.getLastPathComponent());
	            // The node is removed from the category model and the tree stored before it leaves
	            // the Swing model; the treeNodesRemoved event that follows is ignored.
	            conceptCategoryModel.remove(currentNode);
	            ConceptCategoriesModel.storeConceptCategoryTree(conceptCategoryTreeIndex);
                Filters.getInstance().getEntriesByRelationsFilter().update();
                RelationsTabbedPane.getInstance().refresh();
	            treeModel.removeNodeFromParent(currentNode);
			}
		}
    	
    }
	
    protected class EditNodeAction extends AbstractAction
    {
		@Override
		public void actionPerformed(ActionEvent e)
		{
			if (!tree.isSelectionEmpty())
			{
				//Get the current selection
	            TreePath currentSelection = tree.getSelectionPath();
	            DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode)(currentSelection.getLastPathComponent());
	            // Node user objects are Strings here, so the cast gives the current name used to
	            // pre-fill the dialog.
	            String currentNodeValue = (String)currentNode.getUserObject();
	            String newNodeName = getNodeName("EditingConceptCategoryNode", currentNodeValue);
	            if (newNodeName != null)
	            {
		           	// The model and the node's user object are updated directly rather than
		           	// through the tree model, so no treeNodesChanged event fires. The reload that
		           	// follows redraws the new name and re-expands every row, because reload
		           	// collapses the tree.
		           	conceptCategoryModel.changeNodeContent(currentNode, newNodeName);
		           	currentNode.setUserObject(newNodeName);
		           	//Make sure the edited node is visible.
	    	        tree.scrollPathToVisible(new TreePath(currentNode.getPath()));
	           		treeModelReloadAndExpand();
		           	// Stores using the index reported by the category model itself instead of the
		           	// conceptCategoryTreeIndex field.
		           	ConceptCategoriesModel.storeConceptCategoryTree(conceptCategoryModel.getIndex());
                    Filters.getInstance().getEntriesByRelationsFilter().update();
                    RelationsTabbedPane.getInstance().refresh();
	            }
			}
		}
    }




	@Override
	public void valueChanged(TreeSelectionEvent e)
	{
		// Under single selection the count is 0 or 1, so one flag drives all three buttons.
		boolean hasSelection = tree.getSelectionCount() > 0;
		removeNodeButton.setEnabled(hasSelection);
		editNodeButton.setEnabled(hasSelection);
		clearNodeSelectionButton.setEnabled(hasSelection);
	}

}
