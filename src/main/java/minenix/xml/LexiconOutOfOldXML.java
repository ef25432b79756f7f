/*
 * Rebuilds a lexicon from a line-oriented XML file by reading its sections in a fixed order:
 * lexicon metadata, concepts, inflection graphs, entries and relations. Each element goes to a
 * handler that builds the data objects, adds them to the shared list models and stores them
 * through DatabaseManager. Entries refer to graphs by name, and relations refer to concepts and
 * entries by the numeric ids used in the file, so each section can only resolve references to
 * sections read before it. Ids that point forward, such as a concept's main entry and an embedded
 * constituent's entry, are kept in maps and resolved at the end of processXML, after every entry
 * exists.
 */
package minenix.xml;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import briletro.grafy.exceptions.NotAUnicodeLittleEndianFileException;

import minenix.MinenixErrorHandler;
import minenix.data.Concept;
import minenix.data.Constituent;
import minenix.data.EmbeddedEntryConstituent;
import minenix.data.InflectionGraph;
import minenix.data.Lexicon;
import minenix.data.LexiconEntry;
import minenix.data.Relation;
import minenix.data.TokenConstituent;
import minenix.database.DatabaseManager;
import minenix.localisation.Localisation;
import minenix.model.ConceptCategoriesModel;
import minenix.model.LexiconModel;
import minenix.model.MinenixController;

public class LexiconOutOfOldXML {
	/**
	 * Supplies elements one at a time; processXML relies on its pairing of checkForEndOf with
	 * parseElement(true).
	 */
	private MinenixXMLParser parser;

	/**
	 * Set in handleLexiconMetadata from the freshly reinitialised LexiconModel.
	 */
	private Lexicon lexicon;

	/**
	 * Maps a concept's id in the file to the concept and the id of its main entry, which can only
	 * be looked up after the entry section has been read.
	 */
	private HashMap<Integer, ConceptWithEntryId> conceptIdentification;

	/**
	 * Maps an entry's id in the file to the entry built for it; filled in handleEntry and read by
	 * handleRelation and by the resolution passes at the end of processXML.
	 */
	private HashMap<Integer, LexiconEntry> lexiconEntryIdentification;

	/**
	 * Embedded constituents whose referenced entry id was given, mapped to that id; the entry may
	 * come later in the file than the entry holding the constituent, so the link is made only
	 * after all entries are loaded.
	 */
	private HashMap<EmbeddedEntryConstituent, Integer> embeddedEntriesIdentification;

	/**
	 * Static method which creates a parser for the given file, an instance of
	 * this class, and invokes its <code>processXML</code> method.
	 * 
	 * @param file
	 */
	public static void loadFromFile(File file) throws IOException, NotAUnicodeLittleEndianFileException {
		// The parser opens the file as a little-endian Unicode stream; the stream is closed here,
		// through the parser's package-visible field, once processXML has returned.
		MinenixXMLParser parser = new MinenixXMLParser(file);
		LexiconOutOfOldXML lexiconOutOfOldXML = new LexiconOutOfOldXML(parser);
		lexiconOutOfOldXML.processXML();
		parser.fis.close();
	}
	
	public LexiconOutOfOldXML(MinenixXMLParser parser) {
		this.parser = parser;

		conceptIdentification = new HashMap<Integer, ConceptWithEntryId>();
		lexiconEntryIdentification = new HashMap<Integer, LexiconEntry>();
		embeddedEntriesIdentification = new HashMap<EmbeddedEntryConstituent, Integer>();
	}

