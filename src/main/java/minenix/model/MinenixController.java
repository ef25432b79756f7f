/*
 * Keeps the list models of the open lexicon and the user's current entry selection in one static
 * controller instance. initLexiconModel creates the controller on first use and builds fresh
 * models, except that the graph model is kept and reloaded; destroyLexiconModel clears the models
 * and marks the lexicon closed. The static accessors read that instance, so initLexiconModel must
 * run first. The selection is either one entry or a list of several, switched by
 * areMultipleEntriesCurrent, and the selection queries read it in that form.
 */
package minenix.model;

import java.util.ArrayList;
import java.util.Iterator;

import minenix.data.InflectionGraph;
import minenix.data.LexiconEntry;
import minenix.database.DatabaseManager;
import minenix.model.filters.Filters;
import minenix.morphoanalyser.MorphologicalAnalyser;

public class MinenixController {
	private static MinenixController controller		= null;

	private LexiconEntry currentLexiconEntry			= null;			//the current entry when exactly one is selected
	private ArrayList<LexiconEntry> currentListOfLexiconEntries			= null;
	private boolean areMultipleEntriesCurrent 					= false;		//multiple entries are current, stored in currentListOfLexiconEntries
	
	private ListOfTagsModel 			listOfTagsModel;
	private ListOfEntriesModel	listOfEntriesModel;
	private ListOfGraphsModel 			listOfGraphsModel = null; 			//created once, then re-initialised for each lexicon
	private ListOfEmbeddedEntriesModel	listOfEmbeddedEntriesModel;
	private ListOfConceptsModel listOfConceptsModel;
	private Filters filters = null;
	private boolean destroyed = false;

	public static void initLexiconModel() {
		// Passes a null name, alphabet and morphology on to LexiconModel.initModel.
		initLexiconModel(null, null, null);
	}
	
	public static void initLexiconModel(String lexiconName, String alphabet, String morphology) {
		// Created only on the first call; it must exist before the graph model's init reads the
		// current entry.
		if (controller == null) controller = new MinenixController();

		controller.listOfTagsModel = new ListOfTagsModel();
		controller.listOfEntriesModel = new ListOfEntriesModel();
		// The same graph model object is kept and reloaded from the database, while the other
		// models are replaced by new instances.
		if (controller.listOfGraphsModel == null) controller.listOfGraphsModel = new ListOfGraphsModel();
		else controller.listOfGraphsModel.init();
		controller.listOfEmbeddedEntriesModel = new ListOfEmbeddedEntriesModel();
		controller.listOfConceptsModel = new ListOfConceptsModel();
		LexiconModel.initModel(lexiconName, alphabet, morphology);
		// destroyed is cleared last, so isLexiconOpen reports true only once setup has run.
		controller.filters = Filters.getInstance();
		controller.destroyed = false;
	}

	public static void destroyLexiconModel() {
		// Throws NullPointerException if initLexiconModel never ran, since controller is still
		// null.
		controller.currentLexiconEntry	= null;
		controller.currentListOfLexiconEntries = null;
		controller.areMultipleEntriesCurrent = false;

		controller.listOfTagsModel = null;
		controller.listOfEntriesModel = null;
		if (controller.listOfGraphsModel != null)
			controller.listOfGraphsModel.reset();
		controller.listOfEmbeddedEntriesModel = null;
		controller.listOfConceptsModel = null;
		LexiconModel.destroyModel();
		controller.destroyed = true;
	}
	
    public static ListOfGraphsModel  getListOfGraphsModel() {
		return controller.listOfGraphsModel;
	}

    public static ListOfTagsModel getListOfTagsModel() {
		return controller.listOfTagsModel;
	}

	public static ListOfEntriesModel getListOfEntriesModel() {
		return controller.listOfEntriesModel;
	}

	public static ListOfEmbeddedEntriesModel getListOfEmbeddedEntriesModel() {
		return controller.listOfEmbeddedEntriesModel;
	}

	public static ListOfConceptsModel getListOfConceptsModel() {
		return controller.listOfConceptsModel;
	}
	
	public static LexiconEntry getCurrentLexiconEntry() {
		return controller.currentLexiconEntry;
	}
	
	public static boolean currentEntriesMultiple() {
		return controller.areMultipleEntriesCurrent;
	}
	
