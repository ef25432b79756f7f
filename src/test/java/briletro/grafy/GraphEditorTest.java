/*
 * Drives the graph editor through the main frame as a user would, passing GUI steps to run and
 * queuing a handler with answer before each step that opens a dialog. Each test starts from a new
 * lexicon holding one analysed entry and opens an editor by clicking a graph panel button found by
 * its localised text. It then checks the saved graph in ListOfGraphsModel, its file, the entry's
 * graph, undo and redo, and whether the glass pane still blocks the main frame.
 */
package briletro.grafy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import minenix.MinenixTestSupport;
import minenix.MinenixUndoManager;
import minenix.MinenixView;
import minenix.data.InflectionGraph;
import minenix.graphs.tools.GraphRepresentationIO;
import minenix.gui.actions.AddEntryAction;
import minenix.gui.inflection.graphs.GraphsJList;
import minenix.localisation.Localisation;
import minenix.managers.InflectionGraphManager;
import minenix.model.ListOfGraphsModel;
import minenix.model.MinenixController;

/**
 * The graph editor behind the graph panel's New graph, New from selected, Edit graph and Preview
 * buttons.
 */
public class GraphEditorTest extends MinenixTestSupport {

	/**
	 * The entry analysed here is the current lexicon entry that a newly saved graph gets assigned
	 * to.
	 */
	@Before
	public void entryInNewLexicon() throws Exception {
		newLexicon("GraphEditorTest");
		run(() -> new AddEntryAction(new JTextField("czerwona kartka"), false).actionPerformed(null));
		run(MinenixController::analyseCurrentLexiconEntryMorphologically);
	}

	/**
	 * Types the name into the save dialog and presses its save button; save then proceeds under
	 * that name, or fails when the name is taken.
	 */
	static Consumer<JDialog> saveAs(String name) {
		return d -> {
			find(d, JTextField.class, null).setText(name);
			find(d, AbstractButton.class, Localisation.getString("SaveGraphDialog.1")).doClick();
		};
	}

	/** Clicks the enabled button of the graph panel with the text of the key. */
	static void click(String key) throws Exception {
		// The first enabled match wins; a disabled match counts as absent, so the error also means
		// the button is unavailable in the current state.
		for (AbstractButton b : buttons(MinenixView.singleton().getFrame().getContentPane(), new ArrayList<AbstractButton>()))
			if (b.isEnabled() && b.getText().equals(Localisation.getString(key))) {
				run(b::doClick);
				return;
			}
		throw new AssertionError(key + " is not enabled");
	}

