/*
 * Checks inflection graphs on an open lexicon: importing files and folders with undo, the
 * Inflection step's graph panel (assigning, automatic assignment, deleting, showing entries,
 * comparing and merging), filtering levels, exporting and compiling, and the main classes that
 * read a lexicon file. The lexicon helper starts each test from a new lexicon with the entry
 * "zielona herbata", unfiltered graphs and the given graphs imported from a folder. Graph texts
 * come from HEADER and grf, which build small .grf files whose box numbers the tests count on.
 * Some tests work on InflectionGraph objects without a lexicon and call the loaders, compiler and
 * preview directly.
 */
package minenix.graphs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.UIManager;

import org.junit.AfterClass;
import org.junit.Test;

import minenix.Minenix;
import minenix.MinenixConfig;
import minenix.MinenixSession;
import minenix.MinenixTestSupport;
import minenix.MinenixView;
import minenix.data.InflectionGraph;
import minenix.data.LexiconEntry;
import minenix.formats.GrfImporter;
import minenix.graphs.tools.GraphCompiler;
import minenix.graphs.tools.GraphPreview;
import minenix.graphs.tools.GraphPreviewBox;
import minenix.graphs.tools.GraphRaw;
import minenix.graphs.tools.GraphToFST2;
import minenix.graphs.tools.GraphRepresentationIO;
import minenix.graphs.tools.unitex.GraphActions;
import minenix.gui.inflection.graphs.GraphPanel;
import minenix.gui.inflection.graphs.GraphsJList;
import minenix.gui.menu.OptionsMenu;
import minenix.localisation.Localisation;
import minenix.managers.InflectionGraphManager;
import minenix.model.ListOfGraphsModel;
import minenix.model.MinenixController;

/**
 * Inflection graphs on an open lexicon: importing, the graph panel of the Inflection step, graph
 * filtering, exporting and compiling, and the main classes that read graphs from a lexicon file.
 * Graph names follow the program's convention (GraphNamePrefix): a three-character prefix such as
 * "NC-", then one mark a constituent, O inflected, N not inflected, _ a separator, then any suffix.
 * GraphDiagnostician leaves out the graphs whose names start with "N".
 */
public class GraphsTest extends MinenixTestSupport {

	/**
	 * Every grf body appends its box count and box lines after this header, which ends at the "#"
	 * line.
	 */
	private static final String HEADER = "#Unigraph\nSIZE 1188 840\nFONT Times New Roman:  10\nOFONT Arial Unicode MS:B 12\n"
			+ "BCOLOR 16777215\nFCOLOR 0\nACOLOR 13487565\nSCOLOR 16711680\nCCOLOR 255\nDBOXES y\nDFRAME y\nDDATE y\nDFILE y\n"
			+ "DDIR n\nDRIG n\nDRST n\nFITS 100\nPORIENT L\n#\n";

	/** A graph of boxes 1, 2 ("<$2>") and 3 in a row, optionally with a comment box before box 1. */
	private static String grf(String box1, String box3, boolean comment) {
		// With a comment box every later box index moves up by one.
		int c = comment ? 1 : 0;
		// Without a comment: 5 boxes, 0 → 2, 1 final, 2 → 3, 3 ("<$2>") → 4, 4 → 1. With one, 6
		// boxes: the comment is box 2 with no transitions, so 0 → 3, 3 → 4, 4 → 5 and 5 → 1. Both
		// graphs thus walk the same three content boxes.
		return HEADER + (5 + c) + "\n\"<E>/<Nb=$n;Case=$c;Gen=$3.Gen>\" 50 200 1 " + (2 + c) + " \n\"\" 450 200 0 \n"
				+ (comment ? "\"a comment\" 100 400 0 \n" : "") + "\"" + box1 + "\" 130 200 1 " + (3 + c) + " \n\"<$2>\" 270 200 1 "
				+ (4 + c) + " \n\"" + box3 + "\" 330 200 1 1 \n";
	}

