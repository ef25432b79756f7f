package minenix;

import com.db4o.ext.DatabaseFileLockedException;

import java.awt.Window;
import java.io.File;
import java.io.IOException;

import briletro.grafy.exceptions.NotAUnicodeLittleEndianFileException;
import briletro.grafy.io.UnicodeIO;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

import minenix.database.DatabaseManager;
import minenix.graphs.AutoAssignInflectionGraphs;
import minenix.graphs.GraphFilter;
import minenix.gui.actions.NewLexiconAction;
import minenix.gui.actions.OpenLexiconAction;
import minenix.gui.inflection.graphs.GraphsJList;
import minenix.model.LexiconModel;
import minenix.model.MinenixController;
import minenix.multiflex.ExecutingMultiflex;
import minenix.tools.Wrap;

/**
 * The main class of Minenix. This class extends
 * org.jdesktop.application.SingleFrameApplication.
 * 
 * Minenix makes a series of method calls when the application is started: 1.
 * Minenix.main(String []) is the very first method individually invoked which
 * lets the framework initialise. 2. Minenix.startup() is called, which does
 * whatever the application needs to do to set itself up. 3.
 * Minenix.configureWindow is called; this lets the programmer configure the
 * window.
 */
public class Minenix extends SingleFrameApplication {

	/**
	 * This method loads the session from disk using the session manager, loads
	 * the last lexicon if necessary, and opens the view.
	 */
	@Override
	protected void startup() {
		try {
			Wrap.makeSureDirectoryExists("backup");
			Wrap.makeSureDirectoryExists("Multiflex/tempfiles");

			MinenixSession session = MinenixSession.getSession();
			// Temporary Multiflex files left from earlier runs are deleted at startup.
			purgeTempfiles();
			MinenixSession.saveSession();

			MinenixUndoManager.init();

			// The view is shown before a lexicon is opened, because opening one builds components
			// inside this view.
			show(new MinenixView(this));

			boolean isLexiconOpen = false;
			if (session.isALexiconInUse()) {
				try {
					isLexiconOpen = openLexicon(session.getLastUsedLexiconPath(), true);
				} catch (Exception e) {
					MinenixMessage.error("FailedStartupOpenLexicon", e);
					MinenixErrorHandler.log(e);
					// After a failed open, whatever was already set up is torn down so the
					// application starts with no lexicon.
					closeLexicon();
				}
			}
			if (!isLexiconOpen) {
				// trigger dialog to create/open new lexicon or none
				int answer = MinenixMessage.questionTripleChoice(
						"NoLexiconAtStartupQuestion", "CreateNewLexicon",
						"OpenLexiconFromFile", "Nothing");
				// Answers 1 and 2 create or open a lexicon; any other answer leaves the
				// application without a lexicon.
				switch (answer) {
				case 1: // create a new lexicon
					NewLexiconAction newLexiconAction = new NewLexiconAction();
					newLexiconAction.createNewLexicon();
					break;
				case 2: // open a lexicon from a file
					OpenLexiconAction openLexiconAction = new OpenLexiconAction();
					openLexiconAction.openLexiconFromFile();
					break;
				default: // do nothing
				}
			}
			MinenixView.singleton().menuBar
					.setLexiconDependentMenuItemsEnabled(MinenixController
							.isLexiconOpen());
		} catch (Exception e) {
			MinenixErrorHandler.log(e);
			// A locked database file gets its own message; any other startup failure gets a
			// general one, and both save the session and exit with -1.
			if (e.getClass() == DatabaseFileLockedException.class)
				MinenixMessage.error("Minenix.0", e);
			else
				MinenixMessage.error("Minenix.1", e);
			MinenixSession.saveSession();
			System.exit(-1);
		}
	}

	private void purgeTempfiles() {
		File tempdir = new File(ExecutingMultiflex.getMultiflexFilesDirname());
		// listFiles returns null when the directory is missing or cannot be read, and this loop
		// then throws a NullPointerException.
		for (File file : tempdir.listFiles())
			file.delete();

	}

