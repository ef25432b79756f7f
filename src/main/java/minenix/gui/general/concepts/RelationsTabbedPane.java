package minenix.gui.general.concepts;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JTabbedPane;

import minenix.data.Concept;
import minenix.data.LexiconEntry;
import minenix.data.Relation;
import minenix.managers.RelationManager;
import minenix.model.MinenixController;

/**
 * Holds the relations of the current lexicon entry, one tab per relation.
 * Class representing tab panes for concepts and relations and actions used
 * with them can handle all, or some, of the following: 
 * connecting the concept(s) displayed with the entry being edited, 
 * reassigning, cancelling, removing the concept(s) displayed, 
 * changing concept in the shown relation(s)
 * Use <code>ConceptSplitPane</code> for a representation of one concept
 * with relations breakdown.
 */
@SuppressWarnings("serial")
public class RelationsTabbedPane extends JTabbedPane {

  private static RelationsTabbedPane instance;
  
  /**
   * Adds a relation between the current lexicon entry and the given concept.
   */
  public static Relation addRelation(Concept concept, String relationType) {
    LexiconEntry lexiconEntry = MinenixController.getCurrentLexiconEntry();
    Relation r = new Relation(lexiconEntry, concept, relationType);
    RelationSplitPane newRelationSplitPane = new RelationSplitPane(r);
    getInstance().addTab(concept.toString(), newRelationSplitPane);
    getInstance().setSelectedComponent(newRelationSplitPane);
    return r;
  }

  /**
   * The index i is the position in RelationManager's list of relation types.
   */
  public static Relation addRelation(Concept concept, int i) {
    return addRelation(concept, RelationManager.relationTypeAt(i));
  }
  
  /**
   * Rebuilds all tabs from the current entry's relations. With no current entry the pane is left
   * empty and is not repainted.
   */
  public void refresh() {
    this.removeAll();
    if (MinenixController.getCurrentLexiconEntry() != null) {
      ArrayList<Relation> relations
        = MinenixController.getCurrentLexiconEntry().getRelationsWithConcepts();
      Iterator<Relation> i = relations.iterator();
      while (i.hasNext()) {
        Relation r = i.next();
        RelationSplitPane relationSplitPane = new RelationSplitPane(r);
        addTab(r.getConcept().toString(), relationSplitPane);
      }
      repaint();
      revalidate();
    }
  }
  
  /**
   * Singleton method constructing the relations tab pane on first use
   * and returning this one instance.
   */
  public static RelationsTabbedPane getInstance() {
    if (instance == null) {
      instance = new RelationsTabbedPane();
    }
    return instance;
  }
  
  

}