	/** Inflection pattern 1 0 1. */
	private static final String INFLECTED = grf("<$1:Nb=$n;Case=$c>", "<$3:Nb=$n;Case=$c>", false);
	/** Inflection pattern 0 0 0. */
	private static final String FIXED = grf("<$1>", "<$3>", false);
	/** Two constituents. */
	private static final String TWO = HEADER + "4\n\"<E>\" 50 200 1 2 \n\"\" 450 200 0 \n\"<$1>\" 130 200 1 3 \n\"<$2>\" 270 200 1 1 \n";
	/** Box 3 ends in a '\' before its closing quote, as the graph editor saves a box text ending in '\': it does not load. */
	private static final String BROKEN = FIXED.replace("\"<$3>\"", "\"<$3>\\\"");

	@AfterClass
	public static void filterAsByDefault() throws Exception {
		// Sets filtering back to OptionsMenu.10, level 4 by the filtering test, after the level-0
		// choice each lexicon made.
		filterLevel("OptionsMenu.10");
	}

	@Test
	public void importingAGraphReportsAFileThatIsNoGraphAndATakenNameAndIsUndoable() throws Exception {
		lexicon("GraphsImport");
		File dir = folder("NC-O_O", FIXED, "NC-zly", "no graph");
		importGraph(new File(dir, "NC-O_O.grf"));
		assertEquals(Arrays.asList("NC-O_O"), listed());
		messages.clear();
		// Importing the same file again hits the taken name; the next line's file holds no graph
		// text at all.
		importGraph(new File(dir, "NC-O_O.grf"));
		importGraph(new File(dir, "NC-zly.grf"));
		// Exactly these two messages, in this order: the taken name, then the file that is no
		// graph.
		assertEquals(Arrays.asList(Localisation.getString("GraphsMenu.26"), Localisation.getString("ImportIncorrectGraph")), messages);
		GrfImporter importer = new GrfImporter();
		// The importer is used directly here to check that its failure flag is set for the same
		// file.
		importer.importGraphFromFile(new File(dir, "NC-zly.grf"));
		assertTrue(importer.hasFailed());
		// The two refused imports added nothing, so one undo removes the only graph imported.
		undo();
		assertEquals(0, graphs().getFullGraphList().size());
	}

	@Test
	public void importingGraphsFromADirectoryListsTheSkippedFilesAndIsOneUndo() throws Exception {
		lexicon("GraphsImportDir", "NC-O_O", FIXED);
		messages.clear();
		// NC-O_O already exists; NC-zly is not a graph.
		answer(chooseFile(folder("NC-O_O", INFLECTED, "NC-N_N", INFLECTED, "NC-O_N", FIXED, "NC-zly", "no graph")));
		clickMenu("Import", "GraphsMenu.22");
		assertEquals(set("NC-O_O", "NC-N_N", "NC-O_N"), new HashSet<String>(listed()));
		// Both skipped files are reported together in the first message, each name followed by its
		// reason.
		assertTrue(messages.get(0), messages.get(0).contains("NC-O_O" + Localisation.getString("GraphsMenu.20")));
		assertTrue(messages.get(0), messages.get(0).contains("NC-zly" + Localisation.getString("IncorrectGraphFiles")));
		// NC-O_O keeps FIXED's plain "<$1>" box, so the folder's INFLECTED copy did not overwrite
		// it.
		assertTrue(graphs().getGraphByName("NC-O_O").getContent().contains("\"<$1>\""));
		// One undo takes back the whole folder import, leaving only the graph from lexicon().
		undo();
		assertEquals(Arrays.asList("NC-O_O"), listed());
	}

	@Test
	public void theGraphListShowsAnEntryOfEachGraphAndAssignsTheSelectedGraph() throws Exception {
		lexicon("GraphsAssign", "NC-O_O", FIXED, "NC-N_N", INFLECTED);
		// a combo box on the list's model hears of the selection made in the list
		JComboBox<InflectionGraph> combo = new JComboBox<InflectionGraph>(graphs());
		List<Object> heard = new ArrayList<Object>();
		combo.addItemListener(e -> heard.add(e.getItem()));
		select("NC-O_O");
		// Giving the combo a new model detaches it from the shared one before the assertion.
		combo.setModel(new DefaultComboBoxModel<InflectionGraph>());
		assertTrue(heard.contains(graphs().getGraphByName("NC-O_O")));
		press("GraphPanel.20");
		assertEquals("NC-O_O", entry().getGraph().getName());
		// Non-icon labels of a graph's row: its name, then an entry's text, empty when no entry
		// has the graph.
		assertEquals(Arrays.asList("NC-O_O", "zielona herbata"), rendered("NC-O_O"));
		assertEquals(Arrays.asList("NC-N_N", ""), rendered("NC-N_N"));
	}

