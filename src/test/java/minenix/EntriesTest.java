/*
 * Drives the running program through the MinenixTestSupport helpers to check entries and their
 * constituents. Most tests open a fresh lexicon with newLexicon, act on Swing components as a user
 * would, then check the lexicon model and the visible list. Acting means typing in the list's
 * field, clicking buttons and menu items found by their localised text, and queuing answers for
 * the dialogs that follow. The private helpers at the end find components inside MinenixView's
 * singleton panels and read back what they show. Most actions are undone and redone through both
 * the Edit menu and the toolbar. Import and export files are written in the working folder.
 */
package minenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;

import minenix.data.Constituent;
import minenix.data.EmbeddedEntryConstituent;
import minenix.data.LexiconEntry;
import minenix.gui.entrylist.EntriesJList;
import minenix.gui.inflection.morphology.ConstituentsJTable;
import minenix.gui.inflection.morphology.TagsJList;
import minenix.gui.tools.SearchFieldAdapter;
import minenix.gui.tools.TriStateCheckboxColumnEditor;
import minenix.localisation.Localisation;
import minenix.model.LexiconModel;
import minenix.model.MinenixController;
import pl.jalvitor.morfeusz.Morfeusz;
import pl.jalvitor.morfeusz.MorfeuszUsage;
import pl.jalvitor.morfeusz.app.MorfeuszUtils;

/**
 * Entries and their constituents: the entry list, its filters, the general panel, the constituents
 * panel, undo and redo, and the DELAC and plain-text files of entries.
 */
public class EntriesTest extends MinenixTestSupport {

	/**
	 * Adds "czarna owca" and checks its constituent table, then tries Add with an empty field and
	 * with the existing text. The full list must stay at one entry in both cases, and the second
	 * attempt must show the duplicate message.
	 */
	@Test
	public void addingAnEntryAnalysesItAndRefusesEmptyAndRepeatedTexts() throws Exception {
		newLexicon("EntriesAdd");
		LexiconEntry entry = addEntry("czarna owca");
		assertEquals("czarna owca", entry.getText());
		assertEquals(Arrays.asList("czarna owca"), shown());
		step("WorkflowFlexeme");
		// Three rows: the two words and the space between them, the same split that texts(entry)
		// shows in the constituents test.
		assertEquals(3, table().getRowCount());
		assertEquals("owca", table().getValueAt(2, 2));
		assertEquals("subst:sg:nom:f", table().getValueAt(2, 3));
		// The candidate interpretations are held as "lemma;tag" strings, the form that the
		// TagsJList selection uses in the constituents test.
		assertTrue(entry.getConstituents().get(0).getTags().contains("czarny;adj:sg:nom:f:pos"));
		// Typing "x" and then clearing the field leaves it empty, with a key release dispatched
		// each time, before Add is clicked.
		typeFilter("x");
		typeFilter("");
		click(list(), "AddEntryShort");
		assertEquals(1, MinenixController.getListOfEntriesModel().getFullListOfLexiconEntries().size());
		// The list is cleared so that index 0 holds the box from this attempt only.
		messages.clear();
		typeFilter("czarna owca");
		click(list(), "AddEntryShort");
		assertTrue(messages.get(0).contains(Localisation.getString("AddEntryDialog.10")));
		// Undo must remove the entry from the full list of entries, not only from the filtered
		// view.
		undoByMenu();
		assertTrue(MinenixController.getListOfEntriesModel().getFullListOfLexiconEntries().isEmpty());
		redoByToolbar();
		assertEquals(Arrays.asList("czarna owca"), shown());
	}

