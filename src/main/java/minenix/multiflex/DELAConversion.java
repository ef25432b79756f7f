/*
 * Converts lexicon entries to and from DELAC-style lines of the form text(lemma:tag)
 * text(lemma:tag),class(graph). convertLexiconEntryToDELAC writes each constituent, escapes
 * special characters with despecialise and appends the class and inflection graph.
 * convertDELACtoLexiconEntry splits a line at its first unescaped comma and walks the description
 * constituent by constituent using findUnescaped. It undoes the escaping with respecialise and
 * runs MorphologicalAnalyser on words that come without a lemma. Embedded entries met while
 * reading are collected in the instance field embeddedEntries, which keeps growing across calls.
 */
package minenix.multiflex;

import java.util.ArrayList;
import java.util.Iterator;

import minenix.MinenixErrorHandler;
import minenix.data.Constituent;
import minenix.data.EmbeddedEntryConstituent;
import minenix.data.LexiconEntry;
import minenix.data.TokenConstituent;
import minenix.graphs.tools.GraphNamePrefix;
import minenix.localisation.Localisation;
import minenix.model.MinenixController;
import minenix.morphoanalyser.MorphologicalAnalyser;

public class DELAConversion {

	/**
	 * Example: constituents nowa (lemma nowy, tag adj), a space tagged sp and nazwa (lemma nazwa,
	 * tag subst), with graph G of class subst, give "nowa(nowy:adj) nazwa(nazwa:subst),subst(G)".
	 * Tags are never escaped.
	 */
	public static String convertLexiconEntryToDELAC(LexiconEntry lexiconEntry) {
		// An entry not yet analysed has no constituents and is written as its text, escaped.
		String delac = lexiconEntry.hasConstituents() ? "" : despecialise(lexiconEntry.getText());

		for(Iterator<Constituent> i = lexiconEntry.getConstituents().iterator(); i.hasNext(); ) {
			Constituent constituent = i.next();
			String constituent_delac = null;
			
			// Spaces, sp-tagged constituents and constituents lacking a lemma or tag are written
			// as their raw text, with no escaping and no bracket part.
			if(constituent.getLemma() == null || constituent.getTag() == null || constituent.getTag().equals("sp") || constituent.getConstituentText().equals(" "))
				constituent_delac = constituent.getConstituentText();
			else {
				constituent_delac = despecialise(constituent.getConstituentText());
				
				// Embedded entries are wrapped in braces ahead of their bracketed lemma and tag,
				// which is the shape the reader's '{' branch parses.
				if(constituent.isAnEmbeddedEntry()) constituent_delac = new StringBuilder(String.valueOf('{')).append(constituent_delac).append('}').toString();
		
				// The lemma is escaped in lemma mode so that a ':' inside it cannot be taken for
				// the lemma/tag border.
				constituent_delac = constituent_delac.concat(new StringBuilder(String.valueOf('(')).append(despecialise(constituent.getLemma(), true)).append(':').append(constituent.getTag()).append(')').toString());
			}
			
			delac = delac.concat(constituent_delac);
		}
		
		// The class(graph) paradigm is appended only when the entry has an inflection graph.
		if(lexiconEntry.getGraph() != null) delac = new StringBuilder(String.valueOf(delac)).append(",").append(lexiconEntry.getMorphologicalClass()).append("(").append(lexiconEntry.getGraph().getName()).append(")").toString();
		
		return delac;
	}
	
	private static String despecialise(String word) {
		return despecialise(word, false);
	}

	private static String despecialise(String word, Boolean lemma) {
		String despecialisedWord = word;
		// Backslashes are doubled first, so that the backslashes added by the later steps are not
		// doubled again.
		despecialisedWord = despecialisedWord.replace("\\", "\\\\");
		
		// A lemma that is exactly "." gets escaped; dots anywhere else are left alone. A lemma's
		// ':' is escaped, as the first unescaped ':' ends the lemma.
		if(lemma && despecialisedWord.equals("."))
			despecialisedWord = despecialisedWord.replace(".", "\\.");
		if(lemma)
			despecialisedWord = despecialisedWord.replace(":", "\\:");
		
		// Commas end the description, brackets enclose lemma and tag, and braces enclose embedded
		// entries, so each of them gets a backslash.
		despecialisedWord = despecialisedWord.replace(",", "\\,");
		despecialisedWord = despecialisedWord.replace("(", "\\(");
		despecialisedWord = despecialisedWord.replace(")", "\\)");
		despecialisedWord = despecialisedWord.replace("{", "\\{");
		despecialisedWord = despecialisedWord.replace("}", "\\}");
		
		return despecialisedWord;
	}
	
	private static String respecialise(String word) {
		return respecialise(word, false);
	}
	
