/*
 * Builds the Options submenu with three check boxes that toggle configuration and preview flags,
 * plus a nested menu of five radio buttons, one per GraphFilter level. Each radio button's model
 * is stored in a map keyed by its level, so refresh can select the button for the session's
 * current level. Choosing a level updates GraphFilter and then the session while the main frame
 * shows a wait cursor.
 */
package minenix.gui.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;

import minenix.MinenixConfig;
import minenix.MinenixSession;
import minenix.MinenixView;
import minenix.graphs.GraphFilter;
import minenix.graphs.tools.GraphPreview;
import minenix.gui.tools.CursorManager;
import minenix.gui.tools.LocalisedComponents;
import minenix.localisation.Localisation;

/**
 * options menu of the {@link MinenixMenuBar}
 */

public class OptionsMenu extends JMenu {
	// group of graph filtering radio buttons
	private ButtonGroup graphFilterButtonGroup;

	public OptionsMenu() {
		setText(Localisation.getString("OptionsMenu.0"));
		// Each check box reads its starting state once, at construction; refresh updates only the
		// filter buttons, never these check boxes.
		add(LocalisedComponents.createCheckBoxMenuItem("OptionsMenu.1", MinenixConfig.isGeneratingPaths(),
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						MinenixConfig.toggleGeneratingPaths();
					}
				}));
		add(LocalisedComponents.createCheckBoxMenuItem("OptionsMenu.2", GraphPreview.resizeGraphBackground,
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						GraphPreview.toggleResizingPreview();
					}
				}));
		add(LocalisedComponents.createCheckBoxMenuItem("OptionsMenu.4", MinenixConfig.isSearchingAdvanced(),
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						MinenixConfig.toggleAdvancedSearching();
					}
				}));
	    add(getGraphFilteringMenu());
	}
	
	/**
	 * get the Graph Filter selection tree.
	 * @return GraphFiltering {@link JMenu} tree root menu item
	 */
    private JMenu getGraphFilteringMenu(){
	    JMenu graphFilteringMenu = new JMenu(Localisation.getString("OptionsMenu.5"));
	    // Each call registers the button's model in the level map before the group below exists;
	    // the group is filled afterwards.
	    JRadioButtonMenuItem noFiltering = getGraphFilteringRadioButtonMenuItem("OptionsMenu.6",GraphFilter.GRAPH_FILTERING_NONE);
	    JRadioButtonMenuItem numberFiltering = getGraphFilteringRadioButtonMenuItem("OptionsMenu.7",GraphFilter.GRAPH_FILTERING_NUMBER_OF_CONSTITUENTS);
	    JRadioButtonMenuItem inflectByGraphFiltering = getGraphFilteringRadioButtonMenuItem("OptionsMenu.8",GraphFilter.GRAPH_FILTERING_INFLECTIVE_CONSTITUENTS_BY_GRAPH);
	    JRadioButtonMenuItem inflectByNameFiltering = getGraphFilteringRadioButtonMenuItem("OptionsMenu.9",GraphFilter.GRAPH_FILTERING_INFLECTIVE_CONSTITUENTS_BY_GRAPHNAME);
	    JRadioButtonMenuItem inflectByBothFiltering= getGraphFilteringRadioButtonMenuItem("OptionsMenu.10",GraphFilter.GRAPH_FILTERING_INFLECTIVE_CONSTITUENTS_FULL);
	    
		// The group is created only here, so refresh depends on the constructor having already run
		// this method.
		graphFilterButtonGroup = new ButtonGroup();
		graphFilteringMenu.add(noFiltering);
		graphFilterButtonGroup.add(noFiltering);
		graphFilteringMenu.add(numberFiltering);
		graphFilterButtonGroup.add(numberFiltering);
		graphFilteringMenu.add(inflectByGraphFiltering);
		graphFilterButtonGroup.add(inflectByGraphFiltering);
		graphFilteringMenu.add(inflectByNameFiltering);
		graphFilterButtonGroup.add(inflectByNameFiltering);
		graphFilteringMenu.add(inflectByBothFiltering);
		graphFilterButtonGroup.add(inflectByBothFiltering);
	    return graphFilteringMenu;
    }
	/**
	 * Constructs GraphFiltering.Selection Tree 
	 * node{@link JRadioButtonMenuItem}
	 * @param labelKey
	 * @param graphFilteringLevel radio button key 
	 * @return GraphFiltering.Selection Tree node
	 * @see GraphFilter
	 *
	 */
	private JRadioButtonMenuItem getGraphFilteringRadioButtonMenuItem(String labelKey,final int graphFilteringLevel){
	    JRadioButtonMenuItem button = new JRadioButtonMenuItem(Localisation.getString(labelKey));
		// The map is declared further down, but field initialisers run before the constructor
		// body, so it already exists here.
		graphFilterButtonModels.put(graphFilteringLevel,
				button.getModel());
		// The initial selection comes from GraphFilter's current level, not from the session.
		button.setSelected(GraphFilter
				.graphFilteringLevelEqual(graphFilteringLevel));
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The wait cursor spans both updates: GraphFilter's level first, then the
				// session's record of it.
				CursorManager.startWaitCursor(MinenixView.singleton()
						.getFrame());
				GraphFilter.setGraphFilteringLevel(graphFilteringLevel);
				MinenixSession.getSession().setGraphFilteringLevel(
						graphFilteringLevel);
				CursorManager.stopWaitCursor(MinenixView.singleton()
						.getFrame());
			}
		});
		return button;
	}
	// map of graph filter keys to graph filter button models
	private HashMap<Integer, ButtonModel> graphFilterButtonModels = new HashMap<Integer, ButtonModel>(
			6);


	/**
	 * redraw pertinent menu items after a change is made in the
	 * {@link MinenixSession}
	 */
	public void refresh() {
		// If the session's level matches no registered constant, get returns null, and ButtonGroup
		// ignores a null model, so the previous selection stays.
		graphFilterButtonGroup.setSelected(graphFilterButtonModels
				.get(MinenixSession.getSession().getGraphFilteringLevel()),
				true);
	}
}
