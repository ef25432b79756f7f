package minenix.edit;

import java.util.ArrayList;

import minenix.data.Constituent;
import minenix.data.LexiconEntry;
import minenix.data.TokenConstituent;
import minenix.database.DatabaseManager;
import minenix.gui.inflection.morphology.ConstituentsPanel;

/**
 * Edit for inserting new constituent. To have multiple constituents added in one edit, extend AbstractUndoableEdit and wrap this class.
 *
 * @see GenericMinenixEdit
 */
public class InsertConstituentEdit extends GenericMinenixEdit {

	private LexiconEntry lexiconEntry;
	private TokenConstituent tokenConstituent;

	// XXX: The panel should be notified by an adequate event
	private ConstituentsPanel constituentsPanel;

	public InsertConstituentEdit(LexiconEntry lexiconEntry, TokenConstituent newWord, ConstituentsPanel constituentsPanel) {
		this.constituentsPanel = constituentsPanel;
		this.lexiconEntry = lexiconEntry;
		this.tokenConstituent = newWord;
	}

	@Override
	protected void doUndo() {
		// This list is filled but never passed on; only the single constituent is removed.
		ArrayList<Constituent> v = new ArrayList<Constituent>();
		v.add(tokenConstituent);
		lexiconEntry.removeConstituent(tokenConstituent);

		DatabaseManager.getDB().store(lexiconEntry);
		// The constituent list is stored again after the entry because removing or adding one
		// shifts the indices of the others.
		DatabaseManager.getDB().store(lexiconEntry.getConstituents()); // update indices

		constituentsPanel.resetContent();
	}

	@Override
	protected void doRedo() {
		// Redo reinserts at the index the constituent already carries (counted from 1), so that
		// index must still be valid for the entry's current list.
		lexiconEntry.addConstituent(tokenConstituent, tokenConstituent.getIndex() - 1);

		DatabaseManager.getDB().store(lexiconEntry);
		DatabaseManager.getDB().store(lexiconEntry.getConstituents()); // update indices

		// The panel is rebuilt directly since no event tells it that the constituents changed.
		constituentsPanel.resetContent();
	}

	// TODO: Add I18N for the string.
	@Override
	protected String getEditString() {
		return "InsertConstituentEdit.0";
	}

}
