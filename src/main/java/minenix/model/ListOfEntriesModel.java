/*
 * Keeps every lexicon entry from the database in a sorted full list and shows a filtered subset of
 * it to Swing lists. The constructor loads all entries and sorts both lists with
 * EntryManager.comparator. applyFilters rebuilds the shown list from the full list, so the shown
 * list keeps the full list's order. The add and remove methods write to the database first and
 * then change both lists, and the search methods scan the full list whatever the filters. In this
 * class, listeners hear of changes only through update().
 */
package minenix.model;

import com.db4o.ObjectSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.ListIterator;

import javax.swing.AbstractListModel;
import javax.swing.ListModel;

import minenix.data.EmbeddedEntryConstituent;
import minenix.data.InflectionGraph;
import minenix.data.LexiconEntry;
import minenix.database.DatabaseManager;
import minenix.managers.EntryManager;
import minenix.model.filters.Filters;

/**
 * Implements listOfEntries as a ListModel
 * 
 *
 */
@SuppressWarnings("serial")
public class ListOfEntriesModel extends AbstractListModel<LexiconEntry> implements ListModel<LexiconEntry>{
	
    // list of all LexiconEntry
    private ArrayList<LexiconEntry> fullListOfLexiconEntries;
    // set with filters applied
    private ArrayList<LexiconEntry> currentListOfLexiconEntries;   
    
    /**
     * Null until applyFilters is first called, and add() treats every entry as accepted while it
     * is null.
     */
    private Filters filters;
    
    // constructor ///////////////////////////////////////////////////////////
    
    /**
     * Fills the full list with all LexiconEntry in the database. Fills the current list
     * with all LexiconEntry and then sorts both lists. 
     */
    public ListOfEntriesModel() {
    	// A db4o query that returns every stored LexiconEntry; both lists are sized to its count.
    	ObjectSet<LexiconEntry> result = DatabaseManager.getDB().query(LexiconEntry.class);
 		fullListOfLexiconEntries = new ArrayList<LexiconEntry>(result.size());
 		fullListOfLexiconEntries.addAll(result);
 		currentListOfLexiconEntries = new ArrayList<LexiconEntry>(result.size());
 		// The current list is filled by walking the result set, so it starts with every entry,
 		// since no filters are set yet.
 		while(result.hasNext()){
 			LexiconEntry lexiconEntry = result.next();
 			currentListOfLexiconEntries.add(lexiconEntry);
 		}
 		// Both lists are sorted here because applyFilters takes its order from the full list and
 		// findEntryStringByGraph returns the first match in that order.
 		sort();
    }

    // getters ///////////////////////////////////////////////////////////////
    
    /**
     * Returns ArrayList of all LexiconEntries regardless of filters
     * 
     * @return fullListOfLexiconEntries
     */
    public ArrayList<LexiconEntry> getFullListOfLexiconEntries() {
		// Returns the field itself, so a caller that changes this list changes the model's full
		// list.
		return fullListOfLexiconEntries;
	}

    /**
     * Returns the entry with specified index from the current (filtered) list of entries
     * 
     * @return entry at index i of currentListOfLexiconEntries
     */
	public LexiconEntry getElementAt(int i) { 
	    return currentListOfLexiconEntries.get(i);
	}
		
	public int getSize() { 
	    return currentListOfLexiconEntries.size();
	}

	public void sort() {
		// Sorting the full list as well keeps a later applyFilters result in comparator order.
		Collections.sort(fullListOfLexiconEntries, EntryManager.comparator);
		Collections.sort(currentListOfLexiconEntries, EntryManager.comparator);
	}

	public void applyFilters(Filters filters) {
		this.filters = filters;
		
		// A new list replaces the old one, and entries are taken from the sorted full list, so the
		// result needs no further sort.
		currentListOfLexiconEntries = new ArrayList<LexiconEntry>();
		
		for ( LexiconEntry lexiconEntry : getFullListOfLexiconEntries() ) 
			if ( this.filters.accept(lexiconEntry) == true )
					currentListOfLexiconEntries.add(lexiconEntry);
	}
	
