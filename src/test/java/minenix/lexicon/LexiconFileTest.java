/*
 * Exercises creating, opening, closing, converting and exporting lexicon files, through the File
 * menu and through static Minenix calls, then checks the model, the session's last used path and,
 * by opening db4o files or reading written files directly, what was stored. Dialogs are answered
 * by queuing a reply with answer before the click that raises them. Text files are written by
 * utf16bytes and read by text as UTF-16LE after an FF FE mark; GRF is a graph written by grf and
 * embedded in OLD_XML, and stored graph content is compared with it. Tests share files in the
 * working directory, so several delete their target first.
 */
package minenix.lexicon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import briletro.grafy.exceptions.NotAUnicodeLittleEndianFileException;

import com.db4o.Db4oEmbedded;
import com.db4o.ObjectContainer;

import minenix.Minenix;
import minenix.MinenixSession;
import minenix.MinenixTestSupport;
import minenix.MinenixVersion;
import minenix.MinenixView;
import minenix.data.Concept;
import minenix.data.Constituent;
import minenix.data.EmbeddedEntryConstituent;
import minenix.data.InflectionGraph;
import minenix.data.Lexicon;
import minenix.data.LexiconEntry;
import minenix.data.Relation;
import minenix.localisation.Localisation;
import minenix.model.LexiconModel;
import minenix.model.MinenixController;
import minenix.multiflex.ExecutingMultiflex;

/**
 * The lexicon file: File > New, Open, Close and Load from XML, reopening the last lexicon at a
 * restart, the backup of a lexicon of another version, the debug exports and the main classes
 * that read a lexicon file.
 */
public class LexiconFileTest extends MinenixTestSupport {

	@Test
	public void newLexiconAsksToCloseTheOpenOneThenCreatesTheFileNamedInTheDialogWithTheDefaults() throws Exception {
		newLexicon("LexNewOld");
		clickMenu("View", "ViewMenu.1");
		// The canonical path is used because the session's last path is compared against it; the
		// file is deleted so its existence below proves it was created.
		File file = new File("LexNew.db4o").getCanonicalFile();
		file.delete();
		// "No" to closing the open lexicon cancels the whole command, so the old title remains.
		answer(button("No"));
		clickMenu("EntryMenu.0", "NewLexicon");
		assertEquals("LexNewOld", LexiconModel.getLexicon().getLexiconTitle());
		answer(button("Yes"));
		// The dialog's title field gets key releases after each setText, so its listeners see both
		// an added and a removed character before OK is pressed.
		answer(dialog -> {
			JTextField title = find(dialog, JTextField.class, null);
			title.setText("LexNewX");
			title.dispatchEvent(new KeyEvent(title, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_UNDEFINED, 'X'));
			title.setText("LexNew");
			title.dispatchEvent(new KeyEvent(title, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_BACK_SPACE, '\b'));
			find(dialog, AbstractButton.class, Localisation.getString("OK")).doClick();
		});
		clickMenu("EntryMenu.0", "NewLexicon");
		assertTrue(file.exists());
		assertEquals(file.getPath(), MinenixSession.getSession().getLastUsedLexiconPath());
		assertEquals("LexNew", LexiconModel.getLexicon().getLexiconTitle());
		// The alphabet file is read as UTF-16LE and trimmed, the stored alphabet matching its
		// text.
		assertEquals(text(new File("lib/db4o6export/defaultAlphabet.txt")).trim(), LexiconModel.getLexicon().getAlphabet());
		// These classes come from the default morphology.
		assertEquals(Arrays.asList("subst", "adj", "adv"), LexiconModel.getMorphologicalClasses());
		assertTrue(MinenixView.singleton().entryListPanel.isShowing());
		assertEquals(0, MinenixController.getListOfEntriesModel().getSize());
		assertTrue(menuItem("EntryMenu.0", "CloseLexicon").isEnabled());
	}

