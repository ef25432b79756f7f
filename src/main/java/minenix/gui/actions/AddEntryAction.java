/*
 * Adds the text typed in a field as a new entry when the field fires its action, unless the text
 * is empty or already exists. After adding it posts an undoable edit, can clear the field and the
 * text filter, turns off the special filter, and then re-filters the list and selects the new
 * entry.
 */
package minenix.gui.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JTextField;
import javax.swing.undo.UndoableEdit;

import minenix.MinenixMessage;
import minenix.MinenixUndoManager;
import minenix.MinenixView;
import minenix.data.LexiconEntry;
import minenix.edit.AddEntryEdit;
import minenix.model.MinenixController;
import minenix.model.filters.Filters;

/**
 * Dodaje nowe hasło do listy wszystkich haseł bezpośrednio po
 * wpisaniu jego treści w polu tekstowym
 * i wciśnięciu klawisza Enter.
 */
public class AddEntryAction implements ActionListener {

	private JTextField textField;
	/**
	 * When true, a successful add empties the field and the text filter.
	 */
	private boolean resetTextfield;

	public AddEntryAction(JTextField textField, boolean resetTextfield) {
		this.textField = textField;
		this.resetTextfield = resetTextfield;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String newEntry = textField.getText();
		// An empty text does nothing at all; no message is shown.
		if (newEntry == null || newEntry.equals("")) {
			// TODO dodać aby wyświetlał komunikat o
			// niepoprawnym wpisie
		} else {
			ArrayList<Object> criteria = new ArrayList<Object>();
			criteria.add(newEntry);
			// An existing entry with this text produces a message and leaves the model unchanged.
			if (MinenixController.getListOfEntriesModel().findLexiconEntries(criteria).size() > 0) {
				MinenixMessage.messageDynamic(null, "AddEntryDialog.9", "AddEntryDialog.10", "\n");
				return;
			}
			LexiconEntry lexiconEntry = new LexiconEntry(newEntry, null, "subst"); // FIXME set right morphological class
			UndoableEdit edit = new AddEntryEdit(lexiconEntry);
			MinenixController.getListOfEntriesModel().addSorted(lexiconEntry);
			if (resetTextfield) {
				textField.setText("");
				Filters.getInstance().getEntriesByTextFilter().setFilterText("");
			}
			// Turns off the special filter, so filterAndRefresh and the following select work on a
			// list that this filter does not restrict.
			Filters.getInstance().getEntriesSpecialFilter().deactivate();
			MinenixUndoManager.undoSupport.postEdit(edit);
			MinenixView.singleton().entryListPanel.filterAndRefresh();
			MinenixView.singleton().entryListPanel.select(lexiconEntry);
		}
	}
}
