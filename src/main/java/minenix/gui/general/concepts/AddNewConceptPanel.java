/*
 * Offers the button that makes a new concept from the current lexicon entry, above a disabled
 * field showing that entry's text. Pressing the button builds the concept and links it to the
 * entry through a new relation. It then saves all three objects, refreshes the concept split pane
 * and posts one undoable edit. refresh keeps the field in step with whichever entry is current.
 */
package minenix.gui.general.concepts;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.undo.UndoableEdit;

import minenix.MinenixUndoManager;
import minenix.MinenixView;
import minenix.data.Concept;
import minenix.data.LexiconEntry;
import minenix.data.Relation;
import minenix.database.DatabaseManager;
import minenix.edit.NewConceptEdit;
import minenix.gui.tools.LocalisedComponents;
import minenix.model.MinenixController;

@SuppressWarnings("serial")
public class AddNewConceptPanel extends JPanel {
	private JButton addConceptButton;
	private JLabel addConceptLabel;
	private JTextField conceptNameTextField;

	/**
	 * The relation is linked into both the concept and the entry before anything is stored, so
	 * each stored object already holds the link. The undo edit is posted last, after the view
	 * refresh.
	 */
	class NewConceptAction extends AbstractAction {
		public void actionPerformed(ActionEvent evt) {
			Concept concept = new Concept(MinenixController.getCurrentLexiconEntry());
			LexiconEntry lexiconEntry = MinenixController.getCurrentLexiconEntry();
			MinenixController.getListOfConceptsModel().addElement(concept);
			// The second argument to addRelation here is 0, whereas the create-relation action in
			// the selection panel passes null.
			Relation r = RelationsTabbedPane.addRelation(concept, 0);
			concept.addRelationWithEntry(r);
			lexiconEntry.addRelationWithConcept(r);
			UndoableEdit edit = new NewConceptEdit(r);
			
			DatabaseManager.getDB().store(lexiconEntry);
			DatabaseManager.getDB().store(concept);
			DatabaseManager.getDB().store(r);
			
			MinenixView.singleton().conceptSplitPane.refresh();
			MinenixUndoManager.undoSupport.postEdit(edit);	
		}
	}

	public void refresh() {
		LexiconEntry currentLexiconEntry = MinenixController.getCurrentLexiconEntry();
		// With no current entry the field is emptied rather than keeping the previous entry's
		// text.
		conceptNameTextField.setText(currentLexiconEntry == null ? "" : currentLexiconEntry.getText());
	}
	
	/**
	 * Created once and reused. It is disabled, so the user can't type into it and its text comes
	 * only from the current entry.
	 */
	private JTextField getConceptNameTextField() {
		if(conceptNameTextField == null) {
			conceptNameTextField = new JTextField();
			LexiconEntry currentLexiconEntry = MinenixController.getCurrentLexiconEntry();
			conceptNameTextField.setText(currentLexiconEntry == null ? "" : currentLexiconEntry.getText());
			conceptNameTextField.setEnabled(false);
		}
		return conceptNameTextField;
	}

	public AddNewConceptPanel() {
		super();
		addConceptButton = LocalisedComponents.createButton("AddNewConceptPanel.0", new NewConceptAction()); 
		getConceptNameTextField();
		addConceptLabel = LocalisedComponents.createLabel("AddNewConceptPanel.1"); 
		GroupLayout addConceptPanelLayout = new GroupLayout(this);
		this.setLayout(addConceptPanelLayout);
		addConceptPanelLayout.setHorizontalGroup(addConceptPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(addConceptPanelLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(addConceptPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(addConceptButton, GroupLayout.DEFAULT_SIZE, 179, Short.MAX_VALUE)
								.addComponent(conceptNameTextField, GroupLayout.DEFAULT_SIZE, 179, Short.MAX_VALUE)
								.addComponent(addConceptLabel, GroupLayout.DEFAULT_SIZE, 179, Short.MAX_VALUE))
								.addContainerGap()));
		// Label, field and button stack top to bottom with related gaps. The bottom gap starts at
		// 20 pixels and grows to absorb extra height, while all three share one column with a
		// preferred width of 179.
		addConceptPanelLayout.setVerticalGroup(addConceptPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(addConceptPanelLayout.createSequentialGroup()
						.addContainerGap()
						.addComponent(addConceptLabel)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(conceptNameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(addConceptButton)
						.addContainerGap(20, Short.MAX_VALUE)));
	}
}
