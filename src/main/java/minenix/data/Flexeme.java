/*
 * Holds one dictionary item under edit: its text, optional group, comment and morphological class,
 * an ordered list of Constituent parts, links to concepts, and an inflection graph. Two flags
 * track editing state. pristine starts true and any touch clears it, while accepted is set only by
 * accept(). Changes to text, class, constituents, tags or the graph call touch(), which also
 * withdraws acceptance. Adding or removing a concept relation calls touch(true), which keeps
 * acceptance as it was. The comment and group setters touch nothing.
 */
package minenix.data;

import java.util.ArrayList;

public class Flexeme {
	
	private String text;
	
	private String customGroup = null;
	private String comment = null;
	
	private String morphologicalClass = null;
	
	/**
	 * Together the two flags give three states: pristine (never touched), partially completed
	 * (touched but not accepted), and accepted.
	 */
	private boolean accepted = false;
	private boolean pristine = true;
	
	private ArrayList<Relation> relationsWithConcepts;
	
	private InflectionGraph inflectionalParadigm = null;
	
	private ArrayList<Constituent> constituents;
	
	
	public Flexeme(String entryText, String customGroup, String morphologicalClass)
	{
		text = entryText;
		
		this.customGroup = customGroup;
		
		/**
		 * Alokuje sobie tablice para-list relacja-pojecie
		 */
		relationsWithConcepts = new ArrayList<Relation>(1);
		constituents = new ArrayList<Constituent>(1);
		
		this.morphologicalClass = morphologicalClass;
		
		pristine = true;
	}
	
	/**
	 * Touch marks entry as partially completed, which means endanged in validity.
	 * Method is usually used after an infliction has been set or after changing a tag inn ambigous item.
	 */
	public void touch() {
        touch(false);
    }

    public void touch(boolean sensitive) {
        pristine = false;
        // With sensitive false, acceptance is always dropped. With true it stays as it was, so an
        // accepted flexeme that gains a concept relation stays accepted.
        accepted = accepted && sensitive;
    }

    public boolean isPristine() {
        return pristine;
    }

    public boolean isPartiallyCompleted() {
        // True only after at least one touch and while not accepted. A new flexeme is pristine, so
        // this is false for it.
        if (!accepted && !isPristine()) {
            return true;
        }
        return false;
    }

    public boolean isAccepted() {
        return accepted;
    }

    public void accept() {
        accepted = true;
    }

    public boolean areConstituentsMorphoanalysed()
    {
	// An empty constituent list gives true.
	for(Constituent c : constituents)
	{
	    if (!(c.isMorphoanalysed()))
		return false;
	}
	return true;
    }
	
	public void addConstituent(Constituent constituent, int i){
	    // i must be from 0 to the list size, as ArrayList.add requires. Otherwise it throws before
	    // touch() runs, and the flexeme stays unchanged.
	    constituents.add(i, constituent);
	    
	    touch();
	}
	
	public void addConstituents(ArrayList<Constituent> constituents, int i)
	{
	    this.constituents.addAll(i, constituents);
	    
	    touch();
	}
	
	public void removeConstituents(ArrayList<Constituent> newConstituents)
	{
	    // removeAll drops every element equal to any element of the argument, including repeats.
	    constituents.removeAll(newConstituents);
	    
	    touch();
	}
	
	public void removeConstituent(Constituent constituent)
	{
	    constituents.remove(constituent);
	    
	    touch();
	}
	
	public boolean hasConstituents()
	{
	    if (constituents == null || constituents.size() == 0)
	    {
		return false;
	    }
	    return true;
	}
	
	public String toString()
	{
		return text;
	}
	
	public void addRelationWithConcept(Relation r)
	{
	    touch(true);
	    
		relationsWithConcepts.add(r);
	}
	
	public void removeRelationWithConcept(Relation r)
	{
	    touch(true);
	    
	    relationsWithConcepts.remove(r);
	}
	
	public void setText(String entryText)
	{
	    touch();
		text = entryText;
	}
	
	public void setMorphologicalClass(String morphologicalClass)
	{
	    touch();
		this.morphologicalClass = morphologicalClass;
	}
	
	public void setConstituents(ArrayList<Constituent> constituent)
	{
	    touch();
		// Keeps the caller's list itself, not a copy, so later outside changes show here.
		constituents = constituent;
	}
	
	public void setTag(int constituentIndex, int tagIndex)
	{
		touch();
		
		// touch() runs first, so the flexeme counts as changed even when the constituent rejects
		// tagIndex and clears its tag.
		constituents.get(constituentIndex).setTag(tagIndex);
	}
	
	public void setInflectionGraph(InflectionGraph inflectionGraph)
	{
	    touch();
		inflectionalParadigm = inflectionGraph;
	}
	
	public void setComment(String comment)
	{
		this.comment = comment;
	}
	
	public void setCustomGroup(String customGroup)
	{
		this.customGroup = customGroup;
	}
	
	
	/* GET BLOCK */
	
	
	public ArrayList<Relation> getRelationsWithConcepts()
	{
		return relationsWithConcepts;
	}
	
	public String getMorphologicalClass()
	{
		return morphologicalClass;
	}
	
	
	public ArrayList<Constituent> getConstituents()
	{
	    return constituents;
	}
	
	public String getComment()
	{
		return comment;
	}
	
	public String getCustomGroup()
	{
		return customGroup;
	}
	
	public String getText()
	{
		return text;
	}
	
	public InflectionGraph getGraph()
    {
	return inflectionalParadigm;
    }

}