	/**
	 * Removes a list of lexicon entries.</p>
	 * @param lexiconEntries
	 */
	public void removeAll(ArrayList<LexiconEntry> lexiconEntries) {
    	// Each entry goes through remove, so each one is deleted from the database in turn.
    	Iterator<LexiconEntry> i = lexiconEntries.iterator();
    	
    	while (i.hasNext()) {
    		remove(i.next());
    	}
	}
	
	public void remove(LexiconEntry lexiconEntry) {
		// The entry is deleted from the database before it leaves the lists; ArrayList.remove
		// drops only the first equal element and does nothing if the entry is absent.
		DatabaseManager.getDB().delete(lexiconEntry);
        currentListOfLexiconEntries.remove(lexiconEntry);
        fullListOfLexiconEntries.remove(lexiconEntry);  
	}

	
	public int addSorted ( LexiconEntry lexiconEntry ) {
		
        // add appends at the end, so the sort moves the entry into place; the result is its index
        // in the shown list, or -1 when the filters rejected it. Example: shown list [b, d],
        // adding c gives [b, c, d] and returns 1.
        add(lexiconEntry);
        sort();
        return currentListOfLexiconEntries.indexOf(lexiconEntry);
	}
	
	public void add(LexiconEntry lexiconEntry) {
        DatabaseManager.getDB().store(lexiconEntry);
        fullListOfLexiconEntries.add(lexiconEntry);

        // With no filters applied yet, every entry is shown; the entry is appended unsorted, so
        // addSorted and addAll sort afterwards.
        if ( filters == null || filters.accept(lexiconEntry) )
            currentListOfLexiconEntries.add(lexiconEntry);
	}
	
	/**
	 * Adds a list of lexicon entries.</p>
	 * 
	 * @param lexiconEntries
	 */
	public void addAll(ArrayList<LexiconEntry> lexiconEntries) {
    	Iterator<LexiconEntry> i = lexiconEntries.iterator();
    	
    	while (i.hasNext()) {
            add(i.next());
    	}
    	// Sorts once after the loop rather than once per entry.
    	sort();
	}
	
	public String findEntryStringByGraph(InflectionGraph graph) {
		ArrayList<LexiconEntry> result = new ArrayList<LexiconEntry>();
			
		for ( LexiconEntry lexiconEntry : getFullListOfLexiconEntries() ) {
			// Matches by identity, not equals; returns the text of the first match in sorted
			// order, or null if no entry uses the graph.
			if ( lexiconEntry.getGraph() == graph )
				result.add(lexiconEntry);
		}
		
		if (result.isEmpty())
			return null;
		else return result.get(0).getText();
		
	}
	
