/*
 * Drives the concepts pane of the entry editor and the lexicon parameters view through their Swing
 * controls, then checks the model objects (entries, concepts, relations, the lexicon) and, in some
 * tests, the stored file. Most tests follow one pattern: a fresh lexicon from openEntries or
 * openMetadata, a dialog reply queued with answer before the click that raises the dialog, a
 * button found by its localised label, assertions on the model, then an undo through the shared
 * undo action and the same assertions reversed. Every component is reached through
 * MinenixView.singleton(), and the parameters tabs are addressed by fixed indices, with 4 for
 * category trees and 5 for relation types.
 */
package minenix.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

import com.db4o.Db4oEmbedded;
import com.db4o.ObjectContainer;

import minenix.Minenix;
import minenix.MinenixSession;
import minenix.MinenixTestSupport;
import minenix.MinenixUndoManager;
import minenix.MinenixView;
import minenix.data.Concept;
import minenix.data.LexiconEntry;
import minenix.data.Relation;
import minenix.gui.general.concepts.ConceptCategoryTree;
import minenix.gui.general.concepts.ConceptsJList;
import minenix.graphs.morphology.MorphologyRepresentation;
import minenix.gui.lexicon.ConceptCategoryTreeEditPanel;
import minenix.gui.lexicon.LexiconParametersTabbedPane;
import minenix.localisation.Localisation;
import minenix.model.ConceptCategoryTreeModel;
import minenix.model.LexiconModel;
import minenix.model.MinenixController;
import minenix.model.filters.Filters;

/**
 * The concepts pane of an entry (General step) and the lexicon metadata view, driven through
 * their buttons, menus and fields.
 */
public class ConceptsAndMetadataTest extends MinenixTestSupport {

	// ---- concepts pane ----

	@Test
	public void addConceptLinksANewConceptToTheEntryUndoably() throws Exception {
		// Uses the entry editing view with the entry filters reset, so the new entry is listed and
		// selected in the concepts pane.
		openEntries("ConceptsNew");
		LexiconEntry entry = addEntry("czarna owca");
		// The key is a localisation key, so the button is found by its translated label; the new
		// concept takes the entry's text, as the next assertion checks.
		click(concepts(), "AddNewConceptPanel.0");
		Relation relation = entry.getRelationsWithConcepts().get(0);
		assertEquals("czarna owca", relation.getConcept().toString());
		// assertSame proves that entry and concept hold the very same Relation object, not two
		// equal copies.
		assertSame(relation, relation.getConcept().getRelationsWithEntries().get(0));
		assertEquals(1, relationTabs().getTabCount());
		assertEquals(1, MinenixController.getListOfConceptsModel().getSize());
		// One undo has to reverse all four effects checked above: both link directions, the
		// concept list and the relation tab.
		undo();
		assertTrue(entry.getRelationsWithConcepts().isEmpty());
		assertEquals(0, MinenixController.getListOfConceptsModel().getSize());
		assertEquals(0, relationTabs().getTabCount());
	}

	@Test
	public void searchingTheConceptListAndCreatingARelationLinksAnExistingConcept() throws Exception {
		openEntries("ConceptsChoose");
		addEntry("biały kruk");
		click(concepts(), "AddNewConceptPanel.0");
		addEntry("rzadkość");
		click(concepts(), "AddNewConceptPanel.0");
		LexiconEntry entry = addEntry("unikat");
		// Picks the first enabled text field in the pane, taken here as the concept search box;
		// disabled fields are skipped.
		JTextField search = all(concepts(), JTextField.class).stream().filter(Component::isEnabled).findFirst().get();
		// Typing "rz" leaves only "rzadkość" matching, because "biały kruk" does not contain it,
		// so that is the concept the relation button links.
		run(() -> typeKeys(search, "rz"));
		click(concepts(), "ConceptSelectionPanel.1");
		Concept concept = entry.getRelationsWithConcepts().get(0).getConcept();
		assertEquals("rzadkość", concept.toString());
		// Two relations: the one made when "rzadkość" got its own concept, and the new one from
		// "unikat".
		assertEquals(2, concept.getRelationsWithEntries().size());
		assertFalse(button(concepts(), "ConceptSelectionPanel.1").isEnabled());
		undo();
		assertTrue(entry.getRelationsWithConcepts().isEmpty());
		// Undo removes only the relation just made; the concept keeps the relation from its own
		// entry.
		assertEquals(1, concept.getRelationsWithEntries().size());
	}

