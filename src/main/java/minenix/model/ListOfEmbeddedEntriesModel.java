/*
 * Lists the lexicon entries that are embedded as subcompounds inside other entries, taken from
 * every EmbeddedEntryConstituent in the database. After construction, add and remove change only
 * the in-memory list and send no list events. The lemma lookups search the controller's full entry
 * list, not this model's list.
 */
package minenix.model;

import com.db4o.ObjectSet;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractListModel;

import minenix.data.Constituent;
import minenix.data.EmbeddedEntryConstituent;
import minenix.data.LexiconEntry;
import minenix.database.DatabaseManager;

/**
 * embedded entries list model - contains lexicon entries extracted from embedded subcompounds
 * for purposes of making them visible on lists
 *
 */
public class ListOfEmbeddedEntriesModel extends AbstractListModel<LexiconEntry>{

	/**
	 * An entry referenced by several embedded constituents appears once for each reference, since
	 * nothing removes duplicates.
	 */
	private ArrayList<LexiconEntry> embeddedLexiconEntries=null;
	private LexiconEntry selectedEmbeddedLexiconEntry=null;

	public LexiconEntry getElementAt(int i) {
		return this.embeddedLexiconEntries.get(i);
	}

	public int getSize() {
		return this.embeddedLexiconEntries.size();
	}

	public void setSelectedLexiconEntry(LexiconEntry lexiconEntry)
	{
		this.selectedEmbeddedLexiconEntry=lexiconEntry;
	}

	public LexiconEntry getSelectedLexiconEntry()
	{
		return this.selectedEmbeddedLexiconEntry;
	}
	
	public void clearSelection() {
		this.setSelectedLexiconEntry(null);
	}

	public ListOfEmbeddedEntriesModel() {
		// finding all objects of the type EmbeddedEntryConstituent
		ObjectSet<EmbeddedEntryConstituent> result=DatabaseManager.getDB().query(EmbeddedEntryConstituent.class);

		this.embeddedLexiconEntries= new ArrayList<LexiconEntry>(result.size());

		while(result.hasNext())
		{
			EmbeddedEntryConstituent embeddedSubcompound=result.next();
			// Constituents with no embedded entry are skipped.
			if (embeddedSubcompound.getEmbeddedLexiconEntry()!=null) this.embeddedLexiconEntries.add(embeddedSubcompound.getEmbeddedLexiconEntry());
		}
	}

	public void removeAll(ArrayList<LexiconEntry> lexiconEntries){
		Iterator<LexiconEntry> i = lexiconEntries.iterator();
		while (i.hasNext()){
			this.remove(i.next());
		}
	}

	public void remove(LexiconEntry lexiconEntry){
		// Removes only the first occurrence of an entry that appears more than once.
		this.embeddedLexiconEntries.remove(lexiconEntry);
	}

	public void add(LexiconEntry lexiconEntry){
		this.embeddedLexiconEntries.add(lexiconEntry);
	}
	
	public void addAll(ArrayList<LexiconEntry> lexiconEntry){
		Iterator<LexiconEntry> i = lexiconEntry.iterator();
		while (i.hasNext()){
			this.add(i.next());
		}
	}
	
	/**
	 * An entry matches when it has exactly as many constituents as the array has lemmas and each
	 * lemma matches by position. A null lemma matches only a null lemma. For example, {"red",
	 * null} matches an entry whose constituent lemmas are red and null, but not red and "car".
	 */
	public ArrayList<LexiconEntry> findAllByLemma(String lemma[]){
		ArrayList<LexiconEntry> matches = new ArrayList<LexiconEntry>();
		Iterator<LexiconEntry> i = MinenixController.getListOfEntriesModel().getFullListOfLexiconEntries().iterator();
		while(i.hasNext()){
			LexiconEntry lexiconEntry = i.next();
			ArrayList<Constituent> constituents = lexiconEntry.getConstituents();
			if(constituents.size() != lemma.length) continue;
			boolean ok = true;
			for(int j = 0; j < lemma.length; ++j){
				if(lemma[j] == null){
					if(constituents.get(j).getLemma() != null){
						ok = false;
						break;
					}
				}
				else {
					if(constituents.get(j).getLemma() == null || lemma[j].compareTo(constituents.get(j).getLemma()) != 0){
						ok = false;
						break;
					}
				}
			}
			if(ok){
				matches.add(lexiconEntry);
			}
		}
		return matches;
	}
	
	/**
	 * Returns the first match in the order of the full entry list, or null if nothing matches.
	 */
	public LexiconEntry findByLemma(String[] lemma) {
		ArrayList<LexiconEntry> matches = findAllByLemma(lemma);
		if (matches.size() == 0) return null; 
		else return matches.get(0);
	}
	
	
}