	public ArrayList<LexiconEntry> findLexiconEntries(ArrayList<Object> elementsSearchedFor) {
		
		ArrayList<LexiconEntry> setOfLexiconEntries = new ArrayList<LexiconEntry>();
		
		// An empty list or a null first element gives an empty result; otherwise the exact class
		// of the first element picks the search mode for the whole list, and subclasses do not
		// match.
		if (elementsSearchedFor.size() == 0 || elementsSearchedFor.get(0) == null)
			return setOfLexiconEntries;

		else if (elementsSearchedFor.get(0).getClass() == InflectionGraph.class) {
			Iterator<LexiconEntry> i = getFullListOfLexiconEntries().iterator();
			
			while  (i.hasNext()) {
                LexiconEntry n = i.next();
                // contains compares with equals against the searched graphs; each entry is added
                // at most once.
                if (elementsSearchedFor.contains(n.getGraph()))
                    setOfLexiconEntries.add(n);
			}
			
			return setOfLexiconEntries;
		}
			
		else if (elementsSearchedFor.get(0).getClass() == EmbeddedEntryConstituent.class) {
			Iterator<LexiconEntry> i = getFullListOfLexiconEntries().iterator();
			
			while  (i.hasNext()) {
                LexiconEntry n  = i.next();
                Iterator<Object> constituentIterator = elementsSearchedFor.iterator();
                while (constituentIterator.hasNext()) {
                    Object constituent = constituentIterator.next();
                    // The break stops at the first shared constituent so the entry is added once;
                    // entries with null constituents are skipped.
                    if ((n.getConstituents() != null) && n.getConstituents().contains(constituent)) {
                        setOfLexiconEntries.add(n);
                        break;
                    }    
                }
			}
			
			return setOfLexiconEntries;
		}
			
		else if (elementsSearchedFor.get(0).getClass() == String.class) {	
			Iterator<LexiconEntry> i = getFullListOfLexiconEntries().iterator();
			
			while  (i.hasNext()) {
                LexiconEntry n = i.next();
                Iterator<Object> searchedStrings = elementsSearchedFor.iterator();  
                while (searchedStrings.hasNext()) {
                    // Every element is cast to String, so a mixed list fails with
                    // ClassCastException; an entry is added once per equal search string, so a
                    // repeated string gives repeated results.
                    String searchedString = (String) searchedStrings.next();
                    if (n.getText().compareTo(searchedString) == 0)
                        setOfLexiconEntries.add(n);
                }
			}		
			return setOfLexiconEntries;
		}	
		else if (elementsSearchedFor.get(0).getClass() == LexiconEntry.class) {
			
			// This local shadows the field but holds the same list.
			ArrayList<LexiconEntry> fullListOfLexiconEntries = getFullListOfLexiconEntries();
			
			Iterator<Object> i = elementsSearchedFor.iterator();

			while (i.hasNext()) {
	            LexiconEntry n = (LexiconEntry) i.next();
	            // The result keeps the search list's order, not sorted order, and holds only
	            // entries present in the full list.
	            if (fullListOfLexiconEntries.contains(n)) {
	                setOfLexiconEntries.add(n);
	            }
	        }

			return setOfLexiconEntries;			
		}
			
		else  return setOfLexiconEntries;
		
	}

	public LexiconEntry findLexiconEntry(Object criterion) {
		ArrayList<Object> criterion_ = new ArrayList<Object>(1);
		// Wraps one criterion so that findLexiconEntries can do the search; a null criterion or an
		// unknown type yields null.
		criterion_.add(criterion);
		ArrayList<LexiconEntry>lexiconEntries = findLexiconEntries(criterion_);
		return lexiconEntries.size() > 0 ? lexiconEntries.get(0) : null;
	}

	// scans backwards from the end of the sorted list to find where item belongs
	protected int insertionIndexOf(LexiconEntry item, ArrayList<LexiconEntry> entryList) {
        // Starts past the last element and moves left while the item sorts before its left
        // neighbour, so an item equal to existing ones lands after them. Example: list [a, c, e]
        // and item d: d < e gives 2, d is not below c, so the result is 2. An empty list gives 0.
        int insertionPoint = entryList.size();   
        while (insertionPoint > 0) {
            if (EntryManager.comparator.compare(item, entryList.get(insertionPoint - 1)) < 0) {
            	insertionPoint--;
            }else {
                break;
            }         
        }
        return insertionPoint;
    }

	public void update() {
		// Reports the whole shown range as changed so a JList redraws every row.
		this.fireContentsChanged(this, 0, getSize());
	}

	public int findByInfixFrom(String infix, int startIndex) {
		// listIterator throws IndexOutOfBoundsException for a negative startIndex or one above the
		// size; startIndex equal to the size returns -1. i holds the index of the element just
		// returned.
		ListIterator<LexiconEntry> it = currentListOfLexiconEntries.listIterator(startIndex);
		int i = startIndex;
		while(it.hasNext()) {
			LexiconEntry lexiconEntry = it.next();
			// A case-sensitive substring test; the first hit at or after startIndex wins. Example:
			// texts [cat, dog, hotdog] with infix "dog" from 2 returns 2.
			if (lexiconEntry.getText().contains(infix))
				return i;
			i++;
		}
		return -1;
	}

}