	@Test
	public void automaticAssignmentGivesAnEntryTheGraphOfASimilarEntryAndTheListIsRestored() throws Exception {
		lexicon("GraphsAuto", "NC-O_O", FIXED, "NC-N_N", INFLECTED, "NC-O_N", FIXED);
		select("NC-O_O");
		press("GraphPanel.20");
		addEntryToInflect("czarna kawa");
		// The new entry gets NC-O_O, the graph of the only other entry, and the list narrows to
		// NC-O_O and NC-O_N.
		press("AutoAssignButton");
		assertEquals("NC-O_O", entry().getGraph().getName());
		assertEquals(Arrays.asList("NC-O_O", "NC-O_N"), listed());
		// Next walks down the ranking, in which the entry itself has no vote.
		for (String next : Arrays.asList("NC-N_N", "NC-O_N", "NC-O_O")) {
			press("AutoAssignNext");
			assertEquals(next, entry().getGraph().getName());
		}
		press("RestoreGraphList");
		// RestoreGraphList brings back all three imported graphs.
		assertEquals(3, listed().size());
	}

	@Test
	public void deletingAGraphTakesItFromItsEntriesAndUndoGivesItBack() throws Exception {
		lexicon("GraphsDelete", "NC-O_O", FIXED);
		select("NC-O_O");
		press("GraphPanel.20");
		// GraphPanel.17 deletes the selected graph, and the entry that had it is left with none.
		press("GraphPanel.17");
		assertNull(entry().getGraph());
		assertEquals(0, listed().size());
		undo();
		assertEquals("NC-O_O", entry().getGraph().getName());
		assertEquals(Arrays.asList("NC-O_O"), listed());
	}

	@Test
	public void theEntriesOfAGraphAreShownInTheEntryList() throws Exception {
		lexicon("GraphsEntries", "NC-O_O", FIXED);
		addEntryToInflect("czarna kawa");
		select("NC-O_O");
		press("GraphPanel.20");
		// GraphPanel.18 narrows the entry list to the entries with the selected graph, here the
		// current "czarna kawa" only.
		press("GraphPanel.18");
		assertEquals(1, MinenixController.getListOfEntriesModel().getSize());
		assertEquals("czarna kawa", MinenixController.getListOfEntriesModel().getElementAt(0).getText());
		// The MinenixToolbar.2 button brings back the full list of both entries.
		run(find(MinenixView.singleton().entryListPanel, JButton.class, Localisation.getString("MinenixToolbar.2"))::doClick);
		assertEquals(2, MinenixController.getListOfEntriesModel().getSize());
	}

	@Test
	public void comparingGraphsGroupsTheSimilarOnesWhoseMergeIsUndoable() throws Exception {
		// NC-O_Ox differs from NC-O_O only by a comment box.
		lexicon("GraphsCompare", "NC-O_O", INFLECTED, "NC-O_Ox", grf("<$1:Nb=$n;Case=$c>", "<$3:Nb=$n;Case=$c>", true), "NC-N_N", FIXED);
		// The entry gets NC-O_Ox, so the merge below has an entry to move.
		select("NC-O_Ox");
		press("GraphPanel.20");
		press("GraphComparisonButton");
		press("ShowComparedGraphGroups");
		// The comparison lists groups instead of graphs; one group is listed for these three
		// graphs.
		assertEquals(1, listed().size());
		run(GraphsJList.getInstance()::clearSelection);
		// With no group selected the panel shows the label text built from SimilarGraphClassData
		// and SimilarGraphClassNotChosen.
		assertTrue(shows(GraphPanel.getInstance(), Localisation.getString("SimilarGraphClassData") + Localisation.getString("SimilarGraphClassNotChosen")));
		select(listed().get(0));
		press("ShowSimilarGraphs");
		assertEquals(set("NC-O_O", "NC-O_Ox"), new HashSet<String>(listed()));
		// Sets up the merge dialog's answer: keep NC-O_O, then press OK.
		answer(dialog -> {
			find(dialog, JComboBox.class, null).setSelectedItem("NC-O_O");
			find(dialog, JButton.class, UIManager.getString("OptionPane.okButtonText")).doClick();
		});
		press("MergeGraphs");
		// The entry moves to the kept graph and NC-O_Ox is removed; one undo restores the entry's
		// old graph.
		assertEquals("NC-O_O", entry().getGraph().getName());
		assertFalse(graphs().doesGraphExist("NC-O_Ox"));
		undo();
		assertEquals("NC-O_Ox", entry().getGraph().getName());
		press("RestoreGraphList");
		assertEquals(3, listed().size());
		// Switches the comparison off so it is not left on for the tests that follow.
		press("GraphComparisonOffButton");
	}

