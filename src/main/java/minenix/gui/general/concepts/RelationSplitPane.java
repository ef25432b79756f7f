package minenix.gui.general.concepts;

import javax.swing.JSplitPane;

import minenix.data.Relation;

/**
 * A split pane which always refers to a single relation between a concept
 * and a lexicon entry from the dictionary. The relation can be deleted
 * and its type can be chosen.
 */
@SuppressWarnings("serial")
public class RelationSplitPane extends JSplitPane {

  private ConceptPanel conceptPanel;
  private RelationPanel relationPanel;
  private Relation relation;
  
  /**
   * Parameter r refers to the relation shown in the split pane.
   */
  public RelationSplitPane(Relation r) {
    relation = r;
    conceptPanel = new ConceptPanel(r.getConcept());
    relationPanel = new RelationPanel(r);
    // A proportional divider location is applied only once the pane has a size; before that the
    // call has no visible effect.
    setDividerLocation(0.25);
    // Relation type controls go on the left, the concept on the right.
    setLeftComponent(relationPanel);
    setRightComponent(conceptPanel);
  }
  
  public void refresh() {
    conceptPanel.refresh();
    relationPanel.refresh();
  }
  
  public Relation getRelation() {
    return relation;
  }
   
}
