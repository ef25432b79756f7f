package minenix.data;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * A constituent that merges several constituents into one embedded entry; it is never inflected.
 */
public class EmbeddedEntryConstituent extends Constituent {
	private LexiconEntry lexiconEntry;
	
	@Override
	public boolean isAnEmbeddedEntry()
	{
		return true;
	}
	
	public EmbeddedEntryConstituent(ArrayList<Constituent> constituents)
	{
		lemma = "";
		text = "";
		tag = null;
		
		inflectStatus = Constituent.InflectStatus.DONT_INFLECT;
		
		TreeSet<String> tagsTemp = new TreeSet<String>();
		
		String[] lemmaAndTag;
		int whichPart;
		
		for( Constituent constituent : constituents )
		{
			// The texts are joined as they stand, e.g. "czarnego", " " and "kota" give "czarnego kota".
			text = text.concat(constituent.getConstituentText());
			if (constituent.getLemma() != null)
			{
				// Lemmas are joined with no separator, e.g. lemmas "a" and "b" give "ab"; null
				// lemmas are skipped.
				lemma = lemma.concat(constituent.getLemma());
			}
		
			for( String tagToAdd : constituent.getTags() )
			{
				lemmaAndTag = tagToAdd.split("[;]");
				
				// the tag is the last part, after an optional lemma
				whichPart = lemmaAndTag.length - 1;
				
				// The sorted set drops duplicate tags and orders them, so tag indexes follow sort
				// order, not input order.
				tagsTemp.add(lemmaAndTag[whichPart]);
			}
		}
		
		tags = new ArrayList<String>(tagsTemp);
	}
	
	public EmbeddedEntryConstituent()
	{
		lemma = "";
		tag = null;
		text = "";
		tags = new ArrayList<String>();
		
		inflectStatus = Constituent.InflectStatus.DONT_INFLECT;
	}
	
	@Override
	public boolean setTag(int selectedTagIndex)
	{
		if (selectedTagIndex < 0 || selectedTagIndex >= tags.size())
		{
			tag = null;
			return false;
		}
		
		tag = tags.get(selectedTagIndex);
		
		return true;
	}
	
	@Override
	public int getSelectedTagIndex()
	{
		// The selected tag's place in the list, or -1 (no single selected tag) when it is not there.
		return tags.indexOf(tag);
	}
	
	public void setEmbeddedLexiconEntry(LexiconEntry lexiconEntry)
	{
		this.lexiconEntry = lexiconEntry;
	}
	
	public LexiconEntry getEmbeddedLexiconEntry()
	{
		return lexiconEntry;
	}
}
