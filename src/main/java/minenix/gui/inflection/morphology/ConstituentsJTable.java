/*
 * Shows the current lexicon entry's constituents in a table and drives the owning
 * ConstituentsPanel from the row selection. Each settled selection change counts the selected rows
 * and asks the panel to enable its buttons for that count. It then shows the tags list for a
 * single selected row, or hides it otherwise. refresh rebuilds the model from the current entry,
 * and the two query methods let the panel decide whether the embed and show-embedded buttons
 * apply.
 */
package minenix.gui.inflection.morphology;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import minenix.data.EmbeddedEntryConstituent;
import minenix.gui.tools.TriStateCheckboxColumnEditor;
import minenix.localisation.Localisation;
import minenix.model.ConstituentsModel;
import minenix.model.MinenixController;

public class ConstituentsJTable extends JTable implements ListSelectionListener {
	
	private ConstituentsModel model = null;
	private ConstituentsPanel constituentsPanel;

	public ConstituentsJTable(ConstituentsPanel constituentsPanel) {
		this.constituentsPanel = constituentsPanel;
		
		this.setModel(new ConstituentsModel());
		
		this.getColumnModel().getColumn(0).setHeaderValue("$");
		this.getColumnModel().getColumn(1).setHeaderValue(Localisation.getString("ConstituentsJTable.1"));
		this.getColumnModel().getColumn(2).setHeaderValue(Localisation.getString("ConstituentsJTable.2"));
		this.getColumnModel().getColumn(3).setHeaderValue(Localisation.getString("ConstituentsJTable.3"));
		this.getColumnModel().getColumn(4).setHeaderValue(Localisation.getString("ConstituentsJTable.4"));

		this.getColumnModel().getColumn(4).setCellEditor(new TriStateCheckboxColumnEditor());
		// The columns set up here are kept when refresh sets a new model.
		this.setAutoCreateColumnsFromModel(false);

		// With single-interval selection, the count made in valueChanged equals the length of one
		// contiguous range of rows.
		this.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		this.getSelectionModel().addListSelectionListener(this);
		
		this.getTableHeader().setReorderingAllowed(false);
		this.setColumnSelectionAllowed(false);
		this.setRowSelectionAllowed(true);
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		ListSelectionModel lsm = (ListSelectionModel)e.getSource();
		
		// Events sent while the user is still dragging, and events that clear the selection, are
		// ignored, so the buttons and the tags list keep their last state.
		if (!e.getValueIsAdjusting() && !lsm.isSelectionEmpty()) {
			int minIndex = lsm.getMinSelectionIndex();
			int maxIndex = lsm.getMaxSelectionIndex();
			int indexCount = 0;

			// Example: rows 2 to 4 selected gives a count of 3, which updateButtons then caps at
			// 2.
			for (int i=minIndex; i<=maxIndex; i++)
				if (lsm.isSelectedIndex(i)) 
					indexCount++;
			
			constituentsPanel.updateButtons(indexCount);

			// Only a one-row selection shows that row's constituent, with its row index, in the
			// tags list; any wider range hides the list.
			if (minIndex==maxIndex)
				for (int i=minIndex; i<=maxIndex; i++)
					if (lsm.isSelectedIndex(i)) {
						indexCount++;
						constituentsPanel.getTagsList().showTagsList(((ConstituentsModel)this.getModel()).getElementAt(i), i);
						break;
					}
					else;
			else
				constituentsPanel.getTagsList().hideTagsList();

			this.repaint();
		}
	}

	public void refresh() {
		model = new ConstituentsModel(MinenixController.getCurrentLexiconEntry().getConstituents());
		this.setModel(model);
		// Shows the table again after ConstituentsPanel.resetContent may have hidden it when
		// several entries are current.
		this.setVisible(true);
	}

	public boolean canSelectedConstituentsBeEmbedded() {
		
		// Returns false when nothing is selected or the entry has no constituent list. Otherwise
		// every selected row within the list must have a non-null lemma, and rows past the list's
		// end are not checked. Example: with three constituents and rows 0 and 2 selected, a null
		// lemma on row 2 gives false.
		if (this.getSelectedRowCount() == 0) return false;
		if (MinenixController.getCurrentLexiconEntry().getConstituents() == null) return false;
		
		int[] indexes = this.getSelectedRows();
		int ileCzlonow = MinenixController.getCurrentLexiconEntry().getConstituents().size();	// liczba członów w compoundzie
		for (int i=0; i<indexes.length; i++)
			if (indexes[i] < ileCzlonow && MinenixController.getCurrentLexiconEntry().getConstituents().get(indexes[i]).getLemma() == null)
				return false;
		return true;
		}

	public boolean isSelectedConstituentEmbedded() {
		
		if (this.getSelectedRowCount() != 1) return false;
		if (MinenixController.getCurrentLexiconEntry().getConstituents() == null) return false;
		// The class is compared exactly, so a subclass of EmbeddedEntryConstituent would not count
		// as embedded.
		if (((ConstituentsModel)this.getModel()).getElementAt(this.getSelectedRow()).getClass() == EmbeddedEntryConstituent.class)
				return true;
			return false;
		}

}
