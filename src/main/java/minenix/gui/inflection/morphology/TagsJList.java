/*
 * Single-selection list showing the tags of one constituent of the current lexicon entry. It
 * listens to its own selection model: a settled selection writes the chosen tag into that
 * constituent, stores the entry, refreshes the entry list and the inflection description panel,
 * and posts an edit that keeps the previous tag for undo.
 */
package minenix.gui.inflection.morphology;

import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.undo.UndoableEdit;

import minenix.MinenixUndoManager;
import minenix.MinenixView;
import minenix.data.Constituent;
import minenix.data.LexiconEntry;
import minenix.database.DatabaseManager;
import minenix.edit.DisambiguateTagEdit;
import minenix.model.ListOfTagsModel;
import minenix.model.MinenixController;

/**
 * Lista tagów wybranego konstytuenta; wybór tagu ustawia go w bieżącym wpisie
 */
public class TagsJList
extends JList<String>
implements ListSelectionListener 
{
  private ListOfTagsModel model;
  
  /**
   * Position of the constituent within the current entry's constituent list; it is used both for
   * reading the old tag and for setting the new one.
   */
  private int constituentIndex;

  private ConstituentsPanel constituentsPanel;
  
  @Override
  public void valueChanged(ListSelectionEvent e) {
    ListSelectionModel lsm = (ListSelectionModel)e.getSource();
    
    //Find out which indexes are selected.
    if (!e.getValueIsAdjusting()) {
      // With single selection the minimum index is the chosen tag; a cleared selection gives -1,
      // which is passed on unchanged.
      int selectedIndex = lsm.getMinSelectionIndex();
      setTagInCurrentConstituent(selectedIndex);
    }
  }

  /**
   * Ustawia wybrany tag w konstytuencie o indeksie constituentIndex bieżącego wpisu,
   * zapisuje wpis i rejestruje edycję do cofnięcia.
   */
  private void setTagInCurrentConstituent(int selectedTagIndex) { 
   
    LexiconEntry lexiconEntry;
    lexiconEntry = MinenixController.getCurrentLexiconEntry();
    
    // Poprzedni tag, potrzebny do cofnięcia
    int staryTag;
    // The old tag index has to be read before setTag overwrites it, or undo would restore the new
    // tag.
    staryTag = lexiconEntry.getConstituents().get(constituentIndex).getSelectedTagIndex();
    
    lexiconEntry.setTag(constituentIndex, selectedTagIndex);
    
    UndoableEdit edytor;
    edytor = new DisambiguateTagEdit(
    		lexiconEntry, 
    		constituentIndex, 
    		selectedTagIndex,
    		staryTag,
    		constituentsPanel);
    
  	DatabaseManager.getDB().store(lexiconEntry);
  	MinenixView.singleton().entryListPanel.refresh();
  	
    MinenixUndoManager.undoSupport.postEdit(edytor);
    MinenixView.singleton().inflectionDescriptionPanel.refresh();  
  }

  public TagsJList(Constituent constituent, int constituentIndex, ConstituentsPanel constituentsPanel) {
    this.constituentsPanel = constituentsPanel;
    this.constituentIndex = constituentIndex;
    // The tags model is refilled from the given constituent and shared through the controller.
    this.model = MinenixController.getListOfTagsModel().update(constituent);
    this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    this.setModel(model);
    int index = constituent.getSelectedTagIndex();
    // A negative index means no tag has been chosen yet, so nothing is preselected.
    if(index >= 0) this.setSelectedIndex(index); 

    // The listener is added only after the preselection, so showing the list does not itself store
    // a tag or post an edit.
    this.getSelectionModel().addListSelectionListener(this);
  }
}
