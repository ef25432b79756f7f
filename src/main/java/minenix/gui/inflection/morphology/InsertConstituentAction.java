/*
 * Asks the user for a constituent's text, builds a token constituent for it and inserts it into
 * the current lexicon entry just after the last selected row, or at the start when no row is
 * selected. The morphological analyser is tried first, and its result is used only when it yields
 * exactly one constituent. The entry and its constituent list are stored, the table is refreshed,
 * and an undoable edit is posted.
 */
package minenix.gui.inflection.morphology;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.undo.UndoableEdit;

import minenix.MinenixConfig;
import minenix.MinenixUndoManager;
import minenix.data.Constituent;
import minenix.data.LexiconEntry;
import minenix.data.TokenConstituent;
import minenix.database.DatabaseManager;
import minenix.edit.InsertConstituentEdit;
import minenix.localisation.Localisation;
import minenix.model.MinenixController;
import minenix.morphoanalyser.MorphologicalAnalyser;

public class InsertConstituentAction extends AbstractAction {
  
  private ConstituentsPanel constituentsPanel;
  private ConstituentsJTable constituentsJTable;
  
  public InsertConstituentAction(ConstituentsPanel constituentsPanel, ConstituentsJTable constituentsJTable) {
    this.constituentsPanel = constituentsPanel;
    this.constituentsJTable = constituentsJTable;
    
  }
  
  @Override
  public void actionPerformed(ActionEvent e) {
    
    String text = null;
    // The dialog is shown again for as long as the user confirms empty text; only cancelling
    // (null) or non-empty text ends the loop.
    do {
      text = (String) JOptionPane.showInputDialog(null, 
          Localisation.getString("InsertConstituentAction.0"), Localisation.getString("InsertConstituentAction.1"),
          JOptionPane.PLAIN_MESSAGE, null, 
          null, null);
    } while(text != null && text.length() == 0); //nie wyjdziesz pustym tekstem; chyba, że null
    
    if(text == null) return;
    
    int where;
    int[] selectedConstituents = constituentsJTable.getSelectedRows();
    // Insertion position: with rows 2 and 3 selected, where = 3 + 1 = 4, so the new constituent
    // goes right after row 3.
    if(selectedConstituents.length == 0) {
      where = 0;
    } else {
      where = selectedConstituents[selectedConstituents.length - 1] + 1;
    }

    if(MinenixConfig.isDebugging()) System.out.println(Localisation.getString("InsertConstituentAction.2") + where);
    
    TokenConstituent newTokenConstituent = null;
    ArrayList<Constituent> analyzed = MorphologicalAnalyser.analyze(text);
    // An analysis that splits the text into several constituents, or yields none, is not used; the
    // cast assumes a single result is a TokenConstituent.
    if(analyzed.size() == 1) {
      newTokenConstituent = (TokenConstituent) analyzed.get(0);
      // Stored indices count from 1, so position 4 gets index 5.
      newTokenConstituent.setIndex(where + 1);
    }
    if(newTokenConstituent == null) {
      // Without a usable analysis a plain token is built from the raw text.
      newTokenConstituent = new TokenConstituent(where, text);
    }
    
    LexiconEntry currentLexiconEntry;
    currentLexiconEntry = MinenixController.getCurrentLexiconEntry();
    
    UndoableEdit edytor;
    edytor = new InsertConstituentEdit(currentLexiconEntry, newTokenConstituent, constituentsPanel);
    
    currentLexiconEntry.addConstituent(newTokenConstituent, where);
    DatabaseManager.getDB().store(currentLexiconEntry);
    // The constituent list is stored as well as the entry, so the insertion persists.
    DatabaseManager.getDB().store(currentLexiconEntry.getConstituents());
    
    constituentsJTable.refresh();
    
    MinenixUndoManager.undoSupport.postEdit(edytor); 
  }
}