	public static ArrayList<LexiconEntry> getCurrentListOfLexiconEntries() {
		// In single mode a new list of zero or one entry is built on each call.
		if (controller.areMultipleEntriesCurrent)
			return controller.currentListOfLexiconEntries; 
		else {
			ArrayList<LexiconEntry> list = new ArrayList<LexiconEntry>(1);
			if (controller.currentLexiconEntry != null)
				list.add(controller.currentLexiconEntry);
			return list;
		}
	}
	
	public static boolean isDifferentSelection(ArrayList<LexiconEntry> selectedLexiconEntries) {
		boolean answer = false;
		if (controller.areMultipleEntriesCurrent) {
			// The selection differs if the sizes differ, or else if it lacks any current entry by
			// equals. Example: current [a, b] and selected [b, a] count as the same.
			if (controller.currentListOfLexiconEntries.size() != selectedLexiconEntries.size())
				answer = true;
			else
				answer = !selectedLexiconEntries.containsAll(controller.currentListOfLexiconEntries);
		} else {
			if (controller.currentLexiconEntry == null)
				answer = !selectedLexiconEntries.isEmpty();
			else
				answer = selectedLexiconEntries.size() != 1 || selectedLexiconEntries.get(0) != controller.currentLexiconEntry;
		}
		return answer;
	}
									
	public static void updateModel(ArrayList<LexiconEntry> selectedLexiconEntries) {
		if (selectedLexiconEntries.isEmpty()) {
			controller.currentLexiconEntry = null;
			controller.areMultipleEntriesCurrent = false;
		} else if (selectedLexiconEntries.size() == 1) {
			controller.currentLexiconEntry = selectedLexiconEntries.get(0);
			controller.areMultipleEntriesCurrent = false;
		} else {
			controller.currentListOfLexiconEntries =selectedLexiconEntries;
			controller.areMultipleEntriesCurrent = true;
		}

		// Set in every case, so even after a single selection the field holds that selection,
		// though getCurrentListOfLexiconEntries builds its own list while
		// areMultipleEntriesCurrent is false.
		controller.currentListOfLexiconEntries =selectedLexiconEntries;
	}
	
	public static boolean analyseCurrentLexiconEntryMorphologically() {
		return analyseLexiconEntryMorphologically(controller.currentLexiconEntry);
	}
	
	public static boolean analyseLexiconEntryMorphologically(LexiconEntry lexiconEntry) {
		if (lexiconEntry != null) {
			// Analysis runs only for entries without constituents and stores the result; an entry
			// that already has constituents returns true unchanged, and a null entry returns
			// false.
			if (!lexiconEntry.hasConstituents()){
				lexiconEntry.setConstituents(MorphologicalAnalyser.analyze(lexiconEntry.getText()));
				DatabaseManager.getDB().store(lexiconEntry);
				return true;
			} else return lexiconEntry.hasConstituents();
		}
		return false;
	}
	
	public static InflectionGraph getCurrentlyAssignedGraph() {
		if ( controller.areMultipleEntriesCurrent ) {
			// An empty list has no shared graph.
			if( controller.currentListOfLexiconEntries.size() < 1 ) return null;
			
			InflectionGraph graph = controller.currentListOfLexiconEntries.get(0).getGraph();
			
			// If the first entry has no graph, no graph can be shared.
			if( graph == null ) return null;
			
			// the graph counts as assigned only if every current entry shares it
			Iterator<LexiconEntry> i = controller.currentListOfLexiconEntries.iterator();
			while (i.hasNext())
					if ( i.next().getGraph() != graph ) return null;
					
			return graph;
		} else {
			if( controller.currentLexiconEntry == null ) return null;
			else return controller.currentLexiconEntry.getGraph();
		}
	}
	
	public static boolean isLexiconOpen() {
		// True only after initLexiconModel and before destroyLexiconModel.
		if (controller != null && controller.destroyed == false)
			return true;
		else return false;
	}
	
	public static boolean isEntrySelected() {
		// In multiple mode an entry counts as selected when the list is non-empty; otherwise, when
		// the single entry is set.
		if ( currentEntriesMultiple() ? !controller.currentListOfLexiconEntries.isEmpty() : controller.currentLexiconEntry != null )
			return true;
		else return false;
	}
}