	public static String respecialise(String word, Boolean lemma) {
		String resultWord = word;
		
		resultWord = resultWord.replace("\\}", "}");
		resultWord = resultWord.replace("\\{", "{");
		resultWord = resultWord.replace("\\)", ")");
		resultWord = resultWord.replace("\\(", "(");
		resultWord = resultWord.replace("\\,", ",");
		
		// As in despecialise, a dot is restored only when the whole lemma is an escaped dot.
		if(lemma && resultWord.equals("\\."))
			resultWord = resultWord.replace("\\.", ".");
		if(lemma)
			resultWord = resultWord.replace("\\:", ":");
		
		// Doubled backslashes are collapsed last, mirroring despecialise, which doubles them
		// first.
		resultWord = resultWord.replace("\\\\", "\\");
		
		return resultWord;
	}

	// index of the first occurrence of chr not preceded by an odd number of backslashes, or -1
	public static int findUnescaped(String text, char chr) {
		// Example: in "a\,b,c" the comma at 2 has one backslash before it, so the search resumes
		// at 3 and returns 4. In "a\\,b" the two backslashes escape each other, so 3 is returned.
		int foundIndex, escapeChars, checkEscapenessIndex;
		int fromIndex = 0;

		while(true) {
			foundIndex = text.indexOf(chr, fromIndex);
			if(foundIndex < 0) return foundIndex;

			checkEscapenessIndex = foundIndex - 1;
			escapeChars = 0;

			while(checkEscapenessIndex >= 0 && text.charAt(checkEscapenessIndex) == '\\') {
				checkEscapenessIndex--;
				escapeChars++;
			}

			if(escapeChars % 2 == 0) return foundIndex;
			else fromIndex = foundIndex + 1;
		}
	}
	
	/**
	 * Every embedded entry read by convertDELACtoLexiconEntry on this instance is appended here;
	 * nothing in this class clears it.
	 */
	public ArrayList<EmbeddedEntryConstituent> embeddedEntries = new ArrayList<EmbeddedEntryConstituent>();

