/*
 * Builds the left side of the concept view: the add-concept panel, a search field bound to the
 * concept list, the list itself, and buttons to create a relation or delete a concept. The list's
 * selection events call refreshButtons. It enables deletion for any selected concept, but allows a
 * new relation only when the current lexicon entry has none to that concept yet. Creating a
 * relation links the selected concept and the current entry, and stores concept, relation and
 * entry. It then refreshes the concept and relations views, posts an undoable edit and clears the
 * selection.
 */
package minenix.gui.general.concepts;

import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.undo.UndoableEdit;

import minenix.MinenixMessage;
import minenix.MinenixUndoManager;
import minenix.MinenixView;
import minenix.data.Concept;
import minenix.data.LexiconEntry;
import minenix.data.Relation;
import minenix.database.DatabaseManager;
import minenix.edit.CreateRelationEdit;
import minenix.gui.tools.LocalisedComponents;
import minenix.gui.tools.SearchFieldAdapter;
import minenix.localisation.Localisation;
import minenix.model.MinenixController;

@SuppressWarnings("serial")
public class ConceptSelectionPanel extends JPanel {
	private AddNewConceptPanel addConceptPanel;
	private JScrollPane conceptsListScrollPane;
	private JTextField searchField;
	private JLabel searchLabel;
	private JButton deleteConceptButton;
	private ConceptsJList conceptsJList;
	private JButton createRelationButton;

	/**
	 * Class for creating the action for the create relation button.
	 */
	class CreateRelationAction extends AbstractAction {
		public void actionPerformed(ActionEvent evt) {
			LexiconEntry lexiconEntry = MinenixController.getCurrentLexiconEntry();
			int index = conceptsJList.getSelectedIndex();
			// Nothing is selected: a localised message is shown and no relation is made.
			if (index < 0) {
				MinenixMessage.message("ConceptSelectionPanel.6");
				return;
			}
			Concept concept = MinenixController.getListOfConceptsModel().getElementAt(index);
			Relation relation = RelationsTabbedPane.addRelation(concept, null);
			// The relation is linked into both sides before the edit is built and before any
			// object is stored.
			concept.addRelationWithEntry(relation);
			lexiconEntry.addRelationWithConcept(relation);
			UndoableEdit edit = new CreateRelationEdit(relation);
			
			DatabaseManager.getDB().store(concept);
			DatabaseManager.getDB().store(relation);
			DatabaseManager.getDB().store(lexiconEntry);
			
			MinenixView.singleton().conceptSplitPane.refresh();
			RelationsTabbedPane.getInstance().refresh();
			MinenixUndoManager.undoSupport.postEdit(edit);
			// After the relation is made, the panel returns to its no-selection state with both
			// buttons disabled until a concept is picked again.
			conceptsJList.clearSelection();
			refreshButtons(false);
		}
	}

	/**
	 * Re-reads the current entry into the add panel and updates the list model, then disables both
	 * buttons until a new selection event re-enables them.
	 */
	public void refresh() {
		addConceptPanel.refresh();
		MinenixController.getListOfConceptsModel().update();
		conceptsListScrollPane.setViewportView(conceptsJList);
		refreshButtons(false);
	}

	public ConceptSelectionPanel() {
		super();
		addConceptPanel = new AddNewConceptPanel();
		conceptsListScrollPane = new JScrollPane();
		// The list must exist before getSearchField runs, because the search adapter is given
		// conceptsJList when it is created.
		conceptsJList = new ConceptsJList();
		conceptsListScrollPane.setViewportView(conceptsJList);
		getSearchField();
		getSearchLabel();
		createRelationButton =
			LocalisedComponents.createButton("ConceptSelectionPanel.1",
				new CreateRelationAction());
		deleteConceptButton =
			LocalisedComponents.createButton("ConceptSelectionPanel.0",
				new DeleteConceptAction());
		GroupLayout groupLayout = new GroupLayout(this);
		this.setLayout(groupLayout);
		groupLayout.setHorizontalGroup(groupLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(groupLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(conceptsListScrollPane, GroupLayout.DEFAULT_SIZE, 199, Short.MAX_VALUE)
                                .addComponent(addConceptPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(createRelationButton, GroupLayout.DEFAULT_SIZE, 199, Short.MAX_VALUE)
                                .addGroup(groupLayout.createSequentialGroup()
                                        .addContainerGap()
                                        .addComponent(searchLabel)
                                        .addComponent(searchField, GroupLayout.DEFAULT_SIZE,
                                        		199, Short.MAX_VALUE)
                                        .addContainerGap())
                                .addComponent(deleteConceptButton, GroupLayout.DEFAULT_SIZE, 199, Short.MAX_VALUE))));


		// Vertical order: add panel at its preferred height, search label and field on one row, a
		// fixed 5-pixel gap, the list (preferred 449, absorbs extra height), then the two buttons.
		groupLayout.setVerticalGroup(groupLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(groupLayout.createSequentialGroup()
                		.addComponent(addConceptPanel, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                 				javax.swing.GroupLayout.PREFERRED_SIZE)
                		.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                		.addGroup(groupLayout.createParallelGroup()
                				.addComponent(searchField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                		 				GroupLayout.PREFERRED_SIZE)
                				.addComponent(searchLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                 				GroupLayout.PREFERRED_SIZE))
                		.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED,
                				5, 5)
                		.addComponent(conceptsListScrollPane, GroupLayout.DEFAULT_SIZE, 449, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(createRelationButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteConceptButton)));
	}

	/**
	 * 
	 * @param enableButtons
	 */
	public void refreshButtons(boolean enableButtons) {
		// The delete button simply follows enableButtons. The create button starts from the same
		// value and may be turned off by the scan below.
		boolean enableCreateRelation = enableButtons;
		deleteConceptButton.setEnabled(enableCreateRelation);
		if (enableButtons) {
			// When enableButtons is true, a concept must be selected and a current lexicon entry
			// must exist, since both are read here without checks.
			Concept concept =
				MinenixController.getListOfConceptsModel().getElementAt(
					conceptsJList.getSelectedIndex());
			// if a relation to the concept already exists, disable the create relation button
			Iterator<Relation> r = MinenixController.getCurrentLexiconEntry().getRelationsWithConcepts().iterator();
			for ( ; r.hasNext() ; ) {
				// Compares by identity, not equals. Example: if the entry relates to concepts A
				// and B and B is selected, delete is enabled and create is disabled; selecting an
				// unrelated C enables both.
				if (r.next().getConcept() == concept) {
					enableCreateRelation = false;
					break;
				}
			}
		}
		createRelationButton.setEnabled(enableCreateRelation);
	}

	/**
	 * Created once and reused; key events are handed to the search adapter, which works on the
	 * concept list.
	 */
	private JTextField getSearchField() {
		if(searchField == null) {
			searchField = new JTextField();
			searchField.setToolTipText(Localisation.getString("ConceptSelectionPanel.2"));
			searchField.addKeyListener(new SearchFieldAdapter(searchField, conceptsJList));
		}
		return searchField;
	}
		
	private JLabel getSearchLabel() {
		if(searchLabel == null) {
			searchLabel = new JLabel(Localisation.getString("ConceptSelectionPanel.3"));
			searchLabel.setToolTipText(Localisation.getString("ConceptSelectionPanel.4"));
		}
		return searchLabel;
	}
}
