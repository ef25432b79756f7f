/*
 * A singleton that combines the entry filters into one accept test. The text filter always
 * applies; after it comes either the active special filter alone, or the status and relation
 * filters in turn. The constructor registers itself as the instance before building its parts, so
 * activate calls in EntriesSpecialFilter can reach the text filter through getInstance.
 */
package minenix.model.filters;

import minenix.data.LexiconEntry;

public class Filters {
	private static Filters instance = null;
	
	private EntriesByCategoryFilter entriesByCategoryFilter = null;
	private EntriesByStatusFilter entriesByStatusFilter;
	private EntriesSpecialFilter entriesSpecialFilter;
	private EntriesByRelationsFilter entriesByRelationsFilter;
	private EntriesByTextFilter entriesByTextFilter;
	
	
	public static Filters getInstance() {
		if (instance == null) {
			instance = new Filters();
		}
		return instance;
	}
	
	public Filters() {
		// Because this runs on every construction, a second new Filters replaces the shared
		// instance.
		instance = this;

		entriesByStatusFilter = new EntriesByStatusFilter();
		entriesByRelationsFilter = new EntriesByRelationsFilter();
		entriesByTextFilter = new EntriesByTextFilter();
		entriesSpecialFilter = new EntriesSpecialFilter();
	}


	public boolean accept(LexiconEntry lexiconEntry) {
		// The text test runs even in special mode, but each activate call resets the text to empty
		// first.
		if (entriesByTextFilter.accept(lexiconEntry) == false) {
			return false;
		}
		
		if (entriesSpecialFilter.isActive()) {
			return entriesSpecialFilter.accept(lexiconEntry);
		} else {
			if (entriesByStatusFilter.accept(lexiconEntry) == false) {
				return false;
			}
			
			if (entriesByRelationsFilter.accept(lexiconEntry) == false) {
				return false;
			}
		}

		return true;
	}
	

	public EntriesByStatusFilter getStatusFilter() {
		return entriesByStatusFilter;
	}
	
	public EntriesSpecialFilter getEntriesSpecialFilter() {
		return entriesSpecialFilter;
	}

	public EntriesByCategoryFilter getEntriesByCategoryFilter() {
		return entriesByCategoryFilter;
	}

	public EntriesByRelationsFilter getEntriesByRelationsFilter() {
		return entriesByRelationsFilter;
	}

	public EntriesByTextFilter getEntriesByTextFilter() {
		return entriesByTextFilter;
	}
}
