/*
 * Decides which inflection graphs are shown for the entries currently selected, using static state
 * shared by all callers. initialiseGraphFiltering caches each graph's per-position inflection
 * pattern. filterGraphList first records the selection's common constituent count and inflect
 * statuses, then tests each graph against them up to the chosen filtering level. In comparison or
 * prediction mode, acceptance is handed to InflectionGraphComparison or
 * AutoAssignInflectionGraphs, and the selection is not examined. filterForSize and
 * lexiconEntryFitsGraph serve AutoAssignInflectionGraphs and ignore the level and the modes.
 */
package minenix.graphs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import minenix.data.Constituent;
import minenix.data.InflectionGraph;
import minenix.data.LexiconEntry;
import minenix.graphs.representation.GraphRepresentation;
import minenix.graphs.tools.GraphNamePrefix;
import minenix.graphs.tools.GraphRepresentationIO;
import minenix.gui.inflection.graphs.GraphsJList;
import minenix.model.MinenixController;

public class GraphFilter {


	/**
	 * Levels add checks in order: 1 checks only the constituent count; 2 also checks the graph's
	 * pattern; 3 checks the graph-name prefix instead; 4 checks both.
	 */
	public static final int GRAPH_FILTERING_NONE = 0;
	public static final int GRAPH_FILTERING_NUMBER_OF_CONSTITUENTS = 1;
	public static final int GRAPH_FILTERING_INFLECTIVE_CONSTITUENTS_BY_GRAPH = 2;
	public static final int GRAPH_FILTERING_INFLECTIVE_CONSTITUENTS_BY_GRAPHNAME = 3;
	public static final int GRAPH_FILTERING_INFLECTIVE_CONSTITUENTS_FULL = 4;
	public static final int GRAPH_FILTERING_MAX = 4;
	
	private static int graphFilteringLevel = GRAPH_FILTERING_NONE;	
	private static boolean graphFilteringInitialised = false;
	
	/**
	 * Null until initialiseGraphFiltering runs; a graph's list holds one value per constituent
	 * position.
	 */
	static HashMap<InflectionGraph, ArrayList<Integer>> graphInflectionPatterns;

	//values set during single lexicon entry iteration
	private static int numberOfConstituentsInCurrentName = -1;
	/**
	 * One inflect status per constituent of the current selection.
	 */
	private static ArrayList<Constituent.InflectStatus> inflectivePattern = null;

	private static boolean graphComparisonMode = false;
	private static boolean graphPredictionMode = false;

	public static boolean isInitialised() {
		return graphFilteringInitialised;
	}

	public static void setComparedGraphsFiltering(boolean flag) {
		// The two modes exclude each other: turning one on or off clears the other.
		graphComparisonMode = flag;
		graphPredictionMode = false;
	}

	public static void setPredictedGraphsFiltering(boolean flag) {
		graphComparisonMode = false;
		graphPredictionMode = flag;
	}
	
	public static boolean graphFilteringLevelEqual(int graphFilteringLvl) {
		if (graphFilteringLvl == graphFilteringLevel) {
			return true;
		} else {
			return false;
		}
	}
	
	public static void setGraphFilteringLevel(int graphFilteringLvl) {
		graphFilteringLevel = graphFilteringLvl;
		// Patterns are built only when a level above none is first set, so a plain list never
		// loads graph representations.
		if (graphFilteringLevel > GRAPH_FILTERING_NONE && graphFilteringInitialised == false) {
			initialiseGraphFiltering(MinenixController.getListOfGraphsModel().getFullGraphList());
		}
		// Re-filters and redraws the shown list straight away under the new level.
		if (MinenixController.getListOfGraphsModel() != null) {
			MinenixController.getListOfGraphsModel().filterGraphList();
			GraphsJList.getInstance().refresh();
		}
	}
	
	public static void initialiseGraphFiltering(List<InflectionGraph> graphList) {
		// Set before the loop so that evaluateGraph, which does nothing before initialisation,
		// stores each pattern.
		graphFilteringInitialised = true;
		graphInflectionPatterns = new HashMap<>();
		Iterator<InflectionGraph> it = graphList.iterator();
		InflectionGraph inflectionGraph;
		while (it.hasNext()) {
			inflectionGraph = it.next();
			evaluateGraph(inflectionGraph);
		}
	}
	
	/**
	 * Dropping the cached pattern makes getGraphInflectionPattern rebuild it on the next request.
	 */
	public static void invalidateGraph(InflectionGraph graph) {
		if (graphFilteringInitialised) {
			if (graphInflectionPatterns.containsKey(graph)) {
				graphInflectionPatterns.remove(graph);
			}
		}
	}

