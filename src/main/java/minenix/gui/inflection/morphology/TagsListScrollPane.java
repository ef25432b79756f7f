/*
 * Scroll pane that shows or hides a tags list for one constituent together with its label; each
 * show builds a fresh list bound to the given constituent and its index.
 */
package minenix.gui.inflection.morphology;

import javax.swing.JLabel;
import javax.swing.JScrollPane;

import minenix.data.Constituent;

/**
 * Przewijany panel z listą tagów wybranego konstytuenta
 */
public class TagsListScrollPane 
extends JScrollPane {

  private TagsJList tagsList;
  private JLabel tagsListLabel;
 
  public void hideTagsList() {
    // The list reference is dropped, but the viewport still holds the old list until the next show
    // replaces it.
    tagsList = null;
    this.setVisible(false);
    tagsListLabel.setVisible(false); 
  }

  public void showTagsList(Constituent constituent, int constituentIndex) {
    // A new list is built each time, so the selection listener always targets the given
    // constituent index.
    tagsList = new TagsJList(constituent, constituentIndex, constituentsPanel);
    this.setViewportView(tagsList);
    this.setVisible(true);
    tagsListLabel.setVisible(true);
    this.repaint();
  }
  
  private ConstituentsPanel constituentsPanel;

  public TagsListScrollPane(JLabel tagsListLabel, ConstituentsPanel constituentsPanel) {
    this.tagsListLabel = tagsListLabel;
    this.constituentsPanel = constituentsPanel;
  }
}
