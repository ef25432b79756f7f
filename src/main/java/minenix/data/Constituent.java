package minenix.data;

import java.util.ArrayList;

/**
 * Base for the parts an entry is built from; a constituent counts as morphoanalysed only once both
 * lemma and tag are set.
 */
public abstract class Constituent {
	
	public enum InflectStatus {
		PUNCTUATION, INFLECT, DONT_INFLECT
	}
	
	protected int index;
	
	protected String lemma, tag;
	
	/**
	 * Constituents default to not being inflected until a status is set explicitly.
	 */
	protected InflectStatus inflectStatus = InflectStatus.DONT_INFLECT;
	
	protected ArrayList<String> tags;
	
	protected String text;
	
	
	public int getIndex()
	{
		return index;
	}
	
	public void setIndex(int index)
	{
		this.index = index;
	}
	
	public InflectStatus shouldBeInflected()
	{
		return inflectStatus;
	}
	
	public void setInflectStatus(InflectStatus inflectStatus)
	{
		this.inflectStatus = inflectStatus;
	}
	
	public String getLemma()
	{
		return lemma;
	}
	
	public void setLemma(String lemma)
	{
		this.lemma = lemma;
	}
	
	public void setTag(String tag)
	{
		this.tag = tag;
	}
	
	/**
	 * Implementations select one of the tags list by index and report whether the index was in
	 * range.
	 */
	public abstract boolean setTag(int selectedTagIndex);
	

	public String getTag()
	{
		return tag;
	}
	
	public abstract boolean isAnEmbeddedEntry();
	
	public void setConstituentText(String text)
	{
		this.text = text;
	}
	
	public String getConstituentText()
	{
		return text;
	}
	
	public ArrayList<String> getTags()
	{
		return tags;
	}
	
	public void setTags(ArrayList<String> tags)
	{
		this.tags = tags;
	}
	
	public String toString()
	{
		return text;
	}
	
	/**
	 * Both lemma and tag must be non-null; a tag left null by an ambiguous tag list keeps this
	 * false.
	 */
	public boolean isMorphoanalysed()
	{
	    if (lemma != null && tag != null)
	    {
		return true;
	    }
	    return false;
	}
	
	/**
	 * Gets a possible index of a tag assigned for this constituent. If there are no tags associated
	 * with this constituent, or there are ambiguous tags for this constituent, method returns -1
	 */
	public abstract int getSelectedTagIndex();

}
