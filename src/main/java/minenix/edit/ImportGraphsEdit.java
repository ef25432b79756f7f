/*
 * Undoable import of a list of inflection graphs. Undo removes each graph from the graph panel's
 * list model and deletes it from the database. Redo adds each graph back and stores it. Both
 * refresh the panel once, after the loop.
 */
package minenix.edit;

import java.util.ArrayList;
import java.util.Iterator;

import minenix.data.InflectionGraph;
import minenix.database.DatabaseManager;
import minenix.gui.inflection.graphs.GraphPanel;
import minenix.model.ListOfGraphsModel;

public class ImportGraphsEdit extends GenericMinenixEdit{
	private ArrayList<InflectionGraph> graphs;
	
	public ImportGraphsEdit(ArrayList<InflectionGraph> graphs) {
		this.graphs = graphs;
	}

	@Override
	protected void doUndo() {
		Iterator<InflectionGraph> i = graphs.iterator();
		while(i.hasNext()) {
			InflectionGraph graph = i.next();
			((ListOfGraphsModel)GraphPanel.getInstance().getGraphsList().getModel()).remove(graph);
			DatabaseManager.getDB().delete(graph);
		}
		GraphPanel.getInstance().refresh();
	}

	@Override
	protected void doRedo() {
		Iterator<InflectionGraph> i = graphs.iterator();
		while(i.hasNext()) {
			InflectionGraph graph = i.next();
			((ListOfGraphsModel)GraphPanel.getInstance().getGraphsList().getModel()).add(graph);
			DatabaseManager.getDB().store(graph);
		}
		GraphPanel.getInstance().refresh();
	}

	@Override
	protected String getEditString() {
		return "ImportGraphsEdit";
	}
}
