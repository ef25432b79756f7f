package minenix.graphs.morphology;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import minenix.MinenixErrorHandler;
import minenix.graphs.representation.Transduction;
import minenix.graphs.representation.TransductionClause;
import minenix.localisation.Localisation;

/**
 * An internal representation of morphology. Morphology descriptions are used
 * in two ways: before the generation of a new default morphology and for
 * its validation. In both cases it enables to check the completeness of
 * a default morphology and validation of morphology file.
 */
public class MorphologyRepresentation {
    
	/** the map of inflection classes to their categories and variability flags */
	private HashMap<String, HashMap<String,Boolean>> classes;

	/** the map indicating all unique inflection categories together */
	private HashMap<String, ArrayList<String>> categories;
	
	/** the map indicating all unique extra categories together */
	private HashMap<String, ArrayList<String>> extraCategories;
	
	/** all graphical categories relevant for inflection categories */
	private HashMap<String, ArrayList<String>> graphicalCategories;
    
    private enum MorphologyParsingMode {
        /** no section is being parsed */
        NONE,
        /** section with list of inflection classes and required categories is being parsed */
        CLASSES,
        /** section with setting up all required extra categories is being parsed */
        EXTRA_CATEGORIES,
        /** section with setting up all required graphical categories is being parsed */
        GRAPHICAL_CATEGORIES,
        /** section with setting up all required categories is being parsed */
        CATEGORIES
    };
    
    /**
     * Extract internal structures representing morphology from a morphology
     * description, i.e. a morphology file
     * @param morphologyString a string with content of a morphology
     * @throws Exception any type of exception meaning written morphology is malformed
     */
    public MorphologyRepresentation(String morphologyString) throws Exception {
		classes = new HashMap<String, HashMap<String,Boolean>>();
		categories = new HashMap<String, ArrayList<String>>();
        extraCategories = new HashMap<String, ArrayList<String>>();
        graphicalCategories = new HashMap<String, ArrayList<String>>();
        
        // parse morphology file here
        int lineIndex = 0;
        // the first line is skipped
        lineIndex++;
        MorphologyParsingMode mode = MorphologyParsingMode.NONE;
        // A null morphology string leaves all four maps empty without raising an error.
        if (morphologyString != null) {
            String[] lines = morphologyString.split("\n");
            while (lineIndex < lines.length) {
                // Any trimmed line that starts with "<" and ends with ">" is treated as a section
                // header, and only the four known names are accepted.
                if (lines[lineIndex].trim().matches("^<.*>")) {
                    // we switch to section that defines inflection categories
                    if (lines[lineIndex].trim().equals("<CATEGORIES>")) {
                        mode = MorphologyParsingMode.CATEGORIES;
                    // we switch to section that defines extra categories
                    } else if (lines[lineIndex].trim().equals("<EXTRA_CATEGORIES>")) {
                        mode = MorphologyParsingMode.EXTRA_CATEGORIES;
                    // we switch to section that defines graphical categories
                    } else if (lines[lineIndex].trim().equals("<GRAPHICAL_CATEGORIES>")) {
                        mode = MorphologyParsingMode.GRAPHICAL_CATEGORIES;
                    // we switch to section that defines all inflection classes
                    } else if (lines[lineIndex].trim().equals("<CLASSES>")) {
                        mode = MorphologyParsingMode.CLASSES;
                    } else {
                        throw new Exception(Localisation.getString("MalformedMorphology.1")+lines[lineIndex].trim());
                    }
                } else if (mode == MorphologyParsingMode.CATEGORIES || mode == MorphologyParsingMode.EXTRA_CATEGORIES || mode == MorphologyParsingMode.GRAPHICAL_CATEGORIES) {
                    //we extract inflection, extra or graphical categories
                    //we expect the following pattern:
                    //category-name : value-1,value-2,value-3,...
                    String[] parts = lines[lineIndex].trim().split(":");
                    ArrayList<String> categoryValues;
                    if (parts.length > 1) {
                        String[] valueParts = parts[1].split(",");
                        categoryValues = new ArrayList<String>(valueParts.length);
                        for (String categoryValuePart : valueParts) {
                            categoryValues.add(categoryValuePart.trim());
                        }
                    } else {
                        categoryValues = new ArrayList<String>(0);
                    }
                    // store discovered category
                    if (mode == MorphologyParsingMode.CATEGORIES) {
                        // A repeated category name replaces the earlier value list. A line with no
                        // colon stores the name with an empty list.
                        categories.put(parts[0].trim(), categoryValues);
                    } else if (mode == MorphologyParsingMode.GRAPHICAL_CATEGORIES) {
                        graphicalCategories.put(parts[0].trim(), categoryValues);
                    } else if (mode == MorphologyParsingMode.EXTRA_CATEGORIES) {
                        extraCategories.put(parts[0].trim(), categoryValues);
                    }
                } else if (mode == MorphologyParsingMode.CLASSES) {
                    String[] parts = lines[lineIndex].trim().split(":");
                    HashMap<String, Boolean> classValues;
                    // we parsed the class name, we extract its categories
                    if (parts.length > 1) {
                        // we read the list of "(category,<var>|<fixed>)" entries
                        String[] valueParts = parts[1].replaceAll("\\s", "").split("\\)");
                        classValues = new HashMap<String, Boolean>(valueParts.length);
                        for (String classValuePart : valueParts) {
                            // The text after the opening bracket splits on commas, so
                            // "(case,<var>" gives category "case" and flag "<var>". The category
                            // must already be declared in an earlier CATEGORIES, EXTRA_CATEGORIES
                            // or GRAPHICAL_CATEGORIES section, so those sections have to come
                            // before CLASSES in the file.
                            String[] categoryAndVariability = classValuePart.substring(classValuePart.indexOf('(')+1).split(",");
                            String category = categoryAndVariability[0].trim();
                            if (!categories.containsKey(category) && !extraCategories.containsKey(category) && !graphicalCategories.containsKey(category)) {
                                throw new Exception(Localisation.getString("MalformedMorphology.1")+Localisation.getString("MalformedMorphology.3")+lines[lineIndex].trim());
                            }
                            boolean variable;
                            if (categoryAndVariability[1].trim().equals("<var>")) {
                                variable = true;
                            } else if (categoryAndVariability[1].trim().equals("<fixed>")) {
                                variable = false;
                            } else {
                                throw new Exception(Localisation.getString("MalformedMorphology.1")+lines[lineIndex].trim());
                            }
                            classValues.put(category, variable);
                        }
                    } else {
                        classValues = new HashMap<String, Boolean>(0);
                    }
                    // A repeated class name replaces the earlier class description.
                    classes.put(parts[0].trim(), classValues);
                } else {
                    // A non-header line that comes before any section header is rejected.
                    throw new Exception(Localisation.getString("MalformedMorphology.1")+Localisation.getString("MalformedMorphology.2")+lines[lineIndex].trim());
                }
                lineIndex++;
            }
        }
        mode = MorphologyParsingMode.NONE;
    }
    
