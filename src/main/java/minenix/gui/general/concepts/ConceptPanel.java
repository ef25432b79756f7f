/*
 * Edits one concept: a wrapped text area for its comment above a row of category trees, one per
 * hierarchy index the concept categories model reports. Each keystroke writes the comment into the
 * concept and stores it at once. A focus cycle turns the typing into one undoable edit, from the
 * comment seen on focus gain to the one on focus loss. Selecting a tree node is handled by that
 * tree's selection listener. refresh pushes the concept's stored categories back into the trees
 * without posting classification edits, because the listener is detached while the path is set.
 */
package minenix.gui.general.concepts;

import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.undo.UndoableEdit;

import minenix.MinenixErrorHandler;
import minenix.MinenixUndoManager;
import minenix.data.Concept;
import minenix.database.DatabaseManager;
import minenix.edit.SaveConceptCommentEdit;
import minenix.localisation.Localisation;
import minenix.model.ConceptCategoriesModel;

@SuppressWarnings({ "serial", "unused" })
public class ConceptPanel extends JPanel {
	private JLabel commentLabel;
	private JLabel hierarchiesLabel;
	private JScrollPane conceptCommentScrollPane;
	private JPanel hierarchiesPanel;
	private JScrollPane hierarchiesScrollPane;
	private JTextArea conceptCommentTextArea;
	// Keyed by hierarchy index, so refresh can find the tree for each index the model returns.
	private HashMap<Integer, ConceptCategoryTree> hierarchyTrees;

	Concept concept;

	public void refresh() {
		conceptCommentTextArea.setText(concept.getComment());
		// A NullPointerException while syncing the trees, such as an index with no tree in the
		// map, is logged with a localised message instead of escaping.
		try {
			for (int i : ConceptCategoriesModel.getIndices()) {
				hierarchyTrees.get(i).traverseAndSetHierarchyTree(concept, i);
			}
		} catch (NullPointerException e) {
			MinenixErrorHandler.log(Localisation.getString("ConceptPanel.4"));
			MinenixErrorHandler.log(e);
		}
	}

	private void createHierarchies() {
		hierarchyTrees = new HashMap<Integer, ConceptCategoryTree>();
		hierarchiesPanel = new JPanel();
		hierarchiesPanel.setLayout(new BoxLayout(hierarchiesPanel,
				BoxLayout.X_AXIS));
		hierarchiesScrollPane = new JScrollPane();
		for (int i : ConceptCategoriesModel.getIndices()) {
			JScrollPane hierarchyScrollPane = new JScrollPane();
			DefaultMutableTreeNode root =
				ConceptCategoriesModel.getConceptCategoriesTreeAt(i);
			ConceptCategoryTree hierarchyTree =
				new ConceptCategoryTree(root, i, this);
			hierarchyTree.setShowsRootHandles(true);
			hierarchyTree.setRootVisible(false);
			// The listener's constructor also calls setListener on the tree, which lets
			// setSelectionPathSilently detach it later. The listener captures concept at this
			// point, so concept must already be assigned.
			hierarchyTree.addTreeSelectionListener(
					new ConceptCategoryTreeSelectionListener(hierarchyTree,
							concept));
			// getRowCount is read again on every pass, so rows revealed by expanding a node are
			// visited in turn and every level ends up expanded.
			for (int j = 0; j < hierarchyTree.getRowCount(); ++j) {
				hierarchyTree.expandRow(j);
			}
			
			hierarchyTrees.put(i, hierarchyTree);
			hierarchyScrollPane.setViewportView(hierarchyTree);
			hierarchiesPanel.add(hierarchyScrollPane);
		}
		hierarchiesScrollPane.setViewportView(hierarchiesPanel);
	}

	private JTextArea getCommentArea() {
		if(conceptCommentTextArea == null) {
			conceptCommentScrollPane = new JScrollPane();
			conceptCommentTextArea = new JTextArea();
			conceptCommentTextArea.setColumns(20);
			conceptCommentTextArea.setRows(5);
			conceptCommentTextArea.setFont(new Font("Times New Roman",Font.PLAIN,16));
			conceptCommentTextArea.setLineWrap(true);
			conceptCommentTextArea.setWrapStyleWord(true);
			// Press, release and typed events all copy the whole text into the concept and store
			// it. The stored comment follows the field keystroke by keystroke, and no undo edit is
			// posted here.
			conceptCommentTextArea.addKeyListener(new KeyListener() {
				public void keyTyped(KeyEvent arg0) {
					concept.setComment(getCommentArea().getText());
					DatabaseManager.getDB().store(concept);
				}

				public void keyReleased(KeyEvent arg0) {
					concept.setComment(getCommentArea().getText());
					DatabaseManager.getDB().store(concept);
				}

				public void keyPressed(KeyEvent arg0) {
					concept.setComment(getCommentArea().getText());
					DatabaseManager.getDB().store(concept);
				}
			});

			conceptCommentTextArea.addFocusListener(new FocusListener() {
				// The edit pairs the comment saved on focus gain with the comment now stored, so
				// one undo step reverts a whole editing session.
				public void focusLost(FocusEvent arg0) {
					UndoableEdit edit =
						new SaveConceptCommentEdit(
								concept,
								previousComment,
								concept.getComment(),
								getCommentArea());
					MinenixUndoManager.undoSupport.postEdit(edit);
				}

				public void focusGained(FocusEvent arg0) {
					previousComment = concept.getComment();
				}
			});
			conceptCommentScrollPane.setViewportView(conceptCommentTextArea);
		}
		return conceptCommentTextArea;
	}

	// Field initialisers run before the constructor body, so this holds a value before
	// getCommentArea wires up the listeners that read it.
	private String previousComment = "";

	public ConceptPanel(Concept concept) {
		super();
		// Assigned before getCommentArea and createHierarchies, because the listeners they build
		// read or capture this concept.
		this.concept = concept;
		this.setBorder(BorderFactory.createEtchedBorder());

		commentLabel = new JLabel(Localisation.getString("ConceptPanel.0"));
		hierarchiesLabel = new JLabel(Localisation.getString("ConceptPanel.1"));
		getCommentArea();
		createHierarchies();

		GroupLayout conceptPanelLayout = new GroupLayout(this);
		this.setLayout(conceptPanelLayout);
		conceptPanelLayout
				.setHorizontalGroup(conceptPanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								conceptPanelLayout
										.createSequentialGroup()
										.addComponent(hierarchiesScrollPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						)
						.addComponent(conceptCommentScrollPane)
						.addComponent(commentLabel, GroupLayout.DEFAULT_SIZE, 190, Short.MAX_VALUE)
						.addComponent(hierarchiesLabel, GroupLayout.DEFAULT_SIZE, 65, Short.MAX_VALUE));
		conceptPanelLayout
						.setVerticalGroup(conceptPanelLayout
								.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(
										conceptPanelLayout
												.createSequentialGroup()
												.addComponent(commentLabel)
												.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(conceptCommentScrollPane, GroupLayout.PREFERRED_SIZE, 
														GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(hierarchiesLabel)
												.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(hierarchiesScrollPane, GroupLayout.PREFERRED_SIZE, 
														175, Short.MAX_VALUE).addContainerGap()));

		// Fills in the comment and selects each tree's stored category path once all widgets
		// exist.
		refresh();
	}
}
