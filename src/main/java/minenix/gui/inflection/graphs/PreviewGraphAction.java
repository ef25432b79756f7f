package minenix.gui.inflection.graphs;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import briletro.grafy.MinenixGraphMainFrame;

import minenix.MinenixView;
import minenix.data.InflectionGraph;
import minenix.model.MinenixController;

/**
 * Opens a preview of the selected or the currently assigned graph.
 */
public class PreviewGraphAction
        extends AbstractAction {

    /**
     * Flag reporting whether the currently assigned graph is previewed instead of the selected one.
     */
    private boolean previewAssigned;

    /**
     * Parent of action - JList with graphs.
     */
    private GraphsJList graphsJList;

    /**
     * @param previewAssigned
     *            true if the currently assigned graph is previewed
     * @param graphsList
     *            parent of action - JList with graphs
     */
    public PreviewGraphAction(boolean previewAssigned, GraphsJList graphsList) {
        this.previewAssigned = previewAssigned;
        this.graphsJList = graphsList;
    }

    /**
     * Blocks the main view and opens the graph preview.
     *
     * @param e
     *            Action Event
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        InflectionGraph inflectionGraph;

        if (previewAssigned) {
            inflectionGraph = MinenixController.getCurrentlyAssignedGraph();
        } else {
            inflectionGraph = graphsJList.getSelectedItem();
        }
        if (inflectionGraph == null) {
            return;
        }

        // The main view is blocked before the preview opens; unblocking is left to whatever closes
        // the preview.
        MinenixView.singleton().blockEverything(true);
        // The graph is opened through the editor entry point with flags that depend on
        // invokeEdit's own meaning.
        MinenixGraphMainFrame.invokeEdit(inflectionGraph, false, true, true);
    }
}
