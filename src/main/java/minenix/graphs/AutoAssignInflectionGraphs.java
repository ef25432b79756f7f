/*
 * Picks an inflection graph for a lexicon entry by letting other entries vote. Candidates are the
 * graphs whose inflection pattern has as many positions as the entry has constituents. Each other
 * entry that uses a candidate adds a similarity score to that graph's list, and each candidate's
 * AssignmentScore ranks it by best vote times structural fit. activate must run first, since it
 * creates predictionResults, which the comparator, accept, getGraphScoreString and
 * assignInflectionGraphTo all read, and it makes sure GraphFilter has cached graph patterns. The
 * last run's scores stay in predictionResults until the next run or resetPredictionResults.
 */
package minenix.graphs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;

import minenix.MinenixConfig;
import minenix.data.Constituent;
import minenix.data.InflectionGraph;
import minenix.data.LexiconEntry;
import minenix.model.MinenixController;

/**
 * Shared instance for sorting graphs by the last prediction run, best compound score first.
 */
public class AutoAssignInflectionGraphs implements Comparator<InflectionGraph> {
	private static boolean active = false;
	/**
	 * Stays null until activate or resetAutoAssignments; records the graph chosen for each entry.
	 */
	public static HashMap<LexiconEntry, InflectionGraph> autoAssignments = null;
	/**
	 * Keyed by graph, so each run overwrites only the graphs it ranked and scores from earlier
	 * runs remain for the others.
	 */
	private static HashMap<InflectionGraph, AssignmentScore> predictionResults;

	public static final AutoAssignInflectionGraphs comparator = new AutoAssignInflectionGraphs();

	@Override
	public int compare(InflectionGraph g1, InflectionGraph g2) {
		// Graphs missing from the last run compare equal, so a stable sort leaves them in their
		// existing order.
		if (predictionResults.containsKey(g1) && predictionResults.containsKey(g2)) {
			return predictionResults.get(g2).getCompoundScore() - predictionResults.get(g1).getCompoundScore();
		}
		return 0;
	}

