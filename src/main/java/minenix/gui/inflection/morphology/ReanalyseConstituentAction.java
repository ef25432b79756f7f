/*
 * Replaces the selected constituents of the current lexicon entry with whatever the morphological
 * analyser makes of their joined text. The old constituents are collected from the table model,
 * removed from the entry, and the new ones are inserted in a row from the first selected position
 * on. The entry and its constituent list are then stored, the panel is rebuilt, and an undoable
 * edit holding both lists and the selected rows is posted.
 */
package minenix.gui.inflection.morphology;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.undo.UndoableEdit;

import minenix.MinenixUndoManager;
import minenix.data.Constituent;
import minenix.data.LexiconEntry;
import minenix.database.DatabaseManager;
import minenix.edit.AnalyseConstituentEdit;
import minenix.model.ConstituentsModel;
import minenix.model.MinenixController;
import minenix.morphoanalyser.MorphologicalAnalyser;

/**
 * Reanalyses the selected constituents with the morphological analyser
 */
public class ReanalyseConstituentAction extends AbstractAction {
  
  private ConstituentsPanel constituentsPanel;
  
  public ReanalyseConstituentAction(ConstituentsPanel constituentsPanel) {
    this.constituentsPanel = constituentsPanel;
  }
  
  @Override
  public void actionPerformed(ActionEvent e) {
    
    ConstituentsJTable constituentsTable;
    constituentsTable = constituentsPanel.getConstituentsTable();
    
    int[] selectedIndices;
    selectedIndices = constituentsTable.getSelectedRows();
    // With no row selected there is nothing to reanalyse.
    if(selectedIndices.length == 0) return;
    
    ArrayList<Constituent> oldConstituents;
    oldConstituents = new ArrayList<Constituent>();
    
    for(int i = 0; i < selectedIndices.length; i++) {
      oldConstituents.add(((ConstituentsModel) constituentsTable.getModel()).getElementAt(selectedIndices[i]));
    }
    
    // The texts are joined with no separator, so constituents "ab" and "cd" are analysed as
    // "abcd"; any spacing has to be carried by the constituents' own text.
    String textToAnalyse = "";
    for(Constituent constituent : oldConstituents) {
      textToAnalyse += constituent.getConstituentText();
    }
    
    ArrayList<Constituent> newConstituents;
    newConstituents = MorphologicalAnalyser.analyze(textToAnalyse);
    
    LexiconEntry currentLexiconEntry;
    currentLexiconEntry = MinenixController.getCurrentLexiconEntry();
    
    // The old constituents are removed before insertion, so the positions counted from the first
    // selected row hold once the selected rows are gone.
    currentLexiconEntry.removeConstituents(oldConstituents);
    
    // Indices stored on constituents count from 1, while positions in the entry count from 0: with
    // rows 4 and 5 selected, index = 5, and new constituents get indices 5, 6, ... at positions 4,
    // 5, ...
    int index = selectedIndices[0] + 1;
    // Every new constituent is taken, however many the analysis gives, in the place of the
    // selected rows.
    for(int i = 0; i < newConstituents.size(); i++) {
      Constituent constituent;
      constituent = newConstituents.get(i);
      constituent.setIndex(i + index);
      // The new constituents follow one another from the first selected row on.
      currentLexiconEntry.addConstituent(constituent, selectedIndices[0] + i);
    }
    DatabaseManager.getDB().store(currentLexiconEntry);
    DatabaseManager.getDB().store(currentLexiconEntry.getConstituents());
    // The edit gets the old and new lists and the selected rows, which is what it needs to restore
    // the former constituents.
    UndoableEdit edytor = new AnalyseConstituentEdit(currentLexiconEntry, oldConstituents, newConstituents, selectedIndices, constituentsPanel);
    
    // The whole panel content is reset rather than only the table being refreshed.
    constituentsPanel.resetContent();
    MinenixUndoManager.undoSupport.postEdit(edytor); 
    
  }
}