	/**
	 * The file's three lines are an entry already present, a new phrase and "123". The first
	 * import adds only the new phrase and reports that some lines are duplicates. Importing the
	 * same file again reports that all are duplicates and adds nothing.
	 */
	@Test
	public void addEntriesFromFileSkipsThoseAlreadyThere() throws Exception {
		newLexicon("EntriesFromFile");
		addEntry("biały kruk");
		File file = text("entries.txt", "biały kruk\nzielone światło\n123\n");
		messages.clear();
		answer(chooseFile(file));
		clickMenu("EntryMenu.0", "EntryMenu.3");
		assertEquals(Localisation.getString("SomeEntriesDuplicate"), messages.get(0));
		// The list shows only the two word entries, so the "123" line adds no entry.
		assertEquals(Arrays.asList("biały kruk", "zielone światło"), shown());
		answer(chooseFile(file));
		clickMenu("EntryMenu.0", "EntryMenu.3");
		// The messages were not cleared after the first import, so this box is at index 1.
		assertEquals(Localisation.getString("AllEntriesDuplicate"), messages.get(1));
		assertEquals(2, shown().size());
	}

	/**
	 * Exports every entry and then only the selected one, which is "nowa nazwa" because it was
	 * added last. Both files are read back as UTF-16LE. They are then imported into a new lexicon
	 * with a broken line appended, and a file in the wrong encoding is imported as well.
	 */
	@Test
	public void delacExportImportsBackWithTheSameEntries() throws Exception {
		newLexicon("EntriesDelac");
		addEntry("biały kruk");
		addEntry("nowa nazwa");
		step("WorkflowFlexeme");
		File all = new File("entries-all.dlc").getAbsoluteFile();
		File selected = new File("entries-selected.dlc").getAbsoluteFile();
		answer(chooseFile(all));
		clickMenu("Export", "EntryMenu.14");
		answer(chooseFile(selected));
		clickMenu("Export", "EntryMenu.8");
		// The expected text writes "biały kruk" bare and "nowa nazwa" with its last word's lemma
		// and tag in brackets.
		assertEquals("nowa nazwa(nazwa:subst:sg:nom:f)\n", utf16(selected));
		assertEquals("biały kruk\nnowa nazwa(nazwa:subst:sg:nom:f)\n", utf16(all));
		newLexicon("EntriesDelacBack");
		// The appended line is encoded the same way as the export, so only its unclosed bracket
		// differs from a valid line.
		Files.write(all.toPath(), "zepsuta(linia bez nawiasu\n".getBytes(StandardCharsets.UTF_16LE), StandardOpenOption.APPEND);
		messages.clear();
		answer(chooseFile(all));
		clickMenu("Import", "ImportEntriesFromDELAC");
		// The import finishes with no message box and with both good entries, so the malformed
		// line is passed over.
		assertTrue(messages.isEmpty());
		assertEquals(Arrays.asList("biały kruk", "nowa nazwa"), shown());
		assertEquals("subst", MinenixController.getListOfEntriesModel().findLexiconEntry("biały kruk").getMorphologicalClass());
		LexiconEntry imported = MinenixController.getListOfEntriesModel().findLexiconEntry("nowa nazwa");
		assertEquals("subst:sg:nom:f", imported.getConstituents().get(2).getTag());
		// The imported entry's custom group is the file's name without its extension.
		assertEquals("entries-all", imported.getCustomGroup());
		messages.clear();
		// text() writes UTF-8, so this file is refused with a message that starts with the
		// localised text. The two entries already imported stay.
		answer(chooseFile(text("entries-utf8.dlc", "zły plik\n")));
		clickMenu("Import", "ImportEntriesFromDELAC");
		assertTrue(messages.get(0).startsWith(Localisation.getString("ImportFromDELACException")));
		assertEquals(2, shown().size());
	}

