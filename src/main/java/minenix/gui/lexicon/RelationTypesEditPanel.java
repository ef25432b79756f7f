package minenix.gui.lexicon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import minenix.MinenixErrorHandler;
import minenix.MinenixView;
import minenix.database.DatabaseManager;
import minenix.gui.general.concepts.RelationsTabbedPane;
import minenix.gui.tools.LocalisedComponents;
import minenix.localisation.Localisation;
import minenix.model.LexiconModel;
import minenix.model.filters.Filters;

public class RelationTypesEditPanel extends JPanel {
	private static RelationTypesEditPanel instance;
	
	// components
	private JButton addRelationTypeButton, editRelationTypeButton,
		removeRelationTypeButton, moveUpRelationTypeButton,
		moveDownRelationTypeButton;
	private JList<String> relationTypesList;
	private DefaultListModel<String> relationTypesListModel;
	private JLabel infotipLabel;
	
	/**
	 * With newInstance set to true, a fresh panel replaces the cached one, and later refreshes
	 * stop reaching the old panel.
	 */
	public static RelationTypesEditPanel getInstance(boolean newInstance) {
		if(instance == null || newInstance)
			instance = new RelationTypesEditPanel();
		return instance;
	}
	
	public static RelationTypesEditPanel getInstance() {
		return getInstance(false);
	}
	