	public LexiconEntry convertDELACtoLexiconEntry(String delac, String category) {
		LexiconEntry lexiconEntry = null;

		System.out.println(new StringBuilder("Now converting: ").append(delac).toString());

		int splitPoint;

		String entryDescription = null, inflectParadigm = null;

		// Escaped commas belong to the text, so only the first unescaped comma separates the
		// description from the class(graph) paradigm; a line without one has no paradigm.
		splitPoint = findUnescaped(delac, ',');
		if(splitPoint < 0)
			entryDescription = delac;
		else {
			entryDescription = delac.substring(0, splitPoint);
			inflectParadigm = delac.substring(splitPoint + 1);
		}
		
		if(entryDescription == null) return null;

		// Entries without a paradigm keep the class subst and get no inflection graph.
		String morphologicalClass = "subst", inflectionGraphName = null;

		if(inflectParadigm != null) {
			// Expects the paradigm as class(graph), located with plain indexOf, which ignores
			// escapes; a paradigm without its brackets makes the line malformed.
			try {
				morphologicalClass = inflectParadigm.substring(0, inflectParadigm.indexOf('('));
				inflectionGraphName = inflectParadigm.substring(inflectParadigm.indexOf('(') + 1, inflectParadigm.indexOf(')'));
			} catch(StringIndexOutOfBoundsException e) {
				MinenixErrorHandler.log(Localisation.getString("DELACMalformedEntry") + delac);
				return null;
			}
		}

		String entryText = "";
		ArrayList<Constituent> constituents = new ArrayList<Constituent>();
		int index = 1;

		// The pattern is indexed from 1 by constituent position, and positions past its end
		// default to DONT_INFLECT. index counts every constituent added, spaces included.
		ArrayList<Constituent.InflectStatus> inflectivePattern = inflectionGraphName != null ? GraphNamePrefix.getInflectivePattern(inflectionGraphName) : new ArrayList<Constituent.InflectStatus>(0);

		try {
			while(entryDescription.length() > 0) {
				Boolean embeddedEntry = false;
				Constituent.InflectStatus inflectivity = index <= inflectivePattern.size() ? inflectivePattern.get(index - 1) : Constituent.InflectStatus.DONT_INFLECT;

				String constituentText = null, constituentMorphDesc = null, lemma = null, tag = null;

				// A space becomes a constituent of its own with lemma " " and tag sp, marked as
				// punctuation.
				if(entryDescription.charAt(0) == ' ') {
					constituentText = " ";
					constituentMorphDesc = " :sp";
					inflectivity = Constituent.InflectStatus.PUNCTUATION;
					entryDescription = entryDescription.substring(1);
				} else if(entryDescription.charAt(0) == '{') {
					embeddedEntry = true;

					// The embedded form is {text}(lemma:tag), with the bracket part optional. A
					// '}' that closes the whole line makes charAt throw, and that is reported as
					// malformed below.
					int endOfConstituentText = findUnescaped(entryDescription, '}');
		
					constituentText = entryDescription.substring(1, endOfConstituentText);
		
					if(entryDescription.charAt(endOfConstituentText+1) == '(') {
						int endOfConMorphDesc = findUnescaped(entryDescription, ')');
						constituentMorphDesc = entryDescription.substring(endOfConstituentText+2, endOfConMorphDesc);
						entryDescription = entryDescription.substring(endOfConMorphDesc+1);
					} else entryDescription = entryDescription.substring(endOfConstituentText+1);
				} else {
					// A plain word runs up to the next space, or up to an unescaped '(' when one
					// comes first, which then opens its lemma:tag description. Example:
					// "nowa(nowy:adj) nazwa" gives text nowa, description nowy:adj and remainder "
					// nazwa".
					int nextSpace = entryDescription.indexOf(' ');
					int nextBracket = findUnescaped(entryDescription, '(');
		
					if(nextSpace == -1 && nextBracket == -1) {
						constituentText = entryDescription;
						entryDescription = "";
					} else if(nextBracket >= 0 && (nextSpace <= 0 || nextSpace >= nextBracket)) {
						if(nextBracket >= 0 && nextSpace <= 0 || nextBracket < nextSpace) {
							int closingBracket = findUnescaped(entryDescription, ')');
			
							constituentText = entryDescription.substring(0, nextBracket);
							constituentMorphDesc = entryDescription.substring(nextBracket+1, closingBracket);
			
							entryDescription = entryDescription.substring(closingBracket+1);
						} else throw new Exception();
					} else {
						constituentText = entryDescription.substring(0, nextSpace);
						// The space is left in the remainder so that the next pass turns it into a
						// constituent.
						entryDescription = entryDescription.substring(nextSpace);
					}
				}
				
				if(constituentMorphDesc != null) {
					// A description with no unescaped ':' gives -1 here, so substring throws and
					// the line is reported as malformed.
					int borderOfLemmaAndTag = findUnescaped(constituentMorphDesc, ':');
		
					lemma = respecialise(constituentMorphDesc.substring(0, borderOfLemmaAndTag), true);
					tag = constituentMorphDesc.substring(borderOfLemmaAndTag + 1);
				}
				
				constituentText = respecialise(constituentText);
				
				entryText = new StringBuilder(String.valueOf(entryText)).append(constituentText).toString();
				
				Constituent constituent = null;
				
				boolean addAnalysis = false;
				
				ArrayList<Constituent> constituentAnalysis = new ArrayList<Constituent>();
					
		if(embeddedEntry) {
			constituent = new EmbeddedEntryConstituent();
	
			ArrayList<String> tags = new ArrayList<String>(1);
			tags.add(tag);
	
			constituent.setTags(tags);
			constituent.setTag(tag);

			constituent.setLemma(lemma);
			constituent.setConstituentText(constituentText);
			
			embeddedEntries.add((EmbeddedEntryConstituent) constituent);
		}
		
		else {
			// Words outside braces are analysed by Morfeusz. When a lemma was given and exactly
			// one token comes back, that token is reused with its lemma and tag overwritten;
			// otherwise a fresh token carries the given lemma and tag.
			constituentAnalysis = MorphologicalAnalyser.analyze(constituentText);

			if(lemma != null && constituentAnalysis.size() == 1) {
				constituent = constituentAnalysis.get(0);
				constituent.setTag(tag);
				constituent.setLemma(lemma);
			}
			else if(lemma != null) {
				ArrayList<String> tags = new ArrayList<String>(1);
				tags.add(tag);

				constituent = new TokenConstituent(index, constituentText, lemma, tags); constituent.setTag(tag);
			} else addAnalysis = true;
		}
		
		// Without a lemma, every analysed token is added and each takes the next index, so later
		// pattern positions shift. The inflect status from the pattern is not applied to these
		// tokens.
		if(addAnalysis) {
			for(Constituent analysedCons : constituentAnalysis) analysedCons.setIndex(index++);

			constituents.addAll(constituentAnalysis);
		} else {
			constituent.setInflectStatus(inflectivity);
			constituent.setIndex(index++);
			constituents.add(constituent);
		}
			} } catch(Exception e) {
			// Any parse failure ends here, including index errors from missing brackets or a
			// missing ':', and no entry is returned.
			String errorNotification = new StringBuilder(String.valueOf(Localisation.getString("DELACMalformedEntry"))).append(delac).toString();
	
			System.err.println(errorNotification);
			MinenixErrorHandler.log(errorNotification);
	
			return null;
	}

		// The entry text is the unescaped constituent texts joined together, spaces included; the
		// inflection graph is looked up by name in the controller's list of graphs.
		lexiconEntry = new LexiconEntry(entryText, category, morphologicalClass);
		lexiconEntry.setConstituents(constituents);

		if(inflectionGraphName != null) lexiconEntry.setInflectionGraph(MinenixController.getListOfGraphsModel().getGraphByName(inflectionGraphName));

		return lexiconEntry;
	}
}
