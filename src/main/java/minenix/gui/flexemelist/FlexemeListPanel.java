package minenix.gui.flexemelist;

import javax.swing.JButton;
import javax.swing.JPanel;

import minenix.MinenixView;

/**
 * Panel dealing with list of lexicon entries.
 * 
 */
@SuppressWarnings("serial")
public class FlexemeListPanel extends JPanel
{
	private JButton resetEntryListButton;
	
	/**
	 * Applies filters to the set of displayed entries and adjust the view accordingly. Occurs in
	 * various contexts.
	 */
	public void filterAndRefresh()
	{
		// The panel refreshes first so the workflow is reconsidered against the newly filtered
		// list.
		refresh();
		
		MinenixView.singleton().reconsiderWorkflow();
	}
	
	/**
	 * Updates this panel.
	 */
	public void refresh()
	{

	}

}