    /**
     * Get partial inflection graph transduction expressions to insert as base
     * for inflection graph transductions.
     * @param inflectionClass a string containing name of the inflection class
     * @param headOfMWU the index of the word being the head of the multiword unit
     * @return a partial transduction expression giving an initial specification
     * for a new generated inflection graph indictaing root reference in all inflection
     * categories of the required inflection class
     */
    public String getDefaultTransduction(String inflectionClass, int headOfMWU) {
        String defaultTransduction = "<";
        HashMap<String,Boolean> inflectionClassDescription = classes.get(inflectionClass);
        boolean addSemicolon = false;
        // Only categories from the CATEGORIES section are written, and extra or graphical ones are
        // skipped. The order follows HashMap iteration, so clause order is not fixed. An unknown
        // class gives a null description and this loop then fails.
        for (String category : inflectionClassDescription.keySet()) {
            //we need only add requested categories here; we omit all extra categories
            if (categories.containsKey(category)) {
                if (addSemicolon) {
                    defaultTransduction += ';';
                }
                // Each requested category becomes "category=$" followed by a reference. With
                // category "Case" and head index 0, a variable category gives "Case=$c" and a
                // fixed category gives "Case=$1.Case".
                defaultTransduction = defaultTransduction.concat(category)+'='+'$';
                //we use variable or fixed reference to the relevant lettered grid cell
                if (inflectionClassDescription.get(category)) {
                    defaultTransduction += category.substring(0,1).toLowerCase();
                } else {
                    // The head index is zero based, while the reference written here is one based.
                    defaultTransduction += Integer.toString(headOfMWU+1) + '.' + category;
                }
                addSemicolon = true;
            }
        }
        // With no requested categories the result is just "<>".
        return defaultTransduction.concat(">");
    }
    
    /**
     * Find categories missing from the morphology. Always returns an empty
     * string.
     * @return an empty string
     */
    public String findMissingCategories() {
        return "";
    }
    
    /**
     * Check if a given set of transductions cover all categories for a given
     * inflection class.
     * @param transductions a list of transductions that were meant to cover one
     * of inflection classes
     * @param inflectionClass the inflection class that transductions cover
     * @return true if all categories for a given inflection class were covered by
     * a list of given transductions, false otherwise
     */
    public boolean checkTransductionCompleteness(ArrayList<Transduction> transductions, String inflectionClass) {
        HashMap<String,Boolean> inflectionClassDescription = classes.get(inflectionClass);
        //we check if the inflection class is known to current morphology
        if (inflectionClassDescription == null) {
            MinenixErrorHandler.log("Lack of transduction description for inflection class: "+inflectionClass);
            return false;
        } else {
            //we remove all additional (extra) categories that may be associated with the inflection class
            Set<String> categorySet = new HashSet<String>(inflectionClassDescription.keySet());
            ArrayList<String> removeExtraCategories = new ArrayList<String>();
            for (String category : categorySet) {
                if (extraCategories.containsKey(category)) {
                    removeExtraCategories.add(category);
                }
            }
            for (String category : removeExtraCategories) {
                categorySet.remove(category);
            }
            // transductions are a list of transductions that cover the structures of one inflection grid
            for (Transduction transduction : transductions) {
                // Each transduction gets its own fresh copy of the required categories, so every
                // transduction on its own must name all of them. A single transduction that misses
                // one makes the whole list incomplete.
                Set<String> checkSet = new HashSet<String>(categorySet);
                for (TransductionClause clause : transduction.getClauses()) {
                    checkSet.remove(clause.getInflectionCategory());
                }
                if (!checkSet.isEmpty()) {
                    return false;
                }
            }
            // An empty transduction list counts as complete.
            return true;
        }
    }
}
