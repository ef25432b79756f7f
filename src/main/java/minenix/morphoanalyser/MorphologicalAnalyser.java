/*
 * Segments a string with the Morfeusz analyser and turns one path through its segment graph into
 * an ordered list of token constituents. analyze gets the shared analyser from getMorfeuszInstance
 * and asks chooseInterpretation for a chain of nodes from node 0 to the last end node. It then
 * groups every interpretation lying exactly between two neighbouring chosen nodes and expands each
 * interpretation's condensed tag with uncondenseTag. The analyser sits in one static field that
 * getTag also reads, so getMorfeuszInstance has to run before any tag is looked up.
 */
package minenix.morphoanalyser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import briletro.grafy.Config;

import pl.jalvitor.morfeusz.Morfeusz;
import pl.jalvitor.morfeusz.MorfeuszUsage;
import pl.jalvitor.morfeusz.MorphInterpretation;
import pl.jalvitor.morfeusz.WhitespaceHandling;

import minenix.MinenixConfig;
import minenix.data.Constituent;
import minenix.data.TokenConstituent;
import minenix.localisation.Localisation;

public class MorphologicalAnalyser {
	
	/**
	 * Created on first use and reused afterwards; analyze passes this field straight to getTag,
	 * relying on getMorfeuszInstance having filled it at the start of the call.
	 */
	private static Morfeusz morfeuszInstance;
	
	public static ArrayList<Constituent> analyze(String string) {
		Morfeusz morfeusz = getMorfeuszInstance();
		List<MorphInterpretation> result = morfeusz.analyseAsList(string);
		
		if (result == null) {
			if(MinenixConfig.isDebugging())
				System.err.println(Localisation.getString("MorphologicalAnalyser.1"));
			
			return new ArrayList<Constituent>(0);
		}
		
		// A node chain such as [0, 2, 3]: segment k of the result spans chosenInterps[k] to
		// chosenInterps[k+1].
		int chosenInterps[] = chooseInterpretation(result, string);
		
		ArrayList<Constituent> constituents = new ArrayList<Constituent>(chosenInterps.length);
		
		if (chosenInterps.length == 0) {
			if(MinenixConfig.isDebugging())
				System.err.println(Localisation.getString("MorphologicalAnalyser.2"));
			return constituents;
		}
		
		// One list per node, but only the first length-1 lists can get entries; the last stays
		// empty and is skipped below. Interpretations off the chosen path, such as one spanning
		// 0->1 when 0->2 was chosen, go into no list and are dropped.
		ArrayList<ArrayList<MorphInterpretation>> choices = new ArrayList<ArrayList<MorphInterpretation>>(chosenInterps.length);
		for(int j = 0; j < chosenInterps.length; ++j)
			choices.add(new ArrayList<MorphInterpretation>());
		
		// group interpretations by the chosen segment (start node -> end node) they cover
		for (int i = 0; i < result.size(); ++i)
			for (int j = 1; j < chosenInterps.length; ++j)
				if (result.get(i).getEndNode() == chosenInterps[j] && result.get(i).getStartNode() == chosenInterps[j-1]) {
					choices.get(j - 1).add(result.get(i));
					break;
				}
		
		String lemma = "";
		int constituentIndex = 0;
		
		for(ArrayList<MorphInterpretation> possibilities : choices) {
			if(possibilities.isEmpty()) continue;
			
			ArrayList<String> tags = new ArrayList<String>();
			ArrayList<String> tagswLemma = new ArrayList<String>();
			
			// The segment's text and reference lemma are read from its first interpretation.
			String orth = possibilities.get(0).getOrth();
			String singleLemma = possibilities.get(0).getLemma().split("(?<!^)[:]")[0];
			
			boolean onlySingularLemma = true;
			
			for(MorphInterpretation morphInterpretation : possibilities) {
				// Only the part of the lemma before its first ':' is kept; a ':' that starts the
				// lemma, as in the lemma ":" of a colon, is part of it.
				lemma = morphInterpretation.getLemma().split("(?<!^)[:]")[0];
				
				if(!singleLemma.equals(lemma)) onlySingularLemma = false;
				
				String tag = morphInterpretation.getTag(morfeuszInstance);
				ArrayList<String> moreTags = uncondenseTag(tag);
				
				tags.addAll(moreTags);
				
				for(String moreTag : moreTags) tagswLemma.add(lemma.concat(";".concat(moreTag)));
			}
			
			TokenConstituent tokenConstituent;
			
			// When every interpretation shares one lemma, the constituent gets it with the plain
			// tags, and the last lemma read then equals it. Otherwise each tag carries its own
			// lemma as "lemma;tag". Indexes start at 0 in each call.
			if(onlySingularLemma) tokenConstituent = new TokenConstituent(constituentIndex++, orth, lemma, tags);
			else tokenConstituent = new TokenConstituent(constituentIndex++, orth, tagswLemma);
			
			constituents.add(tokenConstituent);
		}
		
		return constituents;
	}