	/**
	 * Recurses into buttons too, since AbstractButton is itself a Container; found is filled in
	 * place.
	 */
	static ArrayList<AbstractButton> buttons(Container c, ArrayList<AbstractButton> found) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton)
				found.add((AbstractButton) child);
			if (child instanceof Container)
				buttons((Container) child, found);
		}
		return found;
	}

	/**
	 * No is queued before close because closing an edited graph asks first; a test that fails
	 * midway would otherwise leave the main frame blocked.
	 */
	@After
	public void closeEditor() throws Exception {
		if (MinenixGraphMainFrame.getCurrentFocusedGraphFrame() != null) {
			answer(button("No"));
			run(MinenixGraphMainFrame.getCurrentFocusedGraphFrame()::close);
		}
	}

	static boolean blocked() {
		return MinenixView.singleton().getFrame().getGlassPane().isVisible();
	}

	static ListOfGraphsModel graphs() {
		return (ListOfGraphsModel) GraphsJList.getInstance().getModel();
	}

	static GraphFrame newGraph(String name) throws Exception {
		click("GraphPanel.15");
		GraphFrame f = MinenixGraphMainFrame.getCurrentFocusedGraphFrame();
		answer(saveAs(name));
		run(() -> assertTrue(f.save()));
		return f;
	}

	@Test
	public void newGraphIsSavedAssignedAndUndoable() throws Exception {
		click("GraphPanel.15");
		assertTrue(blocked());
		GraphFrame f = MinenixGraphMainFrame.getCurrentFocusedGraphFrame();
		// The prototype's output takes the fixed categories from the head, never from the space.
		assertFalse(f.zone.getGrfContent().contains("$2.Gen"));
		run(() -> {
			f.zone.addBox(400, 300);
			f.zone.setSelectedBoxText("dodatkowe");
		});
		answer(saveAs("NC-N_N-nowy"));
		run(() -> assertTrue(f.save()));
		InflectionGraph g = graphs().getGraphByName("NC-N_N-nowy");
		assertSame(g, MinenixController.getCurrentLexiconEntry().getGraph());
		assertTrue(new File(InflectionGraphManager.getFilename("NC-N_N-nowy")).exists());
		// The added box is written last: its text, x 400, y 300 and 0 transitions, so it reads
		// back as a comment box.
		assertTrue(g.getContent().endsWith("\"dodatkowe\" 400 300 0 \n"));
		run(() -> assertTrue(f.close()));
		assertFalse(blocked());
		assertNull(MinenixGraphMainFrame.getCurrentFocusedGraphFrame());
		assertNotNull(MinenixGraphMainFrame.mainFrame);

		// One undo takes back both the new graph and its assignment to the entry.
		run(() -> MinenixUndoManager.undoAction.actionPerformed(null));
		assertFalse(graphs().doesGraphExist("NC-N_N-nowy"));
		assertNull(MinenixController.getCurrentLexiconEntry().getGraph());
		run(() -> MinenixUndoManager.redoAction.actionPerformed(null));
		assertTrue(graphs().doesGraphExist("NC-N_N-nowy"));
	}

	@Test
	public void editedGraphIsSavedRenamedAndUndoable() throws Exception {
		run(newGraph("NC-N_N-stary")::close);
		InflectionGraph g = graphs().getGraphByName("NC-N_N-stary");
		String before = g.getContent();
		click("GraphPanel.14");
		GraphFrame e = MinenixGraphMainFrame.getCurrentFocusedGraphFrame();
		assertEquals("NC-N_N-stary", e.nameField.getText());
		run(() -> {
			// Box 2 is the first one after the initial box 0 and the final box 1.
			e.zone.select(e.zone.boxes.get(2));
			e.zone.moveSelected(5, 7);
			e.nameField.setText("NC-N_N-nowa");
		});
		run(() -> assertTrue(e.save()));
		// Saving renames the same InflectionGraph object and removes the file under the old name.
		assertEquals("NC-N_N-nowa", g.getName());
		assertFalse(before.equals(g.getContent()));
		assertFalse(new File(InflectionGraphManager.getFilename("NC-N_N-stary")).exists());
		run(() -> assertTrue(e.close()));
		run(() -> MinenixUndoManager.undoAction.actionPerformed(null));
		assertEquals("NC-N_N-stary", g.getName());
		assertEquals(before, g.getContent());
	}

	@Test
	public void newFromExistingLeavesTheOriginalAndRefusesATakenName() throws Exception {
		run(newGraph("NC-N_N-wzor")::close);
		InflectionGraph g = graphs().getGraphByName("NC-N_N-wzor");
		String original = g.getContent();
		run(() -> GraphsJList.getInstance().setSelectedIndex(graphs().getElementIndex(g)));
		click("GraphPanel.19");
		GraphFrame c = MinenixGraphMainFrame.getCurrentFocusedGraphFrame();
		answer(saveAs("NC-N_N-wzor"));
		// A taken name is refused, so save returns false and the frame stays open for a second
		// try.
		run(() -> assertFalse(c.save()));
		answer(saveAs("NC-N_N-kopia"));
		run(() -> assertTrue(c.save()));
		assertTrue(graphs().doesGraphExist("NC-N_N-kopia"));
		assertEquals(original, g.getContent());
		run(() -> {
			c.zone.select(c.zone.boxes.get(2));
			c.zone.moveSelected(1, 1);
		});
		answer(button("No"));
		run(c::close);
		assertFalse(blocked());
	}

	@Test
	public void previewShowsTheGraphWithNoWayToSave() throws Exception {
		run(newGraph("NC-N_N-podglad")::close);
		run(() -> GraphsJList.getInstance().setSelectedIndex(graphs().getElementIndex(graphs().getGraphByName("NC-N_N-podglad"))));
		click("GraphPanel.16");
		GraphFrame p = MinenixGraphMainFrame.getCurrentFocusedGraphFrame();
		// A preview has neither an edit zone nor a save button, so it cannot change the graph.
		assertNull(p.zone);
		assertNull(find(p, AbstractButton.class, Localisation.getString("GraphFrame.0")));
		run(() -> p.close());
		assertFalse(blocked());
	}

	@Test
	public void boxesAndTransitionsAreEditedCopiedAndPasted() throws Exception {
		click("GraphPanel.15");
		GraphEditZone z = MinenixGraphMainFrame.getCurrentFocusedGraphFrame().zone;
		int n = z.boxes.size();
		run(() -> {
			GraphBox a = z.addBox(300, 100);
			GraphBox b = z.addBox(400, 100);
			z.select(a);
			z.toggleTransitions(b);
			assertTrue(a.transitions.contains(b));
			z.toggleTransitions(b);
			assertFalse(a.transitions.contains(b));
			z.toggleTransitions(b);
			z.selectedBoxes.add(b);
			z.copy();
			z.paste();
			// The copies follow the existing boxes at n + 2 and n + 3, with the a-to-b transition
			// copied between them.
			assertEquals(n + 4, z.boxes.size());
			GenericGraphBox pastedA = z.boxes.get(n + 2);
			assertEquals(z.boxes.get(n + 3), pastedA.transitions.get(0));
			// Only the two pasted boxes go, so the paste left them selected.
			z.removeSelected();
			assertEquals(n + 2, z.boxes.size());
			z.select(z.boxes.get(0));
			z.removeSelected();
			// The initial box cannot be removed, so the count stays at n + 2.
			assertEquals(n + 2, z.boxes.size());
			z.select(z.boxes.get(n));
			// The text of a holds quotes and a trailing backslash, which must still parse back,
			// since closingQuote ends a box text at the first quote without a backslash before it.
			z.setSelectedBoxText("\"a\"\\");
			assertTrue(GraphRepresentationIO.testGraphContentCorrectness(z.getGrfContent()));
		});
		answer(button("No"));
		run(MinenixGraphMainFrame.getCurrentFocusedGraphFrame()::close);
		assertFalse(blocked());
	}
}
