package minenix.managers;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;

import minenix.MinenixConfig;
import minenix.data.Concept;
import minenix.data.Constituent;
import minenix.data.LexiconEntry;
import minenix.data.Relation;
import minenix.model.ConceptCategoriesModel;
import minenix.model.LexiconModel;
import minenix.model.MinenixController;

/**
 * This class centralises manipulations of the LexiconEntry class
 *
 */

public class EntryManager implements Comparator<LexiconEntry> {

    /**
     * Determines whether a LexiconEntry is fully described by checking whether each of the constraints from all checks
     * valid for a given morphological class are followed. <br>
     * <b>Note</b> This method does not check <b>when</b> the entry was described.
     *
     * @return true if all constraints for the given morphological class followed
     */
    public static boolean isLexiconEntryFullyDescribed(LexiconEntry entry)
    //*************
    {
        // The list is read by position 0 to 5, one flag for each check below, so it must hold at
        // least six entries.
        ArrayList<Boolean> checks = LexiconModel.getFullDescriptionConstraints(entry.getMorphologicalClass());

        // if the graph is needed but not set(1)...
        if (checks.get(LexiconModel.DESCRIPTION_GRAPH) == true && entry.getGraph() == null)
            // ...the entry is not fully described
            return false;

        // if the entry is still pristine(1)...
        if (checks.get(LexiconModel.DESCRIPTION_LEVEL) == true && entry.isPristine())
            // ...the entry is not fully described
            return false;

        // if the morphoanalysis is needed but not provided(1)...
        if (checks.get(LexiconModel.DESCRIPTION_CONSTITUENTS) == true && !entry.areConstituentsMorphoanalysed())
            // ...the entry is not fully described
            return false;

        // if a relation is needed but not provided(1)...
        if (checks.get(LexiconModel.DESCRIPTION_RELATIONS) == true && entry.getRelationsWithConcepts().isEmpty())
            // ...the entry is not fully described
            return false;

        // Relations are read in full here, so an entry with no relations passes this check.
        if (checks.get(LexiconModel.DESCRIPTION_RELATION_TYPE) == true)
        /* if any relation with a concept lacks type(1) this method fails */

        {
            // for all relations
            for (Relation rel : entry.getRelationsWithConcepts())
            // if the relation type was not defined return false
            {
                if (rel.getRelationType() == null)
                    return false;
            }
        }

        // Every category index must have a leaf string for every related concept.
        if (checks.get(LexiconModel.DESCRIPTION_CONCEPT_CATEGORIES) == true)
        /*
         * if any concept that is related to the entry is found to lack a specification in any of the ontology categories
         * (1), this method fails
         */

        {
            Concept concept;
            // for all relations
            for (Relation rel : entry.getRelationsWithConcepts()) {
                // get the corresponding concept
                concept = rel.getConcept();

                // for all ontology category numbers
                for (Integer categoryIndex : ConceptCategoriesModel.getIndices())
                // if the concept lacks at least one specification for any of the categories, it is considered not
                // fully described
                {
                    // A single missing category on any related concept means the entry is not
                    // fully described.
                    if (concept.getConceptCategoryLeafString(categoryIndex) == null)
                        return false;
                }

            }
        }

        // if the method has survived so far, (1) is true for all of the constraints under consideration
        return true;
    }
    
    
    /**
     * Determines which constituent of an entry is the <em>head constituent</em> of the entry.
     * 
     * @return the index of the head constituent
     */
    public static int determineHeadConstituent(LexiconEntry lexiconEntry) {
    	//****************************************************************	

    	int head = 0;
    	
    	// only for nouns (and only if the constituents have been manually morphoanalysed)
    	// in all other cases, head is first constituent (index: 0)
    	if(!lexiconEntry.getMorphologicalClass().equals("subst") || !lexiconEntry.areConstituentsMorphoanalysed())
    		return head;
    	
    	// otherwise, search for the first constituent with a tag indicating NOM
		for(Constituent constituent: lexiconEntry.getConstituents()){
			
			// if this constituent is in nominative, return its index as the head
        	if(constituent.getTag().startsWith("subst:sg:nom") || constituent.getTag().startsWith("subst:pl:nom")){
        		
        		// indexOf returns the first equal constituent, which may differ from the current
        		// one if the list holds equal elements.
        		head = lexiconEntry.getConstituents().indexOf(constituent);
        		break;
        		
        	}

        }
		
		return head;
    }

