// Small replacement of the Morfeusz analyser binding (pl.jalvitor.morfeusz) for this project; the
// analysis is done by the morfologik Polish dictionary (morfologik.stemming.polish.PolishStemmer).
package pl.jalvitor.morfeusz;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import morfologik.stemming.WordData;
import morfologik.stemming.polish.PolishStemmer;

/**
 * Morphological analyser. analyseAsList splits a text into segments (words, single punctuation
 * marks and symbols, and runs of whitespace) and numbers the nodes between them: segment k goes
 * from node k to node k+1, so the interpretations form a simple chain over the nodes 0..n.
 * <ul>
 * <li>A word gets one interpretation per distinct (lemma, tag) found in the morfologik Polish
 * dictionary, looking up the word as written and, when it starts with a capital letter, its
 * lowercase form.</li>
 * <li>A word the dictionary does not know gets tag "ign" (a run of digits "dig"), lemma = orth.</li>
 * <li>Any other non-space character is a segment of its own with tag "interp", lemma = orth.</li>
 * <li>A run of whitespace is one segment, orth and lemma the whitespace itself, tag "sp".</li>
 * </ul>
 * Tags are positional, fields joined with ':' and alternative values inside a field with '.',
 * e.g. "subst:sg:nom.acc:m3". Dictionary tags packed with '+' or '|' become separate
 * interpretations; the morfologik verb tags are brought to the Morfeusz form by dropping the
 * leading "verb" field and the trailing refl/nonrefl field ("verb:fin:sg:ter:imperf:nonrefl"
 * gives "fin:sg:ter:imperf").
 */
public final class Morfeusz {

	private static final Locale POLISH = new Locale("pl", "PL");

	private final PolishStemmer stemmer = new PolishStemmer();
	private final IdResolver idResolver = new IdResolver();
	private WhitespaceHandling whitespaceHandling = WhitespaceHandling.KEEP_WHITESPACES;

	private Morfeusz() {
	}

	public static Morfeusz createInstance(MorfeuszUsage usage) {
		return new Morfeusz();
	}

	public void setWhitespaceHandling(WhitespaceHandling whitespaceHandling) {
		this.whitespaceHandling = whitespaceHandling;
	}

	public IdResolver getIdResolver() {
		return idResolver;
	}

	/** All interpretations of the text, in node order; an empty list for an empty text. */
	public synchronized List<MorphInterpretation> analyseAsList(String text) {
		List<MorphInterpretation> result = new ArrayList<MorphInterpretation>();
		List<Token> tokens = tokenize(text == null ? "" : text);
		int node = 0;
		for (Token token : tokens) {
			if (token.kind == Kind.SPACE) {
				result.add(simple(node, token.text, "sp"));
			} else if (token.kind == Kind.OTHER) {
				result.add(simple(node, token.text, "interp"));
			} else {
				String orth = token.text;
				List<String[]> found = lookup(orth);
				if (found.isEmpty()) {
					result.add(simple(node, orth, isDigits(orth) ? "dig" : "ign"));
				} else {
					for (String[] lemmaAndTag : found)
						result.add(new MorphInterpretation(node, node + 1, orth, lemmaAndTag[0],
								IdResolver.tagId(lemmaAndTag[1]), 0, 0));
				}
			}
			node++;
		}
		return result;
	}

	private enum Kind { WORD, SPACE, OTHER }

	private static final class Token {
		final Kind kind;
		final String text;

		Token(Kind kind, String text) {
			this.kind = kind;
			this.text = text;
		}
	}

	private static MorphInterpretation simple(int node, String orth, String tag) {
		return new MorphInterpretation(node, node + 1, orth, orth, IdResolver.tagId(tag), 0, 0);
	}

	private static boolean isWordChar(int cp) {
		if (Character.isLetterOrDigit(cp))
			return true;
		int type = Character.getType(cp);
		return type == Character.NON_SPACING_MARK || type == Character.COMBINING_SPACING_MARK
				|| type == Character.ENCLOSING_MARK;
	}

	private static boolean isSpace(int cp) {
		return Character.isWhitespace(cp) || Character.isSpaceChar(cp);
	}

	private static boolean isDigits(String s) {
		for (int k = 0; k < s.length(); k++)
			if (s.charAt(k) < '0' || s.charAt(k) > '9')
				return false;
		return !s.isEmpty();
	}

	private static List<Token> tokenize(String text) {
		List<Token> tokens = new ArrayList<Token>();
		int pos = 0;
		while (pos < text.length()) {
			int cp = text.codePointAt(pos);
			int end = pos + Character.charCount(cp);
			Kind kind;
			if (isWordChar(cp)) {
				kind = Kind.WORD;
				while (end < text.length() && isWordChar(text.codePointAt(end)))
					end += Character.charCount(text.codePointAt(end));
			} else if (isSpace(cp)) {
				kind = Kind.SPACE;
				while (end < text.length() && isSpace(text.codePointAt(end)))
					end += Character.charCount(text.codePointAt(end));
			} else {
				kind = Kind.OTHER;
			}
			tokens.add(new Token(kind, text.substring(pos, end)));
			pos = end;
		}
		return tokens;
	}

	/** Distinct {lemma, tag} pairs of a word, the tags in the Morfeusz form. */
	private List<String[]> lookup(String word) {
		Set<String> forms = new LinkedHashSet<String>();
		forms.add(word);
		if (Character.isUpperCase(word.codePointAt(0)))
			forms.add(word.toLowerCase(POLISH));
		Set<String> seen = new LinkedHashSet<String>();
		List<String[]> result = new ArrayList<String[]>();
		for (String form : forms) {
			for (WordData data : stemmer.lookup(form)) {
				CharSequence stemChars = data.getStem();
				CharSequence tagChars = data.getTag();
				if (stemChars == null || tagChars == null)
					continue;
				String lemma = stemChars.toString();
				for (String tag : convertTag(tagChars.toString())) {
					if (seen.add(lemma + '\u0000' + tag))
						result.add(new String[] { lemma, tag });
				}
			}
		}
		return result;
	}

	/** Splits a packed morfologik tag and brings each part to the Morfeusz positional form. */
	static List<String> convertTag(String morfologikTag) {
		List<String> tags = new ArrayList<String>();
		for (String part : morfologikTag.split("[+|]")) {
			List<String> fields = new ArrayList<String>();
			for (String field : part.trim().split(":")) {
				// Alternatives inside a field are joined with '.', without empty values.
				StringBuilder values = new StringBuilder();
				for (String value : field.split("[.,]")) {
					value = value.trim();
					if (value.isEmpty())
						continue;
					if (values.length() > 0)
						values.append('.');
					values.append(value);
				}
				if (values.length() > 0)
					fields.add(values.toString());
			}
			if (fields.isEmpty())
				continue;
			if (fields.get(0).equals("verb") && fields.size() > 1)
				fields.remove(0);
			if (fields.size() > 1 && isReflexivity(fields.get(fields.size() - 1)))
				fields.remove(fields.size() - 1);
			String tag = String.join(":", fields);
			if (!tags.contains(tag))
				tags.add(tag);
		}
		return tags;
	}

	private static boolean isReflexivity(String field) {
		for (String value : field.split("[.]"))
			if (!value.equals("refl") && !value.equals("nonrefl"))
				return false;
		return true;
	}
}
