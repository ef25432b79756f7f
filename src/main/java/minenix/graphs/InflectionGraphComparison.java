package minenix.graphs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import minenix.MinenixErrorHandler;
import minenix.data.InflectionGraph;
import minenix.graphs.representation.GraphPath;
import minenix.graphs.representation.GraphRepresentation;
import minenix.graphs.representation.Transduction;
import minenix.graphs.tools.GraphRepresentationIO;
import minenix.localisation.Localisation;

/**
 * A class for storing inflection graph comparison calculations
 */
public class InflectionGraphComparison {
    
    /** the map of an inflection graph name and an index to the structure storing similarity groups */
    private static HashMap<String, Integer> graphToSimilarGraphSet;
    
    /** store groups of graphs similar to each other, i.e. groups of interchangeable graphs */ 
    private static HashMap<Integer, ArrayList<InflectionGraph>> similarGraphGroups;
    
    /** the index to be assigned to the next group in similarGraphGroups */
    private static Integer similarGraphGroupsMaxIndex = 0;
    
    /** a map of graph representations - speeds up comparison calculations */
    private static HashMap<InflectionGraph, GraphRepresentation> graphRepresentations;
    
    /** indicates whether graph comparison was performed */
    private static boolean graphsCompared = false;

    /**
     * Inflection graph comparison information
     * @return a string containing information on similar graph groups
     */
    public static String getGraphGroups() {
        String result = "";
        for (Integer i : similarGraphGroups.keySet()) {
            // Groups are removed when they become empty, so this check guards against an empty
            // group left in the map.
            if (similarGraphGroups.get(i).size() > 0) {
                result += similarGraphGroups.get(i).get(0).getName()+" : "+similarGraphGroups.get(i).size()+'\n';
            }
        }
        return result;
    }

    /**
     * Check if graph comparison was performed
     * @return true if graph comparison was performed, false otherwise
     */
    public static boolean areGraphsCompared() {
        return graphsCompared;
    }
    
    /**
     * reset graph comparison data
     */
    public static void resetGraphComparison() {
        graphToSimilarGraphSet = null;
        // The cached representations are kept until a complete comparison replaces them all, or
        // updateWith the one of its graph.
        similarGraphGroups = null;
        graphsCompared = false;
    }

    /**
     * Forget information about graph in question
     *
     * @param graph the graph that will be forgotten
     */
    public static void forget(InflectionGraph graph) {
        /** check if graph was compared already */
        if (areGraphsCompared() && graphToSimilarGraphSet.containsKey(graph.getName())) {
            /** remove the graph from the group of similar graphs */
            int groupIndex = graphToSimilarGraphSet.get(graph.getName());
            similarGraphGroups.get(groupIndex).remove(graph);
            if (similarGraphGroups.get(groupIndex).isEmpty()) {
                // An emptied group is dropped, so no stored group is ever empty.
                // getFilteredGraphList and the first-member lookups rely on this.
                similarGraphGroups.remove(groupIndex);
            }
            /** remove the graph from the set of graphs */
            graphToSimilarGraphSet.remove(graph.getName());
        }
    }

    /**
     * Compare graphs on the grounds of their inflection patterns, transductions
     * and paths. It groups inflection graphs to clasess of interchangeable inflection
     * graphs. This method is to be called whenever a complete inflectino graph
     * comparison is required.
     *
     * @param graphList list of all inflection graphs that require comparison
     */
    public static void performCompleteGraphComparison(ArrayList<InflectionGraph> graphList) {
        // Earlier grouping and cached representations are discarded, so every graph in the list is
        // loaded and compared again.
        graphToSimilarGraphSet = new HashMap<String, Integer>();
        similarGraphGroups = new HashMap<Integer, ArrayList<InflectionGraph>>();
        graphRepresentations = new HashMap<InflectionGraph, GraphRepresentation>();
        /** group inflection graphs by their similarity */
        for (InflectionGraph inflectionGraph : graphList) {
            compareGraphWithOtherGraphs(inflectionGraph);
        }
        // The flag is set only after every graph has been grouped. Until then, forget and
        // updateWith leave the data alone.
        graphsCompared = true;
    }

