/*
 * Repairs stored inflection graphs that fail to load. It opens the lexicon named by the first
 * argument, or Slownik.db4o if none is given, and collects each graph for which loadGraph returns
 * null. It then rewrites escaped quotes in those graphs, stores them, loads them again, and prints
 * how many graphs and lines were changed.
 */
package toolbox;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import minenix.data.InflectionGraph;
import minenix.database.DatabaseManager;
import minenix.graphs.tools.GraphRepresentationIO;

public class GraphFixer {

    public static void main(String [] args) {

	String filename = args.length == 0 ? "Slownik.db4o" : args[0];

	DatabaseManager.initDB(filename);

	List<InflectionGraph> result = DatabaseManager.getDB().query(InflectionGraph.class);
	ArrayList<InflectionGraph> noClosingQuoteExceptors = new ArrayList<InflectionGraph>();

	// First try to load all graphs to see which ones cause problems
	Iterator<InflectionGraph> it = result.iterator();
	while (it.hasNext()) {
	    InflectionGraph inflectionGraph = it.next();
	    GraphRepresentationIO gr = GraphRepresentationIO.loadGraph(inflectionGraph);
	    if (gr == null)
		noClosingQuoteExceptors.add(inflectionGraph);
	}

	// Fix graphs that failed to load
	int count = 0;
	it = noClosingQuoteExceptors.iterator();
	while (it.hasNext()) {
	    InflectionGraph inflectionGraph = it.next();

	    String content = inflectionGraph.getContent();

	    String[] lines = content.split("[\n]");
	    System.out.println(inflectionGraph.getName());
	    // Lines before index 20 are left as they are.
	    for (int i = 20; i < lines.length; i++) {
		if (lines[i].contains("\\\"")) {
		    if (lines[i].contains("Usage"))
			lines[i] = lines[i].replace("\\\"", "");
		    else {
			// Escape the last quote of the line
			int index = lines[i].lastIndexOf("\"");
			// For the line x\"y" the last quote is at index 4, so the line becomes x\"y\"".
			String p1 = lines[i].substring(0,index) + "\\\"";
			String p2 = lines[i].substring(index);
			lines[i] = p1 + p2;

		    }
		    // Counts changed lines, not graphs.
		    count++;
		}

	    }


	    String newContent = "";
	    for (int i = 0; i < lines.length; i++)
		newContent += lines[i] + "\n";
	    // Each line gets its newline back, and one extra newline ends the content.
	    newContent += "\n";

	    inflectionGraph.setContent(newContent);
	    DatabaseManager.getDB().store(inflectionGraph);

	}

	// Load the fixed graphs again as a check
	it = noClosingQuoteExceptors.iterator();
	while (it.hasNext()) {
	    InflectionGraph inflectionGraph = it.next();
	    // The result is ignored here.
	    GraphRepresentationIO.loadGraph(inflectionGraph);
	}

	System.out.println(noClosingQuoteExceptors.size());
	System.out.println(count);

    }



}
