package minenix.gui.inflection.graphs;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import minenix.graphs.GraphFilter;
import minenix.graphs.InflectionGraphComparison;
import minenix.model.ListOfGraphsModel;

/**
 * Activates filter which shows only graphs, which have similar graphs to other graphs on graph list.
 */
public class ShowComparedGraphGroupsAction
        extends AbstractAction {
    @Override
    public void actionPerformed(ActionEvent e) {
        // Groups are computed before filtering is switched on, so the list filter works on fresh
        // comparison data.
        InflectionGraphComparison.filterGraphGroups();
        GraphFilter.setComparedGraphsFiltering(true);
        GraphPanel.getInstance().reviewComparedGraphsModeActive = true;
        GraphPanel.getInstance().comparedGraphsGroupMode = true;
        ((ListOfGraphsModel)GraphPanel.getInstance().graphsList.getModel()).filterGraphList();
        GraphPanel.getInstance().refresh();
    }
}
