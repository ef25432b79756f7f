package minenix.gui.inflection.graphs;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import briletro.grafy.MinenixGraphMainFrame;

import minenix.MinenixView;
import minenix.data.InflectionGraph;
import minenix.graphs.InflectionGraphComparison;

/**
 * Graph panel contains several buttons and a list of graphs.
 * Graphs can be assigned to dictionary entries.
 * Actions involving assigning graphs or modifying the collection of graphs
 * are also to be found here.
 */
@SuppressWarnings("serial")
public class AddNewFromExistingGraphAction extends AbstractAction {
  
  /**
   * Adds a new graph in Minenix's database. Its prototype is taken
   * from one of the graphs in the database.
   */
  public AddNewFromExistingGraphAction() { }
  
  public void actionPerformed(ActionEvent e) {
    InflectionGraph graph = GraphPanel.getInstance().graphsList.getSelectedItem();
    if (graph == null) {
      return;
    }
    // The main window is blocked while the graph editor is open. The false arguments mark that the
    // graph is not new, so edits yield a new graph based on the selected one.
    MinenixView.singleton().blockEverything(true);
    MinenixGraphMainFrame.invokeEdit(graph, false, false, false);
    InflectionGraphComparison.updateWith(graph);
    GraphPanel.getInstance().refresh();
  }
  

}