	@Test
	public void aColonIsAnalysedAndGoesThroughDelacWithItsLemma() throws Exception {
		newLexicon("EntriesColon");
		addEntry("godzina 12:30");
		step("WorkflowFlexeme");
		// Five constituents, with the colon alone at row 3.
		assertEquals(5, table().getRowCount());
		assertEquals(":", table().getValueAt(3, 2));
		File file = new File("entries-colon.dlc").getAbsoluteFile();
		answer(chooseFile(file));
		clickMenu("Export", "EntryMenu.8");
		// A paradigm without brackets, and a tagged constituent that the analyser splits in three.
		Files.write(file.toPath(), "zła linia,subst\nczarno-biały(czarno-biały:adj) kot(kot:subst),subst(NC-O_O)\n"
				.getBytes(StandardCharsets.UTF_16LE), StandardOpenOption.APPEND);
		newLexicon("EntriesColonBack");
		answer(chooseFile(file));
		clickMenu("Import", "ImportEntriesFromDELAC");
		// Two entries: the line without brackets adds none.
		assertEquals(2, shown().size());
		// The colon keeps itself as its lemma through export and import.
		assertEquals(":", MinenixController.getListOfEntriesModel().findLexiconEntry("godzina 12:30").getConstituents().get(3).getLemma());
		Constituent kot = MinenixController.getListOfEntriesModel().findLexiconEntry("czarno-biały kot").getConstituents().get(2);
		// The constituent at list position 2 reports index 3, so the list position and getIndex
		// differ here.
		assertEquals(3, kot.getIndex());
		assertEquals(Constituent.InflectStatus.INFLECT, kot.shouldBeInflected());
	}

	/**
	 * Formats the first interpretation of "kot". split with limit -1 keeps trailing empty strings,
	 * so empty fields still count toward the seven. The line itself is the failure message.
	 */
	@Test
	public void anInterpretationIsFormattedWithItsSevenFields() {
		Morfeusz morfeusz = Morfeusz.createInstance(MorfeuszUsage.BOTH_ANALYSE_AND_GENERATE);
		String line = MorfeuszUtils.getInterpretationString(morfeusz.analyseAsList("kot").get(0), morfeusz);
		assertEquals(line, 7, line.split(" ", -1).length);
	}

	/**
	 * With the default search, the field filters the list and selects the first match. "biała
	 * owca" comes before "czarna owca" although it was added second. OptionsMenu.4 switches to the
	 * other search mode. In that mode "owca" selects nothing, "czarna" selects its entry, and
	 * "wilk" empties the list.
	 */
	@Test
	public void textSearchFiltersTheListAndSelectsByInfixOnlyWithAdvancedSearching() throws Exception {
		newLexicon("EntriesSearch");
		addEntry("czarna owca");
		addEntry("biała owca");
		addEntry("kozioł");
		typeFilter("owca");
		assertEquals(Arrays.asList("biała owca", "czarna owca"), shown());
		assertEquals(0, entries().getSelectedIndex());
		clickMenu("OptionsMenu.0", "OptionsMenu.4");
		typeFilter("owca");
		assertTrue(entries().isSelectionEmpty());
		typeFilter("czarna");
		assertEquals(Arrays.asList("czarna owca"), Arrays.asList(entries().getSelectedValue().getText()));
		typeFilter("wilk");
		assertTrue(shown().isEmpty());
		// Clicking the same option again switches it back, so the empty filter then shows all
		// three entries.
		clickMenu("OptionsMenu.0", "OptionsMenu.4");
		typeFilter("");
		assertEquals(3, shown().size());
	}

	/**
	 * The list order is biała owca, czarna owca, czarny kot. From index 0, Enter with "czarny"
	 * selects index 2. With the other mode on, "biała" searched from that last index goes round to
	 * index 0. actionPerformed(null) stands in for pressing Enter.
	 */
	@Test
	public void enterInASearchFieldSelectsTheNextMatchOfTheWholeTextFromTheTopAfterTheLast() throws Exception {
		newLexicon("EntriesSearchNext");
		addEntry("czarna owca");
		addEntry("czarny kot");
		addEntry("biała owca");
		typeFilter("");
		JTextField field = new JTextField("czarny");
		SearchFieldAdapter adapter = new SearchFieldAdapter(field, entries());
		// Starting at index 0 makes the search begin after the first entry.
		run(() -> entries().setSelectedIndex(0));
		run(() -> adapter.actionPerformed(null));
		assertEquals(2, entries().getSelectedIndex());
		clickMenu("OptionsMenu.0", "OptionsMenu.4");
		field.setText("biała");
		run(() -> adapter.actionPerformed(null));
		clickMenu("OptionsMenu.0", "OptionsMenu.4");
		assertEquals(0, entries().getSelectedIndex());
	}