	public void processXML() {
		String nextList = "multi-word-unit-dictionary";
		// skipTo consumes the line that matches, so the metadata element parsed next is the one on
		// the following line, read fresh with parseElement(false).
		parser.skipTo(nextList);
		XMLElement element = parser.parseElement(false);
		handleLexiconMetadata(element);

		// The sections must be read in this order: concepts need the category trees set up from
		// the metadata, entries look up graphs by name, and relations look up concepts and entries
		// by id.
		nextList = "list-of-city-objects";
		parser.skipTo(nextList);
		// Each pass reads one line in checkForEndOf; if it is not the closing tag of the list,
		// parseElement(true) parses that same line, so the two calls must stay paired and in this
		// order. An element with children consumes its following lines up to its own end tag,
		// leaving the next sibling for the next check.
		while (!parser.checkForEndOf(nextList)) {
			element = parser.parseElement(true);
			handleConcept(element);
		}

		nextList = "list-of-graphs";
		parser.skipTo(nextList);
		while (!parser.checkForEndOf(nextList)) {
			element = parser.parseElement(true);
			handleGraph(element);
		}

		nextList = "list-of-entries";
		parser.skipTo(nextList);
		while (!parser.checkForEndOf(nextList)) {
			element = parser.parseElement(true);
			handleEntry(element);
		}

		nextList = "list-of-relations";
		parser.skipTo(nextList);
		while (!parser.checkForEndOf(nextList)) {
			element = parser.parseElement(true);
			handleRelation(element);
		}

		// Resolves each concept's main entry now that every entry is known. A missing main-entry
		// attribute gave -1, which matches no entry unless one was given id -1, so such concepts
		// are neither linked nor stored here.
		Iterator<Integer> it = conceptIdentification.keySet().iterator();
		while (it.hasNext()) {
			Integer id = it.next();
			
			ConceptWithEntryId conceptWithId = conceptIdentification.get(id);
			LexiconEntry lexiconEntry = lexiconEntryIdentification.get(conceptWithId.entryId);
			
			if (lexiconEntry != null) {
				conceptWithId.concept.setMainLexiconEntry(lexiconEntry);
				DatabaseManager.getDB().store(conceptWithId.concept);
			}
		}

		// Links each embedded constituent to the entry its id named; an id that no entry used
		// yields null, which is still passed to the setter and stored.
		for (EmbeddedEntryConstituent embeddedEntry : embeddedEntriesIdentification.keySet()) {
			int entryId = embeddedEntriesIdentification.get(embeddedEntry);
			LexiconEntry lexiconEntry = lexiconEntryIdentification.get(entryId);
			embeddedEntry.setEmbeddedLexiconEntry(lexiconEntry);
			DatabaseManager.getDB().store(embeddedEntry);
		}
			
	}

	/**
	 * Only &lt; and &gt; are undone here; &quot; is handled separately at the call sites that need
	 * it, and &amp; is left as it is.
	 */
	private String despecialise(String text) {
		String result = text.replace("&lt;", "<");
		result = result.replace("&gt;", ">");
		return result;
	}

	/**
	 * Reads the morphology and alphabet texts and every concept category hierarchy from the
	 * metadata element, then replaces the current lexicon model with a new one built from them. It
	 * runs before any concept is read, because handleConcept looks up category trees by hierarchy
	 * id.
	 */
	private void handleLexiconMetadata(XMLElement element) {
		// Hierarchy id from the file mapped to its flattened text, one category per line.
		HashMap<Integer, String> conceptCategoryTrees = new HashMap<Integer, String>();

		Iterator<XMLElement> it = element.getSubelements().iterator();
		// These stay null if the element has no such child.
		String morphology = null;
		String alphabet = null;

		while (it.hasNext()) {
			XMLElement el = it.next();

			if (el.getElement().equals("morphology"))
				morphology = despecialise(el.getContent());
			if (el.getElement().equals("alphabet"))
				alphabet = despecialise(el.getContent());

			if (el.getElement().equals("city-concept-hierarchy")) {
				int id = Integer.valueOf(el.getAttributes().get("id"));
				ArrayList<String> conceptCategoryList = new ArrayList<String>();
				for (XMLElement rootCategory : el.getSubelements()) {
					conceptCategoryList.addAll(parseHierarchy(rootCategory, ""));
				}

				// Every line, the last one included, ends with a newline; a root A with child B
				// that has child C gives A, tab-indented B and doubly indented C on three lines.
				String cct = "";
				for (String categoryLine : conceptCategoryList) {
					cct += categoryLine + '\n';
				}

				conceptCategoryTrees.put(id, cct);
			}
		}

		// Any previously loaded lexicon model is discarded before the new one is built from the
		// element's name attribute and the texts read above.
		LexiconModel.destroyModel();
		LexiconModel.initModel(element.getAttributes().get("name"), alphabet, morphology);

		lexicon = LexiconModel.getLexicon();
		lexicon.setConceptCategories(conceptCategoryTrees);
		// These four names are the ones translateRelationType maps the file's relation types onto.
		lexicon.addRelationType("podstawowa");
		lexicon.addRelationType("dawna");
		lexicon.addRelationType("potoczna");
		lexicon.addRelationType("nacechowana");
		DatabaseManager.getDB().store(lexicon);
		// handleConcept reads category trees from ConceptCategoriesModel, so that model is
		// initialised here, before any concept is read.
		ConceptCategoriesModel.initModel(lexicon);
	}

