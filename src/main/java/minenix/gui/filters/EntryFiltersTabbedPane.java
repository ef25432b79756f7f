/*
 * Holds the entry filter panels as tabs, a status tab and a relations tab, both built on the
 * single shared Filters instance. A change listener refreshes only the panel of the tab just
 * selected. The constructor applies the filters to the list-of-entries model and then refreshes
 * both panels. filterAndRefresh() refreshes both panels and then asks the main view to reconsider
 * its workflow.
 */
package minenix.gui.filters;

import javax.swing.JButton;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import minenix.MinenixErrorHandler;
import minenix.MinenixView;
import minenix.localisation.Localisation;
import minenix.model.MinenixController;
import minenix.model.filters.Filters;

public class EntryFiltersTabbedPane extends javax.swing.JTabbedPane {
    private StatusFilterPanel statusFilterPanel;
    /**
     * Must match the order of the addTab calls, because the switch compares these constants with
     * the selected index.
     */
    private static final int statusFilterTabIndex = 0;	
    private RelationsFilterPanel relationsFilterPanel;
    private static final int relationsFilterTabIndex = 1;
    private JButton searchButton;
    
    public void filterAndRefresh() {
	refresh();
    	MinenixView.singleton().reconsiderWorkflow();
    }

    public EntryFiltersTabbedPane() {
		Filters filters = Filters.getInstance();
		statusFilterPanel = new StatusFilterPanel(filters);
		relationsFilterPanel = new RelationsFilterPanel(filters);
		ChangeListener changer = new ChangeListener(){
	    public void stateChanged(ChangeEvent evt){
	    	JTabbedPane jtp = (JTabbedPane)evt.getSource();
	    	switch(jtp.getSelectedIndex()){
	    		case statusFilterTabIndex: statusFilterPanel.refresh();
	    			break;
	    		case relationsFilterTabIndex: relationsFilterPanel.refresh();
	    			break;
	    		case 2: 
	    		//nothing to refresh for this index
	    			break;
	    		// Reached for any other index, including -1, which JTabbedPane reports when no tab
	    		// is selected.
	    		default: MinenixErrorHandler.log("State of EntryFiltersTabbedPane changed to invalid filter tab index.");
	    	}
		}

};
	
		addTab(Localisation.getString("EntryFiltersTabbedPane.2"), statusFilterPanel);
		addTab(Localisation.getString("EntryFiltersTabbedPane.6"), relationsFilterPanel);
		this.addChangeListener(changer);
		// The model is filtered once at construction, before the panels first display the filter
		// state.
		MinenixController.getListOfEntriesModel().applyFilters(filters);
		refresh();
	}
    
    public void refresh() {
	relationsFilterPanel.refresh();
	statusFilterPanel.refresh();
    }

}
