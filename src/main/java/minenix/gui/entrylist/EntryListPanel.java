/*
 * Builds the entry list column: a filter field with an add button, the scrolling entries list, and
 * buttons to delete entries, reset the special filter and toggle the filters view, laid out with
 * GroupLayout. filterAndRefresh reapplies the shared Filters to the list model and then calls
 * refresh. refresh detaches the list's own listener, reselects whichever visible entries the
 * controller reports as current, and then runs actUponSelection once on the result. The button
 * states are also recomputed in refresh.
 */
package minenix.gui.entrylist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.event.ListSelectionListener;

import minenix.MinenixView;
import minenix.data.LexiconEntry;
import minenix.gui.actions.AddEntryAction;
import minenix.gui.tools.LocalisedComponents;
import minenix.gui.tools.SearchFieldAdapter;
import minenix.localisation.Localisation;
import minenix.model.ListOfEntriesModel;
import minenix.model.MinenixController;
import minenix.model.filters.Filters;

public class EntryListPanel extends JPanel {

	private JTextField filterField;
	/**
	 * Created at field initialisation, before the constructor body, so createSearchBar can hand it
	 * to SearchFieldAdapter.
	 */
	private EntriesJList entriesJList = new EntriesJList();
	private JScrollPane entriesListScrollPane = new JScrollPane(entriesJList);

	private JButton addEntryButton;
	private JButton filterViewButton;
	private JButton resetEntryListButton;
	/**
	 * Package-private so EntriesJList can enable it when a selection appears.
	 */
	JButton deleteEntriesButton;

	/**
	 * Filtering can drop selected entries, so the selection is cleared and then rebuilt by refresh
	 * from the controller's current entries.
	 */
	public void filterAndRefresh() {
		((ListOfEntriesModel) entriesJList.getModel())
				.applyFilters(Filters.getInstance());
		revalidate();
		entriesJList.clearSelection();
		refresh();
	}

