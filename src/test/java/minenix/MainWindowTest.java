/*
 * Checks the main window with no lexicon open, in the program that MinenixTestSupport starts once
 * with -debug and -experimental. The tests cover the start state, the items those flags add, the
 * language switch, the help dialogs and the session save on exit. Main classes are also run in
 * separate processes in fresh folders. All tests share the running program, so state they change,
 * such as the locale, is set back.
 */
package minenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.EventObject;

import javax.swing.JDialog;
import javax.swing.JMenuItem;

import org.jdesktop.application.Application;
import org.junit.Test;

import minenix.localisation.Localisation;

/**
 * The start, the menus and the dialogs of the main window, with no lexicon open.
 */
public class MainWindowTest extends MinenixTestSupport {

	@Test
	public void answeringNothingAtStartLeavesTheLexiconMenusDisabledInAWindowOfAUsableSize() throws Exception {
		// The start was answered with "Nothing", so Close lexicon was disabled when checked just
		// after it.
		assertTrue(MinenixView.singleton().getFrame().isShowing());
		assertFalse(closeLexiconEnabledAtStart);
		assertTrue(menuItem("EntryMenu.0", "NewLexicon").isEnabled());
		assertTrue(MinenixView.singleton().getFrame().getHeight() >= 700);
	}

	@Test
	public void debugAndExperimentalFlagsAddTheirItems() {
		// menuItem returns null for a missing item, so each of these must exist.
		assertNotNull(menuItem("Export", "EntryMenu.21"));
		assertNotNull(menuItem("EntryMenu.0", "EntryMenu.24"));
		assertNotNull(menuItem("Import", "ImportLexiconFromMultiflex"));
	}

	@Test
	public void languageMenuAsksAboutRestartingThenSwitchesTheTexts() throws Exception {
		// The menus keep their texts until the restart, so both items are found first.
		JMenuItem polish = menuItem("LanguageMenu", "Locale_pl");
		JMenuItem english = menuItem("LanguageMenu", "Locale_en");
		// Answering No to the restart question still changes the language code and the localised
		// texts at once.
		answer(button("No"));
		run(polish::doClick);
		assertEquals("pl", MinenixSession.getSession().getLanguageCode());
		assertEquals("Tak", Localisation.getString("Yes"));
		answer(button("No"));
		run(english::doClick);
		assertEquals("Yes", Localisation.getString("Yes"));
	}

	@Test
	public void aLanguageWithNoMenuItemSelectsNone() throws Exception {
		// German has no language menu item, and refreshing the menu bar with it must not throw.
		// English is restored for the other tests.
		run(() -> {
			MinenixConfig.setLocale(java.util.Locale.GERMAN);
			MinenixView.singleton().menuBar.refresh();
			MinenixConfig.setLocale(java.util.Locale.ENGLISH);
		});
	}

	@Test
	public void helpMenuOpensLicenseAndAboutDialogs() throws Exception {
		JDialog[] shown = new JDialog[1];
		// Keeps the shown dialog and presses Close, so its title can be checked and it must be
		// hidden afterwards.
		answer(dialog -> {
			shown[0] = dialog;
			button("Close").accept(dialog);
		});
		clickMenu("HelpMenu", "License");
		assertEquals(Localisation.getString("DisplayLicenseBox"), shown[0].getTitle());
		assertFalse(shown[0].isShowing());
		messages.clear();
		clickMenu("HelpMenu", "AboutMinenix");
		assertTrue(messages.get(0).contains(MinenixVersion.getProgramVersionString()));
	}

	@Test
	public void exitSavesTheSession() throws Exception {
		// A listener that refuses to exit keeps the test process alive while the Exit item still
		// runs.
		Application.ExitListener stay = new Application.ExitListener() {
			public boolean canExit(EventObject e) {
				return false;
			}

			public void willExit(EventObject e) {
			}
		};
		Application.getInstance().addExitListener(stay);
		File session = new File(MinenixSessionPath());
		// The session file is deleted first, so its presence afterwards shows that Exit wrote it.
		session.delete();
		MinenixSession.getSession().lexiconMetadataSelectedTabIndex = 3;
		clickMenu("EntryMenu.0", "ExitMinenix");
		Application.getInstance().removeExitListener(stay);
		assertTrue(session.exists());
		assertTrue(new String(Files.readAllBytes(session.toPath()), "ISO-8859-1").contains("MinenixSession"));
	}

	@Test
	public void mainClassesThatNeedNoLexiconRun() throws Exception {
		// Gives each main class a fresh folder holding only Multiflex/tempfiles.
		File dir = Files.createTempDirectory("minenix").toFile();
		new File(dir, "Multiflex/tempfiles").mkdirs();
		assertTrue(runMain(dir, "toolbox.SimpleTest").contains("Yay: GUS"));
		assertEquals("N_O_NNN", runMain(dir, "minenix.graphs.tools.GraphNamePrefix"));
		String session = runMain(dir, "minenix.MinenixSession");
		assertTrue(session, session.contains("../NewLexicon.db4o"));
	}

	@Test
	public void anErrorGoesToStderrWhenTheLogFileCannotBeOpened() throws Exception {
		File dir = Files.createTempDirectory("minenix").toFile();
		// A folder named Minenix.log stands where the log file would go. The session file is
		// missing too, so the output must show both the FileNotFoundException and the final
		// success line.
		new File(dir, "Minenix.log").mkdir();
		String session = runMain(dir, "minenix.MinenixSession");
		assertTrue(session, session.contains("FileNotFoundException: Multiflex/tempfiles/MinenixSession.ser") && session.contains("Tests successfully passed!"));
	}

}
