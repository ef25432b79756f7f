/*
 * Represents one token of an entry's text as a Constituent. Its candidate tags are either plain
 * tags or "lemma;tag" strings. setTag picks one candidate and fills the tag, and the lemma too in
 * the second form. getSelectedTagIndex finds that candidate again.
 */
package minenix.data;

import java.util.ArrayList;

/**
 * This simple class is meant to provide text constituent from a text.
 */
public class TokenConstituent extends Constituent {

	private boolean tagsIncludeLemma;

	@Override
	public boolean isAnEmbeddedEntry() {
		return false;
	};

	public TokenConstituent(int naturalIndex, String text, String lemma, ArrayList<String> tags) {
		this.tags = tags;
		
		// A single candidate is chosen at once. With no candidates or several, the tag stays
		// unset.
		if (tags.size() == 1)
		{
			this.tag = tags.get(0);
		}else
		{
			tag = null;
		}
		
		this.lemma = lemma;

		// The stored index is one-based, so a natural index of 0 gives 1.
		index = naturalIndex + 1;

		this.text = text;

		tagsIncludeLemma = false;

		// A token that is exactly one space is marked PUNCTUATION.
		if (text.equals(" ")) {
			inflectStatus = Constituent.InflectStatus.PUNCTUATION;
		} else {
			inflectStatus = Constituent.InflectStatus.DONT_INFLECT;
		}
	}

	public TokenConstituent(int naturalIndex, String text, ArrayList<String> tagsWithLemma) {
		this.tags = tagsWithLemma;

		lemma = null;

		index = naturalIndex + 1;

		this.text = text;

		tagsIncludeLemma = true;
	}

	public TokenConstituent(int naturalIndex, String text) {
		this(naturalIndex, text, new ArrayList<String>(0));
	}

	public boolean isLemmaAmbigous() {
		return tagsIncludeLemma;
	}

	/**
	 * Set a specific tag of this token and a lemma if it is provided in tag
	 * string.
	 * 
	 * @param tagIndex
	 */
	@Override
	public boolean setTag(int tagIndex) {
		boolean successfullySetTag = true;

		// An out-of-range index clears the tag and reports failure.
		if (tagIndex < 0 || tagIndex >= tags.size()) {
			tag = null;
			successfullySetTag = false;
			return successfullySetTag;
		}

		String selectedTag = tags.get(tagIndex);

		if (tagsIncludeLemma) {
			String[] lemmaAndTag = selectedTag.split("[;]");

			// The part before the first semicolon becomes the lemma and the next part becomes the
			// tag, so "kot;subst" gives lemma kot and tag subst.
			lemma = lemmaAndTag[0];
			tag = lemmaAndTag[1];
		} else {
			tag = selectedTag;
		}

		return true;
	}

	public int getSelectedTagIndex() {
		if (lemma == null || tag == null) {
			return -1;
		}
		
		String targetTag;
		
		if (tagsIncludeLemma)
		{
		    // Rebuilds the "lemma;tag" form so it can match the stored candidate string.
		    targetTag = new StringBuilder(lemma).append(';').append(tag).toString();
		}else
		{
		    targetTag = tag;
		}
		
		return tags.indexOf(targetTag);
	}

}