	@Test
	public void statusAndRelationsFiltersAndTheStatusIcons() throws Exception {
		newLexicon("EntriesFilters");
		LexiconEntry plain = addEntry("zielona trawa");
		LexiconEntry related = addEntry("szary dom");
		// Gives the current entry, "szary dom", a relation with a new concept.
		click(frame(), "AddNewConceptPanel.0");
		step("WorkflowFlexeme");
		// icon() renders the entry's cell and reads its image's description, so this checks which
		// image file is used.
		assertTrue(icon(related).endsWith("NO_icon.png"));
		related.accept();
		assertTrue(icon(related).endsWith("OK_icon.png"));
		// The entry with no relation has no image whose description ends in .png.
		assertFalse(icon(plain).endsWith(".png"));
		step("WorkflowForms");
		// With two entries selected the forms step button is hidden, and selecting one entry
		// brings it back.
		run(() -> entries().setSelectionInterval(0, 1));
		assertFalse(button(frame(), "WorkflowForms").isShowing());
		run(() -> entries().setSelectedIndex(0));
		assertTrue(button(frame(), "WorkflowForms").isShowing());
		click(list(), "ShowFilters");
		click(frame(), "StatusFilterPanel.0");
		assertEquals(Arrays.asList("szary dom"), shown());
		assertTrue(MinenixView.singleton().entryFiltersTabbedPane.isShowing());
		// StatusFilterPanel.13 brings both entries back after the status filter.
		click(frame(), "StatusFilterPanel.13");
		assertEquals(2, shown().size());
		// Tab 1 of the filters pane holds the relations filter; it is selected through the pane
		// itself.
		run(() -> ((javax.swing.JTabbedPane) MinenixView.singleton().entryFiltersTabbedPane).setSelectedIndex(1));
		click(frame(), "RelationsFilterPanel.0");
		assertEquals(Arrays.asList("szary dom"), shown());
		// Clicking the same relations filter again lifts it.
		click(frame(), "RelationsFilterPanel.0");
		assertEquals(2, shown().size());
		click(list(), "HideFilters");
		assertFalse(MinenixView.singleton().entryFiltersTabbedPane.isShowing());
	}

