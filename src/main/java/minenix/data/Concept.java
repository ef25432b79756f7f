/*
 * Groups lexicon entries under one concept. It holds a main LexiconEntry, a free-text comment, a
 * list of Relation links, and a map from a category-tree index to a category path. The last
 * element of each path is its leaf. addRelationWithEntry and removeRelation change only this
 * concept's own list.
 */
package minenix.data;

import java.util.ArrayList;
import java.util.HashMap;

public class Concept {
	/**
	 * Keyed by category-tree index. Each value is a path from root to leaf, so the leaf is the
	 * last element.
	 */
	private HashMap<Integer, ArrayList<String>> conceptCategories;

	private LexiconEntry mainRelatedLexiconEntry = null;
	
	private String comment = null;
	
	private ArrayList<Relation> relationWithEntries = null;
	
	public Concept(LexiconEntry lexiconEntry)
	{
		mainRelatedLexiconEntry = lexiconEntry;
		relationWithEntries = new ArrayList<Relation>();
		
		conceptCategories = new HashMap<Integer, ArrayList<String>>(1);
	}
	
	
	public Concept()
	{
		this(null);
	}
	
	public String getConceptCategoryLeafString(int conceptCategoryTreeIndex)
	{
		// Returns null for an unknown index, a stored null list or an empty path. For example, the
		// path [a, b] yields b.
		if (!(conceptCategories.containsKey(conceptCategoryTreeIndex)) || conceptCategories.get(conceptCategoryTreeIndex) == null || conceptCategories.get(conceptCategoryTreeIndex).isEmpty())
		{
			return null;
		}
		
		ArrayList<String> arrayList = conceptCategories.get(conceptCategoryTreeIndex);
		
		return arrayList.get(arrayList.size()-1);
	}
	
	public ArrayList<String> getConceptCategory(int conceptCategoryTreeIndex)
	{
		if (!conceptCategories.containsKey(conceptCategoryTreeIndex))
		{
			// Stores the new empty list before returning it, so strings the caller adds to it are
			// kept under that index.
			conceptCategories.put(conceptCategoryTreeIndex, new ArrayList<String>(1));
		}
		return conceptCategories.get(conceptCategoryTreeIndex);
	}
	
	public void setConceptCategory(int conceptCategoryTreeIndex, ArrayList<String> category)
	{
		conceptCategories.put(conceptCategoryTreeIndex, category);
	}
	
	public void addRelationWithEntry(Relation r)
	{
		relationWithEntries.add(r);
	}
	
	public ArrayList<Relation> getRelationsWithEntries()
	{
		return relationWithEntries; 
	}
	
	public void removeRelation(Relation relation)
	{
		relationWithEntries.remove(relation);
	}

	
	public String toString()
	{
		// Returns null when no main entry is set, as after the no-argument constructor.
		if (mainRelatedLexiconEntry == null)
		{
			return null;
		}
		
		return mainRelatedLexiconEntry.getText();
	}
	
	public void setComment(String comment)
	{
		this.comment = comment;
	}
	
	public String getComment()
	{
		return comment;
	}
	
	public void setMainLexiconEntry(LexiconEntry lexiconEntry)
	{
		mainRelatedLexiconEntry = lexiconEntry;
	}
	
	public LexiconEntry getMainLexiconEntry()
	{
		return mainRelatedLexiconEntry;
	}
}