	@Test
	public void graphFilteringLevelsNarrowTheListByConstituentsGraphContentAndGraphName() throws Exception {
		// zielona herbata: two constituents not inflected around a separator.
		lexicon("GraphsFilter", "NC-NN", TWO, "NC-N_N", INFLECTED, "NC-O_O", FIXED, "NC-N_Ngen", FIXED);
		// Row k lists the graphs shown at level k. Level 1 drops NC-NN, level 2 keeps the two
		// FIXED graphs, level 3 the two named N_N, and level 4 the one that is both.
		String[][] listedAt = { { "NC-NN", "NC-N_N", "NC-O_O", "NC-N_Ngen" }, { "NC-N_N", "NC-O_O", "NC-N_Ngen" },
				{ "NC-O_O", "NC-N_Ngen" }, { "NC-N_N", "NC-N_Ngen" }, { "NC-N_Ngen" } };
		for (int level = 0; level <= 4; level++) {
			// Level k is the menu item OptionsMenu.(k+6), so OptionsMenu.6 is level 0 and
			// OptionsMenu.10 level 4, as the session's level confirms.
			filterLevel("OptionsMenu." + (level + 6));
			assertEquals("level " + level, set(listedAt[level]), new HashSet<String>(listed()));
			assertEquals(level, MinenixSession.getSession().getGraphFilteringLevel());
		}
	}

	@Test
	public void thePathsAndResizingCheckBoxesFollowTheirOwnSettings() throws Exception {
		// Reads the starting state, not a fixed value, so the test holds whichever way the
		// settings start.
		JMenuItem paths = menuItem("OptionsMenu.0", "OptionsMenu.1");
		JMenuItem resizing = menuItem("OptionsMenu.0", "OptionsMenu.2");
		boolean generating = MinenixConfig.isGeneratingPaths();
		run(paths::doClick);
		assertEquals(!generating, MinenixConfig.isGeneratingPaths());
		assertEquals(!generating, paths.isSelected());
		assertEquals(GraphPreview.resizeGraphBackground, resizing.isSelected());
		// A menu built now starts each box from its own setting.
		assertEquals(GraphPreview.resizeGraphBackground, ((JMenuItem) new OptionsMenu().getMenuComponent(1)).isSelected());
		run(resizing::doClick);
		assertEquals(GraphPreview.resizeGraphBackground, resizing.isSelected());
		assertEquals(!generating, MinenixConfig.isGeneratingPaths());
		// Each box is clicked twice overall, so both settings end as they started.
		run(resizing::doClick);
		run(paths::doClick);
		assertEquals(generating, MinenixConfig.isGeneratingPaths());
	}

	@Test
	public void graphStatisticsCountTheEntriesAndPathsOfEachGraph() throws Exception {
		lexicon("GraphsStats", "NC-O_O", FIXED, "NC-N_N", INFLECTED);
		select("NC-O_O");
		press("GraphPanel.20");
		File stats = File.createTempFile("stats", ".txt");
		answer(chooseFile(stats));
		// GraphsMenu.11 writes the statistics file chosen in the dialog.
		clickMenu("Export", "GraphsMenu.11");
		String text = new String(Files.readAllBytes(stats.toPath()));
		assertTrue(text, text.startsWith(Localisation.getString("GraphsMenu.9") + "2\n"));
		// One tab-separated line per graph with its number of entries: zielona herbata has NC-O_O,
		// and no entry has NC-N_N.
		assertTrue(text, text.contains("NC-O_O\t1\n") && text.contains("NC-N_N\t0\n"));
		assertTrue(text, text.contains(Localisation.getString("GraphStatistics.0") + "\n1 : 2 : "));
	}

