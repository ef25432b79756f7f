/*
 * Shows a gray placeholder in the entry filter field while it is empty and unfocused. On every key
 * release it sends the field's text to the entries text filter and refreshes the entry list. The
 * add-entry button is enabled once the field has text and disabled when focus leaves an empty
 * field.
 */
package minenix.gui.entrylist;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JTextField;

import minenix.MinenixView;
import minenix.model.filters.Filters;

public class EntriesTextFilterFieldAdapter extends KeyAdapter
		implements FocusListener {

	private JTextField filterField;
	private Filters filters;
	private String defaultFilterText;
	private JButton addEntryButton;
	/**
	 * True while the placeholder is displayed; it starts true because the constructor shows the
	 * placeholder.
	 */
	private boolean noFilter = true;

	public EntriesTextFilterFieldAdapter(JTextField filterField, Filters filters, String defaultFilterText, JButton addEntryButton) {
		super();
		this.filterField = filterField;
		this.filters = filters;
		this.defaultFilterText = defaultFilterText;
		// Registers itself on the field, so constructing an instance is enough to wire it up.
		this.filterField.addKeyListener(this);
		this.filterField.addFocusListener(this);
		displayDefaultText(true);
		this.addEntryButton = addEntryButton;
	}
	
	private void displayDefaultText(boolean yes) {
		if (yes) {
			filterField.setForeground(Color.gray);
			filterField.setText(defaultFilterText);
		} else {
			filterField.setForeground(Color.black);			
			filterField.setText("");
		}
	}

	// React only when a key is released.
	@Override public void keyReleased(KeyEvent e) {
		String filterText = filterField.getText();
		// Typing text enables the add button; it is disabled again only by focusLost with an empty
		// field.
		if (filterText.length() > 0) { addEntryButton.setEnabled(true); }
		filters.getEntriesByTextFilter().setFilterText(filterText);
		MinenixView.singleton().entryListPanel.filterAndRefresh();
	}

	@Override
	public void focusGained(FocusEvent e) {
		// Only the first focus after the placeholder appeared clears it, so typed text survives
		// later focus changes.
		if (noFilter) {
			noFilter = false;
			displayDefaultText(noFilter);
		}
	}

	@Override
	public void focusLost(FocusEvent e) {
		if (filterField.getText().equals("")) {
			noFilter = true;
			displayDefaultText(noFilter);
			addEntryButton.setEnabled(false);
		}
	}

}
