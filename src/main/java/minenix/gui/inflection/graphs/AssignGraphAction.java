package minenix.gui.inflection.graphs;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.undo.UndoableEdit;

import minenix.MinenixUndoManager;
import minenix.MinenixView;
import minenix.data.InflectionGraph;
import minenix.data.LexiconEntry;
import minenix.database.DatabaseManager;
import minenix.edit.AssignGraphEdit;
import minenix.model.MinenixController;

/**
 * Graph panel contains several buttons and a list of graphs.
 * Graphs can be assigned to dictionary entries.
 * Actions involving assigning graphs or modifying the collection of graphs
 * are also to be found here.
 */
@SuppressWarnings("serial")
public class AssignGraphAction extends AbstractAction {
  
  /**
   * Assigns the graph selected from the list of graphs 
   * to the currently edited dictionary entries.
   */
  public AssignGraphAction() { }
  
  public void actionPerformed(ActionEvent e) {
    InflectionGraph graph = GraphPanel.getInstance().graphsList.getSelectedItem();
    if (graph == null) {
      return;
    }    
    // Applies to every currently edited entry, so multiple selection assigns the same graph to all
    // of them.
    ArrayList<LexiconEntry> lexiconEntries = MinenixController.getCurrentListOfLexiconEntries();
    // The edit is created before the entries change so it can record each entry's previous graph.
    UndoableEdit edit = new AssignGraphEdit(graph, lexiconEntries);    
    for (LexiconEntry lexiconEntry: lexiconEntries) {
      lexiconEntry.setInflectionGraph(graph);
      DatabaseManager.getDB().store(lexiconEntry);
    }
    // The entry list is refreshed only in multiple mode, where it shows graphs for several
    // entries.
    if (MinenixController.currentEntriesMultiple()) {
      MinenixView.singleton().entryListPanel.refresh();
    }    
    GraphPanel.getInstance().refresh();
    MinenixUndoManager.undoSupport.postEdit(edit);
  }
    
  
}