	@Test
	public void openLexiconClosesTheCurrentOneAndReportsAFileThatIsNoLexicon() throws Exception {
		File first = newLexicon("LexOpenFirst");
		addEntry("zielona herbata");
		newLexicon("LexOpenSecond");
		answer(chooseFile(first));
		clickMenu("EntryMenu.0", "OpenLexicon");
		assertEquals("LexOpenFirst", LexiconModel.getLexicon().getLexiconTitle());
		assertEquals("zielona herbata", MinenixController.getListOfEntriesModel().getElementAt(0).getText());
		assertEquals(first.getCanonicalPath(), MinenixSession.getSession().getLastUsedLexiconPath());
		// A plain text file that is no db4o lexicon.
		File text = new File("LexOpen.txt").getCanonicalFile();
		Files.write(text.toPath(), "no lexicon".getBytes(StandardCharsets.UTF_8));
		// Messages are cleared so exactly the failed open's message is compared.
		messages.clear();
		answer(chooseFile(text));
		clickMenu("EntryMenu.0", "OpenLexicon");
		assertEquals(Arrays.asList(Localisation.getString("FailedOpenLexiconFromFile") + text.getPath()), messages);
		// The failure leaves the previously opened lexicon in place.
		assertEquals("LexOpenFirst", LexiconModel.getLexicon().getLexiconTitle());
	}

	@Test
	public void closeLexiconDisablesTheLexiconMenus() throws Exception {
		newLexicon("LexClose");
		clickMenu("EntryMenu.0", "CloseLexicon");
		assertFalse(MinenixController.isLexiconOpen());
		assertFalse(MinenixSession.getSession().isALexiconInUse());
		// The test expects both the close item and EntryMenu.3 disabled with no lexicon open.
		assertFalse(menuItem("EntryMenu.0", "CloseLexicon").isEnabled());
		assertFalse(menuItem("EntryMenu.0", "EntryMenu.3").isEnabled());
	}

	@Test
	public void aNewLexiconRefusedForItsAlphabetLeavesItsFileFreeForTheNextTry() throws Exception {
		File file = new File("LexRefused.db4o").getCanonicalFile();
		File alphabet = new File(Files.createTempDirectory("alphabet").toFile(), "utf8.txt");
		// Same alphabet text but in UTF-8 without a mark, which createNewLexicon refuses.
		Files.write(alphabet.toPath(), text(new File("lib/db4o6export/defaultAlphabet.txt")).getBytes(StandardCharsets.UTF_8));
		// An array holds the exception because the lambda cannot assign a local variable.
		Exception[] refused = new Exception[1];
		run(() -> {
			Minenix.closeLexicon();
			file.delete();
			try {
				// A refused creation must not leave the file locked or half-made, as the second
				// call at the same path shows.
				Minenix.createNewLexicon(file.getPath(), "LexRefused", alphabet.getPath(), "lib/db4o6export/defaultMorphology.txt");
			} catch (Exception e) {
				refused[0] = e;
			}
		});
		assertTrue(refused[0] instanceof NotAUnicodeLittleEndianFileException);
		assertFalse(MinenixController.isLexiconOpen());
		run(() -> {
			try {
				Minenix.createNewLexicon(file.getPath(), "LexRefused", "lib/db4o6export/defaultAlphabet.txt", "lib/db4o6export/defaultMorphology.txt");
			} catch (Exception e) {
				// Wrapped because the lambda cannot throw the checked exception.
				throw new RuntimeException(e);
			}
		});
		assertEquals("LexRefused", LexiconModel.getLexicon().getLexiconTitle());
	}