	/**
	 * Changes the morphological class through the combo box, enters a comment through events, and
	 * accepts the entry once the class constraint allows it. Each change is undone and redone.
	 */
	@Test
	public void generalPanelChangesClassAndCommentAndAcceptsByTheClassConstraints() throws Exception {
		newLexicon("EntriesGeneral");
		LexiconEntry entry = addEntry("szybko");
		// With a null text, find returns the first combo box in the frame, which is taken to be
		// the class chooser.
		JComboBox<?> classes = find(frame(), JComboBox.class, null);
		run(() -> classes.setSelectedItem("adv"));
		assertEquals("adv", entry.getMorphologicalClass());
		undoByToolbar();
		assertEquals("subst", entry.getMorphologicalClass());
		redoByMenu();
		JTextArea comment = find(MinenixView.singleton().entryPanel, JTextArea.class, null);
		// The comment is entered as focus and key events, as a user's typing delivers them, rather
		// than with setText. The model gets "ok" only after focus is lost.
		run(() -> {
			comment.dispatchEvent(new FocusEvent(comment, FocusEvent.FOCUS_GAINED));
			for (char c : "ok".toCharArray()) {
				comment.dispatchEvent(new KeyEvent(comment, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
				comment.dispatchEvent(new KeyEvent(comment, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_UNDEFINED, c));
			}
			comment.dispatchEvent(new FocusEvent(comment, FocusEvent.FOCUS_LOST));
		});
		assertEquals("ok", entry.getComment());
		undoByMenu();
		// After undo, both null and empty count as no comment.
		assertEquals("", entry.getComment() == null ? "" : entry.getComment());
		redoByMenu();
		step("WorkflowForms");
		AbstractButton accept = button(frame(), "ListOfInflectedFormsPanel.0");
		assertFalse(accept.isEnabled());
		// Replacing adv's constraint list with six false values is what enables the accept button.
		LexiconModel.getLexicon().setFullDescriptionConstraint("adv", new ArrayList<Boolean>(Collections.nCopies(6, false)));
		// Leaving the forms step and returning makes the panel read the changed constraint.
		step("WorkflowGeneral");
		step("WorkflowForms");
		assertTrue(accept.isEnabled());
		run(accept::doClick);
		assertTrue(entry.isAccepted());
		undoByMenu();
		assertFalse(entry.isAccepted());
		redoByToolbar();
		assertTrue(entry.isAccepted());
	}

	/**
	 * Types "x" into the first entry's comment, then adds a second entry, which becomes current.
	 * The comment area then gains and loses focus with nothing typed. Undo and redo must not give
	 * the second entry a comment.
	 */
	@Test
	public void leavingTheCommentOfAnotherEntryUntypedRedoesItsOwnComment() throws Exception {
		newLexicon("EntriesComments");
		addEntry("mokry deszcz");
		JTextArea comment = find(MinenixView.singleton().entryPanel, JTextArea.class, null);
		run(() -> {
			comment.dispatchEvent(new FocusEvent(comment, FocusEvent.FOCUS_GAINED));
			comment.dispatchEvent(new KeyEvent(comment, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'x'));
			comment.dispatchEvent(new KeyEvent(comment, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_UNDEFINED, 'x'));
			comment.dispatchEvent(new FocusEvent(comment, FocusEvent.FOCUS_LOST));
		});
		LexiconEntry other = addEntry("suchy piasek");
		run(() -> {
			comment.dispatchEvent(new FocusEvent(comment, FocusEvent.FOCUS_GAINED));
			comment.dispatchEvent(new FocusEvent(comment, FocusEvent.FOCUS_LOST));
		});
		undoByMenu();
		redoByMenu();
		assertNull(other.getComment());
	}

	/**
	 * Changes the text in the general panel and applies it with EntryPanel.1. Checks the list, the
	 * forms panel and the new analysis, then undoes the change.
	 */
	@Test
	public void changingTheTextOfAnEntryAnalysesTheNewText() throws Exception {
		newLexicon("EntriesChangeText");
		LexiconEntry entry = addEntry("zimny dom");
		step("WorkflowFlexeme");
		step("WorkflowGeneral");
		run(() -> find(MinenixView.singleton().entryPanel, JTextField.class, null).setText("ciepły dom"));
		click(MinenixView.singleton().entryPanel, "EntryPanel.1");
		assertEquals(Arrays.asList("ciepły dom"), shown());
		step("WorkflowForms");
		List<JLabel> labels = new ArrayList<JLabel>();
		collect(MinenixView.singleton().listOfInflectedFormsPanel, JLabel.class, labels);
		// collect gathers every JLabel at any depth, whereas find stops at the first match.
		assertTrue(labels.stream().anyMatch(l -> l.getText().startsWith(Localisation.getString("ListOfInflectedFormsPanel.6"))));
		step("WorkflowFlexeme");
		assertEquals("ciepły", table().getValueAt(0, 1));
		undoByMenu();
		assertEquals("zimny dom", entry.getText());
	}

	/**
	 * Works through the constituents panel: the inflect-status cell, tag choice, inserting,
	 * editing, reanalysing and deleting. After each change undo must restore the former
	 * constituents, even when no entry is selected.
	 */
	@Test
	public void constituentsAreInsertedEditedReanalysedAndDeletedUndoably() throws Exception {
		newLexicon("EntriesConstituents");
		LexiconEntry entry = addEntry("czarna owca");
		step("WorkflowFlexeme");
		// The inflect-status column
		run(() -> table().setValueAt(true, 2, 4));
		assertEquals(Constituent.InflectStatus.INFLECT, entry.getConstituents().get(2).shouldBeInflected());
		assertEquals(true, table().getValueAt(2, 4));
		// The tags list
		select(0, 0);
		TagsJList tags = find(constituents(), TagsJList.class, null);
		// Choosing a "lemma;tag" value splits it at the semicolon into the constituent's lemma and
		// tag. Undo leaves the tag null again.
		run(() -> tags.setSelectedValue("czarny;adj:sg:nom:f:pos", false));
		assertEquals("czarny", entry.getConstituents().get(0).getLemma());
		assertEquals("adj:sg:nom:f:pos", entry.getConstituents().get(0).getTag());
		undoByMenu();
		assertNull(entry.getConstituents().get(0).getTag());
		redoByMenu();
		assertEquals("adj:sg:nom:f:pos", entry.getConstituents().get(0).getTag());
		// Inserting
		select(2, 2);
		// The typed text goes in as one constituent after the selected row, with its space kept.
		answer(type("jak to"));
		click(constituents(), "ConstituentsPanel.3");
		assertEquals(Arrays.asList("czarna", " ", "owca", "jak to"), texts(entry));
		undoByToolbar();
		assertEquals(Arrays.asList("czarna", " ", "owca"), texts(entry));
		redoByToolbar();
		assertEquals(Arrays.asList("czarna", " ", "owca", "jak to"), texts(entry));
		// Editing in the dialog
		select(3, 3);
		// The dialog's first three text fields, in order, are taken as text, lemma and tag.
		answer(dialog -> {
			List<JTextField> fields = new ArrayList<JTextField>();
			collect(dialog, JTextField.class, fields);
			fields.get(0).setText("kot");
			fields.get(1).setText("kot");
			fields.get(2).setText("subst:sg:nom:m2");
			button(dialog, "OK").doClick();
		});
		click(constituents(), "ConstituentsPanel.6");
		assertEquals("kot", entry.getConstituents().get(3).getLemma());
		undoByMenu();
		assertEquals("jak to", entry.getConstituents().get(3).getConstituentText());
		redoByMenu();
		// Reanalysing
		select(3, 3);
		// Reanalysing keeps the edited text "kot" but leaves the lemma null.
		click(constituents(), "ConstituentsPanel.7");
		assertEquals("kot", entry.getConstituents().get(3).getConstituentText());
		assertNull(entry.getConstituents().get(3).getLemma());
		undoByMenu();
		redoByMenu();
		// Deleting
		select(2, 3);
		click(constituents(), "ConstituentsPanel.5");
		assertEquals(Arrays.asList("czarna", " "), texts(entry));
		undoByMenu();
		assertEquals(Arrays.asList("czarna", " ", "owca", "kot"), texts(entry));
		redoByMenu();
		assertEquals(Arrays.asList("czarna", " "), texts(entry));
		// with no entry selected
		run(() -> entries().clearSelection());
		messages.clear();
		undoByMenu();
		assertEquals(Arrays.asList("czarna", " ", "owca", "kot"), texts(entry));
		assertTrue(messages.isEmpty());
	}

	@Test
	public void reanalysingTakesEveryConstituentTheAnalysisGivesAndTheTableKeepsItsColumns() throws Exception {
		newLexicon("EntriesReanalyse");
		LexiconEntry entry = addEntry("zimna woda");
		step("WorkflowFlexeme");
		// Column 4 is the inflect-status column, edited with the tri-state checkbox editor.
		assertEquals(Localisation.getString("ConstituentsJTable.4"), table().getColumnModel().getColumn(4).getHeaderValue());
		assertTrue(table().getColumnModel().getColumn(4).getCellEditor() instanceof TriStateCheckboxColumnEditor);
		select(2, 2);
		answer(type("jak to"));
		click(constituents(), "ConstituentsPanel.3");
		select(3, 3);
		// Reanalysing "jak to" replaces one constituent with the three that the analysis gives.
		// Undo brings back the single one.
		click(constituents(), "ConstituentsPanel.7");
		assertEquals(Arrays.asList("zimna", " ", "woda", "jak", " ", "to"), texts(entry));
		undoByMenu();
		assertEquals(Arrays.asList("zimna", " ", "woda", "jak to"), texts(entry));
		redoByMenu();
		assertEquals(Arrays.asList("zimna", " ", "woda", "jak", " ", "to"), texts(entry));
	}

	/**
	 * Embeds rows 2 to 4 (biały, space, kruk) as a new entry, then shows the embedded entry and
	 * the entries it is embedded in. Deleting the embedded entry must put plain constituents back
	 * in the outer entry.
	 */
	@Test
	public void embeddingASubcompoundAndDeletingTheEmbeddedEntry() throws Exception {
		newLexicon("EntriesEmbed");
		LexiconEntry entry = addEntry("duży biały kruk");
		step("WorkflowFlexeme");
		select(2, 4);
		messages.clear();
		click(constituents(), "ConstituentsPanel.2");
		assertEquals(Localisation.getString("EmbedSubcompoundAction.1"), messages.get(0));
		Constituent embedded = entry.getConstituents().get(2);
		assertTrue(embedded instanceof EmbeddedEntryConstituent);
		assertEquals("biały kruk", embedded.getConstituentText());
		LexiconEntry sub = ((EmbeddedEntryConstituent) embedded).getEmbeddedLexiconEntry();
		assertEquals("biały kruk", sub.getText());
		// A new embedded constituent refuses setTag(0).
		assertFalse(new EmbeddedEntryConstituent().setTag(0));
		undoByMenu();
		// Undo restores the five original constituents and removes the embedded entry from the
		// list.
		assertEquals(5, entry.getConstituents().size());
		assertEquals(Arrays.asList("duży biały kruk"), shown());
		redoByMenu();
		// Showing the embedded compound, then the entries it is embedded in
		select(2, 2);
		click(constituents(), "ShowEmbeddedCompoundButton");
		assertEquals(Arrays.asList("biały kruk"), shown());
		run(() -> entries().setSelectedIndex(0));
		step("WorkflowGeneral");
		click(frame(), "ShowEntriesWhereCurrentIsEmbedded");
		assertEquals(Arrays.asList("biały kruk", "duży biały kruk"), shown());
		click(list(), "MinenixToolbar.2");
		// Deleting the embedded entry puts ordinary constituents back in its place
		run(() -> entries().setSelectedValue(sub, false));
		// The first confirmation is answered No and keeps both entries; the second, answered Yes,
		// deletes.
		answer(button("No"));
		click(list(), "DeleteEntries");
		assertEquals(2, shown().size());
		answer(button("Yes"));
		click(list(), "DeleteEntries");
		assertEquals(Arrays.asList("duży biały kruk"), shown());
		// The outer entry gets back the three separate constituents in place of the embedded one.
		assertEquals(Arrays.asList("duży", " ", "biały", " ", "kruk"), texts(entry));
		undoByMenu();
		assertEquals(2, shown().size());
	}

	@Test
	public void deletingAnEntryDeletesItsRelationsUndoably() throws Exception {
		newLexicon("EntriesDelete");
		LexiconEntry entry = addEntry("zimna woda");
		click(frame(), "AddNewConceptPanel.0");
		// Keeps the concept so its relations can be checked after the entry is gone.
		minenix.data.Concept concept = entry.getRelationsWithConcepts().get(0).getConcept();
		click(list(), "DeleteEntries");
		assertTrue(shown().isEmpty());
		assertTrue(concept.getRelationsWithEntries().isEmpty());
		undoByToolbar();
		assertEquals(Arrays.asList("zimna woda"), shown());
		// assertSame: undo puts back the same entry object in the concept's relation.
		assertSame(entry, concept.getRelationsWithEntries().get(0).getLexiconEntry());
	}

	@Test
	public void analyserMainPrintsTheLemmasOfItsTestString() throws Exception {
		// The analyser runs in its own process in the working folder, and its output must end with
		// "nazwa".
		String out = runMain(new File("."), "minenix.morphoanalyser.MorphologicalAnalyser");
		assertTrue(out, out.endsWith("nazwa\n"));
	}

	// ---- helpers: the user's view of the entry list, the panels and the menus ----

	private static Container frame() {
		return MinenixView.singleton().getFrame().getContentPane();
	}

	private static Container list() {
		return MinenixView.singleton().entryListPanel;
	}

	private static EntriesJList entries() {
		return find(list(), EntriesJList.class, null);
	}

	private static Container constituents() {
		return MinenixView.singleton().inflectionDescriptionPanel;
	}

	private static ConstituentsJTable table() {
		return find(constituents(), ConstituentsJTable.class, null);
	}

	/**
	 * Reads the list model's elements in order, so only the filtered entries count, unlike
	 * getFullListOfLexiconEntries.
	 */
	private static List<String> shown() {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < entries().getModel().getSize(); i++)
			texts.add(entries().getModel().getElementAt(i).getText());
		return texts;
	}

	private static List<String> texts(LexiconEntry entry) {
		List<String> texts = new ArrayList<String>();
		for (Constituent c : entry.getConstituents())
			texts.add(c.getConstituentText());
		return texts;
	}

	/**
	 * The key's localised text must equal the button's label exactly.
	 */
	private static AbstractButton button(Container c, String key) {
		return find(c, AbstractButton.class, Localisation.getString(key));
	}

	private static void step(String key) throws Exception {
		click(frame(), key);
	}

	private static void select(int first, int last) throws Exception {
		run(() -> table().setRowSelectionInterval(first, last));
	}

	private static String icon(LexiconEntry entry) {
		JList<LexiconEntry> list = entries();
		// Renders the cell as if at index 0, unselected and unfocused. The result is cast to
		// Container to find its first JLabel.
		Component cell = list.getCellRenderer().getListCellRendererComponent(list, entry, 0, false, false);
		Object icon = find((Container) cell, JLabel.class, null).getIcon();
		// Returns the empty string when the label's icon is not an ImageIcon, null included.
		return icon instanceof ImageIcon ? ((ImageIcon) icon).getDescription() : "";
	}

	private static void undoByMenu() throws Exception {
		// Item 0 of the Edit menu is taken as undo and item 1 as redo; the toolbar helpers use
		// components 0 and 1 the same way.
		run(editMenu().getItem(0)::doClick);
	}

	private static void redoByMenu() throws Exception {
		run(editMenu().getItem(1)::doClick);
	}

	private static void undoByToolbar() throws Exception {
		run(((AbstractButton) MinenixView.singleton().toolbarEntryEdition.getComponent(0))::doClick);
	}

	private static void redoByToolbar() throws Exception {
		run(((AbstractButton) MinenixView.singleton().toolbarEntryEdition.getComponent(1))::doClick);
	}

	private static JMenu editMenu() {
		// Finds the Edit menu by its localised title and returns null when no menu matches.
		for (int i = 0; i < MinenixView.singleton().menuBar.getMenuCount(); i++)
			if (MinenixView.singleton().menuBar.getMenu(i).getText().equals(Localisation.getString("EditMenu.0")))
				return MinenixView.singleton().menuBar.getMenu(i);
		return null;
	}

	@SuppressWarnings("unchecked")
	private static <T> void collect(Container c, Class<T> type, List<T> found) {
		// Depth first: a matching child is added before its own children are searched.
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add((T) child);
			if (child instanceof Container)
				collect((Container) child, type, found);
		}
	}

	private static File text(String name, String content) throws Exception {
		File file = new File(name).getAbsoluteFile();
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	private static String utf16(File file) throws Exception {
		// Decodes the bytes as UTF-16LE and drops the first character before the comparison.
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_16LE).substring(1);
	}
}
