/*
 * Accepts entries whose text contains the filter text, matched case-sensitively; the constructor
 * resets it to empty, which accepts every entry.
 */
package minenix.model.filters;

import minenix.data.LexiconEntry;

public class EntriesByTextFilter {
	private String filterText;
	
	public boolean accept(LexiconEntry lexiconEntry) {
		if (filterText.equals("")) {
			return true;
		} else {
			return lexiconEntry.getText().contains(filterText);
		}
	}
	
	public void setFilterText(String text) {
		filterText = text;
	}
	
	public void reset() {
		filterText = "";
	}

	public EntriesByTextFilter() {
		reset();
	}
}