	// expands a condensed tag (alternatives separated by '.') into all full tags
	private static ArrayList<String> uncondenseTag(String tag) {
		// Builds the cartesian product of the dot-separated alternatives in each ':' field, so
		// "subst:sg:nom.acc:f" gives "subst:sg:nom:f" and then "subst:sg:acc:f". A tag with no '.'
		// yields a single element.
		ArrayList<String> ret = new ArrayList<String>();
		
		for(String str : tag.split("[:]")) {
			List<String> list = Arrays.asList(str.split("[.]"));
			
			if(!ret.isEmpty()) {
				ArrayList<String> ret_aux = new ArrayList<String>(list.size() * ret.size());
				
				for(String tagSoFar : ret)
					for(String l : list) ret_aux.add(String.join(":", tagSoFar, l));
				
				ret = ret_aux;
			} else ret.addAll(list);
		}
		
		return ret;
	}
	
	// greedily picks, from each node, the interpretation reaching the farthest end node
	private static int[] chooseInterpretation(List<MorphInterpretation> analyse, String string) {
		// Example: interpretations 0->1, 0->2 and 2->3 give maxEnd 3. From node 0 the 0->2 one
		// wins, and from node 2 the 2->3 one, so the result is [0, 2, 3]. On equal end nodes the
		// first interpretation in list order is kept, because the comparison is strict.
		int maxEnd = 0;
		for(MorphInterpretation mi : analyse)
			maxEnd = mi.getEndNode() > maxEnd ? mi.getEndNode() : maxEnd;
		
		ArrayList<MorphInterpretation> chosenMIs = new ArrayList<MorphInterpretation>();

		MorphInterpretation currentMI = null;
		int currentEnd = 0;
		
		while(currentEnd < maxEnd) {
			int currentMaxEnd = currentEnd;
			
			for(MorphInterpretation mi : analyse) {
				if(mi.getStartNode() == currentEnd
						&& currentEnd < mi.getEndNode()
						&& mi.getEndNode() > currentMaxEnd) {
					currentMI = mi;
					currentMaxEnd = mi.getEndNode();
				}
			}
			
		    currentEnd = currentMaxEnd;
			chosenMIs.add(currentMI);
		}
		
		// Slot 0 holds the start node 0, followed by one end node per chosen interpretation; an
		// empty analysis yields just [0].
		int choice[] = new int[chosenMIs.size()+1];
		choice[0] = 0;
		int j = 1;

		for(MorphInterpretation mi : chosenMIs) choice[j++] = mi.getEndNode();
		
		return choice;
	}
	
	private static Morfeusz getMorfeuszInstance() {
		if(morfeuszInstance == null) morfeuszInstance = Morfeusz.createInstance(MorfeuszUsage.BOTH_ANALYSE_AND_GENERATE);
		// The whitespace mode is reapplied on every call, not only when the instance is created.
		morfeuszInstance.setWhitespaceHandling(WhitespaceHandling.KEEP_WHITESPACES);
		
		return morfeuszInstance;
	}
	
	public static void main(String[] args) {
		// Configuration is initialised before the first analysis; the lemma of each resulting
		// segment is then printed.
		Config.initConfig();
		
		String testString = "nowa nazwa";
		
		for(Constituent c : analyze(testString)) System.out.println(c.getLemma());
	}

}
