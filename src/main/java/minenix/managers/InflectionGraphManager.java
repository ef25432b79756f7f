package minenix.managers;

import java.io.File;
import java.io.IOException;
import java.util.Comparator;

import briletro.grafy.exceptions.NotAUnicodeLittleEndianFileException;

import minenix.MinenixConfig;
import minenix.MinenixErrorHandler;
import minenix.data.InflectionGraph;
import minenix.graphs.representation.GraphRepresentation;
import minenix.graphs.tools.GraphRaw;
import minenix.graphs.tools.GraphRepresentationIO;
import minenix.model.LexiconModel;
import minenix.tools.Wrap;

/**
 * Helper methods for inflection graphs: locating their files, writing and loading their content,
 * creating prototype graph content, XML export and comparing graphs by name.
 */
public class InflectionGraphManager implements Comparator<InflectionGraph>{


	/**
	 * Checks if given inflection graph has all sub-graphs (transductions) completely defined.
	 * @param gr - GraphRepresentation instance, containing graph representation
	 * @return true, if and only if all transductions used in the graph are defined
	 */
	public static boolean areTransductionsComplete(GraphRepresentation gr) {
		return LexiconModel.getMorphologyRepresentation().checkTransductionCompleteness(gr.getAllTransductions(), "subst");
	}
	
	/**
	 * Checks if given inflection graph has all sub-graphs (transductions) completely defined.
	 * @param graph - InflectionGraph instance, with inflection graph content defined
	 * @return true, if and only if all transductions used in the graph are defined
	 */
	public static boolean areTransductionsComplete(InflectionGraph graph) {
		return areTransductionsComplete(GraphRepresentationIO.loadGraphRepresentation(graph));
	}
	
	/**
	 * Writes the graph content to its .grf file in the graph directory.
	 * 
	 * @see InflectionGraphManager#prepareGraph(InflectionGraph, String)
	 */
	public static void prepareGraph(InflectionGraph graph) throws IOException {
		prepareGraph(graph, MinenixConfig.getGraphDir());
	}

	
	/**
	 * Writes the graph content to its .grf file in the given directory.
	 * 
	 * @param graph InflectionGraph instance to prepare
	 */
	public static void prepareGraph(InflectionGraph graph, String directory) throws IOException {
		// The directory string is concatenated directly, so it must end with a path separator.
		File f = Wrap.newFile(directory+graph.getName()+".grf");
		GraphRaw.writeRawGrfFileContent(graph.getContent(), f);
	}

	public static File getFile(InflectionGraph graph) {
		return new File(getFilename(graph.getName()));
	}
	public static File getFile(InflectionGraph graph, String directory) {
		return new File(getFilename(graph.getName(), directory));
	}	

	public static File getCompiledFile(String graphName) {
		return getCompiledFile(graphName, MinenixConfig.getGraphDir());
	}

	public static File getCompiledFile(String graphName, String directory) {
		return new File(directory+graphName+".fst2");
	}	

	public static String getFilename(String graphName) {
		return getFilename(graphName, MinenixConfig.getGraphDir());
	}

	/**
	 * Plain concatenation: directory must already end with a separator, e.g. "g/" + "a" gives
	 * "g/a.grf".
	 */
	public static String getFilename(String name, String directory) {
		return directory+name+".grf";
	}

	/**
	 * Retrieves newly-created graph, which is not presented in database, only from the filesystem. 
	 * Errors while reading the file are logged.
	 * 
	 * @param graphName
	 * @return the graph with content read from its file
	 */
	public static InflectionGraph getNewlyCreatedGraph(String graphName) {
		InflectionGraph g = new InflectionGraph(graphName);
		File f = getFile(g);
		// Read errors are only logged, so the returned graph may have no content set.
		try {
			g.setContent(GraphRaw.getRawGrfFileContent(f));
		} catch (NotAUnicodeLittleEndianFileException e) {
			MinenixErrorHandler.log(e);
		} catch (IOException e) {
			MinenixErrorHandler.log(e);
		}
		return g;
	}
	
	/*
	 * Class fields. 
	 */

