package minenix.diagnostics;

import com.db4o.Db4oEmbedded;
import com.db4o.ObjectContainer;
import com.db4o.ObjectSet;

import java.io.IOException;
import java.util.ArrayList;

import minenix.data.InflectionGraph;
import minenix.graphs.GraphFilter;
import minenix.graphs.InflectionGraphComparison;
import minenix.graphs.representation.GraphRepresentation;
import minenix.graphs.representation.GraphVertex;
import minenix.graphs.tools.GraphRepresentationIO;
import minenix.tools.Wrap;

/**
 * Diagnostic tools for the inflection graphs of Minenix databases.
 */
public class GraphDiagnostician {

	/**
	 * Runs the graph comparison on every given database file,
	 * prints the results and writes them to "graphDiagnostics.txt".
	 *
	 * @param args The database file names.
	 * @throws IOException If the result file cannot be written.
	 */
	public static void main(final String[] args) throws IOException {
		// All results are gathered in memory and only written once every file has been processed.
		String all_results = "";

		for (String filename: args) {
			// Each file is opened with the default configuration, independent of DatabaseManager,
			// so the shared application container is not touched.
			ObjectContainer database = Db4oEmbedded.openFile(filename);

			all_results += graphComparison(database);

			// The container is closed only if the comparison returns normally; an exception leaves
			// it open.
			database.close();
		}

		System.out.println(all_results);
		// An existing result file is replaced by the output of this run.
		Wrap.writeNewFile("graphDiagnostics.txt", all_results);
	}

	/**
	 * Filter out all neutral graphs and compare
	 * the remaining non-neutral graphs.
	 * Return the resulting graph groups.
	 *
	 * @param database The database to work on.
	 *
	 * @return A string describing the results of the computation
	 */
	public static String graphComparison(final ObjectContainer database) {
		String result = "";

		@SuppressWarnings("unchecked")
		ObjectSet<InflectionGraph> graphs = database.query(InflectionGraph.class);
		ArrayList<InflectionGraph> graphList = new ArrayList<InflectionGraph>();

		// filter out all neutral graphs
		for (InflectionGraph inflectionGraph : graphs) {
			// Graphs whose name starts with "N" are treated as neutral and excluded before
			// filtering and comparison.
			if (!inflectionGraph.getName().startsWith("N")) {
				graphList.add(inflectionGraph);
			}
		}
		// Filtering is initialised with the same reduced list that is then compared.
		GraphFilter.initialiseGraphFiltering(graphList);

		InflectionGraphComparison.performCompleteGraphComparison(graphList);
		// The groups come from the static state of InflectionGraphComparison that was just filled;
		// two newlines separate the results of consecutive databases.
		result += InflectionGraphComparison.getGraphGroups() + '\n' + '\n';

		return result;
	}

	/**
	 * Counts the different paths of each loaded graph.
	 *
	 * @param database The database containing the graphs
	 *
	 * @return The amount of different paths per graph
	 */
	public static String pathComputing(final ObjectContainer database) {
		String result = "";

		@SuppressWarnings("unchecked")
		ObjectSet<InflectionGraph> graphs = database.query(InflectionGraph.class);

		for (InflectionGraph inflectionGraph : graphs) {
			GraphRepresentation gr = GraphRepresentationIO.loadGraphRepresentation(inflectionGraph);
			String subresult = gr.getGraphName() + " : " + gr.countDifferentPaths();
			System.out.println(subresult);
			// Subresults are joined without a separator, unlike the printed lines.
			result += subresult;
		}

		return result;
	}

	/**
	 * Retrieve the raw labels of all graph vertices.
	 *
	 * @param database The database containing all the lexicon objects.
	 *
	 * @return The raw labels, one per line.
	 */
	public static String inspect_clauses(ObjectContainer database) {
		String result = "";

		@SuppressWarnings("unchecked")
		final ObjectSet<InflectionGraph> graphs = database.query(InflectionGraph.class);

		for (InflectionGraph inflectionGraph : graphs) {
			final GraphRepresentation gr = GraphRepresentationIO.loadGraphRepresentation(inflectionGraph);

			for (GraphVertex gvertex: gr.getVertices()) {
				result += gvertex.getRawLabel() + '\n';
			}
		}
		return result;
	}

	/**
	 * Generate a catalogue of the graphs' transductions.
	 *
	 * @param database The database containing the graphs.
	 *
	 * @return The result string.
	 */
	public static String extract_transductions(ObjectContainer database) {
		String result = "";

		@SuppressWarnings("unchecked")
		final ObjectSet<InflectionGraph> graphs = database.query(InflectionGraph.class);

		for (InflectionGraph inflectionGraph : graphs) {
			final GraphRepresentation gr = GraphRepresentationIO.loadGraphRepresentation(inflectionGraph);
			// Only vertices with a non-empty transduction add a type word, and the words are
			// joined without separators; a graph with none yields just its name and a colon.
			String line = gr.getGraphName() + ": ";

			for (GraphVertex gvertex: gr.getVertices()) {
				if (gvertex.getTransduction() != null && !gvertex.getTransduction().isEmpty()) {

					// vertex types: 0 initial, 2 normal, otherwise final
					if (gvertex.getType() != GraphVertex.NORMAL) {
						line += gvertex.getType() == GraphVertex.INITIAL ? "INITIAL" : "FINAL";
					} else {
						line += "NORMAL";
					}
				}
			}
			result += line + '\n';
		}
		return result;
	}
}