	public static boolean accept(InflectionGraph inflectionGraph) {
		// A structural score above zero means the entry fits the graph's inflection pattern,
		// whatever the votes were.
		if (predictionResults.containsKey(inflectionGraph) && predictionResults.get(inflectionGraph).getStructuralScore() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Gives structural, average and max scores; the graph must have a result from the last run.
	 */
	public static String getGraphScoreString(InflectionGraph graph) {
		return predictionResults.get(graph).toString();
	}

	public static boolean isActive() {
		return active;
	}

	public static void resetAutoAssignments() {
		autoAssignments = new HashMap<>();
	}

	public static void activate() {
		// A fresh map on each activation, so older scores no longer show.
		predictionResults = new HashMap<>();
		if (!GraphFilter.isInitialised()) {
			GraphFilter.initialiseGraphFiltering(MinenixController.getListOfGraphsModel().getFullGraphList());
		}
		if (autoAssignments == null) {
			resetAutoAssignments();
		}
		// Only in experimental mode do all open entries get graphs on activation.
		if (MinenixConfig.isExperimental()) {
			processAllEntries();
		}
		active = true;
	}

	private static void processAllEntries() {
		for (LexiconEntry lexiconEntry : MinenixController.getListOfEntriesModel().getFullListOfLexiconEntries()) {
			// Entries that are accepted or already have a graph keep it; the rest get the
			// top-ranked candidate.
			if (!lexiconEntry.isAccepted() && lexiconEntry.getGraph() == null) {
				lexiconEntry.setInflectionGraph(assignInflectionGraphTo(lexiconEntry, false));
			}
		}
	}

	/**
	 * Leaves predictionResults and autoAssignments as they are.
	 */
	public static void deactivate() {
		active = false;
	}

	/**
	 * With next set, moves to the candidate ranked just after the entry's current graph instead of
	 * the top one.
	 */
	public static InflectionGraph assignInflectionGraphTo(final LexiconEntry lexiconEntry, boolean next) {
		InflectionGraph assignedGraph;
		if (!lexiconEntry.hasConstituents()) return null;

		ArrayList<InflectionGraph> graphCandidates = GraphFilter.filterForSize(MinenixController.getListOfGraphsModel().getFullGraphList(), lexiconEntry.getConstituents().size());
		if (!graphCandidates.isEmpty()) {
			ArrayList<Object> graphCandidateObjects = new ArrayList<>();
			HashMap<InflectionGraph, ArrayList<Integer>> graphScores = new HashMap<>(graphCandidates.size());
			for (InflectionGraph graph : graphCandidates) {
				graphCandidateObjects.add(graph);
				graphScores.put(graph, new ArrayList<>());
			}
			ArrayList<LexiconEntry> lexiconEntries = MinenixController.getListOfEntriesModel().findLexiconEntries(graphCandidateObjects);
			// The entry itself does not vote for its own graph.
			lexiconEntries.remove(lexiconEntry);
			// When no other entry uses a candidate, the entry keeps its current graph and nothing
			// is recorded or scored.
			if (lexiconEntries.isEmpty()) {
				return lexiconEntry.getGraph();
			}

			for (LexiconEntry referenceEntry : lexiconEntries) {
				int score = compareLexiconEntries(lexiconEntry, referenceEntry);
				// Votes are grouped under the graph of the entry that cast them.
				graphScores.get(referenceEntry.getGraph()).add(score);
			}

			ArrayList<AssignmentScore> graphAssignmentScores = new ArrayList<>(graphCandidates.size());
			for (InflectionGraph graph : graphCandidates) {
				AssignmentScore assignmentScore = new AssignmentScore(lexiconEntry, graph, graphScores.get(graph));
				graphAssignmentScores.add(assignmentScore);
				predictionResults.put(graph, assignmentScore);
			}
			// Ranked by compound score, highest first. A fitting graph with no votes has max score
			// -1, so it scores -1 or -2 and falls below graphs that do not fit, which score 0.
			Collections.sort(graphAssignmentScores, new Comparator<AssignmentScore>() {
				@Override
				public int compare(AssignmentScore o1, AssignmentScore o2) {
					return o2.getCompoundScore() - o1.getCompoundScore();
				}
			});
			int assignedIndex = 0;
			// For example, with three candidates and the current graph ranked third, (2 + 1) % 3
			// gives 0, back to the top.
			if (next && predictionResults.containsKey(lexiconEntry.getGraph())) {
				// indexOf gives -1 if the current graph's result is not in this run's list, which
				// makes the index 0, the top choice; after the last choice the top one comes again.
				assignedIndex = (graphAssignmentScores.indexOf(predictionResults.get(lexiconEntry.getGraph())) + 1) % graphAssignmentScores.size();
			}
			assignedGraph = graphAssignmentScores.isEmpty() ? null : graphAssignmentScores.get(assignedIndex).getInflectionGraph();
			autoAssignments.put(lexiconEntry, assignedGraph);
			return assignedGraph;
		} else {
			assignedGraph = null;
		}
		return assignedGraph;
	}

	/**
	 * Sums a per-constituent score over the shorter entry's length, plus 100 for a matching
	 * morphological class; an entry compared with itself scores 0.
	 */
	private static int compareLexiconEntries(LexiconEntry lexiconEntry1, LexiconEntry lexiconEntry2) {
		int similarityScore = 0;
		if (lexiconEntry1 == lexiconEntry2) return 0;

		if (lexiconEntry1.getMorphologicalClass().equals(lexiconEntry2.getMorphologicalClass())) {
			similarityScore += 100;
		}
		if (lexiconEntry1.hasConstituents() && lexiconEntry2.hasConstituents()) {
			for (int i = 0; i < Math.min(lexiconEntry1.getConstituents().size(), lexiconEntry2.getConstituents().size()); i++) {
				Constituent constituent1 = lexiconEntry1.getConstituents().get(i);
				Constituent constituent2 = lexiconEntry2.getConstituents().get(i);
				int constituentScore = 1;
				int constituentMultiplier = 1;
				// Text and lemma match when both are null or both are equal.
				if (constituent1.getConstituentText() == null ? constituent2.getConstituentText() == null : constituent1.getConstituentText().equals(constituent2.getConstituentText())) {
					constituentScore += 1;
					constituentMultiplier += 1;
				}
				if (constituent1.getLemma() == null ? constituent2.getLemma() == null : constituent1.getLemma().equals(constituent2.getLemma())) {
					constituentScore += 1;
					constituentMultiplier += 1;
				}
				if (constituent1.isAnEmbeddedEntry() == constituent2.isAnEmbeddedEntry()) {
					constituentScore += 1;
				}
				if (constituent1.shouldBeInflected() == constituent2.shouldBeInflected()) {
					constituentScore += 1;
				}
				if (constituent1.getTag() != null && constituent2.getTag() != null) {
					String[] tagParts1 = constituent1.getTag().split(":");
					if (constituent1.getTag().equals(constituent2.getTag())) {
						// Identical tags earn one point per colon-separated part. Two constituents
						// that match in text, lemma, embedding, inflection and tag "a:b:c" reach 8
						// points with a multiplier of 4, so 32.
						constituentScore += tagParts1.length;
						constituentMultiplier += 1;
					} else {
						String[] tagParts2 = constituent2.getTag().split(":");
						// Different tags earn one point per equal part, but only with the same
						// part count and the same first part; "a:b:c" against "a:x:c" earns 2.
						if (tagParts1.length == tagParts2.length && tagParts1[0].equals(tagParts2[0])) {
							for (int j = 0; j < tagParts1.length; j++) {
								if (tagParts1[j].equals(tagParts2[j])) {
									constituentScore += 1;
								}
							}
						} else if (MinenixConfig.isDebugging()) {
							System.out.println(constituent1.getTag() + " vs " + constituent2.getTag());
						}
					}
				} else if (constituent1.getTag() == constituent2.getTag()) {
					constituentScore += 1;
				}
				similarityScore += constituentScore * constituentMultiplier;
				HashSet<String> tagSet1 = new HashSet<>(constituent1.getTags());
				HashSet<String> tagSet2 = new HashSet<>(constituent2.getTags());
				// tagSet1 becomes the shared tags; the second check holds when every tag of the
				// second constituent is also among the first's.
				tagSet1.retainAll(tagSet2);
				if (!tagSet1.isEmpty()) {
					similarityScore += 1;
				}
				if (tagSet1.size() == tagSet2.size()) {
					similarityScore += 1;
				}
			}
		}
		return similarityScore;
	}

	public static void resetPredictionResults() {
		predictionResults.clear();
	}
}
