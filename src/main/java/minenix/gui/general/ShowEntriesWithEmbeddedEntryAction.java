package minenix.gui.general;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import minenix.MinenixView;
import minenix.data.LexiconEntry;
import minenix.model.MinenixController;
import minenix.model.filters.Filters;

/**
 * "Show entries where this one is embedded" action.
 * 
 */
@SuppressWarnings("serial")
public class ShowEntriesWithEmbeddedEntryAction extends AbstractAction
{
	/**
	 * Applies the filter causing entries where the current one is embedded as a part of to be
	 * displayed.
	 */
	public void actionPerformed(ActionEvent event)
	{
		LexiconEntry lexiconEntry = MinenixController.getCurrentLexiconEntry();
		
		// With no current entry there is nothing to match, so the filter stays as it is.
		if (lexiconEntry == null)
			return;

		// The special filter is activated for this entry, then the list is filtered again so only
		// matching entries show.
		Filters.getInstance().getEntriesSpecialFilter().activate(lexiconEntry);
		MinenixView.singleton().entryListPanel.filterAndRefresh();
	}
}
