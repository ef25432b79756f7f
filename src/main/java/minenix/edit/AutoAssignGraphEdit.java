/*
 * Makes an automatic graph assignment undoable after it has already been applied. The caller
 * passes each entry with the graph it had before, and the constructor reads each entry's present
 * graph as the result. Undo and redo each walk one of the two maps, set and store every entry,
 * then refresh the graph panel once.
 */
package minenix.edit;

import java.util.HashMap;

import minenix.data.InflectionGraph;
import minenix.data.LexiconEntry;
import minenix.database.DatabaseManager;
import minenix.gui.inflection.graphs.GraphPanel;

/**
 * Class used for automatically assigning graphs to entries.
 */

public class AutoAssignGraphEdit extends GenericMinenixEdit {
	HashMap<LexiconEntry, InflectionGraph> lexiconEntriesAndPreviousGraphs;
	HashMap<LexiconEntry, InflectionGraph> lexiconEntriesAndCurrentGraphs;

	/**
	 * Constructor.
	 * @param lexiconEntriesAndPreviousGraphs The affected lexicon entries
	 *            mapped to the graphs they had before the assignment.
	 */
	public AutoAssignGraphEdit(HashMap<LexiconEntry, InflectionGraph> lexiconEntriesAndPreviousGraphs) {
		this.lexiconEntriesAndPreviousGraphs = lexiconEntriesAndPreviousGraphs;
		// Sized from the previous map, since both maps end up with the same keys.
		lexiconEntriesAndCurrentGraphs = new HashMap<LexiconEntry, InflectionGraph>(lexiconEntriesAndPreviousGraphs.size());

		// Reading getGraph here captures the new assignment, so the edit must be built after the
		// entries were changed, or redo would only restore the old graphs.
		for (LexiconEntry lexiconEntry: lexiconEntriesAndPreviousGraphs.keySet()){
			lexiconEntriesAndCurrentGraphs.put(lexiconEntry, lexiconEntry.getGraph());
		}
	}

	@Override
	protected void doUndo() {
		for (LexiconEntry lexiconEntry: lexiconEntriesAndPreviousGraphs.keySet()) {
			lexiconEntry.setInflectionGraph(lexiconEntriesAndPreviousGraphs.get(lexiconEntry));
			DatabaseManager.getDB().store(lexiconEntry);
		}
		GraphPanel.getInstance().refresh();
	}

	@Override
	protected void doRedo() {
		for (LexiconEntry lexiconEntry: lexiconEntriesAndCurrentGraphs.keySet()) {
			lexiconEntry.setInflectionGraph(lexiconEntriesAndCurrentGraphs.get(lexiconEntry));
			DatabaseManager.getDB().store(lexiconEntry);
		}
		GraphPanel.getInstance().refresh();
	}

	@Override
	protected String getEditString() {
		return "AutoAssignGraphEdit";
	}
}
