package minenix.gui.tools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.text.Position;

import minenix.MinenixConfig;
import minenix.MinenixErrorHandler;

/**
 * A keyListener used by actionListeners that add search functionality to lists.
 * <p>
 * While the user is typing into the searchField, the listener tries to match the whole typed string against the items of
 * the list. So, the listener doesn't remember the state between submitted search requests, even though such behaviour
 * seems more appropriate. Such implementation however is not easy to realise without implementing a custom
 * PlainDocument class for the JTextField of the SearchField.
 * 
 */
public class SearchFieldAdapter extends KeyAdapter implements ActionListener {

	/** The search JTextField on top of the JList */
	private JTextField searchField;

	/** The JList that is to be searched */
	private SearchableJList<?> list;

	/**
	 * Constructor
	 * 
	 * @param searchField
	 *            the search field above the list
	 * @param list
	 *            the searchGUI-enhanced list
	 */
	public SearchFieldAdapter(JTextField searchField, SearchableJList<?> list) {
		this.searchField = searchField;
		this.list = list;
	}

	/**
	 * Tries to find a list element matching the text typed into the search field, searching from the top of the list,
	 * and selects it.
	 * <p>
	 * When a list item or a region of the list is selected programmatically note that when multiple contiguous items are
	 * selected at once, the anchor is the upper boundary of the region and the lead is the lower boundary of the region,
	 * as the lead is always the most recently added list index.
	 */
	@Override
	public void keyReleased(KeyEvent e) {

		// if the searchField is blank, then there is nothing to look for, ignore the event
		if (searchField.getText().isEmpty()) return;
		// the list is filtered by the same text, so an empty list has no match to select
		if (list.getModel().getSize() == 0) return;

		int index = 0;

		// Only StringIndexOutOfBoundsException is caught; if no item matches, getNextMatch in
		// JList returns -1 and the selection is cleared.
		try {

			// the whole field is the search term; the released key may be one that types nothing
			StringBuffer str = new StringBuffer(searchField.getText());

			// check if searching should be advanced
			if (MinenixConfig.isSearchingAdvanced())
				index = list.getAdvancedNextMatch(str.toString(), 0, Position.Bias.Forward);

			else index = list.getNextMatch(str.toString(), 0, Position.Bias.Forward);

			// highlight the result
			list.setSelectedIndex(index);
			// make sure that the result is visible within the visible part of the scroller
			list.ensureIndexIsVisible(index);

			// log exceptions
		} catch (StringIndexOutOfBoundsException exc) {

			// A failed search is only logged and the current selection is left as it was.
			MinenixErrorHandler.log(exc);

		}

	}

	/**
	 * Similar to the keyReleased() search algorithm. In this case however, the search is performed when an action event
	 * is fired. Therefore there is no recently released key which can be analysed as the search term. The search term
	 * is the whole text of the search field and it is searched starting from one item after the last selected index
	 * (after the last item, from the top).
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

		// as in keyReleased(), pressing enter on an empty field or with an empty list does nothing
		if (searchField.getText().isEmpty()) return;
		if (list.getModel().getSize() == 0) return;

		try {

			// the whole field is the search term
			StringBuffer str = new StringBuffer(searchField.getText());

			// we start from AFTER the currently selected index, from the top after the last one
			int index = (list.getSelectedIndex() + 1) % list.getModel().getSize();

			// find the specified object in the list model
			if (MinenixConfig.isSearchingAdvanced())
				index = list.getAdvancedNextMatch(str.toString(), index, Position.Bias.Forward);

			else index = list.getNextMatch(str.toString(), index, Position.Bias.Forward);

			// highlight the result
			list.setSelectedIndex(index);
			// make sure that the result is visible within the visible part of the scroller
			list.ensureIndexIsVisible(index);

			// log exceptions
		} catch (StringIndexOutOfBoundsException exc) {

			// Logged as in keyReleased().
			MinenixErrorHandler.log(exc);

		}

	}

}
