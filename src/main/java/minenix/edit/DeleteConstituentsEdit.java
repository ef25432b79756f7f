/*
 * Records a deletion of constituents from a lexicon entry so it can be undone and redone. The
 * constructor copies the deleted constituents in ascending order of their index. Undo reinserts
 * them one at a time in that order, and redo removes them all at once. Both then store the entry
 * and its constituent list and reset the panel.
 */
package minenix.edit;

import java.util.ArrayList;
import java.util.Iterator;

import minenix.data.Constituent;
import minenix.data.LexiconEntry;
import minenix.database.DatabaseManager;
import minenix.gui.inflection.morphology.ConstituentsPanel;

public class DeleteConstituentsEdit extends GenericMinenixEdit {

	private ArrayList<Constituent> deletedConstituents;
	private LexiconEntry lexiconEntry;
	private ConstituentsPanel constituentsPanel;
	
	public DeleteConstituentsEdit(LexiconEntry lexiconEntry, ArrayList<Constituent> deletedConstituents, ConstituentsPanel constituentsPanel) {
		this.constituentsPanel = constituentsPanel;
		this.deletedConstituents = new ArrayList(deletedConstituents.size());
		//starting index sorting loop 
		ArrayList<Constituent> tmp = new ArrayList(deletedConstituents.size());
		tmp.addAll(deletedConstituents);
		// A selection sort: each pass finds the lowest-indexed constituent left in tmp and moves
		// it to the field. For indexes 3, 1, 2 the field ends as 1, 2, 3. When indexes are equal
		// the earlier one in tmp wins, because only a strictly lower index replaces it.
		while(tmp.size() > 0) {
			Iterator<Constituent> i = tmp.iterator();
			Constituent najnizszy = i.next();
			while(i.hasNext()) {
				Constituent c = i.next();
				if(c.getIndex() < najnizszy.getIndex())
					najnizszy = c;
			}
			this.deletedConstituents.add(najnizszy);
			tmp.remove(najnizszy);
		}
		//ending index sorting loop
		this.lexiconEntry = lexiconEntry;
	}
	
	protected void doUndo() {
		Iterator<Constituent> i = deletedConstituents.iterator();
		while(i.hasNext()) {
			Constituent c = i.next();
			// Ascending order matters here, since inserting a low index first keeps higher stored
			// indexes valid. The stored index counts from 1, so its position is one less.
			lexiconEntry.addConstituent(c, c.getIndex() - 1);
		}
		DatabaseManager.getDB().store(lexiconEntry);
		DatabaseManager.getDB().store(lexiconEntry.getConstituents());
		constituentsPanel.resetContent();
	}

	protected void doRedo() {
		lexiconEntry.removeConstituents(deletedConstituents);
		DatabaseManager.getDB().store(lexiconEntry);
		DatabaseManager.getDB().store(lexiconEntry.getConstituents());
		constituentsPanel.resetContent();
	}

	@Override
	protected String getEditString() {
		return "DeleteConstituentsEdit.0";
	}

}