    /**
     * Ampersands and angle brackets are escaped in the entry name and the comment, and quotes in
     * the name.
     */
    public static String toXML(LexiconEntry lexiconEntry, int xmlIndex) {
        String xml = "";

        // add the entry tag and its text attribute
        String entryXML = ConstituentManager.escapeXML(lexiconEntry.getText()).replace("\"", "&quot;");
        xml += "<entry name=\"" + entryXML + "\" id=\"" + xmlIndex + "\"";

        // An entry that is pristine is written as "none" even if it is also accepted.
        xml += " descriptionLevel=\"";
        // the description level depends on whether the entry is pristine or accepted
        if (lexiconEntry.isPristine()) {
            xml += "none";
        }
        else if (lexiconEntry.isAccepted()) {
            xml += "FINISHED";
        }
        else {
            xml += "PARTIAL";
        }

        xml += "\"";

        // get entry category
        if (lexiconEntry.getCustomGroup() != null)
            xml += " category=\"" + lexiconEntry.getCustomGroup() + "\"";

        // get the graph
        if (lexiconEntry.getGraph() != null)
            xml += " graph=\"" + lexiconEntry.getGraph().getName() + "\"";

        // get the class
        if (lexiconEntry.getMorphologicalClass() != null)
            xml += " morphologicalClass=\"" + lexiconEntry.getMorphologicalClass() + "\"";

        // if this is a fresh entry with no other attributes, close the entry tag, otherwise
        // we will add out tags after closing the entry tag
        if (lexiconEntry.getComment() == null && !lexiconEntry.hasConstituents()) {
            // A self-closing tag is used only when nothing would be written inside the element, so
            // the closing tag below must use the same condition.
            xml += '/';
        }

        // close the entry tag
        xml += '>';

        // now get the remaining subfields of the entry, skipping it if this is a fresh entry

        // if a comment or constituents exist, add them
        if (lexiconEntry.getComment() != null || lexiconEntry.hasConstituents()) {
            xml += '\n';

            // get comment
            if (lexiconEntry.getComment() != null)

                xml += "<comment>\n" + ConstituentManager.escapeXML(lexiconEntry.getComment()) + "\n</comment>" + "\n";

            // get the constituents if any were added
            if (lexiconEntry.hasConstituents()) {
                // constituents
                xml += "<constituents>\n";

                Iterator<Constituent> consts = lexiconEntry.getConstituents().iterator();
                Constituent constituent;

                // for all constituents
                while (consts.hasNext()) {

                    constituent = consts.next();

                    // Constituents are written in list order; each one also carries its own index
                    // attribute.
                    xml += ConstituentManager.toXML(constituent) + "\n";

                }

                xml += "</constituents>\n";

            }

            // close the entry tag
            xml += "</entry>";
        }

        return xml;
    }

    
    
    /**
     * Returns the index of this entry in the full list of entries in the dictionary, which is used as its ID in the XML
     * file.
     *
     * @return the index of this entry in the full list of entries in the dictionary
     */
    public static int computeId(LexiconEntry lexiconEntry)
    //***************************************************************************
    {
        // if the full list is null, then so are all the indices
        if (MinenixController.getListOfEntriesModel() == null || MinenixController.getListOfEntriesModel().getFullListOfLexiconEntries() == null) {
            // -1 means there is no list to look the entry up in, and it is also returned when the
            // entry is not in the list.
            return -1;
        }
        // otherwise return the index of the entry within the full list
        else {
            return MinenixController.getListOfEntriesModel().getFullListOfLexiconEntries().indexOf(lexiconEntry);
        }
    }

    /*** COMPARATORS *****************************************************************************************/

    /** The comparator used to sort entries into the dictionary */
    public final static EntryManager comparator = new EntryManager();

    /**
     * Compares two entries using the localeSpecific comparator

     */
    @Override
    public int compare(LexiconEntry e1, LexiconEntry e2) {

        // Unlike the concept comparator, entry texts are compared without lower-casing, so case
        // differences follow the collator's rules.
        if (e1.getText() != null && e2.getText() != null) {

            /* the entries are compared using the strings comparator */
            return MinenixConfig.getCollator().compare(e1.getText(), e2.getText());

        }
        else {

            if (e1.getText() == e2.getText()) {

                return 0;

            }
            else if (e1.getText() == null) {

                // An entry whose text is null sorts before every entry that has text.
                return -1;

            }
            else {

                return 1;

            }

        }

    }

}
