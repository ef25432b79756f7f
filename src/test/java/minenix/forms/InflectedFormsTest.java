/*
 * Checks how the inflected forms of entries are generated from their graphs, driving the Swing
 * interface through the run, click and clickMenu helpers of MinenixTestSupport. The class setup
 * makes one lexicon and imports two hand-built graphs, NUMBER and AGREEMENT, each as a UTF-16LE
 * file with a byte order mark. It then adds the entry blackCat and assigns NUMBER to it. All tests
 * share this lexicon, and some of them add more entries to it. The private helpers each copy a
 * user's steps: tag the constituents in the Inflection step, embed rows, assign the selected
 * graph, and press Generate in the Forms step. Tests then read back the listed forms, the panel's
 * messages and the highlighted preview boxes.
 */
package minenix.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import minenix.MinenixConfig;
import minenix.MinenixTestSupport;
import minenix.MinenixView;
import minenix.data.LexiconEntry;
import minenix.graphs.tools.GraphPreview;
import minenix.graphs.tools.GraphPreviewBox;
import minenix.graphs.tools.PathHighlight;
import minenix.gui.actions.AddEntryAction;
import minenix.gui.inflection.graphs.GraphPanel;
import minenix.gui.inflection.graphs.GraphsJList;
import minenix.gui.inflection.morphology.ConstituentsJTable;
import minenix.gui.inflection.morphology.TagsJList;
import minenix.localisation.Localisation;
import minenix.managers.InflectionGraphManager;
import minenix.model.MinenixController;
import minenix.multiflex.ExecutingMultiflex;

/**
 * The inflected forms of entries, made by the inflection program from their graphs: the Forms step
 * (Generate, the path of a chosen form, Accept), forms without paths, embedded entries and File >
 * Inflect lexicon. The graphs are imported .grf files in the prototype format of new graphs.
 */
public class InflectedFormsTest extends MinenixTestSupport {

	/** "czarny kot" and the like: a singular and a plural branch, the noun ($3) giving the gender. */
	private static final String NUMBER = "NC-O_O-liczba";
	/** "stary czarny kot" and the like: the adjective ($1) agreeing with the noun ($3). */
	private static final String AGREEMENT = "NC-O_O-przydawka";

	/**
	 * Created once by the class setup, tagged and given NUMBER there; the tests select it rather
	 * than make their own.
	 */
	private static LexiconEntry blackCat;

	/**
	 * Graphs must exist before assign(NUMBER), because assign looks the graph up by name in the
	 * graph list and selects it there.
	 */
	@BeforeClass
	public static void lexiconWithGraphsAndAnEntry() throws Exception {
		newLexicon("InflectedForms");
		// Picks the filtering item OptionsMenu.6 before anything is listed, so the graph list
		// shows the imported graphs for assign to select.
		filterLevel("OptionsMenu.6");
		String[] prototype = new String[1];
		// The one-element array lets the lambda given to run hand the prototype content back out.
		run(() -> prototype[0] = InflectionGraphManager.createPrototypeGraphContent(3, "subst", 2));
		// Keeps the prototype's header up to and including the "\n#\n" that closes it (indexOf + 3
		// covers those three characters), so new box lines can follow it.
		String header = prototype[0].substring(0, prototype[0].indexOf("\n#\n") + 3);
		// After the box count, each line gives a box's text, x and y, its number of transitions
		// and their targets. Box 0 (50 200 2 2 5) opens two branches: boxes 2→3→4 carry Nb=sg and
		// boxes 5→6→7 carry Nb=pl, and both end in final box 1. This layout is why the first test
		// expects paths [0, 1, 2, 3, 4] and [0, 1, 5, 6, 7].
		importGraph(NUMBER, header + "8\n\"<E>/<Gen=$3.Gen>\" 50 200 2 2 5 \n\"\" 560 200 0 \n"
				+ "\"<$1:Case=$c;Nb=sg>\" 150 150 1 3 \n\"<$2>\" 300 150 1 4 \n\"<$3:Case=$c;Nb=sg>/<Case=$c;Nb=sg>\" 360 150 1 1 \n"
				+ "\"<$1:Case=$c;Nb=pl>\" 150 260 1 6 \n\"<$2>\" 300 260 1 7 \n\"<$3:Case=$c;Nb=pl>/<Case=$c;Nb=pl>\" 360 260 1 1 \n");
		// Only the exact prototype box texts "<$1>" and "<$3>" are rewritten, giving both the same
		// Case=$c;Nb=$n so the two constituents agree.
		importGraph(AGREEMENT, prototype[0].replace("\"<$1>\"", "\"<$1:Case=$c;Nb=$n>\"").replace("\"<$3>\"", "\"<$3:Case=$c;Nb=$n>\""));
		// One tag per constituent row; the null row is left untagged, and chooseTag matches
		// "kot;subst:sg:nom:m2" by the end of a listed tag.
		blackCat = entry("czarny kot", "adj:sg:nom:m2:pos", null, "kot;subst:sg:nom:m2");
		assign(NUMBER);
	}

