/*
 * Shows one relation as a column of radio buttons, one per relation type known to RelationManager,
 * framed by two labels, with a delete button below. The constructor stores the relation first,
 * because building the buttons reads its current type to preselect one. Clicking a button makes
 * actionPerformed set the chosen type on the relation, store it and post an undoable edit, while
 * refresh re-reads the relation's type to reselect the matching button.
 */
package minenix.gui.general.concepts;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.undo.UndoableEdit;

import minenix.MinenixUndoManager;
import minenix.data.Relation;
import minenix.database.DatabaseManager;
import minenix.edit.ChangeRelationTypeEdit;
import minenix.gui.tools.LocalisedComponents;
import minenix.managers.RelationManager;

/**
 * The panel doing the work in displaying the relation. Contains a vertical
 * array of buttons to choose relation type from.
 */
@SuppressWarnings("serial")
public class RelationPanel extends JPanel implements ActionListener {
  
  private JLabel startLabel, endLabel;
  
  /**
   * Button i stands for RelationManager.relationTypeAt(i), which is both its text and its action
   * command; the length is the type count at construction time.
   */
  JRadioButton [] relationTypeRadioButtons;
  ButtonGroup relationTypeButtonGroup;
  private JButton deleteRelationButton;
  
  Relation relation;

  /**
   * Parameter relation specifies the relation displayed, whose type
   * can be chosen.
   */
  public RelationPanel(Relation relation) {
    this.relation = relation;
    startLabel = LocalisedComponents.createLabel("RelationPanel.1");
    endLabel = LocalisedComponents.createLabel("RelationPanel.2");
    createRelationTypeButtonGroup();
    deleteRelationButton = LocalisedComponents.createButton("RelationPanel.0", new DeleteRelationAction());
    // layout
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));    
    // With zero relation types the array is empty, so both labels are left out and only the delete
    // button shows.
    if (RelationManager.relationTypesCount() > 0) { 
      add(startLabel);
      for (int i = 0 ; i < relationTypeRadioButtons.length ; i++) {
        add(relationTypeRadioButtons[i]);
      }
      add(endLabel);
    }
    add(deleteRelationButton);
  }

  private void createRelationTypeButtonGroup() {
    int relationeTypesCount = RelationManager.relationTypesCount();
    relationTypeRadioButtons = new JRadioButton[relationeTypesCount];
    for (int i = 0 ; i < relationeTypesCount ; i++) {
      relationTypeRadioButtons[i] = new JRadioButton();
    }
    relationTypeButtonGroup = new ButtonGroup();
    for (int i = 0 ; i < relationeTypesCount ; i++) {
      relationTypeButtonGroup.add(relationTypeRadioButtons[i]);
      relationTypeRadioButtons[i].setActionCommand(RelationManager.relationTypeAt(i));
      relationTypeRadioButtons[i].setText(RelationManager.relationTypeAt(i));
      // If no type string equals the relation's current type, the group starts with nothing
      // selected.
      if (RelationManager.relationTypeAt(i).equals(relation.getRelationType())) {
        relationTypeRadioButtons[i].setSelected(true);
      }
    }
    for (int i = 0 ; i < relationeTypesCount ; i++) {
      relationTypeRadioButtons[i].addActionListener(this);
    }    
  }
  
  public void refresh() {
    relationTypeButtonGroup.clearSelection();
    // A negative index leaves every button cleared; otherwise it indexes the array directly, so it
    // must follow the order of relationTypeAt.
    int whichButton = RelationManager.indexOf(relation.getRelationType());
    if (whichButton >= 0){
      relationTypeRadioButtons[whichButton].setSelected(true);
    }
  }
  
  /**
   * The main work done here is setting a new relation type to a relation.
   */
  public void actionPerformed(ActionEvent e) {
    String newRelationType = null;
    for (int i = 0 ; i < RelationManager.relationTypesCount() ; i++) {
      // Matches by reference: the command is the string object relationTypeAt(i) gave when the
      // button was built; if nothing matches, newRelationType stays null.
      if (e.getActionCommand() == RelationManager.relationTypeAt(i)) {
        newRelationType = RelationManager.relationTypeAt(i);
      }
    }
    // The edit is created while the relation still holds its old type.
    UndoableEdit edit = new ChangeRelationTypeEdit(relation, newRelationType, this);
    relation.setRelationType(newRelationType);
    DatabaseManager.getDB().store(relation);
    MinenixUndoManager.undoSupport.postEdit(edit);
  }
  
}
