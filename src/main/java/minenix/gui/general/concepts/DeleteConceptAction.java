package minenix.gui.general.concepts;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.undo.UndoableEdit;

import minenix.MinenixMessage;
import minenix.MinenixUndoManager;
import minenix.MinenixView;
import minenix.data.Concept;
import minenix.data.Relation;
import minenix.database.DatabaseManager;
import minenix.edit.DeleteConceptEdit;
import minenix.model.MinenixController;

/**
 * Classes representing tab panes for concepts and relations and actions used
 * with them can handle all, or some, of the following: 
 * connecting the concept(s) displayed with the entry being edited, 
 * reassigning, cancelling, removing the concept(s) displayed, 
 * changing concept in the shown relation(s)
 * Use <code>ConceptSplitPane</code> for a representation of one concept
 * with relations breakdown.
 */
@SuppressWarnings("serial")
public class DeleteConceptAction extends AbstractAction {
  
  public DeleteConceptAction() { }
  
  public void actionPerformed(ActionEvent e) {
      // Nothing happens unless the user confirms the question.
      if (!MinenixMessage.question("DeleteConceptAction")) {
        return;
      } 
      // A null selection means no concept is chosen, so the action ends without deleting anything.
      Concept deletedConcept = (Concept) MinenixController.getListOfConceptsModel().getSelectedItem();
      if (deletedConcept == null) {
        return;
      }
      // The relations are copied into a separate list because deleteRelation removes each one from
      // the concept's own list; iterating that list directly while it shrinks would fail or skip
      // items.
      ArrayList<Relation> relationsToDelete = new ArrayList<Relation>();
      relationsToDelete.addAll(deletedConcept.getRelationsWithEntries());
      
      Iterator<Relation> i = relationsToDelete.iterator();
      while (i.hasNext()) {
        Relation deletedRelation = i.next();
        DeleteRelationAction.deleteRelation(deletedRelation);
      }      
      // The edit is built only after the relations are removed, and receives the copied list so
      // undo can restore every relation the concept had.
      UndoableEdit edit = new DeleteConceptEdit(deletedConcept, relationsToDelete);
      
      MinenixController.getListOfConceptsModel().remove(deletedConcept);
      DatabaseManager.getDB().delete(deletedConcept);
      
      MinenixView.singleton().conceptSplitPane.refresh();
      
      MinenixUndoManager.undoSupport.postEdit(edit);
    }
}