	@AfterClass
	public static void filterAsByDefault() throws Exception {
		// Selects the OptionsMenu.10 filtering item again, the same one GraphsTest sets after its
		// tests.
		filterLevel("OptionsMenu.10");
	}

	@Test
	public void generateListsTheFormsByPathShowsTheChosenFormsPathAndAcceptAcceptsTheEntry() throws Exception {
		select(blackCat);
		List<String> forms = generate();
		// The tests compare against this count of 14 forms for an entry with NUMBER, both with and
		// without paths.
		assertEquals(14, forms.size());
		// The plural branch's label sorts first, so its forms lead although the program made them last.
		assertEquals("czarne koty \u25c2 czarny kot.subst:pl:nom:m2", forms.get(0));
		// Index 8 is a singular form, so selecting it below should light up the singular branch of
		// NUMBER.
		assertEquals("czarnego kota \u25c2 czarny kot.subst:sg:gen:m2", forms.get(8));
		assertEquals("1 of 1 entry inflected, 14 forms.\n", messagesShown());
		run(() -> formsList().setSelectedIndex(8));
		// Order follows the preview's graphBoxes, not the path, so the list reads box numbers in
		// ascending order.
		assertEquals(Arrays.asList(0, 1, 2, 3, 4), highlightedBoxes());
		run(() -> formsList().setSelectedIndex(0));
		assertEquals(Arrays.asList(0, 1, 5, 6, 7), highlightedBoxes());
		assertFalse(blackCat.isAccepted());
		// ListOfInflectedFormsPanel.0 is the Accept button; the entry must be unaccepted before it
		// is pressed so the change is seen.
		click(forms(), "ListOfInflectedFormsPanel.0");
		assertTrue(blackCat.isAccepted());
	}

	@Test
	public void withPathsOffByTheOptionOrTheFlagTheFormsComeWithoutPaths() throws Exception {
		select(blackCat);
		// Turns path generation off through its check box; the finally block clicks it again so
		// the shared setting is back even when an assertion fails.
		clickMenu("OptionsMenu.0", "OptionsMenu.1");
		try {
			assertEquals(14, generate().size());
			run(() -> formsList().setSelectedIndex(8));
			// The messages are still showing after a form is chosen; messagesShown would return
			// null had the panel switched to a path graph.
			assertEquals("1 of 1 entry inflected, 14 forms.\n", messagesShown());
		} finally {
			clickMenu("OptionsMenu.0", "OptionsMenu.1");
		}
		// Rebuilds the configuration from these arguments, and the finally restores it with the
		// same arguments minus -nopaths.
		MinenixConfig.initConfig(new String[] { "-debug", "-experimental", "-nopaths" });
		try {
			// Without paths the singular nominative comes first, whereas with paths the plural
			// branch's label made plural forms lead.
			assertEquals("czarny kot \u25c2 czarny kot.subst:sg:nom:m2", generate().get(0));
			// The program's output file holds one line per form, 14 in all, read as UTF-16LE.
			assertEquals(14, iconv(ExecutingMultiflex.getOutputFilename()).split("\n").length);
		} finally {
			MinenixConfig.initConfig(new String[] { "-debug", "-experimental" });
		}
	}

