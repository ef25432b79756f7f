/*
 * Links one LexiconEntry to one Concept with an optional relation type name. The two-argument
 * constructor leaves the type null, and only the type can change after construction.
 */
package minenix.data;

public class Relation {
	
	private LexiconEntry lexiconEntry;
	
	private Concept concept;
	
	private String relationType;

	public Relation(LexiconEntry lexiconEntry, Concept concept, String relationType)
	{
		this.lexiconEntry = lexiconEntry;
		this.concept = concept;
		this.relationType = relationType;
	}
	
	public Relation(LexiconEntry lexiconEntry, Concept concept)
	{
		this(lexiconEntry, concept, null);
	}
	
	public LexiconEntry getLexiconEntry()
	{
		return lexiconEntry;
	}
	
	public Concept getConcept()
	{
		return concept;
	}
	
	public String getRelationType()
	{
		return relationType;
	}
	
	public void setRelationType(String relationType)
	{
		this.relationType = relationType;
	}
}
