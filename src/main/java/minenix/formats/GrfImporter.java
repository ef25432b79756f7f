/*
 * Imports one inflection graph from a .grf file, using the file's base name as the graph name. The
 * import clears the outcome flags, then checks the file name, that no graph of that name exists,
 * and that the content passes the correctness test. The first check that fails sets its own flag.
 * A graph that passes is built, added to the graphs list model and returned; otherwise null is
 * returned. Callers read the flags and hasFailed after the call.
 */
package minenix.formats;

import java.io.File;
import java.io.FileInputStream;

import briletro.grafy.io.UnicodeIO;

import minenix.MinenixErrorHandler;
import minenix.data.InflectionGraph;
import minenix.graphs.tools.GraphRepresentationIO;
import minenix.gui.inflection.graphs.GraphsJList;
import minenix.model.ListOfGraphsModel;
import minenix.model.MinenixController;
import minenix.tools.Wrap;

/**
 * Importer of inflection graphs from .grf files.
 *
 * @see Importer
 */
public class GrfImporter extends Importer {

	/**
	 * Runs from the base constructor and at the start of every import, so the flags describe only
	 * the latest call.
	 */
	@Override
	protected void reset_members() {
		graphAlreadyPresent = false;
		graphFileIncorrect = false;
		exceptionCaught = null;
		fileNotGrf = false;
		importedGraph = null;
	}

	private Boolean graphAlreadyPresent = false;
	private Boolean graphFileIncorrect = false;
	private Boolean fileNotGrf = false;

	private InflectionGraph importedGraph = null;

	public Boolean wasGraphAlreadyPresent() {
		return graphAlreadyPresent;
	}

	public Boolean wasGraphFileIncorrect() {
		return graphFileIncorrect;
	}

	public Boolean wasFileNotGrf() {
		return fileNotGrf;
	}

	public InflectionGraph importGraphFromFile(File file) {
		reset_members();
		String filename = file.getName();
		String[] name_ext = filename.split("[.]");
		InflectionGraph graphResult = null;
		// The name must split into exactly two parts with the second being grf. For example,
		// graph.grf passes, while my.graph.grf, graph.GRF or graph set fileNotGrf.
		if ((name_ext.length == 2) && (name_ext[1].matches("grf"))) {
			String graphName = name_ext[0];
			boolean doesGraphExist = MinenixController.getListOfGraphsModel().doesGraphExist(graphName);
			if (!doesGraphExist) {
				FileInputStream is = null;
				// Graph ready to be inserted
				try {
					is = UnicodeIO.openUnicodeLittleEndianFileInputStream(file);
					String graphContent = UnicodeIO.readFile(is);

					// Content that fails the test creates no graph, so null is returned and only
					// graphFileIncorrect is set.
					if (!GraphRepresentationIO.testGraphContentCorrectness(graphContent)) {
						graphFileIncorrect = true;
					} else {
						graphResult = new InflectionGraph(graphName);
						graphResult.setContent(graphContent);
						((ListOfGraphsModel) GraphsJList.getInstance().getModel()).add(graphResult);

						importedGraph = graphResult;
					}
				} catch (Exception e1) {
					MinenixErrorHandler.log(e1);
					exceptionCaught = e1;
					// importedGraph is assigned only after the add succeeds, so after an exception
					// hasFailed also reports true.
					graphResult = null;
				} finally {
					Wrap.closeFileInputStream(is);
				}

			} else {
				graphAlreadyPresent = true;
			}
		} else {
			fileNotGrf = true;
		}
		return (graphResult);
	}

	/**
	 * Failure is judged by importedGraph alone, which covers the flag cases and caught exceptions
	 * alike.
	 */
	@Override
	public Boolean hasFailed() {
		// Returns true exactly when no graph was imported.
		if (importedGraph == null) {
			return true;
		}

		return false;
	}

}