	@Test
	public void everythingStoredIsThereWhenTheLastLexiconIsReopenedAtAStart() throws Exception {
		newLexicon("LexReopen");
		LexiconEntry entry = addEntry("czarna owca");
		click("AddNewConceptPanel.0");
		// Switches to the flexeme step before the graph import from the Import menu.
		click("WorkflowFlexeme");
		answer(chooseFile(grf("NC-O_Owca")));
		clickMenu("Import", "GraphsMenu.29");
		InflectionGraph imported = MinenixController.getListOfGraphsModel().getGraphByName("NC-O_Owca");
		run(() -> entry.setInflectionGraph(imported));
		run(() -> LexiconModel.getLexicon().addRelationType("potoczna"));
		assertEquals("NC-O_Owca", entry.getGraph().getName());
		// What a restart runs: the session is saved and the file closed at the exit, and at the start
		// the last lexicon is opened from the session.
		run(Minenix::cleanup);
		run(Minenix::closeLexicon);
		run(() -> {
			try {
				Minenix.openLexicon(MinenixSession.getSession().getLastUsedLexiconPath(), true);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		assertEquals("LexReopen", LexiconModel.getLexicon().getLexiconTitle());
		assertTrue(LexiconModel.getLexicon().getRelationTypes().contains("potoczna"));
		LexiconEntry reopened = MinenixController.getListOfEntriesModel().getElementAt(0);
		// A different object proves the entry was loaded from the file, not kept from memory.
		assertNotSame(entry, reopened);
		assertEquals("czarna owca", reopened.getText());
		assertEquals(Arrays.asList("czarna", " ", "owca"), texts(reopened));
		// The third constituent's tag, "subst:sg:nom:f", must be stored and read back.
		assertEquals("subst:sg:nom:f", reopened.getConstituents().get(2).getTag());
		InflectionGraph graph = MinenixController.getListOfGraphsModel().getGraphByName("NC-O_Owca");
		// The entry's graph is the very object in the graph list, so reopening does not duplicate
		// it.
		assertSame(graph, reopened.getGraph());
		assertEquals(GRF.trim(), graph.getContent().trim());
		Concept concept = MinenixController.getListOfConceptsModel().getElementAt(0);
		Relation relation = reopened.getRelationsWithConcepts().get(0);
		assertSame(concept, relation.getConcept());
		assertSame(relation, concept.getRelationsWithEntries().get(0));
	}

	@Test
	public void aLexiconOfAnotherVersionIsBackedUpOnceWhenOpened() throws Exception {
		// Old backups are removed so the count below sees only this test's backup.
		for (File old : new File("backup").listFiles((dir, name) -> name.startsWith("LexVersion.")))
			old.delete();
		File file = newLexicon("LexVersion");
		// The stored lexicon version is set to 1.5 so the next open finds another version.
		run(() -> LexiconModel.getLexicon().setLexiconVersion(1, 5));
		clickMenu("EntryMenu.0", "CloseLexicon");
		answer(chooseFile(file));
		clickMenu("EntryMenu.0", "OpenLexicon");
		// On opening, the lexicon's version is brought to the program's version.
		assertEquals(Arrays.toString(MinenixVersion.getLexiconVersion()), Arrays.toString(LexiconModel.getLexicon().getLexiconVersion()));
		File[] backups = new File("backup").listFiles((dir, name) -> name.startsWith("LexVersion."));
		assertEquals(1, backups.length);
		ObjectContainer backup = Db4oEmbedded.openFile(backups[0].getPath());
		// The backup keeps the version from before the open.
		assertEquals("[1, 5]", Arrays.toString(backup.query(Lexicon.class).get(0).getLexiconVersion()));
		backup.close();
	}

	@Test
	public void loadLexiconFromXMLMakesALexiconFileOfTheOldFormatsEntriesGraphsConceptsAndRelations() throws Exception {
		newLexicon("LexXMLBefore");
		File xml = new File(Files.createTempDirectory("xml").toFile(), "LexXML.xml");
		// Written as UTF-16LE with a mark, as the XML declaration says.
		Files.write(xml.toPath(), utf16bytes(OLD_XML));
		// The new file is named after the lexicon in the XML and lies in the working directory, so
		// any earlier one is removed.
		new File("LexXML.db4o").delete();
		answer(chooseFile(xml));
		clickMenu("EntryMenu.0", "LoadLexiconFromXML");
		// the file is closed and opened again, so what is checked is what was stored
		run(Minenix::closeLexicon);
		answer(chooseFile(new File("LexXML.db4o")));
		clickMenu("EntryMenu.0", "OpenLexicon");
		assertEquals("LexXML", LexiconModel.getLexicon().getLexiconTitle());
		assertEquals("Aa\nBb", LexiconModel.getLexicon().getAlphabet());
		// Only "subst" is declared among the CLASSES in the XML's morphology.
		assertEquals(Arrays.asList("subst"), LexiconModel.getMorphologicalClasses());
		LexiconEntry entry = MinenixController.getListOfEntriesModel().findLexiconEntry("czarna owca");
		LexiconEntry owca = MinenixController.getListOfEntriesModel().findLexiconEntry("owca");
		// descriptionLevel "FINISHED" is expected to give an accepted entry.
		assertTrue(entry.isAccepted());
		assertEquals("NC-O_Owca", entry.getGraph().getName());
		assertEquals(GRF.trim(), entry.getGraph().getContent().trim());
		List<Constituent> constituents = entry.getConstituents();
		assertEquals(Arrays.asList("czarna", " ", "owca"), texts(entry));
		assertEquals("czarny", constituents.get(0).getLemma());
		assertEquals("adj:sg:nom:f:pos", constituents.get(0).getTag());
		// declinable YES maps to INFLECT and SPACE to PUNCTUATION; an "entry" constituent becomes
		// an embedded entry pointing at id 1, "owca".
		assertEquals(Constituent.InflectStatus.INFLECT, constituents.get(0).shouldBeInflected());
		assertEquals(Constituent.InflectStatus.PUNCTUATION, constituents.get(1).shouldBeInflected());
		assertSame(owca, ((EmbeddedEntryConstituent) constituents.get(2)).getEmbeddedLexiconEntry());
		// a concept of no main entry and no relations, whose empty comment closes on the next line
		assertEquals(2, MinenixController.getListOfConceptsModel().getSize());
		assertEquals("", MinenixController.getListOfConceptsModel().getElementAt(0).getComment());
		Concept concept = MinenixController.getListOfConceptsModel().getElementAt(1);
		assertEquals("owca o czarnej wełnie", concept.getComment());
		// main-entry="1" refers to "owca"; the hierarchy-place node "ssaki" is stored as its full
		// path from the root.
		assertSame(owca, concept.getMainLexiconEntry());
		assertEquals(Arrays.asList("zwierzęta", "ssaki"), concept.getConceptCategory(0));
		Relation relation = entry.getRelationsWithConcepts().get(0);
		assertSame(concept, relation.getConcept());
		// The XML type "base" is expected to be read as "podstawowa".
		assertEquals("podstawowa", relation.getRelationType());
	}

	@Test
	public void debugExportsWriteADatabaseCopyAndTheLexiconAndGraphsAsXML() throws Exception {
		newLexicon("LexExport");
		addEntry("biały kruk");
		// The name holds '&', '<' and '>' so the XML export must escape them.
		LexiconEntry salt = addEntry("sól & <pieprz>");
		click("AddNewConceptPanel.0");
		salt.getRelationsWithConcepts().get(0).getConcept().setComment("a < b & c");
		click("WorkflowFlexeme");
		answer(chooseFile(grf("NC-O_Kruk")));
		clickMenu("Import", "GraphsMenu.29");
		File dir = Files.createTempDirectory("export").toFile();
		// Replies are queued in the same order as the three export clicks that ask for them.
		answer(chooseFile(new File(dir, "copy.db4o")));
		// EntryMenu.21 writes a database copy, EntryMenu.18 the lexicon XML and EntryMenu.5 the
		// graphs XML.
		clickMenu("Export", "EntryMenu.21");
		answer(chooseFile(new File(dir, "lexicon.xml")));
		clickMenu("Export", "EntryMenu.18");
		answer(chooseFile(new File(dir, "graphs.xml")));
		clickMenu("Export", "EntryMenu.5");
		ObjectContainer copy = Db4oEmbedded.openFile(new File(dir, "copy.db4o").getPath());
		assertEquals("biały kruk", copy.query(LexiconEntry.class).get(0).getText());
		copy.close();
		// The exported files are read as UTF-16LE after their mark.
		String lexicon = text(new File(dir, "lexicon.xml"));
		assertTrue(lexicon, lexicon.contains("<lexicon-metadata lexicon-name=\"LexExport\""));
		assertTrue(lexicon, lexicon.contains("<entry name=\"biały kruk\" id=\"0\""));
		assertTrue(lexicon, lexicon.contains("<graph name=\"NC-O_Kruk\">"));
		String graphs = text(new File(dir, "graphs.xml"));
		assertTrue(graphs, graphs.contains("<list-of-graphs>\n<graph name=\"NC-O_Kruk\">\n<graph-content>\n#Unigraph"));
		// the lexicon is well-formed XML that gives back the texts
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(dir, "lexicon.xml"));
		// Entry 1 is the second added, "sól & <pieprz>"; parsing gives back the raw text only if
		// it was escaped.
		assertEquals("sól & <pieprz>", ((Element) doc.getElementsByTagName("entry").item(1)).getAttribute("name"));
		assertEquals("a < b & c", doc.getElementsByTagName("comment").item(0).getTextContent().trim());
	}

	@Test
	public void xmlMainClassesRunOnALexiconFile() throws Exception {
		File file = newLexicon("LexMain");
		addEntry("zimna woda");
		// Closed so the main classes can open the file themselves.
		run(Minenix::closeLexicon);
		File dir = Files.createTempDirectory("main").toFile();
		// Each main class runs in dir; XMLCreator writes Slownik.xml, and XMLGentest writes
		// test.xml, expected to equal it.
		runMain(dir, "minenix.xml.XMLCreator", file.getPath());
		runMain(dir, "minenix.xml.XMLGentest", file.getPath());
		assertTrue(text(new File(dir, "Slownik.xml")).contains("<entry name=\"zimna woda\" id=\"0\""));
		assertEquals(text(new File(dir, "Slownik.xml")), text(new File(dir, "test.xml")));
		// The parser's output is expected to report the constituent's type attribute.
		assertTrue(runMain(dir, "minenix.xml.MinenixXMLParser").contains("constituent has attr: type = word"));
	}

	@Test
	public void aLexiconOpenInAnotherRunningCopyIsRefused() throws Exception {
		File file = newLexicon("LexLocked");
		// The session is saved so the copied session names this lexicon as the last used one.
		run(MinenixSession::saveSession);
		clickMenu("EntryMenu.0", "CloseLexicon");
		File dir = Files.createTempDirectory("copy").toFile();
		new File(dir, "Multiflex/tempfiles").mkdirs();
		// With the copied session, the second process opens the same lexicon when it starts.
		Files.copy(new File("Multiflex/tempfiles/MinenixSession.ser").toPath(), new File(dir, "Multiflex/tempfiles/MinenixSession.ser").toPath());
		// A separate JVM with this test's classpath, its output sent to out.txt in its own folder.
		Process other = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), "minenix.Minenix").directory(dir)
				.redirectErrorStream(true).redirectOutput(new File(dir, "out.txt")).start();
		try {
			// Polls every 100 ms, up to 600 times (60 seconds), until the alphabet file appears in
			// the other copy's folder, taken here as the sign that it has started.
			File alphabet = new File(dir, ExecutingMultiflex.getAlphabet());
			for (int i = 0; i < 600 && !alphabet.exists(); i++)
				Thread.sleep(100);
			messages.clear();
			answer(chooseFile(file));
			clickMenu("EntryMenu.0", "OpenLexicon");
			// The open is refused with one message naming the file while the other copy runs.
			assertEquals(Arrays.asList(Localisation.getString("FailedOpenLexiconFromFile") + file.getCanonicalPath()), messages);
			assertFalse(MinenixController.isLexiconOpen());
		} finally {
			// Always stopped and waited for, so the other copy never outlives the test and frees
			// the file.
			other.destroy();
			other.waitFor();
		}
		// Once the other copy has ended, the same file opens normally.
		answer(chooseFile(file));
		clickMenu("EntryMenu.0", "OpenLexicon");
		assertEquals("LexLocked", LexiconModel.getLexicon().getLexiconTitle());
	}

