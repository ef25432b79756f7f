/*
 * Merges a set of graphs into one the user picks. The candidates are the similarity group of the
 * selected graph in compared-group mode, or else the comparison's whole filtered list. Every
 * lexicon entry using one of the other graphs is pointed at the chosen graph and stored. The other
 * graphs are then removed from the list model, the database and the comparison data. An undoable
 * edit built from the entries found before reassignment is posted after the panel refresh.
 */
package minenix.gui.inflection.graphs;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.undo.UndoableEdit;

import minenix.MinenixErrorHandler;
import minenix.MinenixUndoManager;
import minenix.MinenixView;
import minenix.data.InflectionGraph;
import minenix.data.LexiconEntry;
import minenix.database.DatabaseManager;
import minenix.edit.MergeGraphsEdit;
import minenix.graphs.InflectionGraphComparison;
import minenix.localisation.Localisation;
import minenix.model.ListOfGraphsModel;
import minenix.model.MinenixController;

/**
 * Merges similar graphs into one representative graph chosen by the user.
 */
public class MergeGraphsAction
        extends AbstractAction {

    /**
     * Method accomplishing merging of given graphs.
     *
     * @param e
     *            action event
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        ArrayList<InflectionGraph> graphsToBeMerged = new ArrayList<InflectionGraph>();
        if (GraphPanel.getInstance().comparedGraphsGroupMode) {
            graphsToBeMerged.addAll(
                    InflectionGraphComparison.getGraphsSimilarTo(
                            GraphPanel.getInstance().graphsList.getSelectedItem()));
        } else {
            graphsToBeMerged.addAll(
                    InflectionGraphComparison.getFilteredGraphList());
        }
        // Merging needs at least two graphs; with zero or one, a localised message is logged and
        // nothing changes.
        if (graphsToBeMerged.size() <= 1) {
            MinenixErrorHandler.log(Localisation.getString(
                            "MergingTooFewGraphs"));
            return;
        }

        // The dialog offers graph names, not graph objects, in the same order as graphsToBeMerged,
        // with the first name preselected.
        Object[] possibilities = new Object[graphsToBeMerged.size()];
        int i = 0;
        for (InflectionGraph graph : graphsToBeMerged) {
            possibilities[i] = graph.getName();
            i++;
        }

        String chosenString = (String)JOptionPane.showInputDialog(
                MinenixView.singleton().getFrame(),
                Localisation.getString("ChooseRepresentativeGraphForMergingPrompt"),
                Localisation.getString("MergingRedundantGraphs"),
                JOptionPane.PLAIN_MESSAGE,
                null,
                possibilities,
                possibilities[0]);

        // A null result means the dialog was cancelled; then, as with an empty string, nothing is
        // changed.
        if ((chosenString != null) && (chosenString.length() != 0)) {
            InflectionGraph chosenGraph = null;
            // The chosen graph is matched back by name, so if two graphs share a name the first in
            // list order is taken.
            for (InflectionGraph g : graphsToBeMerged) {
                if (g.getName().equals(chosenString)) {
                    chosenGraph = g;
                    break;
                }
            }
            if (chosenGraph == null) {
                MinenixErrorHandler.log(Localisation.getString("MergingGraphsFailure.0"));
                return;
            }
            // From here on the list holds only the graphs that will be deleted.
            graphsToBeMerged.remove(chosenGraph);

            // Outside compared-group mode, the comparison filter is focused on the chosen graph
            // before the others are removed.
            if (!GraphPanel.getInstance().comparedGraphsGroupMode) {
                InflectionGraphComparison.filterForSimliarGraphsAs(chosenGraph);
            }
            ArrayList<Object> entryFinding = new ArrayList<Object>(graphsToBeMerged.size());
            entryFinding.addAll(graphsToBeMerged);
            // Entries are looked up before any reassignment, so the edit records which entries
            // belonged to which removed graphs.
            ArrayList<LexiconEntry> lexiconEntries = MinenixController.getListOfEntriesModel().findLexiconEntries(entryFinding);
            UndoableEdit edit = new MergeGraphsEdit(
                    chosenGraph,
                    graphsToBeMerged,
                    lexiconEntries);

            // Each entry is reassigned and stored at once; there is no rollback if a later store
            // or delete fails.
            for (LexiconEntry lexiconEntry : lexiconEntries) {
                lexiconEntry.setInflectionGraph(chosenGraph);
                DatabaseManager.getDB().store(lexiconEntry);
            }
            for (InflectionGraph deletedGraph : graphsToBeMerged) {
                ((ListOfGraphsModel)
                    GraphPanel.getInstance().graphsList.getModel()).remove(
                            deletedGraph);
                // Forgetting the graph in the comparison data keeps it out of later similarity
                // groups and group counts.
                DatabaseManager.getDB().delete(deletedGraph);
                InflectionGraphComparison.forget(deletedGraph);
            }
            GraphPanel.getInstance().refresh();

            // The edit is posted only after all changes and the refresh are done.
            MinenixUndoManager.undoSupport.postEdit(edit);
        }
    }
}
