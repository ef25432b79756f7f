/*
 * Creates and edits inflection graphs for the current lexicon entry, keeping the graph list model,
 * the database, the graph panel and the undo history in step. Each action builds its undoable edit
 * first, then applies and stores the changes, refreshes the views, and only then posts the edit.
 * Errors while reading graph content are logged and the action carries on.
 */
package minenix.graphs.tools.unitex;

import java.io.IOException;
import java.util.ArrayList;

import javax.swing.undo.UndoableEdit;

import briletro.grafy.exceptions.NotAUnicodeLittleEndianFileException;

import minenix.MinenixErrorHandler;
import minenix.MinenixUndoManager;
import minenix.data.InflectionGraph;
import minenix.data.LexiconEntry;
import minenix.database.DatabaseManager;
import minenix.edit.AddNewGraphEdit;
import minenix.edit.EditGraphEdit;
import minenix.graphs.GraphFilter;
import minenix.graphs.tools.GraphRaw;
import minenix.gui.inflection.graphs.GraphPanel;
import minenix.gui.inflection.graphs.GraphsJList;
import minenix.managers.InflectionGraphManager;
import minenix.model.ListOfGraphsModel;
import minenix.model.MinenixController;

public class GraphActions {

	public void addNewGraph(String graphName)
	{
		GraphsJList graphChoice = GraphsJList.getInstance();
		GraphPanel graphPanel = GraphPanel.getInstance();

		InflectionGraph graph = InflectionGraphManager.getNewlyCreatedGraph(graphName);
		ArrayList<LexiconEntry> lexiconEntries = new ArrayList<LexiconEntry>();
		LexiconEntry lexiconEntry = MinenixController.getCurrentLexiconEntry();
		lexiconEntries.add(lexiconEntry);
		// The edit is built before the graph is added or linked, from a one-element list that
		// holds only the current entry.
		UndoableEdit edit = new AddNewGraphEdit(graph, lexiconEntries);

		((ListOfGraphsModel) graphChoice.getModel()).add(graph);
		lexiconEntry.setInflectionGraph(graph);
		DatabaseManager.getDB().store(lexiconEntry);

		// If reading the graph file fails, the error is logged and the graph is still stored,
		// without content from the file.
		try {
			graph.setContent(GraphRaw.getRawGrfFileContent(InflectionGraphManager.getFile(graph)));
		} catch (NotAUnicodeLittleEndianFileException e) {
			MinenixErrorHandler.log(e);
		} catch (IOException e) {
			MinenixErrorHandler.log(e);
		}

		DatabaseManager.getDB().store(graph);
		graphPanel.refresh();
		graphChoice.refresh(graph);
		MinenixUndoManager.undoSupport.postEdit(edit);
	}

	public void editGraph(String newGraphName, InflectionGraph graph, String previousGraphContent)
	{
		GraphsJList grafWybor = GraphsJList.getInstance();
		GraphPanel graphPanel = GraphPanel.getInstance();

		// The files are deleted only on a rename. getCompiledFile is given the old name, since
		// setName is called further down.
		if(graph.getName().compareTo(newGraphName) != 0) {
			InflectionGraphManager.getFile(graph).delete();

			if (InflectionGraphManager.getCompiledFile(graph.getName()).exists()) {
				InflectionGraphManager.getCompiledFile(graph.getName()).delete();
			}
		}

		try {
			InflectionGraphManager.loadGraphContent(graph);
		} catch (NotAUnicodeLittleEndianFileException e) {
			MinenixErrorHandler.log(e);
		} catch (IOException e) {
			MinenixErrorHandler.log(e);
		}

		// Built before setName, so the graph still has its old name when the edit is created;
		// graph.getContent() here is the content just loaded.
		UndoableEdit edit = new EditGraphEdit(graph, newGraphName, previousGraphContent, graph.getContent());
		graph.setName(newGraphName);
		DatabaseManager.getDB().store(graph);
		GraphFilter.invalidateGraph(graph);
		graphPanel.refresh();
		grafWybor.refresh(graph);
		MinenixUndoManager.undoSupport.postEdit(edit);
	}
}