	@Test
	public void relationTypeButtonsChangeTheRelationTypeUndoably() throws Exception {
		openEntries("ConceptsTypes");
		// Relation types are added through the parameters tab's component even while the entry
		// view is shown.
		addRelationType("synonim");
		addRelationType("hiponim");
		LexiconEntry entry = addEntry("czarna owca");
		click(concepts(), "AddNewConceptPanel.0");
		Relation relation = entry.getRelationsWithConcepts().get(0);
		// A new relation takes the first relation type, "synonim" here.
		assertEquals("synonim", relation.getRelationType());
		// The type buttons carry the type names as labels, so they are found by name inside the
		// relation tabs.
		run(() -> find(relationTabs(), AbstractButton.class, "hiponim").doClick());
		assertEquals("hiponim", relation.getRelationType());
		undo();
		assertEquals("synonim", relation.getRelationType());
		assertTrue(find(relationTabs(), AbstractButton.class, "synonim").isSelected());
	}

	@Test
	public void deleteRelationUnlinksEntryAndConceptUndoably() throws Exception {
		openEntries("ConceptsDeleteRelation");
		LexiconEntry entry = addEntry("czarna owca");
		click(concepts(), "AddNewConceptPanel.0");
		Concept concept = entry.getRelationsWithConcepts().get(0).getConcept();
		// Deletes the relation only; the concept stays in the concept list, as checked below.
		click(relationTabs(), "RelationPanel.0");
		assertTrue(entry.getRelationsWithConcepts().isEmpty());
		assertTrue(concept.getRelationsWithEntries().isEmpty());
		assertEquals(0, relationTabs().getTabCount());
		assertEquals(1, MinenixController.getListOfConceptsModel().getSize());
		undo();
		assertSame(concept, entry.getRelationsWithConcepts().get(0).getConcept());
		assertEquals(1, relationTabs().getTabCount());
	}

	@Test
	public void deleteConceptAsksThenRemovesItWithItsRelationsUndoably() throws Exception {
		File file = openEntries("ConceptsDeleteConcept");
		LexiconEntry entry = addEntry("czarna owca");
		click(concepts(), "AddNewConceptPanel.0");
		Concept concept = entry.getRelationsWithConcepts().get(0).getConcept();
		// Selects the only concept so the delete button acts on it.
		run(() -> find(concepts(), ConceptsJList.class, null).setSelectedIndex(0));
		// The queued "No" answers the confirmation, so the concept must still be listed
		// afterwards.
		answer(button("No"));
		click(concepts(), "ConceptSelectionPanel.0");
		assertEquals(1, MinenixController.getListOfConceptsModel().getSize());
		answer(button("Yes"));
		click(concepts(), "ConceptSelectionPanel.0");
		assertEquals(0, MinenixController.getListOfConceptsModel().getSize());
		assertTrue(entry.getRelationsWithConcepts().isEmpty());
		undo();
		assertSame(concept, MinenixController.getListOfConceptsModel().getElementAt(0));
		assertSame(concept, entry.getRelationsWithConcepts().get(0).getConcept());
		// the restored relation is stored again
		run(Minenix::closeLexicon);
		ObjectContainer db = Db4oEmbedded.openFile(file.getPath());
		// Exactly one stored Relation shows that undo stored the restored relation again instead
		// of leaving it only in memory.
		assertEquals(1, db.query(Relation.class).size());
		db.close();
	}