	private static void evaluateGraph(InflectionGraph graph) {
		if (graphFilteringInitialised) {
			GraphRepresentation gr = GraphRepresentationIO.loadGraphRepresentation(graph);
			HashMap<Integer, Integer> graphInflectionalPattern = gr.getInflectionalPattern();
			ArrayList<Integer> graphInflectionPattern = new ArrayList<>(graphInflectionalPattern.keySet().size());
			// Reads positions 0 to the key count in order and skips absent keys; keys {0, 1} give
			// a two-item list in position order.
			for (int i = 0; i <= graphInflectionalPattern.keySet().size(); i++) {
				if (graphInflectionalPattern.containsKey(i)) {
					graphInflectionPattern.add(graphInflectionalPattern.get(i));
				}
			}
			graphInflectionPatterns.put(graph, graphInflectionPattern);
		}
	}
	
	/**
	 * Sets numberOfConstituentsInCurrentName to the count shared by the whole selection, or -1
	 * when the first entry has no constituents, a later entry is not morphoanalysed, or counts
	 * differ, as with 3, 3, 2.
	 */
	private static void prepareGraphFilteringSpreeFor(ArrayList<LexiconEntry> lexiconEntries){
		if (graphFilteringLevelEqual(GRAPH_FILTERING_NONE) || lexiconEntries.isEmpty()) {
			return;
		}
		int numberOfConstituentsCandidate = -1;
		int numberOfConstituents;
		Iterator<LexiconEntry> it = lexiconEntries.iterator();
		LexiconEntry lexiconEntry = it.next();
		if (lexiconEntry.hasConstituents()) {
			numberOfConstituentsCandidate = lexiconEntry.getConstituents().size();
			while (it.hasNext()) {
				lexiconEntry = it.next();
				numberOfConstituents = -1;
				if (lexiconEntry.areConstituentsMorphoanalysed()) {
					numberOfConstituents = lexiconEntry.getConstituents().size();
				} else {
					numberOfConstituentsCandidate = -1;
					break;
				}
				if (numberOfConstituentsCandidate < 0) {
					numberOfConstituentsCandidate = numberOfConstituents;
				} else if (numberOfConstituents != numberOfConstituentsCandidate) {
					numberOfConstituentsCandidate = -1;
					break;
				}
			}
		}
		numberOfConstituentsInCurrentName = numberOfConstituentsCandidate;
		// At level 1, or for an unsupported selection, no inflective pattern is needed.
		if (graphFilteringLevelEqual(GRAPH_FILTERING_NUMBER_OF_CONSTITUENTS) || numberOfConstituentsInCurrentName < 0) {
			return;
		}

		inflectivePattern = new ArrayList<>(numberOfConstituentsInCurrentName);
		LexiconEntry firstEntry = lexiconEntries.get(0);
		if (firstEntry != null && firstEntry.getConstituents() != null) {
			inflectivePattern = prepareInflectivePattern(lexiconEntry);
		}
	}

	/**
	 * Normal mode relies on the values set by the last prepareGraphFilteringSpreeFor call.
	 */
	public static boolean accept(InflectionGraph graph) {
		if (graphComparisonMode) {
			return InflectionGraphComparison.accept(graph);
		} else if (graphPredictionMode) {
			return AutoAssignInflectionGraphs.accept(graph);
		}
		if (graphFilteringLevelEqual(GRAPH_FILTERING_NONE)) {
			return true;
		}
		// A selection with no common count is not filtered at all.
		if (numberOfConstituentsInCurrentName < 0) {//unsupported word
			return true;
		}
		ArrayList<Integer> graphInflectionPattern = getGraphInflectionPattern(graph);
		if (!GraphFilter.accept(graphInflectionPattern, numberOfConstituentsInCurrentName)) {
			return false;
		}
		if (graphFilteringLevelEqual(GRAPH_FILTERING_NUMBER_OF_CONSTITUENTS)) {
			return true;
		}
		if (!graphFilteringLevelEqual(GRAPH_FILTERING_INFLECTIVE_CONSTITUENTS_BY_GRAPHNAME) && !GraphFilter.accept(graphInflectionPattern, inflectivePattern)) {
			return false;
		}
		if (!graphFilteringLevelEqual(GRAPH_FILTERING_INFLECTIVE_CONSTITUENTS_BY_GRAPH) && !GraphFilter.accept(graph.getName(), inflectivePattern)) {
			return false;
		}
		return true;
	}

