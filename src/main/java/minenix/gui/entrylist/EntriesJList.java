/*
 * Multi-selection list over the controller's entries model that listens to its own selection
 * model. Whenever the selected entries differ from the controller's current ones, it pushes them
 * to the controller and refreshes the graph list and workflow. Forward searches use the model's
 * infix search.
 */
package minenix.gui.entrylist;

import java.util.ArrayList;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Position;

import minenix.MinenixView;
import minenix.data.LexiconEntry;
import minenix.gui.inflection.graphs.GraphPanel;
import minenix.gui.tools.SearchableJList;
import minenix.model.ListOfEntriesModel;
import minenix.model.MinenixController;

@SuppressWarnings("serial")
public class EntriesJList extends SearchableJList<LexiconEntry> implements
		ListSelectionListener {

	/**
	 * Exposes this list as its own selection listener so EntryListPanel can detach it while it
	 * rebuilds the selection.
	 */
	public ListSelectionListener getModelListSelectionListener() {
		return this;
	}

	@Override public void valueChanged(ListSelectionEvent e) {
		ListSelectionModel lsm = (ListSelectionModel) e.getSource();
		e.getValueIsAdjusting();
		actUponSelection(lsm);
	}

	/**
	 * Constructor
	 */
	public EntriesJList() {
		super();

		ListOfEntriesModel listOfEntriesModel = MinenixController
				.getListOfEntriesModel();

		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		setModel(listOfEntriesModel);
		getSelectionModel().addListSelectionListener(this);
		setCellRenderer(new EntriesListCellRenderer());
	}

	public void actUponSelection(ListSelectionModel listSelectionModel) {
		ArrayList<LexiconEntry> selectionOfLexiconEntries = new ArrayList<LexiconEntry>();
		if (!listSelectionModel.isSelectionEmpty()) {
			int minIndex = listSelectionModel.getMinSelectionIndex();
			int maxIndex = listSelectionModel.getMaxSelectionIndex();
			// Every index between the ends is tested because multiple-interval selection can have
			// gaps: with 2 and 5 selected, 2 through 5 are checked and only 2 and 5 added.
			for (int i = minIndex; i <= maxIndex; i++) {
				if (listSelectionModel.isSelectedIndex(i)) {
					selectionOfLexiconEntries.add(getModel().getElementAt(i));
				}
			}
			// The delete button is enabled here but never disabled; an empty selection leaves it
			// as it was.
			MinenixView.singleton().entryListPanel.deleteEntriesButton.setEnabled(true);
		}
		if (MinenixController.isDifferentSelection(selectionOfLexiconEntries)) {
			MinenixController.updateModel(selectionOfLexiconEntries);
			GraphPanel.getInstance().restoreGraphList();
			MinenixView.singleton().reconsiderWorkflow();
		}
	}

	@Override
	public int getAdvancedNextMatch(String infix, int startIndex, Position.Bias bias) {
		if (bias == Position.Bias.Backward) {
			return getNextMatch(infix, startIndex, bias);
		}
		return MinenixController.getListOfEntriesModel()
				.findByInfixFrom(infix, startIndex);
	}

}
