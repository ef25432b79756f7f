package minenix.gui.general.concepts;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.UndoableEdit;

import minenix.MinenixUndoManager;
import minenix.MinenixView;
import minenix.data.Concept;
import minenix.data.LexiconEntry;
import minenix.data.Relation;
import minenix.database.DatabaseManager;
import minenix.edit.DeleteRelationEdit;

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
public class DeleteRelationAction extends AbstractAction {
  
  public DeleteRelationAction() {  }
  
  public void actionPerformed(ActionEvent e) {
    // Assumes the selected tab is a RelationSplitPane; with no tab selected there is no component
    // to read the relation from.
    Relation relation = ((RelationSplitPane)MinenixView.singleton().conceptSplitPane.getRelationsTabbedPane().getSelectedComponent()).getRelation();
    MinenixView.singleton().conceptSplitPane.getRelationsTabbedPane().remove(MinenixView.singleton().conceptSplitPane.getRelationsTabbedPane().getSelectedIndex());
    // The edit is created before the relation is unlinked, while it still refers to its concept
    // and lexicon entry.
    UndoableEdit edit = new DeleteRelationEdit(relation);
    DeleteRelationAction.deleteRelation(relation);
    MinenixView.singleton().conceptSplitPane.refresh();
    MinenixUndoManager.undoSupport.postEdit(edit);    
  }
  
  /**
   * Unlinks the relation from both its lexicon entry and its concept, stores both sides and their
   * relation lists, then deletes the relation itself. Shared by the concept delete action.
   */
  public static void deleteRelation(Relation relation) {
    Concept concept = relation.getConcept();
    LexiconEntry lexiconEntry = relation.getLexiconEntry();
    lexiconEntry.removeRelationWithConcept(relation);
    concept.removeRelation(relation);
    DatabaseManager.getDB().store(lexiconEntry);
    DatabaseManager.getDB().store(concept);
    DatabaseManager.getDB().store(lexiconEntry.getRelationsWithConcepts());
    DatabaseManager.getDB().store(concept.getRelationsWithEntries());
    DatabaseManager.getDB().delete(relation);
  }
}
