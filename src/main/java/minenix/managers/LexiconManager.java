package minenix.managers;

import java.util.HashMap;

import minenix.data.Lexicon;

public class LexiconManager {

	/**
	 * Returns string representation of the lexicon (alphabet, morphology, etc.)
	 * @return XML representation of the lexicon
	 */
	public static String toXML(Lexicon lexicon) {
		String xml = "";
		int[] version = lexicon.getLexiconVersion();
		// Assumes the version array has at least two elements; only the first two are written, as
		// "major.minor".
		xml += "<lexicon-metadata lexicon-name=\"" + lexicon.getLexiconTitle() + "\" lexicon-version=\"" + String.valueOf(version[0]) + '.' + String.valueOf(version[1]) + '\"' + '>' + '\n';
		
		// morphology
		if (lexicon.getMorphology() != null) {
			xml += "<morphology>\n";
			String morphologyString = lexicon.getMorphology();
			// because '<' and '>' signs are reserved in XML syntax, they must be replaced with appropriate XML entities:
			morphologyString = morphologyString.replace("<", "&lt;");
			morphologyString = morphologyString.replace(">", "&gt;");
			xml += morphologyString;
			xml += "\n</morphology>\n";
		}
		//alphabet
		if (lexicon.getAlphabet() != null) {
			xml += "<alphabet>\n";
			//alphabet is inserted without escaping '<' and '>' signs
			xml += lexicon.getAlphabet();
			xml += "\n</alphabet>\n";
		}
		//concept categories
		xml += conceptCategoriesToXML(lexicon.getConceptCategories());

		xml += "</lexicon-metadata>";
		return xml;
	}
	
	/**
	 * XML representation of the concept category trees; currently always empty.
   * @return XML representation of concept categories
   */
	private static String conceptCategoriesToXML(HashMap<Integer,String> conceptCategories) {
		String xml = "";
		
		return xml;
	}

}