	@Test
	public void conceptCommentIsStoredWhileTypingAndUndoneAsOneStep() throws Exception {
		openEntries("ConceptsComment");
		LexiconEntry entry = addEntry("czarna owca");
		click(concepts(), "AddNewConceptPanel.0");
		Concept concept = entry.getRelationsWithConcepts().get(0).getConcept();
		JTextArea comment = find(relationTabs(), JTextArea.class, null);
		// edit types the whole text between one focus gain and one focus loss, so the value is
		// stored while typing.
		run(() -> edit(comment, "ktoś inny"));
		assertEquals("ktoś inny", concept.getComment());
		undo();
		// A single undo brings back null rather than part of the typed text, so the typing counted
		// as one undo step.
		assertEquals(null, concept.getComment());
		assertEquals("", comment.getText());
	}

	@Test
	public void selectingACategoryClassifiesTheConceptUndoably() throws Exception {
		openEntries("ConceptsClassify");
		// The returned key identifies the tree in the concept's category map.
		int tree = addCategoryTree("Zwierzęta");
		JTree editTree = find(categoriesTab(), JTree.class, null);
		// Row 0 is the tree's root, so the node added next becomes its child.
		run(() -> editTree.setSelectionRow(0));
		answer(type("Ssaki"));
		click(categoriesTab(), "AddConceptCategoryNode");
		LexiconEntry entry = addEntry("czarna owca");
		click(concepts(), "AddNewConceptPanel.0");
		Concept concept = entry.getRelationsWithConcepts().get(0).getConcept();
		ConceptCategoryTree categoryTree = find(relationTabs(), ConceptCategoryTree.class, null);
		// Row 1 is "Ssaki" under the root; the concept's category is the path from the root down
		// to the selected node.
		run(() -> categoryTree.setSelectionRow(1));
		assertEquals(Arrays.asList("Zwierzęta", "Ssaki"), concept.getConceptCategory(tree));
		undo();
		assertTrue(concept.getConceptCategory(tree).isEmpty());
		assertTrue(find(relationTabs(), ConceptCategoryTree.class, null).isSelectionEmpty());
	}

	@Test
	public void conceptsTheirRelationsTypesCategoriesAndCommentsSurviveReopening() throws Exception {
		File file = openEntries("ConceptsReopen");
		addRelationType("synonim");
		int tree = addCategoryTree("Zwierzęta");
		addEntry("czarna owca");
		click(concepts(), "AddNewConceptPanel.0");
		// Row 0 is the root alone, so the stored category is just ["Zwierzęta"].
		run(() -> find(relationTabs(), ConceptCategoryTree.class, null).setSelectionRow(0));
		run(() -> edit(find(relationTabs(), JTextArea.class, null), "uwaga"));
		addEntry("wyrzutek");
		// Index 0 is the one existing concept, which the second entry links through the
		// create-relation button.
		run(() -> find(concepts(), ConceptsJList.class, null).setSelectedIndex(0));
		click(concepts(), "ConceptSelectionPanel.1");
		reopen(file);
		assertEquals(1, MinenixController.getListOfConceptsModel().getSize());
		Concept concept = MinenixController.getListOfConceptsModel().getElementAt(0);
		assertEquals("czarna owca", concept.toString());
		assertEquals("uwaga", concept.getComment());
		assertEquals(Arrays.asList("Zwierzęta"), concept.getConceptCategory(tree));
		assertEquals(2, concept.getRelationsWithEntries().size());
		// After reopening, each relation must be the same object that its entry holds, so the
		// links are rebuilt both ways.
		for (Relation r : concept.getRelationsWithEntries())
			assertSame(r, r.getLexiconEntry().getRelationsWithConcepts().get(0));
		assertEquals("synonim", concept.getRelationsWithEntries().get(0).getRelationType());
		// Selecting the concept's main entry shows its relation tab, so the stored comment, type
		// and category can be checked in the controls.
		run(() -> MinenixView.singleton().entryListPanel.select(concept.getMainLexiconEntry()));
		assertEquals("uwaga", find(relationTabs(), JTextArea.class, null).getText());
		assertTrue(find(relationTabs(), AbstractButton.class, "synonim").isSelected());
		assertEquals(0, find(relationTabs(), ConceptCategoryTree.class, null).getMinSelectionRow());
	}

	// ---- lexicon metadata ----

