package minenix.gui.inflection.graphs;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.undo.UndoableEdit;

import minenix.MinenixUndoManager;
import minenix.MinenixView;
import minenix.data.InflectionGraph;
import minenix.data.LexiconEntry;
import minenix.database.DatabaseManager;
import minenix.edit.AutoAssignGraphEdit;
import minenix.graphs.AutoAssignInflectionGraphs;
import minenix.graphs.GraphFilter;
import minenix.localisation.Localisation;
import minenix.model.MinenixController;

/**
 * Graph panel contains several buttons and a list of graphs.
 * Graphs can be assigned to dictionary entries.
 * Actions involving assigning graphs or modifying the collection of graphs
 * are also to be found here.
 */
@SuppressWarnings("serial")
public class AutoAssignGraphAction extends AbstractAction {
  
  /**
   * Assigns graph(s) automatically to the currently edited lexicon entry(ies).
   * </br> Note: after the first use the button reads <code>Next</code>.
   */
  public AutoAssignGraphAction() { }
  
  public void actionPerformed(ActionEvent e) {
    // The first use switches auto-assignment on; later uses move to the next prediction.
    if (! AutoAssignInflectionGraphs.isActive()) {
      AutoAssignInflectionGraphs.activate();
    }
    // Always starts as true, so the block below runs even when no entry's graph changed.
    boolean changedSomething = true;
    AutoAssignInflectionGraphs.resetPredictionResults();
    ArrayList<LexiconEntry> lexiconEntries = MinenixController.getCurrentListOfLexiconEntries();
    HashMap<LexiconEntry,InflectionGraph> lexiconEntriesAndPreviousGraphs 
                                  = new HashMap<LexiconEntry,InflectionGraph>(lexiconEntries.size());    
    for (LexiconEntry lexiconEntry: lexiconEntries) {
      // Each entry's previous graph is recorded before reassignment so undo can restore it; the
      // map is keyed per entry, so an entry listed twice keeps only its last recorded graph.
      lexiconEntriesAndPreviousGraphs.put(lexiconEntry, lexiconEntry.getGraph());
      InflectionGraph inflectionGraph = AutoAssignInflectionGraphs.assignInflectionGraphTo(lexiconEntry, GraphPanel.getInstance().showingAutoassignmentPredictionsMode);
      // Reference comparison, so only a different graph object counts as a change and gets stored.
      if (inflectionGraph != lexiconEntry.getGraph()) {
        lexiconEntry.setInflectionGraph(inflectionGraph);
        DatabaseManager.getDB().store(lexiconEntry);
        // A changed assignment switches off the review of compared graphs.
        GraphPanel.getInstance().reviewComparedGraphsModeActive = false;
        changedSomething = true;
      }
    } 
    if (changedSomething) {
      GraphPanel.getInstance().showingAutoassignmentPredictionsMode = true;
      GraphFilter.setPredictedGraphsFiltering(true);
      GraphPanel.getInstance().autoAssignGraphButton.setText(Localisation.getString("AutoAssignNext"));
      UndoableEdit edit = new AutoAssignGraphEdit(lexiconEntriesAndPreviousGraphs);        
      MinenixView.singleton().entryListPanel.refresh();
      GraphPanel.getInstance().refresh();
      // With a single entry, the graph list is moved to that entry's new graph.
      if (lexiconEntries.size() == 1) {
        GraphsJList.getInstance().refresh(lexiconEntries.get(0).getGraph());
      }
      MinenixUndoManager.undoSupport.postEdit(edit);
    }
  }
  
}