	@Test
	public void anEmbeddedEntrysGraphIsCompiledAndItsFormsUsed() throws Exception {
		entry("stary czarny kot", "adj:sg:nom:m2:pos", null, "adj:sg:nom:m2:pos", null, "kot;subst:sg:nom:m2");
		// Rows 2 to 4, "czarny kot" with its separator, become one subcompound, which then sits in
		// row 2 and gets the noun tag.
		embed(2, 4, "subst:sg:nom:m2");
		assign(AGREEMENT);
		// The embedded "czarny kot" inflects with NUMBER, blackCat's graph, so deleting its
		// compiled file checks that Generate compiles it again.
		File compiled = InflectionGraphManager.getCompiledFile(NUMBER);
		compiled.delete();
		List<String> forms = generate();
		assertTrue(compiled.exists());
		assertEquals(14, forms.size());
		assertTrue(forms.contains("starego czarnego kota \u25c2 stary czarny kot.subst:sg:gen:m2"));
		assertTrue(forms.contains("starymi czarnymi kotami \u25c2 stary czarny kot.subst:pl:inst:m2"));
	}

	@Test
	public void anEntryThatCannotBeInflectedShowsWhy() throws Exception {
		// The embedded "biały pies" is a new entry, still without a graph.
		entry("mały biały pies", "adj:sg:nom:m2:pos", null, "adj:sg:nom:m2:pos", null, "subst:sg:nom:m2");
		embed(2, 4, "subst:sg:nom:m2");
		assign(AGREEMENT);
		assertEquals(0, generate().size());
		assertEquals("mały biały pies: the embedded compound biały pies has no inflection graph\n0 of 1 entry inflected, 0 forms.\n",
				messagesShown());
		// Same as AGREEMENT except that the $1 box asks for the category Przypadek instead of
		// Case, a category generation rejects with a message.
		importGraph("NC-O_O-przypadek", graph(AGREEMENT).replace("<$1:Case=$c;", "<$1:Przypadek=$c;"));
		// Back to the Inflection step, since generate() left the Forms step showing and assign
		// needs the graph panel.
		click(MinenixView.singleton().getFrame().getContentPane(), "WorkflowFlexeme");
		assign("NC-O_O-przypadek");
		assertEquals(0, generate().size());
		// The message is also the assertion text, so a failure prints what was actually shown.
		assertTrue(messagesShown(), messagesShown().startsWith("mały biały pies: graph NC-O_O-przypadek uses the category Przypadek, "));
	}

	@Test
	public void inflectLexiconWritesTheFormsOfAllEntriesAndShowsTheMessages() throws Exception {
		File out = new File("InflectedForms.dic").getAbsoluteFile();
		// Deleting first stops a file from an earlier run from passing the check; clearing
		// messages makes the last one come from this command.
		out.delete();
		messages.clear();
		// Sets up the answer to the file dialog that EntryMenu.24 opens, which must be in place
		// before the click.
		answer(chooseFile(out));
		clickMenu("EntryMenu.0", "EntryMenu.24");
		String forms = iconv(out.getPath());
		// The lexicon output writes each form as "form,lemma.tag" on its own line, unlike the "◂"
		// layout of the forms list.
		assertTrue(forms, forms.contains("\nczarnego kota,czarny kot.subst:sg:gen:m2\nczarnemu kotu,czarny kot.subst:sg:dat:m2\n"));
		String shown = messages.get(messages.size() - 1);
		assertTrue(shown, shown.startsWith(Localisation.getString("EntryMenu.27")));
		assertTrue(shown, shown.contains(" inflected, "));
	}

	// ---- helpers: what a user does in the entry list, the Inflection step and the Forms step ----

	private static void filterLevel(String key) throws Exception {
		// The filtering levels are the items of the OptionsMenu.5 submenu; an item is matched by
		// its localised text, and nothing is clicked when no text matches.
		JMenu filtering = (JMenu) menuItem("OptionsMenu.0", "OptionsMenu.5");
		for (int i = 0; i < filtering.getItemCount(); i++)
			if (filtering.getItem(i).getText().equals(Localisation.getString(key)))
				run(filtering.getItem(i)::doClick);
	}

	/**
	 * Gives a graph's stored .grf text so a test can import a changed copy.
	 */
	private static String graph(String name) {
		return MinenixController.getListOfGraphsModel().getGraphByName(name).getContent();
	}

	private static void importGraph(String name, String content) throws Exception {
		File file = new File(name + ".grf").getAbsoluteFile();
		Files.write(file.toPath(), ("\ufeff" + content).getBytes(StandardCharsets.UTF_16LE));
		answer(chooseFile(file));
		clickMenu("Import", "GraphsMenu.29");
	}

