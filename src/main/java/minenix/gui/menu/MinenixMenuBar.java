/*
 * Builds the main menu bar with entry, edit, import, export, options, view, language and help
 * menus. Each label comes from a Localisation key, and each item is wired to an action object or
 * an inline listener. Items and whole menus that need an open lexicon are gathered in one list, so
 * setLexiconDependentMenuItemsEnabled can switch them all at once. The constructor builds the view
 * buttons, the options menu and the language map before it calls refresh, which reads them to
 * match the session's view flag, filter level and locale. Two reusable file choosers are also
 * handed out, and each opens where the previously used chooser was last browsing.
 */
package minenix.gui.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ButtonGroup;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

import minenix.MinenixConfig;
import minenix.MinenixSession;
import minenix.MinenixUndoManager;
import minenix.MinenixView;
import minenix.gui.actions.AboutMinenixAction;
import minenix.gui.actions.AddEntriesFromFileAction;
import minenix.gui.actions.ChangeLocaleAction;
import minenix.gui.actions.DisplayLicenseAction;
import minenix.gui.actions.ExitMinenixAction;
import minenix.gui.actions.ExportAllEntriesAsDELACAction;
import minenix.gui.actions.ExportAllGraphFilesAction;
import minenix.gui.actions.ExportDatabaseAction;
import minenix.gui.actions.ExportGraphStatsAction;
import minenix.gui.actions.ExportGraphsToXMLAction;
import minenix.gui.actions.ExportLexiconToXMLAction;
import minenix.gui.actions.ExportSelectedEntriesAsDELACAction;
import minenix.gui.actions.ImportEntriesFromDELACFileAction;
import minenix.gui.actions.ImportGraphAction;
import minenix.gui.actions.ImportGraphsFromDirectoryAction;
import minenix.gui.actions.ImportLexiconFromMultiflexAction;
import minenix.gui.actions.InflectLexiconAction;
import minenix.gui.actions.LoadLexiconFromXMLAction;
import minenix.gui.actions.NewLexiconAction;
import minenix.gui.actions.OpenLexiconAction;
import minenix.gui.actions.SealLexiconAction;
import minenix.localisation.Localisation;

/**
 * main menu bar for the {@link MinenixView}
 */

public class MinenixMenuBar extends JMenuBar {

	/**
	 * Kept so refreshUndoRedo can relabel and enable them after each undoable change.
	 */
	private JMenuItem redoMenuItem;
	private JMenuItem undoMenuItem;
	// collection of items dependent on opened lexicon
	private ArrayList<JMenuItem> lexiconDependentMenuItems;
	/**
	 * Both view buttons are held so refresh can select the one matching the session's
	 * lexiconMetadataView flag.
	 */
	private JRadioButtonMenuItem entryEditionViewButton;
	private JRadioButtonMenuItem lexiconMetadataViewButton;
	// map associating language codes with language menu radio buttons
	private HashMap<String, JRadioButtonMenuItem> languageRadioButtonMenuItems;
	/**
	 * Keeps at most one language radio button selected at a time.
	 */
	private ButtonGroup languageButtonGroup;
	/**
	 * Kept so refresh can forward to the options menu's own refresh.
	 */
	private OptionsMenu optionsMenu;