	/**
	 * Built on the first call to translateRelationType and reused afterwards.
	 */
	HashMap<String, String> reltypes = null;

	/**
	 * Maps a relation type from the file to the name registered on the lexicon; a type that is not
	 * one of the four gives null.
	 */
	private String translateRelationType(String relType) {
		if (reltypes == null) {
			reltypes = new HashMap<String, String>(4);
			reltypes.put("base", "podstawowa");
			reltypes.put("former", "dawna");
			reltypes.put("common", "potoczna");
			reltypes.put("marked", "nacechowana");
		}

		return reltypes.get(relType);
	}

	/**
	 * Flattens a category hierarchy into lines, each indented with one tab per
	 * nesting level.
	 */
	private ArrayList<String> parseHierarchy(XMLElement element, String prefix) {
		// Preorder: a node's own line comes before the lines of its descendants, and each child is
		// one tab deeper than its parent.
		ArrayList<String> resultList = new ArrayList<String>(1);
		resultList.add(prefix + element.getAttributes().get("name"));
		for (Iterator<XMLElement> it = element.getSubelements().iterator(); it.hasNext();) {
			XMLElement xmlElement = it.next();
			resultList.addAll(parseHierarchy(xmlElement, prefix + '\t'));
		}

		return resultList;
	}

	/**
	 * Builds a concept from its comment and category placements, registers it under its file id
	 * for relations and the main-entry pass, and appends it to the concept list model. It is not
	 * stored here; this class stores a concept when a relation is attached to it or when its main
	 * entry is resolved.
	 */
	private void handleConcept(XMLElement element) {
		int id = Integer.valueOf(element.getAttributes().get("id"));
		String main_entry_raw = element.getAttributes().get("main-entry");
		// -1 marks a concept without a main entry.
		int mainEntryId = (main_entry_raw != null) ? Integer.valueOf(main_entry_raw) : -1;
		
		Iterator<XMLElement> it = element.getSubelements().iterator();
		Concept concept = new Concept();
		
		while (it.hasNext()) {
			XMLElement xmlElement = it.next();
			if (xmlElement.getElement().equals("comment"))
				concept.setComment(despecialise(xmlElement.getContent()));
			if (xmlElement.getElement().equals("hierarchy-place")) {
				int conceptCategoryTreeIndex = Integer.valueOf(xmlElement.getAttributes().get("hierarchy-id"));
				String nodeName = xmlElement.getAttributes().get("hierarchy-node-name");
				// A placement names a tree by its hierarchy id and a node by name; the category
				// kept on the concept is the path to that node in that tree.
				ArrayList<String> nodePath = ConceptCategoriesModel.getConceptCategoryTreeModelAt(conceptCategoryTreeIndex).findPathToNode(nodeName);
				concept.setConceptCategory(conceptCategoryTreeIndex, nodePath);
			}
		}
		
		ConceptWithEntryId conceptWithEntryId = new ConceptWithEntryId(concept, mainEntryId);
		conceptIdentification.put(id, conceptWithEntryId);
		MinenixController.getListOfConceptsModel().addElement(concept);
	}

	/**
	 * Graphs go into the graph list model, where handleEntry later finds them by name; this method
	 * does not store them to the database.
	 */
	private void handleGraph(XMLElement element) {
		InflectionGraph graph = new InflectionGraph(element.getAttributes().get(
				"name"));
		Iterator<XMLElement> it = element.getSubelements().iterator();

		while (it.hasNext()) {
			XMLElement xmlElement = it.next();
			if (xmlElement.getElement().equals("graph-content")) {
				graph.setContent(despecialise(xmlElement.getContent()));
			}
		}
		MinenixController.getListOfGraphsModel().add(graph);
	}

