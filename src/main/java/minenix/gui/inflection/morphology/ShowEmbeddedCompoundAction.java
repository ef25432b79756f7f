/*
 * When the selected row of the constituents table holds an EmbeddedEntryConstituent, it turns on
 * the special entries filter for that constituent and refilters the entry list panel.
 */
package minenix.gui.inflection.morphology;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import minenix.MinenixView;
import minenix.data.Constituent;
import minenix.data.EmbeddedEntryConstituent;
import minenix.model.ConstituentsModel;
import minenix.model.filters.Filters;

/**
 * Gdy wybrany konstytuent jest obiektem EmbeddedEntryConstituent,
 * filtruje listę wpisów specjalnym filtrem dla tego konstytuenta.
 */
public class ShowEmbeddedCompoundAction extends AbstractAction {
  private ConstituentsJTable constituentsJTable;
  
  public ShowEmbeddedCompoundAction(ConstituentsJTable constituentsJTable) {
    this.constituentsJTable = constituentsJTable;
  }
  
  @Override
  public void actionPerformed(ActionEvent ae) {
    int selectedConstituent = constituentsJTable.getSelectedRow();
    Constituent constituent = ((ConstituentsModel)constituentsJTable.getModel()).getElementAt(selectedConstituent);
    // The exact class is compared, so subclasses of EmbeddedEntryConstituent do not trigger the
    // filter.
    if(constituent != null && constituent.getClass() == EmbeddedEntryConstituent.class) {
      Filters.getInstance().getEntriesSpecialFilter().activate((EmbeddedEntryConstituent)constituent);
      MinenixView.singleton().entryListPanel.filterAndRefresh();
    }
  }
}
