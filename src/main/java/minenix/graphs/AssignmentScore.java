package minenix.graphs;

import java.util.Collections;
import java.util.List;
import java.util.StringJoiner;

import minenix.data.InflectionGraph;
import minenix.data.LexiconEntry;
import minenix.managers.InflectionGraphManager;

/**
 * Score of one candidate graph for one lexicon entry, combining a structural fit score with the
 * similarity scores against entries already using that graph.
 */
public class AssignmentScore {
	private LexiconEntry lexiconEntry;
	private InflectionGraph inflectionGraph;
	private int structuralScore;
	private List<Integer> entryComparisonScores;

	public AssignmentScore(LexiconEntry lexiconEntry, InflectionGraph inflectionGraph, List<Integer> scores) {
		super();
		this.lexiconEntry = lexiconEntry;
		this.inflectionGraph = inflectionGraph;
		// Computed once here, so later changes to the graph's transductions or the entry's
		// constituents are not reflected until a new score is built.
		this.structuralScore = computeStructuralScore();
		this.entryComparisonScores = scores;
	}

	public InflectionGraph getInflectionGraph() {
		return inflectionGraph;
	}

	public LexiconEntry getLexiconEntry() {
		return lexiconEntry;
	}

	/**
	 * An empty score list yields -1, so the compound score of a graph with no comparable entries
	 * becomes negative when it fits (e.g. -1 * 2 = -2) and 0 when it does not.
	 */
	public int getMaxScore() {
		return entryComparisonScores.isEmpty() ? -1 : Collections.max(entryComparisonScores);
	}

	public float getAvgScore() {
		if (entryComparisonScores.isEmpty()) return 0;
		int sum = 0;
		for (Integer score : entryComparisonScores) {
			sum += score;
		}
		return (float) sum / entryComparisonScores.size();
	}

	/**
	 * A structural score of 0 forces 0 regardless of similarity; e.g. max 120 with structural 2
	 * gives 240.
	 */
	public int getCompoundScore() {
		return getMaxScore() * getStructuralScore();
	}

	public int getStructuralScore() {
		return this.structuralScore;
	}

	@Override
	public String toString() {
		return new StringJoiner(", ").add(String.valueOf(structuralScore))
				.add(String.valueOf(getAvgScore()))
				.add(String.valueOf(getMaxScore()))
				.toString();
	}

	/**
	 * Compute graph structural score of an entry assignment candidate.
	 * @return 0 if the entry does not fit the graph,
	 * 1 if the entry fits the graph but the graph's transductions are not complete,
	 * 2 if the entry fits the graph and the graph's transductions are complete
	 */
	private int computeStructuralScore() {
		int retval = 0;
		if (GraphFilter.lexiconEntryFitsGraph(lexiconEntry, inflectionGraph)) {
			retval++;
			if (InflectionGraphManager.areTransductionsComplete(inflectionGraph)) {
				retval++;
			}
		}
		return retval;
	}
}
