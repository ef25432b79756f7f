package minenix.edit;

import java.util.ArrayList;
import java.util.Iterator;

import minenix.data.LexiconEntry;
import minenix.database.DatabaseManager;

/**
 * Class used for changing the morphological class of entries.
 */
public class ChangeEntriesMorphologicalClassEdit extends GenericMinenixEdit {
	private ArrayList<String> oldMorphologicalClasses;
	private String newMorphologicalClass;
	private ArrayList<LexiconEntry> changedLexiconEntries;

	/**
	 * Constructor.
	 *
	 * @param morphologicalClass The new morphological class to be assigned.
	 * @param changedLexiconEntries A list of lexicon entries that were affected by the change.
	 */
	public ChangeEntriesMorphologicalClassEdit(final String morphologicalClass, final ArrayList<LexiconEntry> changedLexiconEntries) {
		newMorphologicalClass = morphologicalClass;
		// The caller's list is kept as given; oldMorphologicalClasses matches it by position and
		// is read while walking that list.
		this.changedLexiconEntries = changedLexiconEntries;

		// Keep record of old classes for possible undoing
		oldMorphologicalClasses = new ArrayList<String>(changedLexiconEntries.size());

		for (LexiconEntry lexiconEntry : changedLexiconEntries) {
			oldMorphologicalClasses.add(lexiconEntry.getMorphologicalClass());
		}
	}

	@Override
	protected void doUndo() {
		Iterator<LexiconEntry> it = changedLexiconEntries.iterator();
		// Both iterators advance in step, which only works while the two lists are the same
		// length.
		Iterator<String> its = oldMorphologicalClasses.iterator();

		while (it.hasNext()) {
			final LexiconEntry lexiconEntry = it.next();
			final String oldMorphologicalClass = its.next();

			lexiconEntry.setMorphologicalClass(oldMorphologicalClass);
			// Mark for persistent storage in database file
			DatabaseManager.getDB().store(lexiconEntry);
		}
	}

	@Override
	protected void doRedo() {
		for (LexiconEntry lexiconEntry : changedLexiconEntries) {
			// Every entry receives the same single class on redo, whatever class it had before.
			lexiconEntry.setMorphologicalClass(newMorphologicalClass);
			DatabaseManager.getDB().store(lexiconEntry);
		}
	}

	@Override
	protected String getEditString() {
		return "ChangeEntriesMorphologicalClassEdit.0";
	}
}
