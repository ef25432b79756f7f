/*
 * Filters lexicon entries by how far their description has got and by three three-way choices
 * about concepts, graph and morphological analysis. accept first rejects an entry whose stage
 * (untouched, partial or finished) is switched off. It then checks, in the order concept, graph,
 * morphology, each choice that is not C_MAYBE. The stage flags are read from the session when the
 * object is built; toggle flips them and setFilter sets the choices.
 */
package minenix.model.filters;

import minenix.MinenixSession;
import minenix.data.LexiconEntry;
import minenix.graphs.GraphFilter;
import minenix.model.MinenixController;

public class EntriesByStatusFilter {
	private int graphChoice = 0;
	private int conceptChoice = 0;
	private int morphologicalDescriptionChoice = 0;
	
	public static final int C_MAYBE = 0;
	public static final int C_YES = 1;
	public static final int C_NO = 2;
	public static final int C_WRONG_GRAPH = 3;
	public static final int GRAPH = 11;
	public static final int CONCEPT = 12;
	public static final int MORPHODESC = 13;

	public static final int UNTOUCHED = 0;
	public static final int PARTIAL = 1;
	public static final int FINISHED = 2;
	/**
	 * Indexed by UNTOUCHED, PARTIAL and FINISHED.
	 */
	private boolean[] levelOfDescription = {
		MinenixSession.getSession().getEntryDescStatusFilter(UNTOUCHED),
		MinenixSession.getSession().getEntryDescStatusFilter(PARTIAL),
		MinenixSession.getSession().getEntryDescStatusFilter(FINISHED)};
	
	public boolean accept(LexiconEntry lexiconEntry) {
		if (lexiconEntry.isPristine() && ! levelOfDescription[UNTOUCHED]) {
			return false;
		}
		if (lexiconEntry.isAccepted() && ! levelOfDescription[FINISHED]) {
			return false;
		}
		// An entry counts as partial when it is neither pristine nor accepted.
		if (! lexiconEntry.isPristine() && ! lexiconEntry.isAccepted() && ! levelOfDescription[PARTIAL]) {
			return false;
		}
		
		if (conceptChoice != C_MAYBE ) {
			boolean desired = (conceptChoice == C_YES ? true : false);
			
			if (desired != (lexiconEntry.getRelationsWithConcepts().size() > 0)) {
				return false;
			}
		}

		if (graphChoice != C_MAYBE) {
			if (graphChoice == C_WRONG_GRAPH) {
				// C_WRONG_GRAPH returns at once and keeps only entries that don't fit their own
				// graph, so the morphology choice is not checked in this mode.
				return ! GraphFilter.lexiconEntryFitsGraph(lexiconEntry, lexiconEntry.getGraph());
			} else {
				boolean desired = (graphChoice == C_YES ? true : false);
				
				if (desired != (lexiconEntry.getGraph() != null)) {
					return false;
				}
			}
		}
		if (morphologicalDescriptionChoice != C_MAYBE) {
			boolean desired = (morphologicalDescriptionChoice == C_YES ? true : false);
			
			if (desired != (lexiconEntry.areConstituentsMorphoanalysed())) {
				return false;
			}
		}
		return true;
	}
	
	public void toggle(int i) {
		levelOfDescription[i] = ! levelOfDescription[i];
	}
	
	public void setFilter(int part, int what) {
		switch (part) {
		case GRAPH:
			graphChoice = what;
			// Graph filtering is set up from the full graph list the first time the wrong-graph
			// choice is picked; a part other than the three constants changes nothing.
			if (graphChoice == C_WRONG_GRAPH && GraphFilter.isInitialised() == false) {
				GraphFilter.initialiseGraphFiltering(MinenixController.getListOfGraphsModel().getFullGraphList());
			}
			break;
		case CONCEPT:
			conceptChoice = what;
			break;
		case MORPHODESC:
			morphologicalDescriptionChoice = what;
			break;
		}
	}
}