	public MinenixMenuBar() {
		// The capacity is only a starting size; the list ends up holding seven entries, or eight
		// in experimental mode.
		lexiconDependentMenuItems = new ArrayList<JMenuItem>(5);
		languageRadioButtonMenuItems = new HashMap<String, JRadioButtonMenuItem>(
				2);
		JMenu menu;
		JMenuItem menuItem;
		
		menu = createMenu("EntryMenu.0");
		menu.add(createMenuItem("NewLexicon", new NewLexiconAction()));
		menu.add(createMenuItem("OpenLexicon", new OpenLexiconAction()));
		menu.add(createMenuItem("LoadLexiconFromXML", 
				new LoadLexiconFromXMLAction()));
		menuItem = createMenuItem("CloseLexicon", new SealLexiconAction());
		menu.add(menuItem);
		// Closing a lexicon and adding entries from a file make sense only with a lexicon open, so
		// both join the dependent list.
		lexiconDependentMenuItems.add(menuItem);
		menuItem = createMenuItem("EntryMenu.3", 
				new AddEntriesFromFileAction());
		menu.add(menuItem);
		lexiconDependentMenuItems.add(menuItem);
		// The inflect item exists only when the configuration is in experimental mode, and it is
		// then also lexicon dependent.
		if(MinenixConfig.isExperimental()){
			menuItem = createMenuItem("EntryMenu.24", 
					new InflectLexiconAction());
			menu.add(menuItem);
			lexiconDependentMenuItems.add(menuItem);
		}
		menu.add(createMenuItem("ExitMinenix", new ExitMinenixAction()));
		add(menu);

		menu = createMenu("EditMenu.0");
		// Undo and redo use the undo manager's shared actions and start disabled until
		// refreshUndoRedo reports something to undo or redo.
		undoMenuItem = createMenuItem("Undo", MinenixUndoManager.undoAction);
		undoMenuItem.setEnabled(false);
		menu.add(undoMenuItem);
		redoMenuItem = createMenuItem("Redo", MinenixUndoManager.redoAction);
		redoMenuItem.setEnabled(false);
		menu.add(redoMenuItem);
		add(menu);
		// A whole JMenu is registered here, since JMenu extends JMenuItem; disabling it keeps the
		// menu from opening, which blocks every item inside.
		lexiconDependentMenuItems.add(menu);

		menu = createMenu("Import");
		menu.add(createMenuItem("GraphsMenu.29", new ImportGraphAction()));
		menu.add(createMenuItem("GraphsMenu.22", 
				new ImportGraphsFromDirectoryAction()));
		menu.add(createMenuItem("ImportEntriesFromDELAC",
				new ImportEntriesFromDELACFileAction()));
		if (MinenixConfig.isExperimental()){
			menu.add(createMenuItem("ImportLexiconFromMultiflex", 
					new ImportLexiconFromMultiflexAction()));
		}
		add(menu);
		lexiconDependentMenuItems.add(menu);

		menu = createMenu("Export");
		menu.add(createMenuItem("EntryMenu.8", 
				new ExportSelectedEntriesAsDELACAction()));
		menu.add(createMenuItem("EntryMenu.14",
				new ExportAllEntriesAsDELACAction()));
		// The database and XML exports are offered only when debugging is on.
		if (MinenixConfig.isDebugging()) {
			menu.add(createMenuItem("EntryMenu.21", 
					new ExportDatabaseAction()));
			menu.add(createMenuItem("EntryMenu.18", 
					new ExportLexiconToXMLAction()));
			menu.add(createMenuItem("EntryMenu.5", 
					new ExportGraphsToXMLAction()));
		}
		menu.add(createMenuItem("GraphsMenu.11", 
				new ExportGraphStatsAction()));
		menu.add(createMenuItem("GraphsMenu.7", 
				new ExportAllGraphFilesAction()));
		add(menu);
		lexiconDependentMenuItems.add(menu);

		optionsMenu = new OptionsMenu();
		add(optionsMenu);
		lexiconDependentMenuItems.add(optionsMenu);

		menu = createMenu("View");
		ButtonGroup viewButtonGroup = new ButtonGroup();
		// Each view listener switches the visible view and records the choice in the session, so a
		// later refresh reselects the same button.
		entryEditionViewButton = createRadioButtonMenuItem("ViewMenu.0",
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						MinenixView.singleton().changeView(
								MinenixView.Views.EntryEdition);
						MinenixSession.getSession().lexiconMetadataView = false;
					}
				}, viewButtonGroup);

		menu.add(entryEditionViewButton);
		lexiconMetadataViewButton = createRadioButtonMenuItem("ViewMenu.1",
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						MinenixView.singleton().changeView(
								MinenixView.Views.LexiconMetadata);
						MinenixSession.getSession().lexiconMetadataView = true;
					}
				}, viewButtonGroup);
		menu.add(lexiconMetadataViewButton);
		add(menu);
		lexiconDependentMenuItems.add(menu);

		menu = createMenu("LanguageMenu");
		languageButtonGroup = new ButtonGroup();
		JRadioButtonMenuItem languageButtonMenuItem;
		// Language buttons use keys such as "Locale_pl" and are mapped by language code so refresh
		// can find the button for the configured locale.
		for (String languageCode : new String[] { "pl", "en" }) {
			languageButtonMenuItem = createRadioButtonMenuItem("Locale_"
					+ languageCode, new ChangeLocaleAction(languageCode),
					languageButtonGroup);
			menu.add(languageButtonMenuItem);
			languageRadioButtonMenuItems.put(languageCode,
					languageButtonMenuItem);
		}
		// Neither the language menu nor the help menu is registered as lexicon dependent, so both
		// stay usable with no lexicon open.
		add(menu);

		menu = createMenu("HelpMenu");
		menu.add(createMenuItem("License", new DisplayLicenseAction()));
		menu
				.add(createMenuItem("AboutMinenix", new AboutMinenixAction()));
		add(menu);
		
		// This must run last, because refresh dereferences the view buttons, the options menu and
		// the language map built above.
		refresh();
	}

	/**
	 * set availability of the items dependent on lexicon being opened in
	 * the {@link MinenixMenuBar}
	 * @param enabled
	 */
	public void setLexiconDependentMenuItemsEnabled(boolean enabled) {
		// Menus in the list are switched as whole units; their inner items keep their own enabled
		// state.
		for (JMenuItem menuItem : lexiconDependentMenuItems) {
			menuItem.setEnabled(enabled);
		}
	}

	/**
	 * get a safe file chooser
	 * @return FileChooser
	 */
	public JFileChooser getFileChooser() {
		// Delegates to the files-only chooser.
		return getFileChooser(false);
	}
	
	/**
	 * get a safe file chooser
	 * @param directories_only if fileChooser should be restricted to 
	 * directories only
	 * @return FileChooser
	 */
	public JFileChooser getFileChooser(boolean directories_only) {
		// Before any chooser has been handed out, the start is ".", resolved against the working
		// directory. After that, a file chooser requested after browsing to a folder in the folder
		// chooser opens in that folder.
		File currentDirectory = (lastUsedChooser == null) ? new File("..")
				: lastUsedChooser.getCurrentDirectory();
		if (directories_only) {
			// Each chooser is created lazily once and reused, so later calls return the same
			// instance with its selection mode already set.
			if (folderChooser == null) {
				folderChooser = new JFileChooser();
				folderChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			}
			folderChooser.setCurrentDirectory(currentDirectory);
			lastUsedChooser = folderChooser;
		} else {
			if (fileChooser == null) {
				fileChooser = new JFileChooser();
				fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			}
			fileChooser.setCurrentDirectory(currentDirectory);
			lastUsedChooser = fileChooser;
		}
		return lastUsedChooser;
	}

	/**
	 * Although declared after the methods, these fields are initialised before the constructor
	 * body runs.
	 */
	private JFileChooser fileChooser = null;
	private JFileChooser folderChooser = null;
	private JFileChooser lastUsedChooser = null;

	/**
	 * refresh availability of Undo and Redo menu items
	 * @param undoPresentationName
	 * @param canUndo
	 * @param redoPresentationName
	 * @param canRedo
	 */
	public void refreshUndoRedo(String undoPresentationName, boolean canUndo,
			String redoPresentationName, boolean canRedo) {
		// The caller supplies the full labels, so the menu text follows whatever presentation
		// names the undo manager produces.
		undoMenuItem.setText(undoPresentationName);
		undoMenuItem.setEnabled(canUndo);
		redoMenuItem.setText(redoPresentationName);
		redoMenuItem.setEnabled(canRedo);
	}

	/**
	 * create a {@link JMenu} with a localised name
	 * @param menuTextKey {@link Localisation} key for the {@link JMenu}'s name
	 */
	public static JMenu createMenu(String menuTextKey) {
		JMenu menu = new JMenu();
		// Static so other menus can build localised menus without a menu bar instance.
		menu.setText(Localisation.getString(menuTextKey));
		return menu;
	}
	/**
	 * create a {@link JMenuItem} with a localised name
	 * @param menuItemTextKey {@link Localisation} key for the {@link JMenuItem}'s name
	 * @param actionListener {@link ActionListener} associated with 
	 * the {@link JMenuItem}
	 */
	public static JMenuItem createMenuItem(String menuItemTextKey,
			ActionListener actionListener) {
		JMenuItem menuItem = new JMenuItem();
		menuItem.setText(Localisation.getString(menuItemTextKey));
		menuItem.addActionListener(actionListener);
		return menuItem;
	}

	/**
	 * create a {@link JRadioButtonMenuItem} with a localised name
	 * @param localisationKey {@link Localisation} key for the 
	 * {@link JRadioButtonMenuItem}'s name
	 * @param action {@link ActionListener} associated with the 
	 * {@link JRadioButtonMenuItem}
	 * @param buttonGroup {@link ButtonGroup} the 
	 * {@link JRadioButtonMenuItem} belongs to
	 */
	public JRadioButtonMenuItem createRadioButtonMenuItem(
			String localisationKey, ActionListener action,
			ButtonGroup buttonGroup) {
		// Adding the item to the group makes selecting it deselect the group's other members.
		JRadioButtonMenuItem radioButtonMenuItem = new JRadioButtonMenuItem();
		radioButtonMenuItem.setText(Localisation.getString(localisationKey));
		radioButtonMenuItem.addActionListener(action);
		buttonGroup.add(radioButtonMenuItem);
		return radioButtonMenuItem;
	}

	/**
	 * redraw pertinent menu items after a change is made in the 
	 * {@link MinenixSession}
	 */
	public void refresh() {
		// The two view buttons are always set to opposite states from the single session flag.
		lexiconMetadataViewButton.setSelected(MinenixSession.getSession().lexiconMetadataView);
		entryEditionViewButton.setSelected(!MinenixSession.getSession().lexiconMetadataView);
		// The options menu reselects its graph filter button from the session's filtering level.
		optionsMenu.refresh();
		// A language other than "pl" or "en" has no button, so none is selected.
		JRadioButtonMenuItem currentLanguageButton = languageRadioButtonMenuItems.get(MinenixConfig.getLocale().getLanguage());
		if (currentLanguageButton != null) {
			currentLanguageButton.setSelected(true);
		}
	}
}