	/** Adds the entry, and in the Inflection step chooses the tag of each constituent given one. */
	private static LexiconEntry entry(String text, String... tags) throws Exception {
		// The new entry becomes the current one, which is what the Inflection step then shows and
		// the return value reads.
		run(() -> new AddEntryAction(new JTextField(text), true).actionPerformed(null));
		click(MinenixView.singleton().getFrame().getContentPane(), "WorkflowFlexeme");
		// Row i of the constituents table gets tags[i]; rows given null keep their tag.
		for (int row = 0; row < tags.length; row++)
			if (tags[row] != null)
				chooseTag(row, tags[row]);
		return MinenixController.getCurrentLexiconEntry();
	}

	/** Selects the rows, embeds them as a subcompound and chooses its tag. */
	private static void embed(int first, int last, String tag) throws Exception {
		ConstituentsJTable table = find(MinenixView.singleton().inflectionDescriptionPanel, ConstituentsJTable.class, null);
		run(() -> table.setRowSelectionInterval(first, last));
		click(MinenixView.singleton().inflectionDescriptionPanel, "ConstituentsPanel.2");
		// After embedding, the subcompound occupies row first, so its tag is chosen there.
		chooseTag(first, tag);
	}

	private static void chooseTag(int row, String tag) throws Exception {
		ConstituentsJTable table = find(MinenixView.singleton().inflectionDescriptionPanel, ConstituentsJTable.class, null);
		run(() -> table.setRowSelectionInterval(row, row));
		TagsJList tags = find(MinenixView.singleton().inflectionDescriptionPanel, TagsJList.class, null);
		// Takes the first listed tag that ends with the wanted text, so a shorter suffix can match
		// an earlier, longer tag; none matching fails the test.
		for (int i = 0; i < tags.getModel().getSize(); i++)
			if (tags.getModel().getElementAt(i).endsWith(tag)) {
				// Copied because the lambda needs an effectively final value, which the loop
				// variable is not.
				int index = i;
				run(() -> tags.setSelectedIndex(index));
				return;
			}
		throw new AssertionError("no tag " + tag);
	}

	private static void assign(String graph) throws Exception {
		// Selects without scrolling; GraphPanel.20 then assigns the selected graph to the current
		// entry.
		run(() -> GraphsJList.getInstance().setSelectedValue(MinenixController.getListOfGraphsModel().getGraphByName(graph), false));
		click(GraphPanel.getInstance(), "GraphPanel.20");
	}

	private static void select(LexiconEntry entry) throws Exception {
		run(() -> MinenixView.singleton().entryListPanel.select(entry));
	}

	/** Goes to the Forms step, presses Generate and returns the forms listed. */
	private static List<String> generate() throws Exception {
		click(MinenixView.singleton().getFrame().getContentPane(), "WorkflowForms");
		// ListOfInflectedFormsPanel.13 is Generate; the list model is read after the click
		// returns.
		click(forms(), "ListOfInflectedFormsPanel.13");
		List<String> forms = new ArrayList<String>();
		for (int i = 0; i < formsList().getModel().getSize(); i++)
			forms.add(formsList().getModel().getElementAt(i));
		return forms;
	}

	private static Container forms() {
		return MinenixView.singleton().listOfInflectedFormsPanel;
	}

	@SuppressWarnings("unchecked")
	private static JList<String> formsList() {
		// find gives a raw JList, hence the unchecked cast.
		return find(forms(), JList.class, null);
	}

	/** The messages of the panel, or null when it shows a graph instead. */
	private static String messagesShown() {
		JTextArea area = find(forms(), JTextArea.class, null);
		// Returns null whenever the area is missing or not showing, so a test can tell messages
		// from a graph preview.
		return area != null && area.isShowing() ? area.getText() : null;
	}

	/** The state numbers of the boxes of the panel's graph that are drawn highlighted. */
	private static List<Integer> highlightedBoxes() {
		List<Integer> highlighted = new ArrayList<Integer>();
		// A box counts when PathHighlight reports it highlighted; its index is the graph's state
		// number.
		for (GraphPreviewBox box : find(forms(), GraphPreview.class, null).graphBoxes)
			if (PathHighlight.isCurrentlyHighlighting(box))
				highlighted.add(box.index);
		return highlighted;
	}

	private static String iconv(String file) throws Exception {
		// Every output file this test reads is decoded as UTF-16LE.
		return new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_16LE);
	}
}