	/**
	 * Positionally, a graph value of 1 needs INFLECT, 0 rejects INFLECT, and any nonzero value
	 * rejects PUNCTUATION; lengths must match.
	 */
	private static boolean accept(ArrayList<Integer> graphInflectionPattern, ArrayList<Constituent.InflectStatus> inflectionPattern) {
		if (graphInflectionPattern.size() != inflectionPattern.size()) {
			return false;
		}
		Iterator<Integer> itgraph = graphInflectionPattern.iterator();
		for (Iterator<Constituent.InflectStatus> it = inflectionPattern.iterator(); it.hasNext();) {
			Constituent.InflectStatus inflectStatus = it.next();
			Integer graphInflection = itgraph.next();
			if (graphInflection == 1 && inflectStatus != Constituent.InflectStatus.INFLECT) {
				return false;
			} else if (graphInflection == 0 && inflectStatus == Constituent.InflectStatus.INFLECT) {
				return false;
			} else if (graphInflection != 0 && inflectStatus == Constituent.InflectStatus.PUNCTUATION) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The graph's name prefix must give exactly the same statuses, position by position.
	 */
	private static boolean accept(String graphName, ArrayList<Constituent.InflectStatus> inflectionPattern) {
		ArrayList<Constituent.InflectStatus> graphInflectionPattern = GraphNamePrefix.getInflectivePattern(graphName);
		if (graphInflectionPattern.size() != inflectionPattern.size()) {
			return false;
		}
		Iterator<Constituent.InflectStatus> itgraph = graphInflectionPattern.iterator();
		for (Iterator<Constituent.InflectStatus> it = inflectionPattern.iterator(); it.hasNext();) {
			Constituent.InflectStatus inflectStatus = it.next();
			Constituent.InflectStatus graphInflection = itgraph.next();
			if (inflectStatus != graphInflection) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Without initialisation nothing is stored, so the result is null.
	 */
	public static ArrayList<Integer> getGraphInflectionPattern(InflectionGraph g){
		if(!graphInflectionPatterns.containsKey(g)){
			evaluateGraph(g);
		}
		return graphInflectionPatterns.get(g);
	}

	private static boolean accept(ArrayList<Integer> graphInflectionPattern, int numberOfConstituents) {
		if (numberOfConstituents != graphInflectionPattern.size()) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Keeps only graphs whose pattern length equals the count, whatever the level or mode.
	 */
	public static ArrayList<InflectionGraph> filterForSize(ArrayList<InflectionGraph> graphsToFilter, int numberOfConstituents) {
		ArrayList<InflectionGraph> result = new ArrayList<>();
		for (InflectionGraph inflectionGraph : graphsToFilter) {
			if (accept(getGraphInflectionPattern(inflectionGraph), numberOfConstituents)) {
				result.add(inflectionGraph);
			}
		}
		return result;
	}

	/**
	 * False for a null graph, a graph with no cached pattern, or an entry without constituents.
	 */
	public static boolean lexiconEntryFitsGraph(LexiconEntry lexiconEntry, InflectionGraph inflectionGraph) {
		ArrayList<Integer> gip;
		ArrayList<Constituent.InflectStatus> entryInflectionPattern;
		if (inflectionGraph == null) {
			return false;
		}

		gip = getGraphInflectionPattern(inflectionGraph);
		if (gip == null) {
			return false;
		}
		entryInflectionPattern = prepareInflectivePattern(lexiconEntry);
		if(entryInflectionPattern==null){
			return false;
		}
		return GraphFilter.accept(gip, entryInflectionPattern);
	}
	
	private static ArrayList<Constituent.InflectStatus> prepareInflectivePattern(LexiconEntry lexiconEntry){
		if(lexiconEntry.getConstituents()==null){
			return null;
		}
		ArrayList<Constituent.InflectStatus> inflectStatus = new ArrayList<>(lexiconEntry.getConstituents().size());
		for (Iterator<Constituent> it = lexiconEntry.getConstituents().iterator(); it.hasNext();) {
			Constituent constituent = it.next();
			inflectStatus.add(constituent.shouldBeInflected());
		}
		return inflectStatus;
	}

	public static ArrayList<InflectionGraph> filterGraphList(ArrayList<InflectionGraph> graphsToFilter, ArrayList<LexiconEntry> lexiconEntriesToFilterFor) {
		ArrayList<InflectionGraph> filteredGraphList = new ArrayList<>();
		// In comparison or prediction mode, accept does not use the selection, so it is not
		// examined.
		if (!graphComparisonMode && !graphPredictionMode) {
			prepareGraphFilteringSpreeFor(lexiconEntriesToFilterFor);
		}
		for (InflectionGraph inflectionGraph : graphsToFilter) {
			if (accept(inflectionGraph)) {
				filteredGraphList.add(inflectionGraph);
			}
		}
		return filteredGraphList;
	}

	public static ArrayList<InflectionGraph> filterGraphList(ArrayList<InflectionGraph> graphsToFilter, LexiconEntry lexiconEntry) {
	    ArrayList<LexiconEntry> list = new ArrayList<>(1);
	    list.add(lexiconEntry);
		return filterGraphList(graphsToFilter, list);
	}

	/**
	 * Filters for the entries currently selected in the controller.
	 */
	public static ArrayList<InflectionGraph> filterGraphList(ArrayList<InflectionGraph> graphsToFilter) {
		return filterGraphList(graphsToFilter, MinenixController.getCurrentListOfLexiconEntries());
	}
}
