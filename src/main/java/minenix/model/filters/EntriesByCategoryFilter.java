/*
 * Keeps an on/off flag per entry group and accepts a lexicon entry when the flag of its custom
 * group is on; an entry with no group uses the flag stored under the localised LACK_OF_CATEGORY
 * key. The constructor puts that key in as on and then calls refresh. refresh rebuilds the map
 * from the current category list, keeping earlier flags and switching new categories on. accept
 * rejects any group missing from the map, so refresh should follow changes to the category list.
 */
package minenix.model.filters;

import java.util.HashMap;
import java.util.Iterator;

import minenix.data.LexiconEntry;
import minenix.localisation.Localisation;
import minenix.model.ListOfCategoriesModel;

public class EntriesByCategoryFilter {
	public static final String LACK_OF_CATEGORY = Localisation.getString("EntriesByCategoryFilter.0");
	
	HashMap<String, Boolean> categories = new HashMap<String, Boolean>();
	
	public boolean accept(LexiconEntry lexiconEntry) {
		if (lexiconEntry.getCustomGroup() == null) {
			return categories.get(LACK_OF_CATEGORY);
		} else if (categories.containsKey(lexiconEntry.getCustomGroup())) {
			return categories.get(lexiconEntry.getCustomGroup());
		} else {
			System.err.println(Localisation.getString("EntriesByCategoryFilter.1") + lexiconEntry.toString() + 
					Localisation.getString("EntriesByCategoryFilter.2") + lexiconEntry.getCustomGroup());
			return false;
		}
	}
		
	public void toggle(String category) {
		// Only names already in the map are flipped; an unknown name just prints an error and adds
		// nothing.
		if (categories.containsKey(category)) {
			Boolean b = categories.get(category);
			categories.put(category, ! b);
		} else {
			System.err.println(Localisation.getString("EntriesByCategoryFilter.3") + category);
		}
	}

	public EntriesByCategoryFilter() {
		categories.put(LACK_OF_CATEGORY, true);
		refresh();
	}
	
	public void refresh() {
		HashMap<String, Boolean> noweKategorie = new HashMap<String, Boolean>();
		
		// The no-group flag is carried over, so a refresh never resets it.
		noweKategorie.put(LACK_OF_CATEGORY, categories.get(LACK_OF_CATEGORY));
		Iterator<String> it = ListOfCategoriesModel.getList().iterator();
		while(it.hasNext()) {
			String kategoria = it.next();
			if (! categories.containsKey(kategoria)) {
				noweKategorie.put(kategoria, true);
			} else {
				noweKategorie.put(kategoria, categories.get(kategoria));
			}
		}
		
		// Replacing the whole map drops categories that are no longer in the list.
		categories = noweKategorie;
	}

	public Boolean get(String s) {
		if (categories.containsKey(s)) {
			return categories.get(s);
		} else {
			return false;
		}
	}
}