	/**
	 * Builds an entry from its name, custom group, morphological class, optional graph, comment
	 * and constituents, registers it under its file id, adds it to the entry list model and stores
	 * it.
	 */
	private void handleEntry(XMLElement element) {
		// Only &quot; is unescaped in the name; despecialise is not applied to it.
		String name = element.getAttributes().get("name").replace("&quot;", "\"");
		String customGroup = null;
		String morphologicalClass = null;

		if (element.getAttributes().containsKey("category")) {
			customGroup = element.getAttributes().get("category");
		}

		if (element.getAttributes().containsKey("morphologicalClass")) {
			morphologicalClass = element.getAttributes().get("morphologicalClass");
		} else {
			// An entry without a morphologicalClass attribute defaults to subst.
			morphologicalClass = "subst";
		}

		LexiconEntry lexiconEntry = new LexiconEntry(name, customGroup, morphologicalClass);

		int id = Integer.valueOf(element.getAttributes().get("id"));
		lexiconEntryIdentification.put(id, lexiconEntry);

		if (element.getAttributes().containsKey("graph")) {
			String graphName = element.getAttributes().get("graph");
			// The graph section is read before the entries, so the name resolves against graphs
			// that are already loaded.
			lexiconEntry.setInflectionGraph(MinenixController.getListOfGraphsModel().getGraphByName(graphName));
		}

		Iterator<XMLElement> it = element.getSubelements().iterator();
		while (it.hasNext()) {
			XMLElement xmlElement = it.next();

			if (xmlElement.getElement().equals("comment")) {
				// Unlike the concept comment, this one is not despecialised, so &lt; and &gt; stay
				// escaped.
				lexiconEntry.setComment(xmlElement.getContent());
			}

			if (xmlElement.getElement().equals("constituents")) {
				ArrayList<Constituent> constituents = handleConstituents(xmlElement);
				lexiconEntry.setConstituents(constituents);
			}
		}
		
		MinenixController.getListOfEntriesModel().add(lexiconEntry);
		// Only the value FINISHED marks the entry accepted; any other value or a missing attribute
		// leaves it as constructed.
		if (element.getAttributes().containsKey("descriptionLevel")) {		
			String descLevel = element.getAttributes().get("descriptionLevel");
			if (descLevel.equals("FINISHED"))
				lexiconEntry.accept();
		}		
		DatabaseManager.getDB().store(lexiconEntry);
	}

