// A small replacement of the outside graph compiler Grf2Fst2: it compiles one .grf graph with the
// program's own GraphCompiler.
package graphs;

import java.io.File;
import java.io.FileInputStream;

import briletro.grafy.io.UnicodeIO;

import minenix.data.InflectionGraph;
import minenix.graphs.representation.GraphRepresentation;
import minenix.graphs.tools.GraphCompiler;
import minenix.graphs.tools.GraphRepresentationIO;

/**
 * Grf2Fst2 [--alphabet=FILE] GRAPH.grf writes GRAPH.fst2 beside the graph in UTF-16LE. Options
 * are accepted and not needed. On failure it prints "Compilation has failed" and exits with 1.
 */
public class Grf2Fst2 {

	public static void main(String[] args) {
		String graphPath = null;
		for (String arg : args) {
			// Options are skipped unread here, while the real compiler uses the given alphabet.
			if (arg.startsWith("-"))
				continue;
			if (graphPath != null)
				fail("only one graph can be compiled");
			graphPath = arg;
		}
		if (graphPath == null)
			fail("usage: Grf2Fst2 [--alphabet=FILE] GRAPH.grf");
		if (!graphPath.endsWith(".grf"))
			fail(graphPath + " is not a .grf file");

		File graphFile = new File(graphPath);
		String name = graphFile.getName();
		name = name.substring(0, name.length() - ".grf".length());
		File fst2File = new File(graphPath.substring(0, graphPath.length() - ".grf".length()) + ".fst2");
		System.out.println("Compiling graph " + name);

		FileInputStream fis = null;
		try {
			fis = UnicodeIO.openUnicodeLittleEndianFileInputStream(graphFile);
			InflectionGraph graph = new InflectionGraph(name);
			graph.setContent(UnicodeIO.readFile(fis));
			GraphRepresentation gr = GraphRepresentationIO.loadGraphRepresentation(graph);
			if (gr == null)
				fail(graphPath + " is not a graph");
			GraphCompiler.compileToFst2andWrite(gr, fst2File);
		} catch (Throwable e) {
			fail(e.toString());
		} finally {
			try {
				if (fis != null)
					fis.close();
			} catch (Exception e) {
				// nothing left to do
			}
		}
		System.out.println("Compilation has succeeded");
	}

	private static void fail(String reason) {
		System.out.println(reason);
		System.out.println("Compilation has failed");
		System.exit(1);
	}
}
