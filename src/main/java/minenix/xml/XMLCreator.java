/*
 * Writes the loaded lexicon to a UTF-16LE XML file in the section order the loader reads: lexicon
 * metadata, concepts, inflection graphs, entries and relations. Concepts and entries are written
 * with their positions in the list models as their numbers, and each relation refers to its entry
 * and concept by those same positions, which is how a reloaded file connects them. The element XML
 * comes from the manager classes; this class supplies the wrapping tags, the order and the
 * indices.
 */
package minenix.xml;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import briletro.grafy.io.UnicodeIO;

import minenix.MinenixConfig;
import minenix.data.Concept;
import minenix.data.InflectionGraph;
import minenix.data.LexiconEntry;
import minenix.data.Relation;
import minenix.database.DatabaseManager;
import minenix.managers.ConceptManager;
import minenix.managers.EntryManager;
import minenix.managers.InflectionGraphManager;
import minenix.managers.LexiconManager;
import minenix.managers.RelationManager;
import minenix.model.LexiconModel;
import minenix.model.MinenixController;
import minenix.tools.Wrap;

public class XMLCreator {

	/**
	 * Command-line entry point: args[0] names the database, the whole array goes to the
	 * configuration, and the output is written to Slownik.xml through Wrap.newFile.
	 */
	public static void main(String[] args) throws IOException {
		DatabaseManager.initDB(args[0]);
		MinenixConfig.initConfig(args);
		MinenixController.initLexiconModel();

		System.err.println(MinenixConfig.isDebugging());

		String filename = "Slownik.xml";
		File file = Wrap.newFile(filename);
		createXMLLexicon(file);
	}

	/*
	 * <multi-word-unit-lexicon>
	 *    ...
	 *    <list-of-city-objects>
	 *      ...
	 *    </list-of-city-objects>
	 *    ...
	 *    <list-of-entries>
	 *      ...
	 *    </list-of-entries>
	 *    ...
	 *    <list-of-relations>
	 *      ...
	 *    </list-of-relations>
	 * </multi-word-unit-lexicon>
	 */
	public static void createXMLLexicon(File file) throws IOException {
		// initXMLCreation has already written the XML declaration.
		FileOutputStream fos = initXMLCreation(file);
		String xml;
		
		xml = "<multi-word-unit-lexicon>\n";
		UnicodeIO.writeString(fos, xml);
		
		xml = LexiconManager.toXML(LexiconModel.getLexicon()) + '\n';
		UnicodeIO.writeString(fos, xml);

		xml = "<list-of-city-objects>\n";
		UnicodeIO.writeString(fos, xml);

		// The loop index is the concept's number in the file; relations below use getElementIndex
		// to refer to the same number.
		for (int i = 0; i < MinenixController.getListOfConceptsModel().getSize(); i++) {
			Concept concept = MinenixController.getListOfConceptsModel().getElementAt(i);
			xml = ConceptManager.toXML(concept, i) + '\n';
			UnicodeIO.writeString(fos, xml);
		}
		
		xml = "</list-of-city-objects>\n";
		UnicodeIO.writeString(fos, xml);
		// Graphs go after the concepts and before the entries, matching the loader, so entries can
		// name graphs that have already been read.
		writeGraphXML(fos);
		
		xml = "<list-of-entries>\n";
		UnicodeIO.writeString(fos, xml);
		
		// The position in the full entry list is the number written for the entry and matched by
		// the relations.
		for (int i = 0; i < MinenixController.getListOfEntriesModel().getFullListOfLexiconEntries().size(); i++) {
			LexiconEntry lexiconEntry = MinenixController.getListOfEntriesModel().getFullListOfLexiconEntries().get(i);
			xml = EntryManager.toXML(lexiconEntry, i) + '\n';
			UnicodeIO.writeString(fos, xml);
		}

		xml = "</list-of-entries>\n";
		UnicodeIO.writeString(fos, xml);

		xml = "<list-of-relations>\n";
		UnicodeIO.writeString(fos, xml);
		
		// Relations are written entry by entry, in entry order; each gets its entry's position
		// from indexOf on the full list and its concept's position from getElementIndex, matching
		// the numbers written above.
		for (int i = 0; i < MinenixController.getListOfEntriesModel().getFullListOfLexiconEntries().size(); i++) {
			LexiconEntry lexiconEntry = MinenixController.getListOfEntriesModel().getFullListOfLexiconEntries().get(i);
			ArrayList<Relation> relations = lexiconEntry.getRelationsWithConcepts();

			Iterator<Relation> relationIterator = relations.iterator();
			while (relationIterator.hasNext()) {
				Relation relation = relationIterator.next();
				int entryIndex = MinenixController.getListOfEntriesModel().getFullListOfLexiconEntries().indexOf(relation.getLexiconEntry());
				int conceptIndex = MinenixController.getListOfConceptsModel().getElementIndex(relation.getConcept());
				xml = RelationManager.relationToXML(relation, entryIndex, conceptIndex) + '\n';
				UnicodeIO.writeString(fos, xml);
			}
		}
			
		xml = "</list-of-relations>\n";
		UnicodeIO.writeString(fos, xml);
		xml = "</multi-word-unit-lexicon>";
		UnicodeIO.writeString(fos, xml);
		
		if (fos != null)
			fos.close();
	}
	
	/**
	 * Opens a little-endian Unicode stream and writes the declaration naming that encoding; the
	 * caller writes the rest and closes the stream.
	 */
	public static FileOutputStream initXMLCreation(File file) throws FileNotFoundException {
		FileOutputStream fos = UnicodeIO.openUnicodeLittleEndianFileOutputStream(file);
		String xml;

		xml = "<?xml version=\"1.0\" encoding=\"UTF-16LE\"?>\n";
		UnicodeIO.writeString(fos, xml);

		return fos;
	}
	
	/**
	 * Writes each graph of getFullGraphList between list-of-graphs tags and leaves the stream open
	 * for the entries that follow.
	 */
	public static void writeGraphXML(FileOutputStream fos) {
		String xml;
		
		xml = "<list-of-graphs>\n";
		UnicodeIO.writeString(fos, xml);
		
		for (Iterator<InflectionGraph> itg = MinenixController
				.getListOfGraphsModel().getFullGraphList().iterator(); itg.hasNext();) {
			InflectionGraph graph = itg.next();
			xml = InflectionGraphManager.toXML(graph) + '\n';
			UnicodeIO.writeString(fos, xml);
		}
		
		xml = "</list-of-graphs>\n";
		UnicodeIO.writeString(fos, xml);
	}

}