	@Test
	public void compilingAllGraphsWritesTheirFilesAndShowsTheOutputOfAFailedCompilation() throws Exception {
		lexicon("GraphsCompile", "NC-O_O", FIXED);
		// The broken graph is added straight to the model because importing it would be refused.
		addBrokenGraph();
		File dir = Files.createTempDirectory("fst2").toFile();
		messages.clear();
		answer(chooseFile(dir));
		clickMenu("Export", "GraphsMenu.7");
		// Every graph's .grf is written into the chosen folder, the broken one included.
		assertTrue(new File(dir, "NC-O_O.grf").exists() && new File(dir, "NC-N_Nzly.grf").exists());
		String fst2 = new String(Files.readAllBytes(new File(dir, "NC-O_O.fst2").toPath()), StandardCharsets.UTF_16LE);
		// Compiled files are UTF-16LE with a byte order mark, checked here by their first two
		// lines.
		assertTrue(fst2, fst2.startsWith("\uFEFF0000000001\n-1 NC-O_O\n"));
		assertFalse(new File(dir, "NC-N_Nzly.fst2").exists());
		// Only the failed compilation gives a message, and it carries the compiler's output.
		assertEquals(1, messages.size());
		assertTrue(messages.get(0), messages.get(0).startsWith(Localisation.getString("GraphToFST2.10")));
		assertTrue(messages.get(0), messages.get(0).contains("NC-N_Nzly.grf is not a graph\nCompilation has failed"));
	}

	@Test
	public void importingALexiconFromMultiflexListsTheGraphsOfTheDirectory() throws Exception {
		lexicon("GraphsMultiflex");
		answer(chooseFile(folder("NC-O_O", FIXED, "NC-N_N", INFLECTED)));
		clickMenu("Import", "ImportLexiconFromMultiflex");
		assertEquals(set("NC-O_O", "NC-N_N"), new HashSet<String>(listed()));
		// The list must have a positive preferred height after the import refills it.
		assertTrue(GraphsJList.getInstance().getPreferredSize().height > 0);
		undo();
		assertEquals(0, listed().size());
	}

	@Test
	public void theDebugButtonPrintsTheCountsOfTheGraphs() throws Exception {
		lexicon("GraphsDebug", "NC-O_O", FIXED, "NC-N_N", INFLECTED);
		JButton debug = find(MinenixView.singleton().toolbarEntryEdition, JButton.class, Localisation.getString("Debug"));
		// System.err is swapped for a buffer while the button is clicked, and restored in the
		// finally even when the click throws.
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setErr(new PrintStream(printed, true));
		try {
			run(debug::doClick);
		} finally {
			System.setErr(err);
		}
		// Two graphs of 5 boxes each give the 10 vertices.
		assertTrue(printed.toString(), printed.toString().contains("Graphcount: 2\nVertex count: 10 vs content lines count: 8\n"));
	}

	@Test
	public void theMainClassesReadTheGraphsOfALexiconFile() throws Exception {
		File lexicon = lexicon("GraphsMain", "NC-N_Ngen", FIXED, "AC-O_O", INFLECTED, "AC-O_Ox",
				grf("<$1:Nb=$n;Case=$c>", "<$3:Nb=$n;Case=$c>", true), "AC-N_N", FIXED);
		addBrokenGraph();
		// The lexicon is closed before the main classes read its file.
		run(Minenix::closeLexicon);
		String path = lexicon.getPath();
		assertTrue(runMain(Files.createTempDirectory("minenix").toFile(), "minenix.graphs.tools.GRtest", path).contains("0000000001\n-1 NC-N_Ngen\n"));
		// The first GraphFixer run names the broken graph and repairs it; the second run no longer
		// finds it, so the repair was kept in the file.
		assertEquals("NC-N_Nzly\n1\n1", runMain(Files.createTempDirectory("minenix").toFile(), "toolbox.GraphFixer", path).trim());
		assertFalse(runMain(Files.createTempDirectory("minenix").toFile(), "toolbox.GraphFixer", path).contains("NC-N_Nzly"));
		String groups = runMain(Files.createTempDirectory("minenix").toFile(), "minenix.diagnostics.GraphDiagnostician", path);
		// The group of the two similar AC-O graphs may be named after either member; the NC graph
		// starts with N and is left out.
		assertTrue(groups, groups.contains("AC-N_N : 1\n") && (groups.contains("AC-O_O : 2\n") || groups.contains("AC-O_Ox : 2\n")));
	}

