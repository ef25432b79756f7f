package minenix.gui.inflection.graphs;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.AbstractAction;

import briletro.grafy.MinenixGraphMainFrame;

import minenix.MinenixErrorHandler;
import minenix.MinenixView;
import minenix.data.InflectionGraph;
import minenix.data.LexiconEntry;
import minenix.graphs.InflectionGraphComparison;
import minenix.managers.EntryManager;
import minenix.managers.InflectionGraphManager;
import minenix.model.MinenixController;

/**
 * Graph panel contains several buttons and a list of graphs.
 * Graphs can be assigned to dictionary entries.
 * Actions involving assigning graphs or modifying the collection of graphs
 * are also to be found here.
 */
@SuppressWarnings("serial")
public class AddNewGraphAction extends AbstractAction {
  
  /**
   * Adds a new graph in Minenix's database. It is built on a prototype 
   * with one box per constituent of the current lexicon entry.
   */
  public AddNewGraphAction() {  }
  
  private InflectionGraph createPrototypeGraph() throws IOException {
    InflectionGraph graph = new InflectionGraph("nowy-graf");
    // remove any leftover file of an earlier prototype graph
    if (InflectionGraphManager.getFile(graph).exists()) {
      InflectionGraphManager.getFile(graph).delete();
    }
    LexiconEntry lexiconEntry = MinenixController.getCurrentLexiconEntry();    
    // One box per constituent, e.g. an entry with three constituents gives a prototype with three
    // boxes.
    int howManyBoxes = lexiconEntry.getConstituents().size();
    graph.setContent(InflectionGraphManager.createPrototypeGraphContent(
                           howManyBoxes, lexiconEntry.getMorphologicalClass(), 
                           EntryManager.determineHeadConstituent(lexiconEntry)));
    InflectionGraphManager.prepareGraph(graph);
    return graph;
  }
  
  public void actionPerformed(ActionEvent evt) {
    // Blocked before the work starts, so on IOException the block must be lifted again or the
    // window stays unusable.
    MinenixView.singleton().blockEverything(true);
    try {
      InflectionGraph graph = createPrototypeGraph();
      // The first true marks the graph as new.
      MinenixGraphMainFrame.invokeEdit(graph, true, false, false);
      InflectionGraphComparison.updateWith(graph);
      GraphPanel.getInstance().refresh();
    } catch (IOException e) {
      MinenixView.singleton().blockEverything(false);
      MinenixErrorHandler.log(e);
    }
  }
  

}