	@Test
	public void viewMenuSwitchesToTheMetadataAndBackKeepingTheTabInTheSession() throws Exception {
		// The parameters view and its tab index are checked across a switch and a new lexicon.
		newLexicon("MetadataView");
		// ViewMenu.1 shows the lexicon parameters; ViewMenu.0 goes back to entry editing.
		clickMenu("View", "ViewMenu.1");
		assertTrue(metadata().isShowing());
		run(() -> metadata().setSelectedIndex(5));
		clickMenu("View", "ViewMenu.0");
		assertFalse(metadata().isShowing());
		assertTrue(MinenixView.singleton().toolbarEntryEdition.isShowing());
		// Leaving the view keeps the selected tab index in the session.
		assertEquals(5, MinenixSession.getSession().lexiconMetadataSelectedTabIndex);
		newLexicon("MetadataView2");
		// A new lexicon opens the parameters on the tab saved in the session.
		assertEquals(5, metadata().getSelectedIndex());
	}

	@Test
	public void titleAndDescriptionAreStoredAsTypedAndUndoable() throws Exception {
		openMetadata("MetadataTitle");
		JTextField title = find(tab(0), JTextField.class, null);
		// The typed "x" is removed again by '\b', so the stored title shows that backspaces are
		// handled while typing.
		run(() -> edit(title, "Mój leksykonx\b"));
		assertEquals("Mój leksykon", LexiconModel.getLexicon().getLexiconTitle());
		run(() -> edit(find(tab(0), JTextArea.class, null), "Opis"));
		assertEquals("Opis", LexiconModel.getLexicon().getLexiconDescription());
		// Undo reverses in the opposite order: the description first, then the title.
		undo();
		assertEquals(null, LexiconModel.getLexicon().getLexiconDescription());
		undo();
		// The title starts as the name passed to newLexicon, and the field shows it again after
		// undo.
		assertEquals("MetadataTitle", LexiconModel.getLexicon().getLexiconTitle());
		assertEquals("MetadataTitle", title.getText());
	}

	@Test
	public void alphabetIsSavedAndImportedFromUnicodeFilesOnly() throws Exception {
		openMetadata("MetadataAlphabet");
		String old = LexiconModel.getLexicon().getAlphabet();
		JTextArea area = find(tab(1), JTextArea.class, null);
		// setText changes only the text area; the save button FileEditPanel.0 is what stores it.
		run(() -> area.setText("aAbB"));
		click(tab(1), "FileEditPanel.0");
		assertEquals("aAbB", LexiconModel.getLexicon().getAlphabet());
		undo();
		assertEquals(old, LexiconModel.getLexicon().getAlphabet());
		assertEquals(old, area.getText());
		// A UTF-16LE file with its byte order mark is accepted and fills both the lexicon and the
		// text area.
		answer(chooseFile(utf16("metadata-alphabet.txt", "xX\nyY")));
		click(tab(1), "FileEditPanel.1");
		assertEquals("xX\nyY", LexiconModel.getLexicon().getAlphabet());
		assertEquals("xX\nyY", area.getText());
		// A UTF-8 file without a mark has to be refused; the nanoTime suffix makes its path
		// unique, so the log check below finds this run's path only.
		File utf8 = new File("metadata-alphabet-utf8-" + System.nanoTime() + ".txt").getAbsoluteFile();
		Files.write(utf8.toPath(), "zZ".getBytes(StandardCharsets.UTF_8));
		answer(chooseFile(utf8));
		click(tab(1), "FileEditPanel.1");
		// The refused import leaves the alphabet from the previous import unchanged.
		assertEquals("xX\nyY", LexiconModel.getLexicon().getAlphabet());
		assertTrue(new String(Files.readAllBytes(new File("Minenix.log").toPath()), StandardCharsets.UTF_8).contains(utf8.getPath()));
	}

