/*
 * Reads a DELAC dictionary as little-endian Unicode, one line at a time, and turns each non-empty
 * line into a lexicon entry. The entry's category comes from the file name. All entries are added
 * to the entries list model in one call. The embedded-entry constituents gathered by the converter
 * are then linked by lemma to existing entries and stored. Any exception is logged, kept for the
 * base class getters and marks the import as failed, and the stream is closed in every case.
 */
package minenix.formats;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;

import briletro.grafy.io.UnicodeIO;

import minenix.MinenixErrorHandler;
import minenix.data.EmbeddedEntryConstituent;
import minenix.data.LexiconEntry;
import minenix.database.DatabaseManager;
import minenix.model.ListOfCategoriesModel;
import minenix.model.MinenixController;
import minenix.multiflex.DELAConversion;
import minenix.tools.Wrap;

/**
 * Importer of DELAC dictionaries.
 *
 * @see Importer
 */
public class DELAC_Importer extends Importer {
	public DELAC_Importer() {
		reset_members();
	}

	/**
	 * Set only when an exception is caught during import, and read by hasFailed.
	 */
	private Boolean failure = false;

	@Override
	public Boolean hasFailed() {
		return (failure);
	}

	@Override
	protected void reset_members() {
		exceptionCaught = null;
	}

	public void importEntriesFromDelac(File file) {
		FileInputStream fis = null;
		try {
			ArrayList<LexiconEntry> lexiconEntries = new ArrayList<LexiconEntry>();
			fis = UnicodeIO.openUnicodeLittleEndianFileInputStream(file);
			DELAConversion converter = new DELAConversion();
			// For example, nouns.dlc gives the category nouns; replace removes every occurrence of
			// .dlc in the name.
			String category = file.getName().replace(".dlc", "");
			ListOfCategoriesModel.add(category);

			String line;
			do {
				line = UnicodeIO.readLine(fis);
				// The loop ends at the end of the file (null) or on reference comparison with "".
				if (line != null && line.length() > 0) {
					LexiconEntry lexiconEntry = converter.convertDELACtoLexiconEntry(line, category);
					// A malformed line gives null; it is already logged and is skipped.
					if (lexiconEntry != null)
						lexiconEntries.add(lexiconEntry);
				}
			} while (line != "" && line != null);
			// Entries are added before the embedded lookup below, so that lookup can also find
			// entries imported from this same file.
			MinenixController.getListOfEntriesModel().addAll(lexiconEntries);
			// Collects the lemma of each embedded constituent so all of them are searched for in a
			// single call.
			ArrayList<Object> entriesToFind = new ArrayList<Object>(converter.embeddedEntries.size());
			for (EmbeddedEntryConstituent embeddedEntryConstituent : converter.embeddedEntries) {
				entriesToFind.add(embeddedEntryConstituent.getLemma());
			}
			HashMap<String, LexiconEntry> embeddedLexiconEntriesByname = new HashMap<String, LexiconEntry>();
			// Keyed by entry text; if two found entries share a text, the later one put replaces
			// the earlier.
			for (LexiconEntry embeddedLexiconEntry : MinenixController.getListOfEntriesModel().findLexiconEntries(entriesToFind))
				embeddedLexiconEntriesByname.put(embeddedLexiconEntry.getText(), embeddedLexiconEntry);

			for (EmbeddedEntryConstituent embeddedEntryConstituent : converter.embeddedEntries) {
				// A lemma with no matching entry gets null from the map, and the constituent is
				// still stored.
				embeddedEntryConstituent.setEmbeddedLexiconEntry(embeddedLexiconEntriesByname.get(embeddedEntryConstituent.getLemma()));
				DatabaseManager.getDB().store(embeddedEntryConstituent);
			}
		} catch (Exception e) {
			MinenixErrorHandler.log(e);
			exceptionCaught = e;
			failure = true;
		} finally {
			Wrap.closeFileInputStream(fis);
		}
	}

}
