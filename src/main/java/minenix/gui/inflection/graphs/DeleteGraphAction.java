/*
 * Deletes the graph selected in the graph panel's list. Each lexicon entry found using it is
 * unassigned and stored. The graph then leaves the list model and the database, the panel is
 * refreshed and graph comparison forgets it. Last, an undoable edit recording the graph and the
 * affected entries is posted.
 */
package minenix.gui.inflection.graphs;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.undo.UndoableEdit;

import minenix.MinenixUndoManager;
import minenix.data.InflectionGraph;
import minenix.data.LexiconEntry;
import minenix.database.DatabaseManager;
import minenix.edit.DeleteGraphEdit;
import minenix.graphs.InflectionGraphComparison;
import minenix.model.ListOfGraphsModel;
import minenix.model.MinenixController;

/**
 * Graph panel contains several buttons and a list of graphs.
 * Graphs can be assigned to dictionary entries.
 * Actions involving assigning graphs or modifying the collection of graphs
 * are also to be found here.
 */
@SuppressWarnings("serial")
public class DeleteGraphAction extends AbstractAction {

  public DeleteGraphAction() {   }
  
  public void actionPerformed(ActionEvent e) {
    GraphsJList graphsList = GraphPanel.getInstance().getGraphsList();
    InflectionGraph deletedGraph = graphsList.getSelectedItem();
    ListOfGraphsModel model = (ListOfGraphsModel) graphsList.getModel();    
    if (deletedGraph == null) {
      return;
    }
    // findLexiconEntries takes a list of criteria, so the graph is wrapped in a one-element list.
    ArrayList<Object> graphSeeked = new ArrayList<Object>(1);
    graphSeeked.add(deletedGraph);
    ArrayList<LexiconEntry> lexiconEntriesFound = 
          MinenixController.getListOfEntriesModel().findLexiconEntries(graphSeeked);
    Iterator<LexiconEntry> i = lexiconEntriesFound.iterator(); 
    while (i.hasNext()) {
      LexiconEntry lexiconEntry = i.next();
      lexiconEntry.setInflectionGraph(null);
      DatabaseManager.getDB().store(lexiconEntry);
    }
    // Built after the entries were cleared, with the list of entries that had held the graph.
    UndoableEdit edit = new DeleteGraphEdit(deletedGraph, lexiconEntriesFound); 
    model.remove(deletedGraph);
    DatabaseManager.getDB().delete(deletedGraph);
    GraphPanel.getInstance().refresh();
    InflectionGraphComparison.forget(deletedGraph);
    MinenixUndoManager.undoSupport.postEdit(edit);
  }
  
}
