/*
 * Undoable rename and content change of an inflection graph. The old name is read from the graph
 * in the constructor, so the edit must be created before the graph is renamed, while both contents
 * are passed in. Both directions run editDo, which sets the name and content, prepares the graph,
 * stores it and refreshes the graph panel.
 */
package minenix.edit;

import java.io.IOException;

import minenix.MinenixErrorHandler;
import minenix.data.InflectionGraph;
import minenix.database.DatabaseManager;
import minenix.gui.inflection.graphs.GraphPanel;
import minenix.managers.InflectionGraphManager;

public class EditGraphEdit extends GenericMinenixEdit {
	private String oldGraphContent;
	private String newGraphContent;
	private String oldGraphName;
	private String newGraphName;
	private InflectionGraph graph;
	
	public EditGraphEdit(InflectionGraph graph, String newGraphName, String oldContent, String newContent) {
		this.graph = graph;
		oldGraphName = graph.getName();
		this.newGraphName = newGraphName;
		oldGraphContent = oldContent;
		newGraphContent = newContent;
	}
	
	protected void doUndo() {
		editDo(oldGraphName, oldGraphContent);
	}

	protected void doRedo() {
		editDo(newGraphName, newGraphContent);
	}
	
	@Override
	protected String getEditString() {
		return "EditGraphEdit.0";
	}
	
	private void editDo(String graphName, String graphContent) {
		graph.setName(graphName);
		graph.setContent(graphContent);
		try {
			 InflectionGraphManager.prepareGraph(graph);
		}
		catch(IOException e) {
			MinenixErrorHandler.log(e);
		}
		DatabaseManager.getDB().store(graph);
		GraphPanel.getInstance().refresh();
	}

}