	/**
	 * Widok edytora typow relacji.
	 */
	public RelationTypesEditPanel() {
		super();
		// Registers this panel as the singleton even when it is created directly instead of
		// through getInstance, because the static refresh path reaches the panel only through the
		// instance field.
		instance = this;
		
		// create main panel
		JComponent content = getRelationTypesEditPanel();
		
		// listen for focus to show infotips
		addFocusListener(new FocusListener() {
			// Clears the hint when focus leaves the panel, and shows the localised hint again when
			// focus returns.
			public void focusLost(FocusEvent e) {
				// hide infotips
				infotipLabel.setText("");
			}

			public void focusGained(FocusEvent e) {
				// show infotips
				LocalisedComponents.setLocalisedLabelText(infotipLabel, "SelectRelationEnableActions");
			}
		});
		
		// wrap main view in scrollPane
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setViewportView(content);
		
		// lay out current panel
		
		// use groupLayout
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				
				.addGroup(layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(scrollPane)
						.addContainerGap())
				);
		layout.setVerticalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)

				.addGroup(layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(scrollPane)
						.addContainerGap())
				);

	}
	
	/**
	 * Wytwarza panel edytora typow relacji.
	 */
	private JComponent getRelationTypesEditPanel() {
		// create panel of components
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
		// create editing buttons
		prepareRelationTypesEditButtons();
		
		// component to display list of relation types
		JLabel relationTypesListLabel = LocalisedComponents.createLabel("ListRelationTypesHeader");
		infotipLabel = new JLabel("");
		
		relationTypesListModel = new DefaultListModel<String>();
		fillRelationTypesListModel();
		relationTypesList = new JList<String>(relationTypesListModel);
		relationTypesList.setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);
		//listen for selection changes
		relationTypesList.addListSelectionListener(
				new RelationTypesListSelectionListener());
		// A second listener on the selection model itself: JList forwards the same events, so
		// setButtonsEnabledState runs twice per change. It only sets enabled flags, so the repeat
		// is harmless.
		relationTypesList.getSelectionModel().addListSelectionListener(
				new RelationTypesListSelectionListener());
		
		relationTypesListLabel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		relationTypesList.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		addRelationTypeButton.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		removeRelationTypeButton.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		moveUpRelationTypeButton.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		moveDownRelationTypeButton.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		editRelationTypeButton.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		
		contentPanel.add(relationTypesListLabel);
		contentPanel.add(relationTypesList);
		contentPanel.add(infotipLabel);
		contentPanel.add(addRelationTypeButton);
		contentPanel.add(removeRelationTypeButton);
		contentPanel.add(moveUpRelationTypeButton);
		contentPanel.add(moveDownRelationTypeButton);
		contentPanel.add(editRelationTypeButton);
		
		// Called once the list is built and no row is selected yet, so all buttons except add
		// start disabled.
		setButtonsEnabledState();
		
		return contentPanel;
	}
	
	/**
	 * Wytwarza przyciski edytora typow relacji.
	 */
	private void prepareRelationTypesEditButtons() {
		addRelationTypeButton = LocalisedComponents.createButton("AddNewRelationType",
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						//input dialog to get the name of the new relation
						String relationType = getUserInputNameForRelationType(
								"InputNewRelationTypePrompt",
								"AddNewRelationType", "");
						if(relationType != null) {
							// A null result means the dialog was cancelled and nothing happens. An
							// empty name is rejected with an infotip instead.
							if(relationType.equals(""))
								LocalisedComponents.setLocalisedLabelText(infotipLabel, "AddNewRelationTypeFailure");
							else {
								// add relation
								LexiconModel.getLexicon().addRelationType(relationType);
								//store the updated Lexicon, refresh gui
								DatabaseManager.getDB().store(LexiconModel.getLexicon());
								relationTypesListModel.addElement(relationType);
								// indexOf returns the first match, so if the name was already in
								// the list, the earlier duplicate is the row that gets selected.
								performNecessaryRefreshes(relationTypesListModel.indexOf(relationType));
								infotipLabel.setText(new StringBuilder(String.valueOf(Localisation.getString("AddNewRelationTypeSuccess"))).append(relationType).toString());
							}
						}
					}
				}
		);
		removeRelationTypeButton = LocalisedComponents.createButton("RemoveRelationType",
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						//remove selected element (show message if there's none)
						int index = getRelationTypesListSelectedIndex();
						if(index >= 0) {
							// The name, not the index, is what the lexicon and the model remove
							// by, so with duplicates the first equal entry goes.
							String relationType = relationTypesListModel.get(index);
							// remove relation from lexicon
							LexiconModel.getLexicon().removeRelationType(relationType);
							//store the updated Lexicon, refresh gui
							DatabaseManager.getDB().store(LexiconModel.getLexicon());
							// refresh entire gui, leaving selection to be reset
							relationTypesListModel.removeElement(relationType);
							// Passing -1 leaves nothing selected after the refresh, since the
							// removed row no longer exists.
							performNecessaryRefreshes();
							infotipLabel.setText(new StringBuilder(String.valueOf(
									Localisation.getString("RemoveRelationTypeSuccess")))
									.append(relationType).toString());
						}
						else MinenixErrorHandler.log(Localisation.getString("RemoveRelationTypeFailure"));
					}
				}
		);
		moveUpRelationTypeButton = LocalisedComponents.createButton("MoveUpRelationType",
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						//show error for multiselection
						//move up selected element (show message if not possible)
						int index = getRelationTypesListSelectedIndex();
						// A selected index of 0 cannot move up, and -1 means no single selection;
						// the else branch picks its message part from which of these it was.
						if(index > 0) {
							int newIndex = index - 1;
							// The lexicon and the list model are each updated by removing and then
							// re-inserting at newIndex. Both must end in the same order, because
							// the refresh afterwards rebuilds the list from the lexicon.
							String relationType = relationTypesListModel.get(index);
							// remove relation from lexicon
							LexiconModel.getLexicon().removeRelationType(relationType);
							// add it at new position
							LexiconModel.getLexicon().addRelationType(relationType, newIndex);
							//store the updated Lexicon, refresh gui
							DatabaseManager.getDB().store(LexiconModel.getLexicon());
							relationTypesListModel.removeElement(relationType);
							relationTypesListModel.add(newIndex, relationType);
							// This reflects the moved row only if the selection already follows
							// it; performNecessaryRefreshes then reselects newIndex and sets the
							// buttons again.
							setButtonsEnabledState();
							performNecessaryRefreshes(newIndex);
							infotipLabel.setText(new StringBuilder(String.valueOf(
									Localisation.getString("MoveUpRelationTypeSuccess")))
									.append(relationType).toString());
						}
						else {
							String errorMessage = Localisation.getString("MoveUpRelationTypeFailure.0");
							errorMessage += (index == 0) ? Localisation.getString("MoveUpRelationTypeFailure.1") :
								Localisation.getString("MoveRelationTypeFailure.2");
							MinenixErrorHandler.log(errorMessage);
						}
					}
				}
		);
		moveDownRelationTypeButton = LocalisedComponents.createButton("MoveDownRelationType",
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						//show error for multiselection
						//move down selected element (show message if not possible)
						int index = getRelationTypesListSelectedIndex();
						// The last row cannot move down. The else branch's message test is index >
						// 0, so a last row at index 0 (a one-element list) gets the no-selection
						// part.
						if(index >= 0 && index + 1 < relationTypesListModel.getSize()) {
							int newIndex = index + 1;
							String relationType = relationTypesListModel.get(index);
							// remove relation from lexicon
							LexiconModel.getLexicon().removeRelationType(relationType);
							// add it at new position
							LexiconModel.getLexicon().addRelationType(relationType, newIndex);
							//store the updated Lexicon, refresh gui
							DatabaseManager.getDB().store(LexiconModel.getLexicon());
							relationTypesListModel.removeElement(relationType);
							relationTypesListModel.add(newIndex, relationType);
							setButtonsEnabledState();
							performNecessaryRefreshes(newIndex);
							infotipLabel.setText(new StringBuilder(String.valueOf(
									Localisation.getString("MoveDownRelationTypeSuccess")))
									.append(relationType).toString());
						}
						else {
							String errorMessage = Localisation.getString("MoveDownRelationTypeFailure.0");
							errorMessage += (index > 0) ? Localisation.getString("MoveDownRelationTypeFailure.1") :
								Localisation.getString("MoveRelationTypeFailure.2");
							MinenixErrorHandler.log(errorMessage);
						}
					}
				}
		);
		editRelationTypeButton = LocalisedComponents.createButton("EditRelationType",
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						//edit selected relation type (show message if there's none)
						int index = getRelationTypesListSelectedIndex();
						if(index >= 0) {
							String relationType = relationTypesListModel.get(index);
							//input dialog to get the new name of the relation
							String newRelationType = getUserInputNameForRelationType(
									"RenameRelationTypePrompt",
									"EditRelationType", relationType);
							// Like adding, renaming refuses an empty name, as it does a cancelled
							// dialog (null).
							if(newRelationType != null && !newRelationType.equals("")) {
								// rename relation in lexicon (by making sure to save it in db!)
								LexiconModel.getLexicon().removeRelationType(relationType);
								// Removing first and then inserting at the old index keeps the
								// renamed type in place in the lexicon order.
								LexiconModel.getLexicon().addRelationType(newRelationType, index);
								//store the updated Lexicon, refresh gui:
								DatabaseManager.getDB().store(LexiconModel.getLexicon());
								// removeElement drops the first equal string. With duplicate
								// names, that may not be the row at index, and then the model and
								// the lexicon differ until the refresh rebuilds the list.
								relationTypesListModel.removeElement(relationType);
								relationTypesListModel.add(index, newRelationType);
								
								// refresh gui
								performNecessaryRefreshes(index);
								infotipLabel.setText(new StringBuilder(String.valueOf(
										Localisation.getString("HasEditedRelationType")))
										.append(relationType).append(
										Localisation.getString("HasEditedRelationTypeTo"))
										.append(newRelationType).toString());
							}
							else
								infotipLabel.setText(new StringBuilder(String.valueOf(
										Localisation.getString("CouldNotEditRelationType")))
										.append(relationType).append(
										Localisation.getString("CouldNotEditRelationTypeReason")).toString());
						}
						else MinenixErrorHandler.log("EditRelationTypeError.0");
					}
				}
		);
	}
	
	private class RelationTypesListSelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			//make buttons available/unavailable depending on selection
			setButtonsEnabledState();
		}
	}
	
	/**
	 * Wyswietla input dialog, uzytkownik podaje nazwe typu relacji.
	 */
	private String getUserInputNameForRelationType(String messageL10nKey,
			String actionTitleL10nKey, String defaultInput) {
		JFrame frame = MinenixView.singleton().getFrame();
		// Returns null when the dialog is cancelled; callers treat null as "no change". The
		// default input pre-fills the current name when renaming.
		return (String) JOptionPane.showInputDialog(frame,
				Localisation.getString(messageL10nKey), Localisation.getString(actionTitleL10nKey),
				JOptionPane.PLAIN_MESSAGE, null, null, defaultInput);
	}

	/**
	 * Odswiezanie wszustkich widokow po danym filtrem.
	 */
	private static void performNecessaryRefreshes() {
		performNecessaryRefreshes(-1);
	}

	/**
	 * Odswiezanie wszustkich widokow po danym filtrem.
	 */
	private static void performNecessaryRefreshes(int selectedIndex) {
		// update filter
		Filters.getInstance().getEntriesByRelationsFilter().update();
		// Goes through getInstance(), so it refreshes whichever panel is currently the singleton,
		// not necessarily the one whose button was clicked; a static method has no this to use
		// instead.
		getInstance().refresh(selectedIndex);
		// update tabs
		RelationsTabbedPane.getInstance().refresh();
	}
	
	/**
	 * Wypelnia listę modelem typow relacji.
	 */
	private void fillRelationTypesListModel() {
		for(String relationType : LexiconModel.getLexicon().getRelationTypes())
			relationTypesListModel.addElement(relationType);
	}
	
	/**
	 * Odczytuje zaznaczenie jednego elementu z listy.
	 */
	private int getRelationTypesListSelectedIndex() {
		// detect selection (handle errors if not exactly one selected):
		ListSelectionModel lsm = relationTypesList.getSelectionModel();
		// With single selection, both bounds are equal when one row is selected, and both are -1
		// when none is, so "nothing selected" comes back as -1 without being logged here.
		if(lsm.getMaxSelectionIndex() != lsm.getMinSelectionIndex()) {
			// multiselection happened, we're not allowing this
			MinenixErrorHandler.log(Localisation.getString("MultipleSelectedRelationTypesError"));
			return -1;
		} else {
			return lsm.getMinSelectionIndex();
		}
	}
	
	/**
	 * Sprawdza, ktore przyciski powinny byc aktualnie dostepne.
	 */
	private void setButtonsEnabledState() {
		ListSelectionModel lsm = relationTypesList.getSelectionModel();
		// Move buttons depend on position: up needs a row above, down needs a row below. Edit and
		// remove only need some row selected.
		if(lsm.isSelectionEmpty()) {
			editRelationTypeButton.setEnabled(false);
			moveDownRelationTypeButton.setEnabled(false);
			moveUpRelationTypeButton.setEnabled(false);
			removeRelationTypeButton.setEnabled(false);
		} else {
			editRelationTypeButton.setEnabled(true);
			removeRelationTypeButton.setEnabled(true);
			moveDownRelationTypeButton.setEnabled(
					lsm.getMaxSelectionIndex() + 1 < relationTypesListModel.getSize());
			moveUpRelationTypeButton.setEnabled(
					lsm.getMinSelectionIndex() > 0);
		}
	}

	/**
	 * Rebuilds the model from the lexicon, so after any edit the list shows the lexicon's order,
	 * and the selected index refers to that rebuilt list. A negative index leaves the selection
	 * cleared.
	 */
	private void refresh(int selectedIndex) {
		relationTypesListModel.removeAllElements();
		fillRelationTypesListModel();
		if(selectedIndex >= 0)
			relationTypesList.setSelectedIndex(selectedIndex);
		setButtonsEnabledState();
	}
	
	public void refresh() {
		refresh(-1);
	}
}
