package minenix.edit;

import java.util.ArrayList;
import java.util.HashMap;

import minenix.data.InflectionGraph;
import minenix.data.LexiconEntry;
import minenix.database.DatabaseManager;
import minenix.graphs.InflectionGraphComparison;
import minenix.gui.inflection.graphs.GraphPanel;
import minenix.model.MinenixController;

/**
 * Edit used when inflection graphs are merged.
 *
 * @see GenericMinenixEdit
 */
public class MergeGraphsEdit extends GenericMinenixEdit {

	/**
	 * Last graph that stands after merge.
	 */
	private InflectionGraph lastGraphStanding;

	/**
	 * Map of old graphs being merged and their lexicon entries.
	 */
	private HashMap<InflectionGraph, ArrayList<LexiconEntry>> oldGraphsLexiconEntries;

	/**
	 * Graphs that are no longer present in a project because they were merged.
	 */
	private ArrayList<InflectionGraph> mergedGraphs;

	/**
	 * Every entry's current graph must be one of mergedGraphs, or get returns null and the add
	 * throws; the entries are grouped before any merge so undo knows where each came back from.
	 */
	public MergeGraphsEdit(InflectionGraph lastGraphStanding, ArrayList<InflectionGraph> mergedGraphs, ArrayList<LexiconEntry> lexiconEntries) {
		this.lastGraphStanding = lastGraphStanding;
		this.mergedGraphs = mergedGraphs;

		oldGraphsLexiconEntries = new HashMap<InflectionGraph, ArrayList<LexiconEntry>>(mergedGraphs.size());
		for (InflectionGraph graph : mergedGraphs) {
			oldGraphsLexiconEntries.put(graph, new ArrayList<LexiconEntry>());
		}

		for (LexiconEntry lexiconEntry : lexiconEntries) {
			oldGraphsLexiconEntries.get(lexiconEntry.getGraph()).add(lexiconEntry);
		}
	}

	@Override
	protected void doUndo() {
		// Each graph is added back and stored before its entries point at it again, so no stored
		// entry refers to a graph that is absent.
		for (InflectionGraph graph : mergedGraphs) {
			MinenixController.getListOfGraphsModel().add(graph);
			InflectionGraphComparison.updateWith(graph);
			DatabaseManager.getDB().store(graph);

			// Change back entry to its old graph
			for (LexiconEntry lexiconEntry : oldGraphsLexiconEntries.get(graph)) {
				lexiconEntry.setInflectionGraph(graph);
				DatabaseManager.getDB().store(lexiconEntry);
			}

		}
		GraphPanel.getInstance().refresh();
	}

	@Override
	protected void doRedo() {
		// Change entries for all affected graphs
		for (ArrayList<LexiconEntry> lexiconEntries : oldGraphsLexiconEntries.values()) {
			for (LexiconEntry lexiconEntry : lexiconEntries) {
				lexiconEntry.setInflectionGraph(lastGraphStanding);
				DatabaseManager.getDB().store(lexiconEntry);
			}
		}

		// Delete merged graphs
		for (InflectionGraph deletedGraph : mergedGraphs) {
			MinenixController.getListOfGraphsModel().remove(deletedGraph);
			DatabaseManager.getDB().delete(deletedGraph);
			// The comparison data is dropped as the graph goes, matching updateWith on undo.
			InflectionGraphComparison.forget(deletedGraph);
		}
		GraphPanel.getInstance().refresh();
	}

	@Override
	protected String getEditString() {
		return "MergeGraphsEdit";
	}
}
