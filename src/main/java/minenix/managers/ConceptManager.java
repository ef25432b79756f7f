package minenix.managers;

import java.util.Comparator;

import minenix.MinenixConfig;
import minenix.data.Concept;

/**
 * This class centralises manipulations of the {@link Concept} class.
 * 
 */
public class ConceptManager implements Comparator<Concept> {

  /**
   * Returns a formatted XML fragment representing the given {@link Concept}.
   * 
   * @param concept
   *          the concept in question
   * @param xmlIndex
   *          the id of the concept in the XML file
   * @return the XML representation of the concept constructed from its id, the id of its main lexicon entry (if set)
   *         and its comment (if set)
   */
  public static String toXML(Concept concept, int xmlIndex) {
    // The comment text is written inside the comment element with ampersands and angle brackets
    // escaped.
    String xml = "";

    // add the opening tag and the id
    xml += "<city-concept id=\"" + xmlIndex + "\"";

    // if a main entry is set, add its id
    if (concept.getMainLexiconEntry() != null) {

      // determine the position of the concept's main entry within the full list of entries
      // this index will be the entry's ID in the XML file
      String entryIndex = EntryManager.computeId(concept.getMainLexiconEntry()) + "";

      // add the attribute
      xml += " main-entry=\"" + entryIndex + "\"";

    }

    xml += ">\n";

    if (concept.getComment() != null) {

      xml += "<comment>\n" + ConstituentManager.escapeXML(concept.getComment()) + "\n" + "</comment>";
      xml += "\n";

    }

    // close the concept tag
    xml += "</city-concept>";

    return xml;
  }

  /** The comparator used to sort concepts into the base */
  public final static ConceptManager comparator = new ConceptManager();

  /**
   * Compares two concepts using the localeSpecific comparator

   */
  @Override
  public int compare(Concept c1, Concept c2) {

	  // Names are lower-cased before the collator compares them, so "Paris" and "paris" are equal
	  // here.
	  if(c1.toString() != null && c2.toString() != null){
		  
		  /* the entries are compared using the strings comparator */
		  return MinenixConfig.getCollator().compare(c1.toString().toLowerCase(), c2.toString().toLowerCase());
		  
	  } else {
		  
		  // Reference equality is enough in this branch because at least one of the names is null.
		  if(c1.toString() == c2.toString()){
			  
			  return 0;
			  
		  } else if(c1.toString() == null){
			  
			  // A concept whose name is null sorts before every named concept.
			  return -1;
			  
		  } else {
			  
			  return 1;
			  
		  }
		  
	  }

  }

}
