package minenix;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;

import minenix.data.LexiconEntry;
import minenix.localisation.Localisation;
import minenix.model.MinenixController;

/**
 * Starts the program once for all tests (in the working folder that the build lays out) and
 * answers its dialogs as a user would: each shown dialog is handed to the next queued answer.
 */
public abstract class MinenixTestSupport {

	private static boolean started = false;
	/**
	 * Filled on the test thread and polled on the event thread.
	 */
	private static final ConcurrentLinkedQueue<Consumer<JDialog>> answers = new ConcurrentLinkedQueue<Consumer<JDialog>>();
	/** The texts of the message boxes shown so far. */
	protected static final List<String> messages = new ArrayList<String>();
	/** Whether Close lexicon was enabled when the start was over. */
	protected static boolean closeLexiconEnabledAtStart;

	@BeforeClass
	public static void startProgram() throws Exception {
		if (started)
			return;
		started = true;
		// A session file left from an earlier run would change what the start asks.
		new File(MinenixSessionPath()).delete();
		// A new user's home, and a last lexicon that cannot be opened: the start reports it and asks.
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
		MinenixSession.getSession().updateLexiconPath(new File("lib/db4o6export/defaultAlphabet.txt").getAbsolutePath());
		Thread robot = new Thread(MinenixTestSupport::answerDialogs);
		// A daemon thread, so the endless robot loop does not keep the JVM alive.
		robot.setDaemon(true);
		robot.start();
		// Answers go to dialogs in the order they show: the report of the bad lexicon first, then
		// the question.
		answer(dialog -> find(dialog, AbstractButton.class, UIManagerText("OptionPane.okButtonText")).doClick());
		answer(button("Nothing"));
		Minenix.main(new String[] { "-debug", "-experimental" });
		waitIdle();
		SwingUtilities.invokeAndWait(() -> closeLexiconEnabledAtStart = menuItem("EntryMenu.0", "CloseLexicon").isEnabled());
	}

	static String MinenixSessionPath() {
		return "Multiflex/tempfiles/MinenixSession.ser";
	}

	/** Queues an answer to the next dialog that shows. */
	protected static void answer(Consumer<JDialog> handler) {
		// Answers are used first in, first out. A message box shown with none queued is closed as
		// CLOSED_OPTION.
		answers.add(handler);
	}

	/** An answer that presses the button labelled with the text of the given key. */
	protected static Consumer<JDialog> button(String l10nKey) {
		return dialog -> {
			AbstractButton b = find(dialog, AbstractButton.class, Localisation.getString(l10nKey));
			b.doClick();
		};
	}

	/** An answer that chooses the file in a file chooser. */
	protected static Consumer<JDialog> chooseFile(File file) {
		return dialog -> {
			JFileChooser chooser = find(dialog, JFileChooser.class, null);
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		};
	}

	/** An answer that types the text into the dialog's first text field, then presses OK. */
	protected static Consumer<JDialog> type(String text) {
		return dialog -> {
			find(dialog, JTextField.class, null).setText(text);
			find(dialog, AbstractButton.class, UIManagerText("OptionPane.okButtonText")).doClick();
		};
	}

	private static String UIManagerText(String key) {
		return javax.swing.UIManager.getString(key);
	}