	@Test
	public void morphologyIsSavedAndImportedAndABadOneKeepsTheOldRepresentation() throws Exception {
		openMetadata("MetadataMorphology");
		String good = LexiconModel.getLexicon().getMorphology();
		MorphologyRepresentation representation = LexiconModel.getMorphologyRepresentation();
		JTextArea area = find(tab(2), JTextArea.class, null);
		// The text is stored as typed, but its unknown section means no new representation is
		// built, so the old object stays.
		run(() -> area.setText("Polish\n<NOSUCHSECTION>\n"));
		click(tab(2), "FileEditPanel.0");
		assertEquals("Polish\n<NOSUCHSECTION>\n", LexiconModel.getLexicon().getMorphology());
		assertSame(representation, LexiconModel.getMorphologyRepresentation());
		// Importing the good text rebuilds the representation, so a different object is expected
		// afterwards.
		answer(chooseFile(utf16("metadata-morphology.txt", good)));
		click(tab(2), "FileEditPanel.1");
		assertEquals(good, area.getText());
		assertNotSame(representation, LexiconModel.getMorphologyRepresentation());
		// Undo reverses only the import, bringing back the bad text saved before it.
		undo();
		assertEquals("Polish\n<NOSUCHSECTION>\n", LexiconModel.getLexicon().getMorphology());
	}

