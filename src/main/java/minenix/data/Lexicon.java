/*
 * Stores lexicon-wide settings: title, description, major and minor version, morphology, alphabet
 * and equivalence texts, and concept category tree names by index. It also stores named lists of
 * boolean constraints, an ordered list of unique relation types, and lexeme definitions that map a
 * lexeme class name to its flexeme class names. Getters return the stored maps and lists
 * themselves, so a caller who changes them changes the lexicon.
 */
package minenix.data;

import java.util.ArrayList;
import java.util.HashMap;

public class Lexicon {

    private HashMap<Integer, String> conceptCategoryTrees = null;
    
    private String lexiconTitle = null;
    
    private String lexiconDescription = null;

    private String morphology = null;
    
    private String alphabet = null;
    
    private String equivalences = null;

	    private int majorVersion, minorVersion;
    
	    /**
	     * Each name maps to a list of flags. setFullDescriptionConstraint replaces any list
	     * already stored under the same name.
	     */
	    private HashMap<String, ArrayList<Boolean>> fullDescriptionConstraints = null;
	    private ArrayList<String> relationTypes;
    
    /**
     * Created here rather than in the constructor, so it is ready for any instance.
     */
    private HashMap<String, ArrayList<String>> flexemesInLexemes = new HashMap<String, ArrayList<String>>();
	    
    public Lexicon(String lexiconTitle, int versionMajor, int versionMinor) {
	super();
	conceptCategoryTrees = new HashMap<Integer, String>(1);
	
	fullDescriptionConstraints = new HashMap<String, ArrayList<Boolean>>();
	
	relationTypes = new ArrayList<String>();

	this.lexiconTitle = lexiconTitle;
	majorVersion = versionMajor;
	minorVersion = versionMinor;
	}
    
    /**
     * Gets the full description constraints, keyed by name.
     */
    public HashMap<String, ArrayList<Boolean>> getFullDescriptionConstraints()
	{
		return fullDescriptionConstraints;
	}
	
	public void setFullDescriptionConstraint(String key, ArrayList<Boolean> constraint)
	{
		fullDescriptionConstraints.put(key, constraint);
	}

    public String getMorphology() {
        return morphology;
    }

    public void setMorphology(String morphology) {
        this.morphology = morphology;
    }
    
    /**
     * Only null counts as absent.
     */
    public boolean hasEquivalences()
    {
	if (equivalences == null)
	    return false;
	return true;
    }
    
    public String getEquivalences() {
        return equivalences;
    }

    public void setEquivalences(String equivalences) {
        this.equivalences = equivalences;
    }

    public String getAlphabet() {
        return alphabet;
    }

    public void setAlphabet(String alphabet) {
        this.alphabet = alphabet;
    }

    public void setLexiconTitle(String title) {
		lexiconTitle = title;
	}
    
    public String getLexiconTitle()
	{
		return lexiconTitle;
	}
	
    public void setLexiconDescription(String description) {
		lexiconDescription = description;
	}

	public String getLexiconDescription()
	{
		return lexiconDescription;
	}
	
	public HashMap<Integer, String> getConceptCategories() {
		return conceptCategoryTrees;
	}

	public void setConceptCategories(HashMap<Integer, String> value) {
		this.conceptCategoryTrees = value;
	}
	
	public void setLexiconVersion(int majorVersion, int minorVersion)
	{
            this.majorVersion = majorVersion;
            this.minorVersion = minorVersion;
	}
	
	public void setLexiconVersion(int[] version) {
		// Reads only the first two elements. A shorter array throws
		// ArrayIndexOutOfBoundsException.
		setLexiconVersion(version[0], version[1]);
	}
	
	public int[] getLexiconVersion() {
		// Builds a fresh array on each call, so changing it does not change the stored version.
		int[] version = { majorVersion, minorVersion };
		return version;
	}

	public String getLexiconVersionString() {
		// Joins major and minor with a dot, so 2 and 5 give "2.5".
		return (majorVersion+"."+minorVersion) + "";
	}
    
	public ArrayList<String> getRelationTypes() {
		return relationTypes;
	}
	
	public boolean addRelationType(String relationType) {
		// Keeps relation types unique: a type already listed is refused with false and nothing
		// changes.
		if (! (relationTypes.contains(relationType) )) {
			relationTypes.add(relationType);
			return true;
		}
		return false;
	}
	
	public void removeRelationType(String relationType) {
		relationTypes.remove(relationType);
	}
	
	public boolean addRelationType(String relationType, int atIndex) {
		if (! (relationTypes.contains(relationType) )) {
			// The duplicate check runs before the insert. For a new type, atIndex must be from 0
			// to the list size, or ArrayList throws.
			relationTypes.add(atIndex, relationType);
			return true;
		}
		return false;
	}

    public void addLexemeDefinition(String lexemeClassName, ArrayList<String> flexemeClasses)
    {
	// A repeated lexeme class name replaces its earlier flexeme class list.
	flexemesInLexemes.put(lexemeClassName, flexemeClasses);
    }
    
}