	// ---- helpers ----

	private static List<String> texts(LexiconEntry entry) {
		List<String> texts = new ArrayList<String>();
		// Collects each constituent's text in order, spaces included.
		for (Constituent c : entry.getConstituents())
			texts.add(c.getConstituentText());
		return texts;
	}

	/** The text of a UTF-16LE file with its mark. */
	private static String text(File file) throws Exception {
		byte[] bytes = Files.readAllBytes(file.toPath());
		// Skips the two-byte byte order mark; the file must hold at least two bytes.
		return new String(bytes, 2, bytes.length - 2, StandardCharsets.UTF_16LE);
	}

	private static Container frame() {
		return MinenixView.singleton().getFrame().getContentPane();
	}

	private static void click(String key) throws Exception {
		// Searches the whole content pane by the button's translated label.
		AbstractButton b = find(frame(), AbstractButton.class, Localisation.getString(key));
		run(b::doClick);
	}

	/**
	 * A small graph in the Unigraph text format, used as import input and as the expected stored
	 * content.
	 */
	private static final String GRF = "#Unigraph\nSIZE 1188 840\nFONT Times New Roman:  10\nOFONT Arial Unicode MS:B 12\n"
			+ "BCOLOR 16777215\nFCOLOR 0\nACOLOR 13487565\nSCOLOR 16711680\nCCOLOR 255\nDBOXES y\nDFRAME y\nDDATE y\nDFILE y\n"
			+ "DDIR n\nDRIG n\nDRST n\nFITS 100\nPORIENT L\n#\n4\n\"<E>\" 50 200 1 2 \n\"\" 450 200 0 \n\"<$1>\" 130 200 1 3 \n"
			+ "\"<$3:Nb=$n;Case=$c>\" 270 200 1 1 \n";