	@Test
	public void grfTextIsReadAsTheFileEndsUpToItsLastBox() throws Exception {
		File file = File.createTempFile("NC-O_O", ".grf");
		GraphRaw.writeRawGrfFileContent(FIXED, file);
		InflectionGraph graph = new InflectionGraph("NC-O_O");
		graph.setContent(GraphRaw.getRawGrfFileContent(file));
		// Writing and then reading the raw file gives back the same text.
		assertEquals(FIXED, graph.getContent());
		GraphRepresentationIO read = GraphRepresentationIO.loadGraph(graph);
		assertEquals(5, read.nBoxes);
		// Box 4 is the last of FIXED's five boxes.
		assertEquals("<$3>", read.boxes.get(4).content);
	}

	@Test
	public void aCommentBoxIsNoStateOfTheCompiledGraphAndHasNoPreviewIndex() throws Exception {
		InflectionGraph plain = new InflectionGraph("NC-O_O"), commented = new InflectionGraph("NC-O_O");
		plain.setContent(FIXED);
		commented.setContent(grf("<$1>", "<$3>", true));
		// The two compiled outputs must be equal, so the comment box adds no state.
		assertEquals(GraphCompiler.compileToFst2(GraphRepresentationIO.loadGraphRepresentation(plain)),
				GraphCompiler.compileToFst2(GraphRepresentationIO.loadGraphRepresentation(commented)));
		GraphRepresentationIO read = GraphRepresentationIO.loadGraph(commented);
		GraphPreview preview = new GraphPreview(read.width, read.height);
		preview.loadBoxes(read.boxes, read.nBoxes);
		List<String> indexed = new ArrayList<String>();
		for (GraphPreviewBox box : preview.graphBoxes)
			indexed.add(box.index + " " + box.content);
		// The comment box, box 2 in the file, gets index -1 and comes last. The other boxes keep 0
		// to 4, the numbers of a graph without it.
		assertEquals(Arrays.asList("0 <E>/<Nb=$n;Case=$c;Gen=$3.Gen>", "1 ", "2 <$1>", "3 <$2>", "4 <$3>", "-1 a comment"), indexed);
	}

	@Test
	public void aGraphChangedAfterTheComparisonIsComparedAgainByItsNewContent() throws Exception {
		lexicon("GraphsCompareChanged", "NC-O_O", FIXED, "NC-O_N", FIXED);
		press("GraphComparisonButton");
		InflectionGraph changed = graphs().getGraphByName("NC-O_O");
		// Before the change, NC-O_O has the same content as NC-O_N, and the comparison returns two
		// graphs.
		assertEquals(2, InflectionGraphComparison.getGraphsSimilarTo(changed).size());
		// Saved as the graph editor saves it, then updated as Edit does.
		String content = FIXED.replace(";Gen=$3.Gen", "");
		// The file gets the new text while the model still has FIXED, which is passed to editGraph
		// as the old content.
		GraphRaw.writeRawGrfFileContent(content, InflectionGraphManager.getFile(changed));
		run(() -> {
			new GraphActions().editGraph("NC-O_O", changed, FIXED);
			InflectionGraphComparison.updateWith(changed);
		});
		// After updateWith, NC-O_O is compared by the content without ";Gen=$3.Gen" and is left
		// alone.
		assertEquals(1, InflectionGraphComparison.getGraphsSimilarTo(changed).size());
		press("GraphComparisonOffButton");
	}

	@Test
	public void aBoxWithTheLabelMarkButNoNumberIsDrawnWithNoLabel() throws Exception {
		lexicon("GraphsLabel");
		InflectionGraph graph = new InflectionGraph("NC-O_O");
		// "<$x>" has the constituent mark but no number.
		graph.setContent(grf("<$1>", "<$x>", false));
		GraphRepresentationIO read = GraphRepresentationIO.loadGraph(graph);
		GraphPreview preview = new GraphPreview(read.width, read.height);
		preview.loadBoxes(read.boxes, read.nBoxes);
		// No assertion: the test passes if drawing every box does not throw.
		run(() -> preview.drawAllBoxes(new BufferedImage(read.width, read.height, BufferedImage.TYPE_INT_RGB).createGraphics()));
	}

