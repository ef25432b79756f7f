/*
 * Shows every concept category tree from ConceptCategoriesModel side by side as
 * ConceptCategoryTreeEditPanel editors in a horizontal, scrollable gallery, with a button to add a
 * tree and a debug-only button. The gallery is built by walking the model's indices, and each
 * editor receives a delete action bound to its index and to this panel. After a tree is added or
 * the trees are replaced, the relations filter, the relations tab and the lexicon parameters tab
 * are updated. The fields are declared below the constructor, and createConceptCategoriesPanel()
 * must run before the scroll pane uses conceptCategoriesPanel.
 */
package minenix.gui.lexicon;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;

import minenix.MinenixConfig;
import minenix.MinenixView;
import minenix.database.DatabaseManager;
import minenix.gui.general.concepts.RelationsTabbedPane;
import minenix.gui.tools.LocalisedComponents;
import minenix.model.ConceptCategoriesModel;
import minenix.model.LexiconModel;
import minenix.model.filters.Filters;

public class ConceptCategoriesEditPanel extends JPanel
{

	/**
	 * Creates new form ConceptCategoriesEditPanel
	 */
	public ConceptCategoriesEditPanel()
	{
		super();
		// Must come first: it creates conceptCategoriesPanel and fills the gallery before the
		// scroll pane wraps it.
		createConceptCategoriesPanel();
		addConceptCategoryTreeButton = LocalisedComponents.createButton("AddConceptCategoryTree", new AddConceptCategoryTreeAction());
		debugConceptCategoryTreesButton = LocalisedComponents.createButton("Debug", new DebugConceptCategoryTreesAction());
		// The debug button exists in every layout but is only visible when MinenixConfig reports
		// debugging.
		debugConceptCategoryTreesButton.setVisible(MinenixConfig.isDebugging());
		
		JScrollPane conceptCategoriesScrollPane = new JScrollPane();
		conceptCategoriesScrollPane.setViewportView(conceptCategoriesPanel);
		
		GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // The scroll pane prefers 380 pixels wide and may stretch without limit; the two buttons
        // sit in a row sharing its left edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(conceptCategoriesScrollPane, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(addConceptCategoryTreeButton)
                        .addComponent(debugConceptCategoryTreesButton)))
                .addContainerGap())
        );
        // The button row comes first, then the scroll pane, which prefers 198 pixels of height and
        // grows to fill the rest.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup()
                    .addComponent(addConceptCategoryTreeButton)
                    .addComponent(debugConceptCategoryTreesButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(conceptCategoriesScrollPane, GroupLayout.DEFAULT_SIZE, 198, Short.MAX_VALUE)
                .addContainerGap())
        );
        refresh();
	}

	JButton addConceptCategoryTreeButton = null;
	JButton debugConceptCategoryTreesButton = null;
	JPanel conceptCategoriesPanel;
	/**
	 * Tracks the editors currently in the gallery so destroyConceptCategoryTreeGallery can remove
	 * exactly those components.
	 */
	ArrayList<ConceptCategoryTreeEditPanel> conceptCategoryTreeEditPanels;

	private void createConceptCategoriesPanel()
	{
		conceptCategoriesPanel = new JPanel();
		conceptCategoriesPanel.setLayout(new BoxLayout(conceptCategoriesPanel, BoxLayout.X_AXIS));
		// Sized to the number of model indices, the most editors the gallery can hold.
		conceptCategoryTreeEditPanels = new ArrayList<ConceptCategoryTreeEditPanel>(ConceptCategoriesModel.getIndices().size());
		buildConceptCategoryTreeGallery();
	}

	private void buildConceptCategoryTreeGallery()
	{
		for (int conceptCategoryTreeIndex: ConceptCategoriesModel.getIndices())
		{
			// Indices whose tree model is null are skipped, so the gallery can hold fewer editors
			// than there are indices.
			if (ConceptCategoriesModel.getConceptCategoryTreeModelAt(conceptCategoryTreeIndex) != null)
			{
				addNewConceptCategoryTreeEditPanel(conceptCategoryTreeIndex);
			}
		}
	}
	
	private void destroyConceptCategoryTreeGallery()
	{
		for (ConceptCategoryTreeEditPanel cctePanel : conceptCategoryTreeEditPanels)
		{
			// Removes only the tracked editors from the panel, then clears the list so a following
			// build starts empty.
			conceptCategoriesPanel.remove(cctePanel);
		}
		conceptCategoryTreeEditPanels.clear();
	}

	/**
	 * Drops all editors and recreates them from the current model; it does not revalidate, which
	 * refresh() does.
	 */
	protected void rebuildConceptCategoryTreeGallery()
	{
		destroyConceptCategoryTreeGallery();
		buildConceptCategoryTreeGallery();
	}

	private void addNewConceptCategoryTreeEditPanel(int conceptCategoryTreeIndex)
	{
		// Each editor gets its own delete action holding its tree index and this panel, so
		// deleting affects only that tree.
		ConceptCategoryTreeEditPanel cctePanel = new ConceptCategoryTreeEditPanel(conceptCategoryTreeIndex, new DeleteConceptCategoryTreeAction(conceptCategoryTreeIndex, this));
		conceptCategoryTreeEditPanels.add(cctePanel);
		conceptCategoriesPanel.add(cctePanel);
	}
	
	
	public class AddConceptCategoryTreeAction extends AbstractAction
	{

		@Override
		public void actionPerformed(ActionEvent e)
		{
			// A null name means the dialog was cancelled, and nothing is created; an empty string
			// is not null and goes ahead.
			String rootNodeName = ConceptCategoryTreeEditPanel.getNodeName("AddingConceptCategoryTree", null);
			if (rootNodeName != null)
			{
				// The model assigns the new tree's index, and its editor is appended at the right
				// end of the gallery.
				int index = ConceptCategoriesModel.createNewCategoryTree(rootNodeName);
				addNewConceptCategoryTreeEditPanel(index);
				//relations views are notified about the alteration, lexicon parameters tab is refreshed
                Filters.getInstance().getEntriesByRelationsFilter().update();
				RelationsTabbedPane.getInstance().refresh();
				MinenixView.singleton().lexiconParametersTabbedPane.refresh();
			}
			
		}
		
	}
	
	public class DebugConceptCategoryTreesAction extends AbstractAction
	{

		@Override
		public void actionPerformed(ActionEvent e)
		{
			System.out.println("Debugging concept category trees");
			// Replaces every tree with two fixed sample trees keyed 0 and 1, after removing the
			// current editors.
			destroyConceptCategoryTreeGallery();
			HashMap<Integer, String> debugCCTs = new HashMap<Integer, String>(2);
			debugCCTs.put(0, "Test 1\n\tTest 1.1\n\tTest 1.2\n\t\tTest 1.2.1\n\t\tTest 1.2.2\n\tTest 1.3\nTest 2\n\tTest 2.1\n");
			debugCCTs.put(1, "Inny Test\n");
			// The model is destroyed before the lexicon's categories are replaced and is rebuilt
			// from the stored lexicon by initModel, so the rebuilt gallery reflects the sample
			// trees.
			ConceptCategoriesModel.destroyModel();
			LexiconModel.getLexicon().setConceptCategories(debugCCTs);
			DatabaseManager.getDB().store(LexiconModel.getLexicon());
			ConceptCategoriesModel.initModel(LexiconModel.getLexicon());
			buildConceptCategoryTreeGallery();
			//relations views are notified about the alteration, lexicon parameters tab is refreshed
			Filters.getInstance().getEntriesByRelationsFilter().update();
			RelationsTabbedPane.getInstance().refresh();
			MinenixView.singleton().lexiconParametersTabbedPane.refresh();
		}
		
	}

	public void refresh()
	{
		// Revalidate then repaint so added or removed editors are laid out and drawn.
		conceptCategoriesPanel.revalidate();
		conceptCategoriesPanel.repaint();
	}

}
