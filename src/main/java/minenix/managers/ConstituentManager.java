package minenix.managers;

import java.util.ArrayList;

import minenix.data.Constituent;
import minenix.data.EmbeddedEntryConstituent;
import minenix.data.LexiconEntry;
import minenix.data.TokenConstituent;

/**
 * This class centralises manipulations of the {@link Constituent} class
 * 
 */
public class ConstituentManager {

  /**
   * A helper method generating some code that is specific to a certain subclass of {@link Constituent}
   * <p>
   * This is needed to write out the correct XML header attribute to the file depending on the class of the constituent.
   * 
   * @param constituent
   *          the constituent whose specificity will be returned
   * @return a string to be printed at the end of the constituent field within the header of the {@code <constituent>}
   *         tag depending on the constituent's class.
   */
  private static String specificXMLattribute(Constituent constituent) {

    String xml;

    // if the constituent is an embedded entry, write the index of the embedded entry within the list in the dictionary
    if (constituent.isAnEmbeddedEntry()) {

      // get type-specific information about the constituent and add it to the XML string
      LexiconEntry lexiconEntry = ((EmbeddedEntryConstituent) constituent).getEmbeddedLexiconEntry();

      // get the position of the entry within the full list of entries
      String index;
      // The id is -1 when no list of entries is loaded, or when the entry is not in the full list.
      if (lexiconEntry != null)
        index = EntryManager.computeId(lexiconEntry) + "";

      // no embedded entry is set
      else
        index = "???";

      xml = " embedded-entry-id=\"" + index + "\"";
    }

    // if the constituent is a new token, it can however have ambiguous graphic form...
    else {
      
      // ...this would be saved here
      xml = " tags-include-lemma=\"" + ((TokenConstituent) constituent).isLemmaAmbigous() + "";
      xml += '"';
    }

    return xml;

  }

  /**
   * Helper method to get the XML line describing a set of tags for a given {@link Constituent}.
   * 
   * @param tags
   *          tags
   * @return An XML line specifying the tags, or the empty string if there are no tags.
   */
  private static String tagsToXML(ArrayList<String> tags) {
    String tagsxml = "";

    // if the token has no tags (yet) return the empty string
    if (tags == null || tags.size() == 0) {
      return tagsxml;
    }

    tagsxml += "<tags>\n";

    /* for every tag */
    for (String tag : tags) {

      // Ampersands and angle brackets are escaped; a quote inside a tag breaks the attribute.
      tagsxml += "<tag value=\"" + escapeXML(tag) + '"' + '/' + '>' + '\n';

    }

    tagsxml += "</tags>";

    return tagsxml;

  }

  /**
   * Returns a properly indexed XML fragment representing this constituent.
   * <p>
   * The index attribute allows to ensure the order of the components while reading from the file.
   * <p>
   * This method uses {@link ConstituentManager#specificXMLattribute(Constituent)} to write out subclass-specific details.
   * 
   * @param constituent
   *          the constituent to be written out
   * @return the corresponding XML representation of this constituent.
   */
  public static String toXML(Constituent constituent) {

    // Each attribute is added in its own try block, so a failure is printed and the remaining
    // attributes are still written, even if this leaves a fragment that is not well-formed.
    String xml = "<constituent";

    // first the text
    try 
	//	****
	{
	    
	     String constText;
	     // Ampersands, angle brackets and double quotes are escaped.
	     if(constituent.toString() != null) constText = escapeXML(constituent.toString()).replace("\"", "&quot;");
	     else constText = "";
	      xml += " text=\"" + constText + '"';
	} 
	catch(Exception e) { System.err.println(e+": constituent.toString()");}

    // then the type of the component
    try {
      // The type attribute opens a quote that is only closed at the start of the index step, so
      // these two steps must stay together and in this order.
      if (constituent.getClass() == EmbeddedEntryConstituent.class)
        xml += " type=\"entry";
      else
        xml += " type=\"token";
    }
    catch(Exception e) {
    	System.err.println(e+": getClass("+constituent.toString()+')');
    }

    // the index
    try {
      // If getIndex fails, the quote opened by type is left unclosed.
      xml += "\" index=\"" + constituent.getIndex() + "\"";
    }
    catch(Exception e) {
    	System.err.println(e+": getIndex("+constituent.toString()+')');
    }

    // the is/isn't declinable attribute
    try {
      if (constituent.shouldBeInflected() != null) {
        
      xml += " declinable=\"";
      
      // A value that has no case here produces an empty declinable attribute.
      switch (constituent.shouldBeInflected()) {

        case PUNCTUATION:
          xml += "SPACE";
          break;

        case INFLECT:
          xml += "YES";
          break;

        case DONT_INFLECT:
          xml += "NO";
          break;

        default:
          break;

      }
      
      xml += '"';
      }
    }
    catch(Exception e) {
    	System.err.println(e+": shouldBeInflected("+constituent.toString()+')');
    }

    try {
	// The lemma is escaped in the same way as the text.
	if (constituent.getLemma()!=null) {
      		String constLemma = escapeXML(constituent.getLemma()).replace("\"", "&quot;");
      		xml += " lemma=\"" + constLemma + '"';
	}
      }
    catch(Exception e) {
    	System.err.println(e+": getLemma("+constituent.toString()+')');
    }

    // get tag (if one was set)
    try {
	if (constituent.getTag() != null)
      xml += " tag=\"" + escapeXML(constituent.getTag()) + '"';
	}
    catch(Exception e) {
    	System.err.println(e+": getTag("+constituent.toString()+')');
    }

    // then add a subclass-specific information
    try {
      xml += specificXMLattribute(constituent);
    }
    catch(Exception e) {
    	System.err.println(e+": specificXMLattribute("+constituent.toString()+')');
    }

    // and close the topmost element
    try {
      // An empty tag list adds no tags element, so the closing tag follows straight after the
      // opening one.
      xml += ">\n";
    	
    	// get the tags line valid for this constituent 
    	String tagsxml = tagsToXML(constituent.getTags());
    	
    	// if such a line was returned (the constituent has tags), append it to the returned string 
    	if(!tagsxml.equals("")) {
    	      xml += tagsxml + '\n';
    	}
    	xml += "</constituent>"; 
    }
    catch(Exception e) {
    	System.err.println(e+": tagsToXML("+constituent.toString()+')');
    }

    return xml;
  }

  /**
   * Escapes ampersands and angle brackets, which XML reserves in text and attribute values.
   */
  static String escapeXML(String text) {
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }

}
