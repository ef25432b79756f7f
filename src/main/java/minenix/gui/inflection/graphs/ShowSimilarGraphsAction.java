/*
 * Narrows the graph list to graphs similar to the selected graph. It turns on compared-graphs
 * filtering and review mode, then refilters the list model and refreshes the panel.
 */
package minenix.gui.inflection.graphs;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import minenix.data.InflectionGraph;
import minenix.graphs.GraphFilter;
import minenix.graphs.InflectionGraphComparison;
import minenix.model.ListOfGraphsModel;

/**
 * Shows only graphs similar to selected graph.
 */
public class ShowSimilarGraphsAction
        extends AbstractAction {
    @Override
    public void actionPerformed(ActionEvent e) {
        InflectionGraph graph = GraphPanel.getInstance().graphsList.getSelectedItem();
        InflectionGraphComparison.filterForSimliarGraphsAs(graph);
        GraphFilter.setComparedGraphsFiltering(true);
        GraphPanel.getInstance().reviewComparedGraphsModeActive = true;
        // Clearing group mode makes the renderer show example entries instead of group sizes. It
        // also makes merging use the filtered list.
        GraphPanel.getInstance().comparedGraphsGroupMode = false;
        ((ListOfGraphsModel)GraphPanel.getInstance().graphsList.getModel()).filterGraphList();
        GraphPanel.getInstance().refresh();
    }
}
