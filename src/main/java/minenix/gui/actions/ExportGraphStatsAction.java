/*
 * Writes a plain-text report about inflection graphs to a file the user picks. actionPerformed
 * writes the graph count and, for each graph in the full graph list, how many entries
 * findLexiconEntries returns for that graph. It then calls two helpers on the same writer, and
 * each helper queries every stored InflectionGraph, loads its GraphRepresentation and adds a
 * section. The writer wraps a single FileOutputStream, and the finally block closes that stream
 * and restores the wait cursor on every exit path.
 */
package minenix.gui.actions;

import com.db4o.ObjectSet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JFileChooser;

import minenix.MinenixConfig;
import minenix.MinenixMessage;
import minenix.MinenixView;
import minenix.data.InflectionGraph;
import minenix.database.DatabaseManager;
import minenix.graphs.representation.GraphRepresentation;
import minenix.graphs.tools.GraphRepresentationIO;
import minenix.gui.tools.CursorManager;
import minenix.localisation.Localisation;
import minenix.model.MinenixController;
import minenix.tools.Wrap;

public class ExportGraphStatsAction implements ActionListener {

	public void actionPerformed(ActionEvent e) {
		JFileChooser fc = MinenixView.singleton().menuBar.getFileChooser();
		int returnVal = fc.showSaveDialog(MinenixView.singleton().getFrame());

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			CursorManager.startWaitCursor(MinenixView.singleton().getFrame());

			File outputStats = fc.getSelectedFile();
			if (MinenixConfig.isDebugging()) System.out.println(outputStats);

			FileOutputStream fos = null;
			try {
				outputStats = Wrap.newFile(outputStats);
				if (! outputStats.canWrite()) {
					MinenixMessage.message("GraphsMenu.8");
					return;
				}

				// An OutputStreamWriter made without a charset uses the platform's default
				// encoding, unlike the DELAC exports, which use UnicodeIO.
				fos = new FileOutputStream(outputStats);
				OutputStreamWriter output = new OutputStreamWriter(fos);

				Iterator<InflectionGraph> it = MinenixController.getListOfGraphsModel().getFullGraphList().iterator();
				// The full list is fetched a second time only for its size, which heads the
				// report.
				int graphSize = MinenixController.getListOfGraphsModel().getFullGraphList().size();
				output.write(Localisation.getString("GraphsMenu.9") + graphSize + '\n');
				while(it.hasNext())
				{
					InflectionGraph inflectionGraph = it.next();
					// A fresh one-element criteria list that holds only this graph; the count is
					// the size of what findLexiconEntries returns for it.
					final ArrayList<Object> criteria = new ArrayList<Object>(1);
					criteria.add(inflectionGraph);
					int count = MinenixController.getListOfEntriesModel().findLexiconEntries(criteria).size();

					// Each line is the name, a tab and the count, so a graph named X used by 7
					// entries gives X, a tab, then 7.
					output.write(inflectionGraph.getName() + '\t' + count + '\n');
				}
				
				research_complicated_graphs(output);
				findMinusInflectionPatterns(output);
				
				// Closing the writer flushes its buffered characters to the stream; the later
				// close of the stream in finally then has no effect.
				output.close();

			} catch (Exception e1) {
				MinenixMessage.error("GraphsMenu.10", e1);
			} finally {
				CursorManager.stopWaitCursor(MinenixView.singleton().getFrame());
				// The file is closed also when a search, graph load or write fails.
				if (fos != null)
					try { fos.close(); } catch (IOException e2) { }
			}
		}
	}

	/**
	 * Builds a histogram of graphs by their number of different paths. It loads every
	 * InflectionGraph stored in the database, groups the representations by countDifferentPaths,
	 * and writes one line per path count in ascending order with the group's size; groups of fewer
	 * than three also list their graph names.
	 */
	public static void research_complicated_graphs(OutputStreamWriter streamwriter) throws IOException
	{
		final ObjectSet<InflectionGraph> graphs = DatabaseManager.getDB().query(InflectionGraph.class);

		ArrayList<GraphRepresentation> graphReprs = new ArrayList<GraphRepresentation>(graphs.size());

		Iterator<InflectionGraph> it = graphs.iterator();
		while(it.hasNext())
		{
			InflectionGraph g = it.next();
			graphReprs.add(GraphRepresentationIO.loadGraphRepresentation(g));
		}
		
		// groups graphs by their number of different paths
		HashMap<Integer, ArrayList<GraphRepresentation>> graphsByPathCount = new HashMap<Integer, ArrayList<GraphRepresentation>>();
		Iterator<GraphRepresentation> gr = graphReprs.iterator();
		while(gr.hasNext())
		{
			GraphRepresentation graphrep = gr.next();
			int countPaths = graphrep.countDifferentPaths();
			if (!graphsByPathCount.containsKey(countPaths))
				graphsByPathCount.put(countPaths,  new ArrayList<GraphRepresentation>());
			graphsByPathCount.get(countPaths).add(graphrep);
		}
		
		streamwriter.write(Localisation.getString("GraphStatistics.0")+'\n');
		ArrayList<Integer> keys = new ArrayList<Integer>(graphsByPathCount.keySet());
		// HashMap keys come in no set order, so they are copied and sorted to print the path
		// counts in ascending order.
		Collections.sort(keys);
		Iterator<Integer> it2 = keys.iterator();
		while(it2.hasNext())
		{
			Integer pathCount = it2.next();
			String line = pathCount+" : "+graphsByPathCount.get(pathCount).size();
			// For small groups, each name is appended followed by a comma and a space: path count
			// 4 holding graphs A and B gives "4 : 2 : A, B, ", while a group of five gives just "4
			// : 5".
			if (graphsByPathCount.get(pathCount).size()<3)
			{
				line += " : ";
				for (GraphRepresentation graphInGroup : graphsByPathCount.get(pathCount))
					line += graphInGroup.getGraphName()+", ";
			}
			streamwriter.write(line+'\n');			
		}
	}

	/**
	 * Lists the graphs whose inflectional pattern maps a key to -1. It loads every stored graph
	 * the same way as the histogram helper, then writes a header followed by one graph name per
	 * line.
	 */
	private static void findMinusInflectionPatterns(OutputStreamWriter streamwriter) throws IOException
	{
		final ObjectSet<InflectionGraph> graphs = DatabaseManager.getDB().query(InflectionGraph.class);

		ArrayList<GraphRepresentation> graphReprs = new ArrayList<GraphRepresentation>(graphs.size());

		Iterator<InflectionGraph> it = graphs.iterator();
		while(it.hasNext())
		{
			InflectionGraph g = it.next();
			graphReprs.add(GraphRepresentationIO.loadGraphRepresentation(g));
		}
		
		ArrayList<GraphRepresentation> answers = new ArrayList<GraphRepresentation>(); 
		Iterator<GraphRepresentation> gr = graphReprs.iterator();
		while(gr.hasNext())
		{
			GraphRepresentation graphrep = gr.next();
			HashMap<Integer, Integer> inflectionalPattern = graphrep.getInflectionalPattern();
			Iterator<Integer> integers = inflectionalPattern.keySet().iterator();
			while(integers.hasNext())
			{
				Integer i = integers.next();
				if (inflectionalPattern.get(i)==-1)
					answers.add(graphrep);
			}
		}
		
		streamwriter.write(Localisation.getString("GraphStatistics.0")+'\n');
		for (GraphRepresentation gri : answers)
		{
			streamwriter.write(gri.getGraphName()+'\n');			
		}
	}
}