	@Test
	public void lexemeDefinitionsAreSavedAndImportedIntoTheTab() throws Exception {
		File file = openMetadata("MetadataLexemes");
		// Saves the lexeme definitions as the tab holds them in a new lexicon.
		click(tab(3), "FileEditPanel.0");
		reopen(file);
		// The file is read as UTF-8 only to search for an ASCII word among the stored bytes.
		assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("RZECZOWNIK"));
		// The test expects the tab's text, after the import button, to begin with "<VERB>\nfin".
		click(tab(3), "FileEditPanel.1");
		assertTrue(find(tab(3), JTextArea.class, null).getText().startsWith("<VERB>\nfin"));
	}

	@Test
	public void categoryTreesGetNodesAddedRenamedAndDeletedThenGoAway() throws Exception {
		openMetadata("MetadataCategories");
		int index = addCategoryTree("Kolory");
		JTree tree = find(categoriesTab(), JTree.class, null);
		run(() -> tree.setSelectionRow(0));
		answer(type("czerwony"));
		click(categoriesTab(), "AddConceptCategoryNode");
		// A tree is stored as text with one line per node and one TAB per level below the root.
		assertEquals("Kolory\n\tczerwony\n", LexiconModel.getLexicon().getConceptCategories().get(index));
		run(() -> tree.setSelectionRow(0));
		// Adding the same name under the same node again is expected to show the duplicate message
		// and to add no row.
		answer(type("czerwony"));
		click(categoriesTab(), "AddConceptCategoryNode");
		assertEquals(Localisation.getString("DuplicateCategoryNode"), messages.get(messages.size() - 1));
		assertEquals(2, tree.getRowCount());
		run(() -> tree.setSelectionRow(1));
		answer(type("czerwień"));
		// Renaming the selected node changes both the stored text and the node's user object.
		click(categoriesTab(), "EditConceptCategoryNode");
		assertEquals("Kolory\n\tczerwień\n", LexiconModel.getLexicon().getConceptCategories().get(index));
		assertEquals("czerwień", ((DefaultMutableTreeNode) tree.getPathForRow(1).getLastPathComponent()).getUserObject());
		run(() -> tree.setSelectionRow(1));
		click(categoriesTab(), "RemoveConceptCategoryNode");
		assertEquals("Kolory\n", LexiconModel.getLexicon().getConceptCategories().get(index));
		assertEquals(1, tree.getRowCount());
		// Deleting the tree removes its entry from the lexicon and its edit panel from the tab.
		click(categoriesTab(), "DeleteConceptCategoryTree");
		assertTrue(LexiconModel.getLexicon().getConceptCategories().isEmpty());
		assertTrue(all(categoriesTab(), ConceptCategoryTreeEditPanel.class).isEmpty());
		// a nested node named without its TABs goes with its own children only
		ConceptCategoryTreeModel model = new ConceptCategoryTreeModel("Kolory\n\tczerwony\n\t\tkarmin\n\tzielony\n");
		model.remove("czerwony");
		assertEquals("Kolory\n\tzielony\n", model.toString());
	}

	@Test
	public void relationTypesAreAddedRenamedMovedAndRemovedWithThePanelsMessages() throws Exception {
		openMetadata("MetadataRelationTypes");
		addRelationType("synonim");
		addRelationType("hiponim");
		JLabel info = infotip();
		// An empty name is refused; the failure message appears in the panel's info label.
		addRelationType("");
		assertEquals(Localisation.getString("AddNewRelationTypeFailure"), info.getText());
		JList<?> list = find(relationTypesTab(), JList.class, null);
		// Index 1 is "hiponim", which the next click renames.
		run(() -> list.setSelectedIndex(1));
		answer(type("hiperonim"));
		click(relationTypesTab(), "EditRelationType");
		assertEquals(Arrays.asList("synonim", "hiperonim"), LexiconModel.getLexicon().getRelationTypes());
		// Renaming to an empty name leaves the list unchanged.
		answer(type(""));
		click(relationTypesTab(), "EditRelationType");
		assertEquals(Arrays.asList("synonim", "hiperonim"), LexiconModel.getLexicon().getRelationTypes());
		// Moving the top-bound type up makes it first; the up button is then disabled because
		// nothing is above it.
		click(relationTypesTab(), "MoveUpRelationType");
		assertEquals(Arrays.asList("hiperonim", "synonim"), LexiconModel.getLexicon().getRelationTypes());
		assertEquals(Localisation.getString("MoveUpRelationTypeSuccess") + "hiperonim", info.getText());
		assertFalse(button(relationTypesTab(), "MoveUpRelationType").isEnabled());
		// Moving it down again puts it last, which disables the down button.
		click(relationTypesTab(), "MoveDownRelationType");
		assertEquals(Arrays.asList("synonim", "hiperonim"), LexiconModel.getLexicon().getRelationTypes());
		assertFalse(button(relationTypesTab(), "MoveDownRelationType").isEnabled());
		// Removes the still selected "hiperonim".
		click(relationTypesTab(), "RemoveRelationType");
		assertEquals(Arrays.asList("synonim"), LexiconModel.getLexicon().getRelationTypes());
		assertEquals(Localisation.getString("RemoveRelationTypeSuccess") + "hiperonim", info.getText());
	}

	@Test
	public void acceptConstraintsAreStoredAtOnceForEachClass() throws Exception {
		File file = openMetadata("MetadataConstraints");
		// The combo box chooses the morphological class whose constraints the check boxes show.
		run(() -> find(tab(6), JComboBox.class, null).setSelectedItem("adj"));
		// With every box checked, the panel offers "DeselectAll".
		assertNotNull(button(tab(6), "DeselectAll"));
		// Unchecking the fourth box (index 3) is stored at once, so the "adj" list has false at
		// index 3 of its six flags.
		run(() -> all(tab(6), JCheckBox.class).get(3).doClick());
		assertEquals(Arrays.asList(true, true, true, false, true, true),
				LexiconModel.getLexicon().getFullDescriptionConstraints().get("adj"));
		reopen(file);
		// After reopening, the test expects the boxes to show another class whose fourth flag is
		// still set; choosing "adj" shows the stored false.
		assertTrue(all(tab(6), JCheckBox.class).get(3).isSelected());
		run(() -> find(tab(6), JComboBox.class, null).setSelectedItem("adj"));
		assertFalse(all(tab(6), JCheckBox.class).get(3).isSelected());
		// With one box unchecked, the panel offers "SelectAll" instead.
		assertNotNull(button(tab(6), "SelectAll"));
	}

	// ---- helpers ----

	/** A fresh lexicon shown in View > Entry editing, its entry filters (shared by all lexicons) as at start. */
	private static File openEntries(String name) throws Exception {
		File file = newLexicon(name);
		// Filters are shared by all lexicons, so a new instance puts them back as at start for
		// each test.
		run(() -> new Filters());
		clickMenu("View", "ViewMenu.0");
		return file;
	}

	/** A fresh lexicon shown in View > Lexicon parameters. */
	private static File openMetadata(String name) throws Exception {
		File file = newLexicon(name);
		clickMenu("View", "ViewMenu.1");
		return file;
	}

	private static void addRelationType(String name) throws Exception {
		// The name reply is queued before the click that asks for it.
		answer(type(name));
		click(relationTypesTab(), "AddNewRelationType");
	}

	private static int addCategoryTree(String name) throws Exception {
		answer(type(name));
		click(categoriesTab(), "AddConceptCategoryTree");
		// Returns the first key of the category map, which is the new tree when the lexicon had
		// none before.
		return LexiconModel.getLexicon().getConceptCategories().keySet().iterator().next();
	}

	private static void reopen(File file) throws Exception {
		// The chooser reply is queued, then File > Open loads the same file again.
		answer(chooseFile(file));
		clickMenu("EntryMenu.0", "OpenLexicon");
	}

	private static void undo() throws Exception {
		// Calls the shared undo action directly with no event.
		run(() -> MinenixUndoManager.undoAction.actionPerformed(null));
	}

	private static void click(Component in, String key) throws Exception {
		AbstractButton b = button(in, key);
		run(b::doClick);
	}

	private static AbstractButton button(Component in, String key) {
		// The key is translated first, because buttons are matched by their visible label.
		return find((Container) in, AbstractButton.class, Localisation.getString(key));
	}

	private static JLabel infotip() {
		List<JLabel> labels = all(relationTypesTab(), JLabel.class);
		// The info label is taken as the last JLabel in the tab's depth-first order.
		return labels.get(labels.size() - 1);
	}

	/** Focuses the field, selects its text, types the keys over it ('\b' deletes) and leaves it. */
	private static void edit(JTextComponent field, String keys) {
		// Focus listeners are notified directly, so the field reacts as if the user entered it.
		for (FocusListener l : field.getFocusListeners())
			l.focusGained(new FocusEvent(field, FocusEvent.FOCUS_GAINED));
		// Selecting all first makes the typed keys replace the old text instead of adding to it.
		field.selectAll();
		typeKeys(field, keys);
		// The focus-lost call lets listeners that act on leaving the field run.
		for (FocusListener l : field.getFocusListeners())
			l.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
	}

	private static void typeKeys(JTextComponent field, String keys) {
		for (char c : keys.toCharArray()) {
			// A backspace needs the VK_BACK_SPACE code to trigger deletion; other characters are
			// inserted from the KEY_TYPED char, so their code is undefined.
			int code = c == '\b' ? KeyEvent.VK_BACK_SPACE : KeyEvent.VK_UNDEFINED;
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, code, c));
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, code, c));
		}
	}

	private static File utf16(String name, String text) throws Exception {
		File file = new File(name).getAbsoluteFile();
		// The file is UTF-16LE with the FF FE byte order mark in front; for "xX" that is 2 mark
		// bytes plus 4 text bytes.
		byte[] body = text.getBytes(StandardCharsets.UTF_16LE);
		byte[] bytes = new byte[body.length + 2];
		bytes[0] = (byte) 0xFF;
		bytes[1] = (byte) 0xFE;
		System.arraycopy(body, 0, bytes, 2, body.length);
		Files.write(file.toPath(), bytes);
		return file;
	}

	/**
	 * Collects matches depth-first, the given component before its children, so list order follows
	 * the layout tree.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Component> List<T> all(Component in, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(in))
			found.add((T) in);
		if (in instanceof Container)
			for (Component child : ((Container) in).getComponents())
				found.addAll(all(child, type));
		return found;
	}

	private static Container concepts() {
		return MinenixView.singleton().conceptSplitPane;
	}

	private static JTabbedPane relationTabs() {
		return MinenixView.singleton().conceptSplitPane.getRelationsTabbedPane();
	}

	private static LexiconParametersTabbedPane metadata() {
		return MinenixView.singleton().lexiconParametersTabbedPane;
	}

	private static Container tab(int index) {
		// Tab indices follow the parameters pane's order; 0 is title and description, 1 the
		// alphabet, 2 the morphology.
		return (Container) metadata().getComponentAt(index);
	}

	private static Container categoriesTab() {
		return tab(4);
	}

	private static Container relationTypesTab() {
		return tab(5);
	}
}
