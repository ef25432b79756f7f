/*
 * Narrows the entry list to entries that use the graph selected in the graph list, by activating
 * the special entries filter and then refreshing. Without a selection it does nothing.
 */
package minenix.gui.inflection.graphs;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import minenix.MinenixView;
import minenix.data.InflectionGraph;
import minenix.model.filters.Filters;

public class ShowEntriesByGraphAction extends AbstractAction {

    @Override
    public void actionPerformed(ActionEvent e) {
        InflectionGraph inflectionGraph = GraphsJList.getInstance().getSelectedItem();
        if (inflectionGraph == null) {
            return;
        }
        Filters.getInstance().getEntriesSpecialFilter().activate(inflectionGraph);
        MinenixView.singleton().entryListPanel.filterAndRefresh();
    }

}
