/*
 * Undoable deletion of an inflection graph and of its assignment to the lexicon entries that used
 * it. Redo clears each entry's graph and stores the entry, then removes the graph from the list
 * model, from InflectionGraphComparison and from the database. Undo reverses each of these steps.
 * Both finish by refreshing the graph panel.
 */
package minenix.edit;

import java.util.ArrayList;
import java.util.Iterator;

import minenix.data.InflectionGraph;
import minenix.data.LexiconEntry;
import minenix.database.DatabaseManager;
import minenix.graphs.InflectionGraphComparison;
import minenix.gui.inflection.graphs.GraphPanel;
import minenix.model.ListOfGraphsModel;
import minenix.model.MinenixController;

public class DeleteGraphEdit extends GenericMinenixEdit {
	private InflectionGraph graph;
	private ArrayList<LexiconEntry> lexiconEntries;
	
	public DeleteGraphEdit(InflectionGraph graph, ArrayList<LexiconEntry> lexiconEntries) {
		this.graph = graph;
		this.lexiconEntries = lexiconEntries;
	}
	
	protected void doUndo() {
		ListOfGraphsModel model = MinenixController.getListOfGraphsModel();
		
		Iterator<LexiconEntry> i = lexiconEntries.iterator();
		while(i.hasNext()) {
			LexiconEntry n = i.next();
			n.setInflectionGraph(graph);
			DatabaseManager.getDB().store(n);
		}
		model.add(graph);
		// Restores the comparison data that doRedo removed with forget.
		InflectionGraphComparison.updateWith(graph);
		DatabaseManager.getDB().store(graph);
		GraphPanel.getInstance().refresh();
	}
	
	protected void doRedo() {
		ListOfGraphsModel model = MinenixController.getListOfGraphsModel();
		
		Iterator<LexiconEntry> i = lexiconEntries.iterator();
		while(i.hasNext()) {
			LexiconEntry n = i.next();
			// Each entry is left with no inflection graph and is stored right away, before the
			// graph itself is deleted.
			n.setInflectionGraph(null);
			DatabaseManager.getDB().store(n);
		}
		model.remove(graph);
		InflectionGraphComparison.forget(graph);
		DatabaseManager.getDB().delete(graph);
		GraphPanel.getInstance().refresh();
	}

	@Override
	protected String getEditString() {
		return "DeleteGraphEdit.0";
	}
}