	@Override
	protected void configureWindow(Window root) {
		// Nothing to configure
	}

	/**
	 * Saves the session and closes the database without exiting.
	 */
	public static void cleanup() {
		cleanup(false);
	}

	/**
	 * Saves the session and closes the database; exits the application if
	 * requested.
	 */
	public static void cleanup(boolean exit) {
		MinenixSession.saveSession();
		DatabaseManager.closeDB();
		if (exit)
			Application.getInstance(Minenix.class).exit();
	}

	/**
	 * Closes the open lexicon, if any, together with its components and
	 * database.
	 */
	public static void closeLexicon() {
		if (MinenixController.isLexiconOpen()) {
			MinenixView.singleton().destroyLexiconComponents();
			MinenixController.destroyLexiconModel();
			DatabaseManager.closeDB();
			AutoAssignInflectionGraphs.resetAutoAssignments();
			MinenixUndoManager.init();
		}
	}

	/**
	 * Creates a new lexicon in the given file, using the given alphabet and
	 * morphology files, and initialises the GUI and controller for it.
	 * 
	 * @param pathToLexiconFile
	 *            Path to the new lexicon file
	 * @param lexiconTitle
	 *            The new title for the lexicon
	 * @throws NotAUnicodeLittleEndianFileException
	 */
	public static void createNewLexicon(String pathToLexiconFile,
			String lexiconTitle, String alphabetFilePath,
			String morphologyFilePath) throws IOException,
			NotAUnicodeLittleEndianFileException {
		File lexicon_file = new File(pathToLexiconFile);
		// The database must be open before the lexicon model is created inside it.
		DatabaseManager.initDB(lexicon_file.getCanonicalPath());
		// The alphabet and morphology files must be UTF-16 little-endian; otherwise
		// NotAUnicodeLittleEndianFileException is thrown, and the database opened above is closed,
		// so that another try can open the same file.
		String alphabet, morphology;
		try {
			alphabet = UnicodeIO.readFile(UnicodeIO
					.openUnicodeLittleEndianFileInputStream(new File(
							alphabetFilePath)));
			morphology = UnicodeIO.readFile(UnicodeIO
					.openUnicodeLittleEndianFileInputStream(new File(
							morphologyFilePath)));
		} catch (Exception e) {
			DatabaseManager.closeDB();
			throw e;
		}
		MinenixController.initLexiconModel(lexiconTitle, alphabet, morphology);
		GraphsJList.getInstance()
				.setModel(MinenixController.getListOfGraphsModel());
		LexiconModel.deployMultiflexFiles();
		MinenixView.singleton().initLexiconComponents();
		GraphFilter.initialiseGraphFiltering(MinenixController
				.getListOfGraphsModel().getFullGraphList());
	}

	/**
	 * This is the method that is ultimately called either if the user selects
	 * "Open Lexicon" in the GUI or at program startup if a previous lexicon is
	 * known.
	 * 
	 * @param previouslyUsed
	 * 
	 * @return false if the lexicon loading failed, true otherwise
	 * @throws IOException
	 */
	public static boolean openLexicon(String pathToLexiconFile,
			boolean previouslyUsed) throws IOException {
		if (!LexiconLoader.loadLexicon(pathToLexiconFile, previouslyUsed)) {
			MinenixMessage.messageDynamic(null, "FailedOpenLexiconFromFile",
					null, pathToLexiconFile);
			return false;
		}

		// The GUI and the graph filtering are set up only after a successful load; a failed load
		// shows a message and returns false.
		MinenixView.singleton().initLexiconComponents();
		GraphFilter.initialiseGraphFiltering(MinenixController
				.getListOfGraphsModel().getFullGraphList());
		return true;
	}

	/**
	 * The master main method of the Minenix class.
	 * 
	 * @param args
	 *            Array containing any configuration options passed to the
	 *            application
	 */
	public static void main(String[] args) {
		// Config must be set up before launch, because startup and the logger read its flags.
		MinenixConfig.initConfig(args);
		launch(Minenix.class, args);
	}
}