	public EntryListPanel() {
		// Must run before the layout code below, which adds filterField and addEntryButton and
		// would otherwise receive null.
		createSearchBar();

		filterViewButton = LocalisedComponents.createButton("ShowFilters",
				new ActionListener() {
					// True means the next click shows the filters view; each click flips it along
					// with the button text.
					private boolean showFilters = true;

					@Override
					public void actionPerformed(ActionEvent e) {
						if (showFilters) {
							filterViewButton.setText(Localisation
									.getString("HideFilters"));
							showFilters = false;
							MinenixView.singleton()
									.changeView(MinenixView.Views.EntryFilters);
						} else {
							filterViewButton.setText(Localisation
									.getString("ShowFilters"));
							showFilters = true;
							MinenixView.singleton()
									.changeView(MinenixView.Views.EntryEdition);
						}
					}
				});

		resetEntryListButton = LocalisedComponents.createButton(
				"MinenixToolbar.2", new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent arg0) {
						// Reset turns off the special filter and reapplies all filters to the
						// list.
						Filters.getInstance().getEntriesSpecialFilter()
								.deactivate();
						filterAndRefresh();
					}
				});

		deleteEntriesButton = LocalisedComponents.createButton("DeleteEntries",
				new DeleteEntriesAction());
		deleteEntriesButton.setToolTipText(Localisation
				.getString("DeleteEntriesTooltip"));

		GroupLayout navigationListPanelLayout = new GroupLayout(this);
		this.setLayout(navigationListPanelLayout);
		// Horizontally each row spans the panel between container gaps with a preferred width of
		// 166 and may stretch; the search row puts the add button beside the filter field.
		navigationListPanelLayout.setHorizontalGroup(navigationListPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
						navigationListPanelLayout
								.createSequentialGroup()
								.addContainerGap()
								.addComponent(entriesListScrollPane,
										GroupLayout.DEFAULT_SIZE, 166,
										Short.MAX_VALUE).addContainerGap())
				.addGroup(
						navigationListPanelLayout
								.createSequentialGroup()
								.addContainerGap()
								.addComponent(filterField,
										GroupLayout.DEFAULT_SIZE, 166,
										Short.MAX_VALUE)
								.addComponent(addEntryButton).addContainerGap())
				.addGroup(
						navigationListPanelLayout
								.createSequentialGroup()
								.addContainerGap()
								.addComponent(filterViewButton,
										GroupLayout.DEFAULT_SIZE, 166,
										Short.MAX_VALUE).addContainerGap())
				.addGroup(
						navigationListPanelLayout
								.createSequentialGroup()
								.addContainerGap()
								.addComponent(deleteEntriesButton,
										GroupLayout.DEFAULT_SIZE, 166,
										Short.MAX_VALUE).addContainerGap()).addGroup(
						navigationListPanelLayout.createSequentialGroup()
								.addContainerGap()
								.addComponent(resetEntryListButton,
										GroupLayout.DEFAULT_SIZE, 166,
										Short.MAX_VALUE).addContainerGap()));
		// Vertically the order is search row, entries list (minimum 0, preferred 450, growing),
		// then delete, reset and filter-view buttons, each at its preferred height.
		navigationListPanelLayout.setVerticalGroup(navigationListPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
						navigationListPanelLayout
								.createSequentialGroup()
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 5,
										5)
								.addGroup(
										navigationListPanelLayout
												.createParallelGroup()
												.addComponent(
														filterField,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(
														addEntryButton,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 5,
										5)
								.addComponent(entriesListScrollPane,
										0, 450,
										Short.MAX_VALUE).addContainerGap()
								.addComponent(deleteEntriesButton,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addContainerGap()
								.addComponent(resetEntryListButton,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addContainerGap()
								.addComponent(filterViewButton,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addContainerGap()));
		// Fills the list with the filtered entries once the components exist.
		filterAndRefresh();
	}

	private void createSearchBar() {
		filterField = new JTextField();
		addEntryButton = LocalisedComponents.createButton("AddEntryShort",
				new AddEntryAction(filterField, true));
		// Disabled until text is typed in the filter field.
		addEntryButton.setEnabled(false);
		// The adapter registers itself on the field, so no reference to it is kept.
		new EntriesTextFilterFieldAdapter(filterField, Filters.getInstance(),
				Localisation.getString("DefaultFilterFieldText"), addEntryButton);
		// Added after the filter adapter, so the match is looked for in the filtered list.
		filterField.addKeyListener(new SearchFieldAdapter(filterField, entriesJList));
	}

	public void refresh() {
		// The current entries are taken from the controller, so the selection follows them when
		// entries before them were added or removed.
		ArrayList<LexiconEntry> currentLexiconEntries = MinenixController.getCurrentListOfLexiconEntries();
		// Resetting makes sense only while the special filter is active and a lexicon is open.
		resetEntryListButton
				.setEnabled(Filters.getInstance().getEntriesSpecialFilter()
						.isActive() && MinenixController.isLexiconOpen());
		// Set from the selection as it stands before the reselection below; actUponSelection may
		// enable it afterwards.
		deleteEntriesButton.setEnabled(!entriesJList.isSelectionEmpty());
		((ListOfEntriesModel) entriesJList.getModel()).update();
		ListSelectionListener nlsl = entriesJList
				.getModelListSelectionListener();
		// Detaching the listener keeps each addSelectionInterval from triggering actUponSelection.
		// With three current entries this avoids three partial updates, and the single call after
		// reattaching sees the final selection.
		entriesJList.getSelectionModel().removeListSelectionListener(nlsl);
		entriesJList.clearSelection();
		// Only entries still in the filtered model can be reselected; current entries hidden by
		// the filters stay unselected.
		for (int i = 0; i < entriesJList.getModel().getSize(); i++)
			if (currentLexiconEntries.contains(entriesJList.getModel().getElementAt(i)))
				entriesJList.addSelectionInterval(i, i);
		entriesJList.getSelectionModel().addListSelectionListener(nlsl);
		entriesJList.actUponSelection(entriesJList.getSelectionModel());
		// Checks the full, unfiltered entry list, so the filters button stays usable even when the
		// filters hide every entry.
		filterViewButton.setEnabled(!MinenixController
				.getListOfEntriesModel().getFullListOfLexiconEntries()
				.isEmpty());
	}

	public void select(LexiconEntry lexiconEntry) {
		// Selecting here goes through the attached listener and scrolls the entry into view.
		entriesJList.setSelectedValue(lexiconEntry, true);
		deleteEntriesButton.setEnabled(true);
	}

}