	@Test
	public void aVertexReachedTwiceKeepsTheTransductionsOfTheVerticesAfterIt() throws Exception {
		// Box 4 is reached from boxes 2 and 3; box 3 then leads to box 5, the final box's first way in.
		InflectionGraph graph = new InflectionGraph("NC-O");
		// Box 3, "<$1>/<Nb=$n>", leads to boxes 4 and 5. Box 5, "<$1>/<Case=$c>", goes straight to
		// final box 1, and box 4 goes on through box 6.
		graph.setContent(HEADER + "7\n\"<E>\" 50 200 2 2 3 \n\"\" 450 200 0 \n\"<$1>\" 130 150 1 4 \n\"<$1>/<Nb=$n>\" 130 250 2 4 5 \n"
				+ "\"<$1>\" 270 150 1 6 \n\"<$1>/<Case=$c>\" 270 250 1 1 \n\"<$1>\" 350 150 1 1 \n");
		// Both outputs, Nb from box 3 and Case from box 5, must be collected although box 4 is
		// reached twice.
		assertEquals("[Case=$c;Nb=$n]", GraphRepresentationIO.loadGraphRepresentation(graph).getAllTransductions().toString());
	}

	@Test
	public void aGraphCompiledToAPathIsWrittenThereAndTheFileClosed() throws Exception {
		InflectionGraph graph = new InflectionGraph("NC-O_O");
		graph.setContent(FIXED);
		File fst2 = new File(Files.createTempDirectory("fst2").toFile(), "out.fst2");
		GraphCompiler.compileToFst2andWrite(graph, fst2.getPath());
		assertTrue(new String(Files.readAllBytes(fst2.toPath()), StandardCharsets.UTF_16LE).startsWith("\uFEFF0000000001\n-1 NC-O_O\n"));
		// On Linux /proc/self/fd lists the process's open descriptors; none of them may resolve to
		// the compiled file.
		File[] open = new File("/proc/self/fd").listFiles();
		for (File fd : open)
			assertFalse(fst2.getCanonicalPath().equals(fd.getCanonicalPath()));
	}

