/*
 * Makes assigning one inflection graph to several lexicon entries undoable: redo gives every entry
 * the new graph, undo gives each one back the graph it held when the edit was built, and both
 * store each changed entry.
 */
package minenix.edit;

import java.util.ArrayList;

import minenix.data.InflectionGraph;
import minenix.data.LexiconEntry;
import minenix.database.DatabaseManager;
import minenix.gui.inflection.graphs.GraphPanel;

/**
 * Class used for assigning graphs to entries.
 */

public class AssignGraphEdit extends GenericMinenixEdit {
	private InflectionGraph inflectionGraph;
	private ArrayList<LexiconEntry> lexiconEntries;
	private ArrayList<InflectionGraph> oldGraphs;

	/**
	 * Constructor.
	 *
	 * @param graph The graph to assign.
	 * @param affectedLexiconEntries The lexicon entries to which the graph is assigned.
	 */
	public AssignGraphEdit(InflectionGraph graph,
			final ArrayList<LexiconEntry> affectedLexiconEntries) {
		inflectionGraph = graph;
		// The caller's list is kept, not copied, and oldGraphs is filled in the same order, so the
		// list must keep its size and order afterwards.
		lexiconEntries = affectedLexiconEntries;

		oldGraphs = new ArrayList<InflectionGraph>(affectedLexiconEntries.size());
		for (int i = 0; i < affectedLexiconEntries.size(); i++)
			oldGraphs.add(affectedLexiconEntries.get(i).getGraph());
	}

	@Override
	protected void doUndo() {
		int cnt = 0;

		for (LexiconEntry n : lexiconEntries) {
			// cnt walks oldGraphs in step with the list: for entries [a, b] recorded with [g1,
			// null], a gets g1 back and b gets null.
			n.setInflectionGraph(oldGraphs.get(cnt++));
			DatabaseManager.getDB().store(n);
			GraphPanel.getInstance().refresh();
		}
	}

	@Override
	protected void doRedo() {
		for (LexiconEntry lexiconEntry : lexiconEntries) {
			lexiconEntry.setInflectionGraph(inflectionGraph);
			DatabaseManager.getDB().store(lexiconEntry);
			GraphPanel.getInstance().refresh();
		}
	}

	@Override
	protected String getEditString() {
		return "AssignGraphEdit.0";
	}
}
