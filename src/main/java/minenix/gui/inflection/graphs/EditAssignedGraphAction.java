package minenix.gui.inflection.graphs;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import briletro.grafy.MinenixGraphMainFrame;

import minenix.MinenixView;
import minenix.data.InflectionGraph;
import minenix.graphs.InflectionGraphComparison;
import minenix.model.MinenixController;

/**
 * Graph panel contains several buttons and a list of graphs.
 * Graphs can be assigned to dictionary entries.
 * Actions involving assigning graphs or modifying the collection of graphs
 * are also to be found here.
 */
@SuppressWarnings("serial")
public class EditAssignedGraphAction extends AbstractAction {
  
  /**
   * Opens Graph Manager to edit the graph assigned to the dictionary entry
   * currently edited in Minenix.
   */
  public EditAssignedGraphAction() {  }
  
  public void actionPerformed(ActionEvent e) {
    // Works on the graph assigned to the current entry, not the one selected in the list; with no
    // assigned graph nothing happens.
    InflectionGraph graph = MinenixController.getCurrentlyAssignedGraph();
    if (graph == null) {
      return;
    }
    MinenixView.singleton().blockEverything(true);
    // The first true flag opens the assigned graph for editing itself, not as a new graph.
    MinenixGraphMainFrame.invokeEdit(graph, false, true, false);
    InflectionGraphComparison.updateWith(graph);
    GraphPanel.getInstance().refresh();
  }

}