	@Test
	public void aCompilerThatWritesMuchOutputIsReadToItsEnd() throws Exception {
		// The compiler writes more than a pipe holds, then its failure line; it is stopped after 10 s.
		File compiler = new File("Multiflex/Grf2Fst2");
		// The real compiler is kept in memory and written back in the finally, even when the
		// compilation throws.
		byte[] script = Files.readAllBytes(compiler.toPath());
		boolean[] compiled = { true };
		try {
			Files.write(compiler.toPath(), ("#!/bin/sh\nexec timeout 10 sh -c 'head -c 200000 /dev/zero | tr \"\\0\" x; "
					+ "echo; echo Compilation has failed; echo done >&2'\n").getBytes(StandardCharsets.US_ASCII));
			run(() -> {
				try {
					// The checked exception is wrapped because the lambda given to run cannot
					// throw it.
					compiled[0] = GraphToFST2.compileGraph(new File("NC-O_O.grf"));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
		} finally {
			Files.write(compiler.toPath(), script);
		}
		// compiled starts true, so false here means compileGraph read through to the failure line
		// and reported it.
		assertFalse(compiled[0]);
	}

	/** A new lexicon with the entry "zielona herbata" in the Inflection step, graphs unfiltered, and the graphs imported. */
	private static File lexicon(String name, String... namesAndContents) throws Exception {
		File file = newLexicon(name);
		// Level 0, so every imported graph is listed.
		filterLevel("OptionsMenu.6");
		addEntryToInflect("zielona herbata");
		// With no graphs given, nothing is imported and no file dialog is answered.
		if (namesAndContents.length > 0) {
			answer(chooseFile(folder(namesAndContents)));
			clickMenu("Import", "GraphsMenu.22");
		}
		return file;
	}

	/** Types the entry into the entry list's field, adds it and shows its Inflection step. */
	private static void addEntryToInflect(String text) throws Exception {
		addEntry(text);
		// The Inflection step is entered through its radio button, found by localised text.
		run(find(MinenixView.singleton().getFrame().getContentPane(), JRadioButton.class, Localisation.getString("WorkflowFlexeme"))::doClick);
	}

	/** A graph that does not load, as the graph editor may save it and GraphFixer repairs it; the import would refuse it. */
	private static void addBrokenGraph() throws Exception {
		InflectionGraph broken = new InflectionGraph("NC-N_Nzly");
		// BROKEN ends box 3 in a backslash before its closing quote, so it does not load.
		broken.setContent(BROKEN);
		run(() -> graphs().add(broken));
	}

	private static File folder(String... namesAndContents) throws Exception {
		File dir = Files.createTempDirectory("grf").toFile();
		// Arguments must come as name/content pairs; each name becomes name.grf in a new temporary
		// folder.
		for (int i = 0; i < namesAndContents.length; i += 2) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// FF FE is the UTF-16LE byte order mark, written before the text.
			bytes.write(0xFF);
			bytes.write(0xFE);
			bytes.write(namesAndContents[i + 1].getBytes(StandardCharsets.UTF_16LE));
			Files.write(new File(dir, namesAndContents[i] + ".grf").toPath(), bytes.toByteArray());
		}
		return dir;
	}

	private static void importGraph(File file) throws Exception {
		answer(chooseFile(file));
		// GraphsMenu.29 imports the one file chosen in the dialog.
		clickMenu("Import", "GraphsMenu.29");
	}

	private static void filterLevel(String key) throws Exception {
		// Each child of the OptionsMenu.5 submenu is cast to JMenuItem and matched by its
		// localised text.
		for (Component item : ((JMenu) menuItem("OptionsMenu.0", "OptionsMenu.5")).getMenuComponents())
			if (((JMenuItem) item).getText().equals(Localisation.getString(key)))
				run(((JMenuItem) item)::doClick);
	}

	private static void undo() throws Exception {
		// Clicks item 0 of every menu bar menu titled EditMenu.0.
		for (int i = 0; i < MinenixView.singleton().menuBar.getMenuCount(); i++)
			if (MinenixView.singleton().menuBar.getMenu(i).getText().equals(Localisation.getString("EditMenu.0")))
				run(MinenixView.singleton().menuBar.getMenu(i).getItem(0)::doClick);
	}

	private static void press(String key) throws Exception {
		// Buttons are found by their localised text among GraphPanel's components.
		run(find(GraphPanel.getInstance(), JButton.class, Localisation.getString(key))::doClick);
	}

	private static void select(String graph) throws Exception {
		// true scrolls the list to the selected graph.
		run(() -> GraphsJList.getInstance().setSelectedValue(graphs().getGraphByName(graph), true));
	}

	/** The texts of the labels the graph list shows for the graph. */
	private static List<String> rendered(String graph) {
		JList<InflectionGraph> list = GraphsJList.getInstance();
		// Asks the renderer for row 0, unselected and without focus, for the given graph.
		Container row = (Container) list.getCellRenderer().getListCellRendererComponent(list, graphs().getGraphByName(graph), 0, false, false);
		List<String> texts = new ArrayList<String>();
		for (Component label : row.getComponents())
			if (label instanceof JLabel && ((JLabel) label).getIcon() == null)
				texts.add(((JLabel) label).getText());
		return texts;
	}

	private static boolean shows(Container container, String text) {
		// && binds tighter than ||: a match is a JLabel with exactly this text, else the search
		// goes down into any container, depth first.
		for (Component c : container.getComponents())
			if (c instanceof JLabel && text.equals(((JLabel) c).getText()) || c instanceof Container && shows((Container) c, text))
				return true;
		return false;
	}

	private static List<String> listed() {
		List<String> names = new ArrayList<String>();
		// The names in the list's current order, after any filtering or narrowing.
		for (int i = 0; i < GraphsJList.getInstance().getModel().getSize(); i++)
			names.add(GraphsJList.getInstance().getModel().getElementAt(i).getName());
		return names;
	}

	private static HashSet<String> set(String... names) {
		return new HashSet<String>(Arrays.asList(names));
	}

	private static ListOfGraphsModel graphs() {
		return MinenixController.getListOfGraphsModel();
	}

	private static LexiconEntry entry() {
		return MinenixController.getCurrentLexiconEntry();
	}

}
