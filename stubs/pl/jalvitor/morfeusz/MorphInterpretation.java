// Small replacement of the Morfeusz analyser binding (pl.jalvitor.morfeusz) for this project; the
// analysis is done by the morfologik Polish dictionary (see Morfeusz).
package pl.jalvitor.morfeusz;

/**
 * One interpretation of one segment: the segment goes from node startNode to node endNode of the
 * analysis graph; orth is its text, lemma its base form, and the tag, name and labels are ids
 * resolved by the instance's IdResolver.
 */
public final class MorphInterpretation {

	private final int startNode;
	private final int endNode;
	private final String orth;
	private final String lemma;
	private final int tagId;
	private final int nameId;
	private final int labelsId;

	MorphInterpretation(int startNode, int endNode, String orth, String lemma, int tagId, int nameId, int labelsId) {
		this.startNode = startNode;
		this.endNode = endNode;
		this.orth = orth;
		this.lemma = lemma;
		this.tagId = tagId;
		this.nameId = nameId;
		this.labelsId = labelsId;
	}

	public int getStartNode() {
		return startNode;
	}

	public int getEndNode() {
		return endNode;
	}

	public String getOrth() {
		return orth;
	}

	public String getLemma() {
		return lemma;
	}

	public int getTagId() {
		return tagId;
	}

	/**
	 * Always 0 here, as is the labels id, whereas real Morfeusz fills both from its dictionary.
	 */
	public int getNameId() {
		return nameId;
	}

	public int getLabelsId() {
		return labelsId;
	}

	/** The tag as text, for example "subst:sg:nom.acc:m3". */
	public String getTag(Morfeusz morfeusz) {
		return morfeusz.getIdResolver().getTag(tagId);
	}

	@Override
	public String toString() {
		return startNode + " " + endNode + " " + orth + " " + lemma + " " + new IdResolver().getTag(tagId);
	}
}