    /**
     * Compare a given graph with all other grouped graphs. If the graph can be
     * added to any of the exisiting groups it is placed in the first matching
     * group found. If no such group exists the graph is placed in a completely new
     * group.
     *
     * @param graph the graph that must be compared to other graphs
     */
    private static void compareGraphWithOtherGraphs(InflectionGraph graph) {
        /** fetch graph representation if it hasn't been constructed yet */
        if (!graphRepresentations.containsKey(graph)) {
            // Representations are cached per graph. compareGraphs reads both graphs from this
            // cache, so the representation must be stored before any comparison.
            GraphRepresentation gr = GraphRepresentationIO.loadGraphRepresentation(graph);
            gr.optimise();
            graphRepresentations.put(graph, gr);
        }
        boolean newGraphGroup = true;
        /** try to add graph to one of the existing groups */
        for (Integer i : similarGraphGroups.keySet()) {
            // A graph is compared only with the first member of each group, so group membership
            // depends on that representative. The order in which graphs are added decides which
            // group a graph joins.
            if (compareGraphs(graph, similarGraphGroups.get(i).get(0))) {
                similarGraphGroups.get(i).add(graph);
                graphToSimilarGraphSet.put(graph.getName(), i);
                newGraphGroup = false;
                break;
            }
        }
        /** add graph to a new group */
        if (newGraphGroup) {
        	ArrayList<InflectionGraph> newGroup = new ArrayList<InflectionGraph>(2);
        	newGroup.add(graph);
            similarGraphGroups.put(similarGraphGroupsMaxIndex, newGroup);
            graphToSimilarGraphSet.put(graph.getName(), similarGraphGroupsMaxIndex);
            // The index is static and is never reset, so indices stay unique across repeated
            // complete comparisons and across updates.
            similarGraphGroupsMaxIndex++;
        }
    }

    /**
     * Get a list of graphs similar to a given graph
     *
     * @param graph the graph which we compare with a group of similar
     * (interchangeable) inflection graphs
     * @return the group of graphs the given graph belongs to
     */
    public static ArrayList<InflectionGraph> getGraphsSimilarTo(InflectionGraph graph) {
        /** return a list of inflection graphs similar to a given graph */
        Integer similarGraphGroupIndex = graphToSimilarGraphSet.get(graph.getName());
        return similarGraphGroups.get(similarGraphGroupIndex);
    }

    /**
     * Find all graphs that are dissimilar to any other; this is to be used for
     * choosing default morphology with comparison filtering on.
     *
     * @return a list of graphs dissimilar to any other graphs
     */
    public static ArrayList<InflectionGraph> getGraphsDissimilarToAllOther() {
        ArrayList<InflectionGraph> uniqueGraphs = new ArrayList<InflectionGraph>();

        /** find all graphs belonging to classes with a single member */
        for (ArrayList<InflectionGraph> inflectionGraphGroup : similarGraphGroups.values()) {
            if (inflectionGraphGroup.size() == 1) {
                uniqueGraphs.add(inflectionGraphGroup.get(0));
            }
        }
        return uniqueGraphs;
    }
    /** indicates whether inflection graph filtering is applied */
    private static boolean comparisonFiltering = false;
    /** graph to filter for */
    private static InflectionGraph graphToFilterFor = null;

    /**
     * Get a list of graphs to be shown, which is always a completely filtered
     * list
     *
     * @return a completely filtered list of inflection graphs
     */
    public static ArrayList<InflectionGraph> getFilteredGraphList() {
        if (comparisonFiltering) {
            if (graphToFilterFor != null) {
                return getGraphsSimilarTo(graphToFilterFor);
            } else {
                // With no target graph, one representative per group is listed, namely the first
                // member.
                ArrayList<InflectionGraph> result = new ArrayList<InflectionGraph>(similarGraphGroups.values().size());
                for (ArrayList<InflectionGraph> graphGroup : similarGraphGroups.values()) {
                    result.add(graphGroup.get(0));
                }
                return result;
            }
        } else {
            // When filtering is off, an empty list is returned rather than all graphs.
            return new ArrayList<InflectionGraph>(0);
        }
    }

    /**
     * Enable filtering for graph non-similarity
     */
    public static void filterGraphGroups() {
        comparisonFiltering = true;
        graphToFilterFor = null;
    }

    /**
     * Enable filtering for a graph which is compared to other graphs
     *
     * @param graph the graphs which is compared to other graphs
     */
    public static void filterForSimliarGraphsAs(InflectionGraph graph) {
        comparisonFiltering = true;
        graphToFilterFor = graph;
    }

    /**
     * Disable graph filtering
     */
    public static void stopFilteringGraphs() {
        comparisonFiltering = false;
        graphToFilterFor = null;
    }