	/**
	 * A non-null text compares button labels, so it is only for AbstractButton types. Null matches
	 * the first component of the type, depth first.
	 */
	@SuppressWarnings("unchecked")
	protected static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText())))
				return (T) child;
			if (child instanceof Container) {
				T found = find((Container) child, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/**
	 * Every 50 ms, at most one dialog is handled per pass. The "answered" name keeps a dialog that
	 * stays showing from taking a second answer.
	 */
	private static void answerDialogs() {
		while (true) {
			try {
				Thread.sleep(50);
				SwingUtilities.invokeAndWait(() -> {
					for (Window w : Window.getWindows()) {
						if (!(w instanceof JDialog) || !w.isShowing() || "answered".equals(w.getName()))
							continue;
						w.setName("answered");
						JOptionPane pane = find((JDialog) w, JOptionPane.class, null);
						if (pane != null)
							messages.add(String.valueOf(pane.getMessage()));
						Consumer<JDialog> handler = answers.poll();
						if (handler != null)
							handler.accept((JDialog) w);
						else if (pane != null)
							pane.setValue(JOptionPane.CLOSED_OPTION);
						return;
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** Runs the code on the event thread, as a click would, and waits until all is answered. */
	protected static void run(Runnable code) throws Exception {
		// invokeLater, not invokeAndWait: code that opens a modal dialog would otherwise block
		// this thread until the dialog closed. Errors, including failed assertions, are rethrown
		// as they are; other throwables are wrapped.
		Throwable[] thrown = new Throwable[1];
		SwingUtilities.invokeLater(() -> {
			try {
				code.run();
			} catch (Throwable t) {
				thrown[0] = t;
			}
		});
		waitIdle();
		if (thrown[0] instanceof Error)
			throw (Error) thrown[0];
		if (thrown[0] != null)
			throw new AssertionError(thrown[0]);
	}

	/** Waits until every queued answer is used and no dialog is showing. */
	protected static void waitIdle() throws Exception {
		// At most 600 checks of 100 ms, about 60 seconds.
		for (int i = 0; i < 600; i++) {
			Thread.sleep(100);
			boolean[] busy = { !answers.isEmpty() };
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing())
						busy[0] = true;
			});
			if (!busy[0])
				return;
		}
		// Leftover answers are cleared so they cannot answer a later test's dialogs.
		answers.clear();
		String shown = "";
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing())
				shown += " [" + ((JDialog) w).getTitle() + "]";
		throw new AssertionError("dialogs left unanswered:" + shown);
	}

	/** The menu item under the menu, both named by their keys; null when there is none. */
	protected static JMenuItem menuItem(String menuKey, String itemKey) {
		// Texts are compared in the current language, so the keys match only the localised texts
		// shown.
		for (int i = 0; i < MinenixView.singleton().menuBar.getMenuCount(); i++) {
			JMenu menu = MinenixView.singleton().menuBar.getMenu(i);
			if (menu.getText().equals(Localisation.getString(menuKey)))
				for (Component item : menu.getMenuComponents())
					if (item instanceof JMenuItem && ((JMenuItem) item).getText().equals(Localisation.getString(itemKey)))
						return (JMenuItem) item;
		}
		return null;
	}

	/** Chooses the menu item, as a click would, and waits until its dialogs are answered. */
	protected static void clickMenu(String menuKey, String itemKey) throws Exception {
		JMenuItem item = menuItem(menuKey, itemKey);
		// A missing item gives null here. The click then fails on the event thread and comes back
		// as an AssertionError.
		run(() -> item.doClick());
	}

	/** Clicks the button of the container with the text of the key. */
	protected static void click(Container c, String l10nKey) throws Exception {
		AbstractButton b = find(c, AbstractButton.class, Localisation.getString(l10nKey));
		run(b::doClick);
	}

	/** Types the text into the entry list's field, as the keys a user releases would. */
	protected static void typeFilter(String text) throws Exception {
		run(() -> {
			JTextField field = find(MinenixView.singleton().entryListPanel, JTextField.class, null);
			field.setText(text);
			// The release carries the last character; an empty text sends CHAR_UNDEFINED.
			char last = text.isEmpty() ? KeyEvent.CHAR_UNDEFINED : text.charAt(text.length() - 1);
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_UNDEFINED, last));
		});
	}

	/** Adds an entry with the entry list's field and Add button; it becomes the current entry. */
	protected static LexiconEntry addEntry(String text) throws Exception {
		typeFilter(text);
		click(MinenixView.singleton().entryListPanel, "AddEntryShort");
		// Returns the current entry, which is the one just added.
		return MinenixController.getCurrentLexiconEntry();
	}

	/** Runs a main class in its own process in the folder; returns its output. */
	protected static String runMain(File dir, String mainClass, String... args) throws Exception {
		// The child runs with this JVM's class path. Error output is merged into the returned
		// text, and all output is read before waiting so the child never blocks on a full pipe.
		List<String> command = new ArrayList<String>(Arrays.asList("java", "-cp", System.getProperty("java.class.path"), mainClass));
		command.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		p.waitFor();
		return out;
	}

	/** Creates a new lexicon in a fresh file of the working folder and opens it, as New lexicon does. */
	protected static File newLexicon(String name) throws Exception {
		// Any open lexicon is closed and an old file deleted, so each test starts with an empty
		// lexicon. The lexicon menu items are enabled by hand, as New lexicon leaves them.
		File file = new File(name + ".lex").getAbsoluteFile();
		run(() -> {
			try {
				Minenix.closeLexicon();
				file.delete();
				Minenix.createNewLexicon(file.getPath(), name, "lib/db4o6export/defaultAlphabet.txt",
						"lib/db4o6export/defaultMorphology.txt");
				MinenixSession.getSession().updateLexiconPath(file.getPath());
				MinenixView.singleton().menuBar.setLexiconDependentMenuItemsEnabled(true);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		if (!MinenixController.isLexiconOpen())
			throw new AssertionError("no lexicon open");
		return file;
	}
}
