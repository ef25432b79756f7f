package minenix.gui.tools;

import javax.swing.JList;
import javax.swing.text.Position;

/**
 * A JList that offers an advanced search in addition to the standard prefix search.
 * 
 */

public abstract class SearchableJList<E> extends JList<E> {

	/**
	 * An advanced version of search. When a search query is submitted, the implementation seeks items whose textual
	 * contents contain the queried string (by default ignoring the case the strings are typed in).
	 * 
	 * @param searchString
	 *            the search String
	 * @param startingIndex
	 *            the index to start searching from.
	 * @param scanDirection
	 *            the search direction
	 * @return the index of the matching item
	 */
	public abstract int getAdvancedNextMatch(String searchString, int startingIndex, Position.Bias scanDirection);

}