    /**
     * Check if a given graph can be shown in the process of reviewing inflection
     * graphs. This test is run in either two possible modes: filtering for
     * graphs belonging to a given class of similar/interchangeable inflection
     * graphs, or for the first graphs of groups with more than one member.
     *
     * @param graph the inflection graph in question - will be taken into account
     * only if any filtering of graphs is to be performed, i.e. if graphs were
     * compared
     * @return true if the graph in question is to be shown, and false otherwise
     */
    public static boolean accept(InflectionGraph graph) {
        if (comparisonFiltering && graphsCompared) {
            if (graphToFilterFor != null) {
                if (graphToSimilarGraphSet.containsKey(graph.getName())) {
                    // The group is looked up by the graph being filtered for, not by the graph
                    // being tested. The test graph only has to be known to the comparison.
                    int groupIndex = graphToSimilarGraphSet.get(graphToFilterFor.getName());
                    return similarGraphGroups.get(groupIndex).contains(graph);
                } else {
                    MinenixErrorHandler.log(Localisation.getString("GraphComparisonError.0"));
                    return false;
                }
            } else {
                for (ArrayList<InflectionGraph> graphGroup : similarGraphGroups.values()) {
                    // In group mode, only graphs that lead a group of two or more are shown.
                    // Identity is used, not equals.
                    if (graphGroup.size() > 1 && graph == graphGroup.get(0)) {
                        return true;
                    }
                }
                return false;
            }
        } else if (graphsCompared) {
            MinenixErrorHandler.log(Localisation.getString("GraphComparisonError.1"));
            return false;
        } else {
            // Before any comparison, every graph is shown.
            return true;
        }
    }

    /**
     * Update graph similarity data with a single inflection graph either by
     * removing old data and adding an inflection graph or by a new inflection
     * graph added to the grid
     *
     * @param graph the graph that was modified or added to the grid
     */
    public static void updateWith(InflectionGraph graph) {
        if (areGraphsCompared()) {
            //we need to remove this particular graph from the list of similar
            //graphs
            if (graphToSimilarGraphSet.containsKey(graph.getName())) {
                // The old group entry is removed first so that the graph cannot end up in two
                // groups.
                forget(graph);
            }
            // The cached representation may be of the graph before its change, so it is built again.
            graphRepresentations.remove(graph);
            //we need to compare the graph with all other inflection graphs
            compareGraphWithOtherGraphs(graph);
        }
    }

    /**
     * Compare two inflection graphs for their similarity. Similarity here is
     * defined as capability of functioning as interchangeable inflection graphs
     * (MacroGraph), i.e. two graphs can be regarded as ones.
     *
     * @param graph1 the first of interchangeable inflection graphs
     * @param graph2 the second of interchangeable inflection graphs
     * @return true if the two inflection graphs are interchangeable, that is, their
     * functionality (and behaviour) is the same
     */
    private static boolean compareGraphs(InflectionGraph graph1, InflectionGraph graph2) {
        /** compare inflection patterns */
        ArrayList<Integer> inflectionPattern1 = GraphFilter.getGraphInflectionPattern(graph1);
        ArrayList<Integer> inflectionPattern2 = GraphFilter.getGraphInflectionPattern(graph2);

        /** see if the lengths of inflection patterns are equal */
        if (inflectionPattern1.size() != inflectionPattern2.size()) {
            return false;
        }
        /** iterate through inflection patterns and see if they are equal */
        Iterator<Integer> iterPattern1 = inflectionPattern1.iterator();
        // Both patterns have the same length at this point, so next() on the first iterator cannot
        // run past its end.
        for (Integer pattern2Value : inflectionPattern2) {
            if (pattern2Value.intValue() != iterPattern1.next().intValue()) {
                return false;
            }
        }

        /** get graph representations */
        GraphRepresentation graphRepr1 = graphRepresentations.get(graph1);
        GraphRepresentation graphRepr2 = graphRepresentations.get(graph2);

        /** try to compare transductions */
        ArrayList<Transduction> graphTransductions1 = graphRepr1.getAllTransductions();
        ArrayList<Transduction> graphTransductions2 = graphRepr2.getAllTransductions();
        if (graphTransductions1.size() != graphTransductions2.size()) {
            return false;
        }
        for (int i = 0; i < graphTransductions1.size(); i++) {
            // Transductions and paths are compared position by position, so the two graphs must
            // list them in the same order. Any earlier ordering comes from optimise.
            if (graphTransductions1.get(i).compareTo(graphTransductions2.get(i)) != 0) {
                return false;
            }
        }
        /** try to compare graph paths */
        ArrayList<GraphPath> paths1 = graphRepr1.getGraphPaths();
        ArrayList<GraphPath> paths2 = graphRepr2.getGraphPaths();
        if (paths1.size() != paths2.size()) {
            return false;
        }
        for (int i = 0; i < paths1.size(); i++) {
            if (paths1.get(i).compareTo(paths2.get(i)) != 0) {
                return false;
            }
        }
        return true; // these two graphs are similar
    }
}