	/** A graph file of the name in a fresh folder. */
	private static File grf(String name) throws Exception {
		// A fresh folder per call, so the graph's file name, and thus its imported name, is
		// exactly the given name.
		File file = new File(Files.createTempDirectory("grf").toFile(), name + ".grf");
		Files.write(file.toPath(), utf16bytes(GRF));
		return file;
	}

	/**
	 * An XML lexicon in the older format; the graph's angle brackets are escaped as entities so it
	 * fits inside graph-content.
	 */
	private static final String OLD_XML = "<?xml version=\"1.0\" encoding=\"UTF-16LE\"?>\n<multi-word-unit-dictionary>\n"
			+ "<lexicon name=\"LexXML\">\n<morphology>\nPolish\n&lt;CATEGORIES&gt;\nNb:sg,pl\n&lt;CLASSES&gt;\nsubst:(Nb,&lt;var&gt;)\n</morphology>\n"
			+ "<alphabet>\nAa\nBb\n</alphabet>\n<city-concept-hierarchy id=\"0\">\n<category name=\"zwierzęta\">\n<category name=\"ssaki\"/>\n"
			+ "</category>\n</city-concept-hierarchy>\n</lexicon>\n"
			+ "<list-of-city-objects>\n<city-concept id=\"0\" main-entry=\"1\">\n<comment>\nowca o czarnej wełnie\n</comment>\n"
			+ "<hierarchy-place hierarchy-id=\"0\" hierarchy-node-name=\"ssaki\"/>\n</city-concept>\n"
			+ "<city-concept id=\"1\">\n<comment>\n</comment>\n</city-concept>\n</list-of-city-objects>\n"
			+ "<list-of-graphs>\n<graph name=\"NC-O_Owca\">\n<graph-content>\n" + GRF.replace("<", "&lt;").replace(">", "&gt;")
			+ "</graph-content>\n</graph>\n</list-of-graphs>\n"
			+ "<list-of-entries>\n<entry name=\"czarna owca\" id=\"0\" descriptionLevel=\"FINISHED\" graph=\"NC-O_Owca\" morphologicalClass=\"subst\">\n"
			+ "<constituents>\n"
			+ "<constituent type=\"word\" index=\"1\" declinable=\"YES\" text=\"czarna\" lemma=\"czarny\" tag=\"adj:sg:nom:f:pos\" tags-include-lemma=\"false\">\n"
			+ "<tags>\n<tag value=\"czarny;adj:sg:nom:f:pos\"/>\n</tags>\n</constituent>\n"
			+ "<constituent type=\"word\" index=\"2\" declinable=\"SPACE\" text=\" \" tags-include-lemma=\"false\">\n</constituent>\n"
			+ "<constituent type=\"entry\" index=\"3\" declinable=\"NO\" text=\"owca\" embedded-entry-id=\"1\">\n</constituent>\n"
			+ "</constituents>\n</entry>\n<entry name=\"owca\" id=\"1\" descriptionLevel=\"none\"/>\n</list-of-entries>\n"
			+ "<list-of-relations>\n<relation type=\"base\" entry=\"0\" city-concept=\"0\"/>\n</list-of-relations>\n</multi-word-unit-dictionary>\n";

	private static byte[] utf16bytes(String text) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The FF FE byte order mark comes before the UTF-16LE text.
		bytes.write(0xFF);
		bytes.write(0xFE);
		bytes.write(text.getBytes(StandardCharsets.UTF_16LE));
		return bytes.toByteArray();
	}
}
