/*
 * Turns a GraphRepresentation into FST2 text and writes it to a file. compileToFst2 first collects
 * the sorted tag list. It then emits a header, the graph name line and one state line per vertex,
 * where transitions refer to tags and vertices by their list positions, and finally the tag list.
 * The compileToFst2andWrite overloads each resolve a graph and a target file, and all of them end
 * in the GraphRepresentation-and-File overload.
 */
package minenix.graphs.tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

import briletro.grafy.io.UnicodeIO;

import minenix.data.InflectionGraph;
import minenix.graphs.representation.GraphEdge;
import minenix.graphs.representation.GraphRepresentation;
import minenix.graphs.representation.GraphVertex;
import minenix.managers.InflectionGraphManager;
import minenix.tools.Wrap;

public class GraphCompiler {
	public static String compileToFst2(GraphRepresentation graphRepresentation) {

		String fst2 = "";
		ArrayList<String> etiquettes = prepareEtiquettes(graphRepresentation.getVertices());
		fst2 += "0000000001\n";

		fst2 += "-1 " + graphRepresentation.getGraphName() + "\n";

		ArrayList<String> states = prepareStates(graphRepresentation.getVertices(), etiquettes);
		for (String string : states) {
			fst2 += string;
		}
		
		fst2 += "f \n";
		
		for (String string: etiquettes){
			fst2 += "%" + string + "\n";
		}
		
		fst2 += "f\n";
		

		return fst2;
	}

	public static ArrayList<String> prepareStates(
			ArrayList<GraphVertex> vertices, ArrayList<String> etiquettes) {

		ArrayList<String> states = new ArrayList<String>();
		for (GraphVertex gv : vertices) {
			String stateType = ":";
			if (gv.isFinal())
				stateType = "t";
			Iterator<GraphEdge> ige = gv.getEdgesOut().iterator();
			String edges = "";
			while (ige.hasNext()) {
				GraphEdge ge = ige.next();
				// A transition's tag is the raw label of its head vertex, not of the edge, and a
				// label missing from the tag list gives index -1. A final vertex with one edge to
				// vertex 2, whose label is at position 1, gives "t 1 2 \n".
				String etiquette = ge.getHeadVertex().getRawLabel();
				int etiquetteIndex = etiquettes.indexOf(etiquette);
				int vertexIndex = vertices.indexOf(ge.getHeadVertex());
				edges += etiquetteIndex + " " + vertexIndex + " ";
			}

			String stateLine = stateType + " " + edges + "\n";
			states.add(stateLine);

		}
		return states;

	}

	public static ArrayList<String> prepareEtiquettes(
			ArrayList<GraphVertex> vertices) {

		// The TreeSet keeps tags unique and sorted. Only normal vertices add labels, and "<E>" is
		// present even when no vertex uses it.
		TreeSet<String> etiquettesSet = new TreeSet<String>();


		etiquettesSet.add("<E>");

		for (GraphVertex gv : vertices) {
			if (gv.isNormal())
				etiquettesSet.add(gv.getRawLabel());
		}

		return new ArrayList<String>(etiquettesSet);
	}

	public static void compileToFst2andWrite(InflectionGraph graph)
			throws IOException {

		File f = InflectionGraphManager.getCompiledFile(graph.getName());
		
		compileToFst2andWrite(graph, f);
	}
	
	public static void compileToFst2andWrite(InflectionGraph graph,
			GraphRepresentation graphRepresentation) throws IOException {

		// Writes the representation the caller supplies, so one changed in memory, for example by
		// optimise, is compiled instead of the graph being loaded again.
		File file = InflectionGraphManager.getCompiledFile(graph.getName());
		
		compileToFst2andWrite(graphRepresentation, file);
		
	}

	public static void compileToFst2andWrite(InflectionGraph graph,
			String fst2FilePath) throws IOException {
		
		File file = new File(fst2FilePath);
		
		compileToFst2andWrite(graph, file);

	}

	public static void compileToFst2andWrite(
			GraphRepresentation graphRepresentation, File fst2File) throws IOException {

		String fst2 = compileToFst2(graphRepresentation);
		
		fst2File = Wrap.newFile(fst2File);
		FileOutputStream fos = UnicodeIO.openUnicodeLittleEndianFileOutputStream(fst2File);
		UnicodeIO.writeString(fos, fst2);
		fos.close();
	}

	public static void compileToFst2andWrite(InflectionGraph graph,
			File fst2File) throws IOException{
		GraphRepresentation gr = GraphRepresentationIO
				.loadGraphRepresentation(graph);
		
		compileToFst2andWrite(gr, fst2File);
		
	}
}
