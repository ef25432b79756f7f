package minenix.managers;

import java.util.ArrayList;

import minenix.MinenixErrorHandler;
import minenix.data.Relation;
import minenix.localisation.Localisation;
import minenix.model.LexiconModel;

/**
 * Gives access to the relation types stored in the current lexicon.
 * Contains static helper methods, having to do with the relation types.
 */
public class RelationManager {

  public static int relationTypesCount() {
    return LexiconModel.getLexicon().getRelationTypes().size();
  }

  public static int indexOf(String relationType) {
    return LexiconModel.getLexicon().getRelationTypes().indexOf(relationType);
  }

  public static String relationTypeAt(int index) {
    ArrayList<String> relationTypes = LexiconModel.getLexicon()
        .getRelationTypes();
    // Out-of-range indexes, including negatives, give null rather than an exception.
    if (index >= 0 && index < relationTypes.size()) {
      return relationTypes.get(index);
    }
    return null;
  }

  /**
   * Generates a string representations of given relation in XML format.
   * 
   * @param entryId
   *            - id of target entry
   * @param conceptId
   *            - id of the city concept of the relation
   * @return String with string containing the relation in XML form
   */
  public static String relationToXML(Relation relation, int entryId, int conceptId) {
    String xml = "";
    xml += "<relation";
    String relationType = relation.getRelationType();
    if (relationType != null) {
      xml += " type=\"" + relationType + "\"";
    }
    // The type attribute is omitted when the relation has no type; entry and city-concept are
    // always written.
    xml += " entry=\"" + entryId + "\" city-concept=\"" + conceptId + "\"/>";
    return xml;
  }

  /**
   * Reorders the list of relation types so that given type is at the specified
   * position. Destructively edits the relationTypes. If given relation is not
   * found in the relation types, an error is issued and nothing is done.
   * 
   * @param relationType
   * @param moveToIndex
   */
  public void reorderRelationType(String relationType, int moveToIndex) {
    int relationIndex = LexiconModel.getLexicon().getRelationTypes()
        .indexOf(relationType);
    // An unknown type is only logged, and the list stays unchanged.
    if (relationIndex < 0) {
      MinenixErrorHandler.log(Localisation.getString("RelationManagerError.0"));
    } else {
      // The type is removed before reinsertion, so moveToIndex is counted in the list without it.
      LexiconModel.getLexicon().removeRelationType(relationType);
      LexiconModel.getLexicon().addRelationType(relationType, moveToIndex);
    }
  }

}