	/**
	 * Turns each child of a constituents element into a TokenConstituent for type word or an
	 * EmbeddedEntryConstituent for any other type, keeping file order. Embedded constituents that
	 * name an entry id are recorded so that processXML can link them later.
	 */
	private ArrayList<Constituent> handleConstituents(XMLElement element) {
		ArrayList<Constituent> constituents = new ArrayList<Constituent>();
		Iterator<XMLElement> it = element.getSubelements().iterator();

		while (it.hasNext()) {
			XMLElement xmlElement = it.next();

			ArrayList<String> tags = new ArrayList<String>();

			try {
				// Tags are read from the children of the constituent's first child, one value
				// attribute each; a failure here is logged, and the constituent is still built
				// with the tags gathered so far.
				if (xmlElement.getSubelements().size() > 0) {
					Iterator<XMLElement> itag = xmlElement.getSubelements().get(0).getSubelements().iterator();

					while (itag.hasNext()) {
						XMLElement tagElement = itag.next();

						String tag = tagElement.getAttributes().get("value");
						tags.add(tag);
					}
				}
			} catch (Exception e) {
				MinenixErrorHandler.log(e);
			}

			int index = Integer.valueOf(xmlElement.getAttributes().get("index"));

			String odmiennoscStr = xmlElement.getAttributes().get("declinable");
			Constituent.InflectStatus inflectStatus = null;

			// SPACE gives PUNCTUATION, YES gives INFLECT and any other value gives DONT_INFLECT; a
			// missing attribute prints a localised warning and leaves whatever status the
			// constructor set.
			if (odmiennoscStr != null) {
				if (odmiennoscStr.equals("SPACE"))
					inflectStatus =  Constituent.InflectStatus.PUNCTUATION;
				else if (odmiennoscStr.equals("YES"))
					inflectStatus =  Constituent.InflectStatus.INFLECT;
				else
					inflectStatus = Constituent.InflectStatus.DONT_INFLECT;
			} else
				System.err.println(Localisation.getString("LexiconOutOfOldXML.42"));

			String constituentText = xmlElement.getAttributes().get("text").replace("&quot;", "\"");

			String lemma = null;
			if (xmlElement.getAttributes().containsKey("lemma"))
				lemma = xmlElement.getAttributes().get("lemma");
					
			Constituent constituent;
			
			// The file uses 1-based indices, as the constituents do: a word token's constructor
			// takes the 0-based index and adds one, and an embedded constituent keeps the index.
			if (xmlElement.getAttributes().get("type").equals("word")) {
				// Boolean.valueOf gives false for a missing attribute, so the lemma goes to the
				// constructor unless tags-include-lemma is true; either way, a lemma attribute is
				// applied again below.
				if (Boolean.valueOf(xmlElement.getAttributes().get("tags-include-lemma"))) {
					constituent = new TokenConstituent(index - 1, constituentText, tags); // indexed from 0
				} else {
					constituent = new TokenConstituent(index - 1, constituentText, lemma, tags);
				}
			} else {
				constituent = new EmbeddedEntryConstituent();
				constituent.setTags(tags);
				constituent.setConstituentText(constituentText);
				constituent.setIndex(index);
				
				// A missing id or the placeholder ??? leaves the constituent unlinked.
				if (xmlElement.getAttributes().containsKey("embedded-entry-id") && !xmlElement.getAttributes().get("embedded-entry-id").equals("???")) {
					int entryId = Integer.valueOf(xmlElement.getAttributes().get("embedded-entry-id"));
					embeddedEntriesIdentification.put((EmbeddedEntryConstituent)constituent, entryId);
				}
			}
			
			if (inflectStatus != null) constituent.setInflectStatus(inflectStatus);
			// Unescapes &quot; and then turns a quoted dot into a bare dot, so &quot;.&quot;
			// becomes ".", which then becomes a plain dot.
			if (lemma != null) constituent.setLemma(lemma.replace("&quot;", "\"").replace("\".\"", "."));
			if (xmlElement.getAttributes().containsKey("tag")) constituent.setTag(xmlElement.getAttributes().get("tag"));

			constituents.add(constituent);
		}

		return constituents;
	}

	/**
	 * Links an entry and a concept, found by their file ids, with a relation of the optional
	 * translated type, records the relation on both sides and stores all three objects. Both ids
	 * must name a concept and an entry read earlier.
	 */
	private void handleRelation(XMLElement element) {
		int objectId = Integer.valueOf(element.getAttributes().get("city-concept"));
		int entryId = Integer.valueOf(element.getAttributes().get("entry"));
	
		Concept concept = conceptIdentification.get(objectId).concept;
		LexiconEntry lexiconEntry = lexiconEntryIdentification.get(entryId);

		Relation relation = new Relation(lexiconEntry, concept);
		if (element.getAttributes().containsKey("type")) {
			relation.setRelationType(translateRelationType(element.getAttributes().get("type")));
		}
		lexiconEntry.addRelationWithConcept(relation);
		concept.addRelationWithEntry(relation);

		DatabaseManager.getDB().store(lexiconEntry);
		DatabaseManager.getDB().store(concept);
		DatabaseManager.getDB().store(relation);
	}
	
	/**
	 * Holds a concept together with its main entry's file id until processXML can resolve that id
	 * to an entry.
	 */
	private class ConceptWithEntryId {
		public Concept concept;
		public int entryId;
		
		public ConceptWithEntryId(Concept concept, int entryId) {
			this.concept = concept;
			this.entryId = entryId;
		}
	}
}