	/** Header template of a new graph file. */
	static String content = 
		"#Unigraph\nSIZE 1188 840\nFONT Times New Roman:  10\nOFONT Arial Unicode MS:B 12\nBCOLOR 16777215\nFCOLOR 0\nACOLOR 13487565\nSCOLOR 16711680\nCCOLOR 255\nDBOXES y\nDFRAME y\nDDATE y\nDFILE y\nDDIR n\nDRIG n\nDRST n\nFITS 100\nPORIENT L\n#\n";
	static String lastVertexStart = "\"\" ";
	static String lastVertexEnd = " 200 0 \n";
	static String etiquetteStart = "\"<$";
	static String etiquetteEnd = ">\" ";
	static String etiquettePosition = " 200 1 ";

	/**
	 * Prepares prototype graph content with the given number of boxes chained between the initial and the final vertex
	 * 
	 * @param numberOfBoxes
	 * @param morphologicalClass
	 * @param headOfMWU
	 * @return the graph file content
	 */
	public static String createPrototypeGraphContent(int numberOfBoxes, String morphologicalClass, int headOfMWU) {
		String grafContent = content;
		// The vertex count line must precede the vertex lines; the initial and final vertices are
		// counted besides the boxes.
		grafContent += Integer.toString(numberOfBoxes + 2) + '\n';
		// The initial vertex (0) links to vertex 2, the first box; vertex 1 is the final vertex,
		// so the total count is numberOfBoxes + 2.
		grafContent += "\"<E>/" + LexiconModel.getMorphologyRepresentation().getDefaultTransduction(morphologicalClass, headOfMWU) + "\" 50 200 1 2 \n" + lastVertexStart;
		// The final vertex sits one 80-pixel step past the last box. For example, with 3 boxes the
		// boxes sit at x = 130, 210 and 290, and the final vertex sits at 50 + 240 + 80 = 370.
		int lastVertexPosition = 80 * numberOfBoxes + 50 + 80;
		grafContent += Integer.toString(lastVertexPosition) + lastVertexEnd;
		for (int i = 1; i <= numberOfBoxes; i++) {
			int lastNumber;
			// The last box points back to vertex 1, the final vertex. Every other box i (vertex
			// i+1) points to the next box, vertex i+2. With numberOfBoxes = 0 no boxes are
			// written, while the initial vertex still links to vertex 2.
			if (i == numberOfBoxes) {
				lastNumber = 1;
			} else {
				lastNumber = i + 2;
			}
			int position = 50 + 80 * i;
			grafContent += etiquetteStart + Integer.toString(i) + etiquetteEnd + Integer.toString(position) + etiquettePosition + Integer.toString(lastNumber) + ' ' + '\n';
		}
		return grafContent;
	}

	/**
	 * Gets graph content from associated file. The file will be found based on graph's name.
	 * 
	 * @param graph
	 * @throws IOException
	 * @throws NotAUnicodeLittleEndianFileException
	 */
	public static void loadGraphContent(InflectionGraph graph) throws NotAUnicodeLittleEndianFileException, IOException {
		graph.setContent(GraphRaw.getRawGrfFileContent(InflectionGraphManager.getFile(graph)));
	}

	/**
	 * @return XML representation of this InflectionGraph instance
	 */
	public static String toXML(InflectionGraph graph) {
		String xml = "";
		xml += "<graph name=\"" + graph.getName() + "\">" + '\n';
		String graphContent = graph.getContent();
		// Only '<' and '>' are escaped; '&' and quotes in content or name pass through unchanged.
		if (graphContent != null) {
			xml += "<graph-content>\n";
			graphContent = graphContent.replace("<", "&lt;");
			graphContent = graphContent.replace(">", "&gt;");
			xml += graphContent;
			xml += "\n</graph-content>\n";
		} else {
			System.err.println("Empty graph content.");
		}
		xml += "</graph>";
		return xml;
	}

	public static final InflectionGraphManager comparator = new InflectionGraphManager();
	/**
	 * Natural collator compare
	 */
	@Override
	public int compare(InflectionGraph g1, InflectionGraph g2) {
		// Graphs with a null name sort before named ones, and two null names compare equal, so the
		// collator never sees null.
		if (g1.getName() == null || g2.getName() == null) {
			if (g1.getName() == g2.getName()) {
				return 0;
			} else  if (g1.getName() == null) {
				return -1;
			} else {
				return 1;
			}
		}				
			return  MinenixConfig.getCollator().compare(g1.getName(), g2.getName());
	}

}
