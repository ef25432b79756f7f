/*
 * Makes adding an inflection graph undoable, together with pointing a set of lexicon entries at
 * it. Redo adds the graph to the graph list model, assigns it to the entries and stores both; undo
 * removes it from the list, gives each entry back the graph recorded in the constructor and
 * deletes the graph from the database.
 */
package minenix.edit;

import java.util.ArrayList;
import java.util.HashMap;

import minenix.data.InflectionGraph;
import minenix.data.LexiconEntry;
import minenix.database.DatabaseManager;
import minenix.gui.inflection.graphs.GraphPanel;
import minenix.model.ListOfGraphsModel;

/**
 * Class used for adding a new graph.
 */
public class AddNewGraphEdit extends GenericMinenixEdit {
	private InflectionGraph inflectionGraph;
	private HashMap<LexiconEntry, InflectionGraph> oldInflectionGraphs;
	private ArrayList<LexiconEntry> lexiconEntries;

	/**
	 * Constructor.
	 * 
	 * @param graph The graph to be added.
	 * @param affectedLexiconEntries A list of lexicon entries that are
	 *            to be associated with the new graph.
	 */
	public AddNewGraphEdit(InflectionGraph graph, final ArrayList<LexiconEntry> affectedLexiconEntries) {
		inflectionGraph = graph;
		lexiconEntries = new ArrayList<LexiconEntry>();

		// A null list means no entries are affected; the list then stays empty and undo and redo
		// skip every entry step.
		if (affectedLexiconEntries != null) {
			lexiconEntries.addAll(affectedLexiconEntries);
		}

		// Keep records of graphs that the affected lexicon entries were
		// associated to
		oldInflectionGraphs = new HashMap<LexiconEntry, InflectionGraph>();

		for (LexiconEntry lexiconEntry : lexiconEntries) {
			// Each graph is read here, before any assignment, so the edit must be built while the
			// entries still hold their old graphs; an entry listed twice keeps one record.
			oldInflectionGraphs.put(lexiconEntry, lexiconEntry.getGraph());
		}
	}

	@Override
	protected void doUndo() {
		((ListOfGraphsModel) GraphPanel.getInstance().getGraphsList().getModel()).remove(inflectionGraph);

		if (lexiconEntries.size() > 0) {
			resetGraphs();
		}

		GraphPanel.getInstance().refresh();
		GraphPanel.getInstance().getGraphsList().refresh();

		// The entries were stored with their old graphs first, so none of them still points at
		// this graph when it is deleted.
		DatabaseManager.getDB().delete(inflectionGraph);
	}

	@Override
	protected void doRedo() {
		((ListOfGraphsModel) GraphPanel.getInstance().getGraphsList().getModel()).add(inflectionGraph);

		if (lexiconEntries.size() > 0) {
			setGraph(inflectionGraph);
		}

		DatabaseManager.getDB().store(inflectionGraph);
		GraphPanel.getInstance().refresh();
		GraphPanel.getInstance().getGraphsList().refresh(inflectionGraph);
	}

	@Override
	protected String getEditString() {
		return "AddNewGraphEdit.0";
	}

	private void setGraph(InflectionGraph graph) {
		for (LexiconEntry e : lexiconEntries) {
			e.setInflectionGraph(graph);

			DatabaseManager.getDB().store(e);
		}
	}

	private void resetGraphs() {
		for (LexiconEntry e : lexiconEntries) {
			e.setInflectionGraph(oldInflectionGraphs.get(e));

			DatabaseManager.getDB().store(e);
		}
	}
}
