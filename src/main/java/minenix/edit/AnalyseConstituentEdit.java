package minenix.edit;

import java.util.ArrayList;

import minenix.data.Constituent;
import minenix.data.LexiconEntry;
import minenix.database.DatabaseManager;
import minenix.gui.inflection.morphology.ConstituentsPanel;

public class AnalyseConstituentEdit extends GenericMinenixEdit {
	private ArrayList<Constituent> oldConstituents;
	private ArrayList<Constituent> newConstituents;
	private int[] indices;
	private LexiconEntry lexiconEntry;
	private ConstituentsPanel constituentsPanel;

	/**
	 * Constructor.
	 *
	 * @param lexiconEntry The lexicon entry
	 *            of which a constituent was analysed.
	 * @param oldConstituents The old constituents.
	 * @param newConstituents The new constituent.
	 * @param indices The position of the replacement.
	 * @param constituentsPanel The constituent panel.
	 */
	public AnalyseConstituentEdit(final LexiconEntry lexiconEntry,
			final ArrayList<Constituent> oldConstituents,
			final ArrayList<Constituent> newConstituents,
			final int[] indices, final ConstituentsPanel constituentsPanel) {
		this.constituentsPanel = constituentsPanel;
		this.oldConstituents = oldConstituents;
		this.newConstituents = newConstituents;
		this.indices = indices;
		this.lexiconEntry = lexiconEntry;
	}

	@Override
	protected void doUndo() {
		// The replacing constituents are removed first; then the old ones are put back at the
		// positions recorded in indices, which are paired by position with oldConstituents.
		lexiconEntry.removeConstituents(newConstituents);

		for (int i = 0; i < indices.length; i++) {
			lexiconEntry.addConstituent(oldConstituents.get(i), indices[i]);
		}

		DatabaseManager.getDB().store(lexiconEntry);
		constituentsPanel.resetContent();
	}

	@Override
	protected void doRedo() {
		lexiconEntry.removeConstituents(oldConstituents);

		// Redo inserts all of newConstituents, one after another from the first index on.
		for (int i = 0; i < newConstituents.size(); i++) {
			lexiconEntry.addConstituent(newConstituents.get(i), indices[0] + i);
		}

		DatabaseManager.getDB().store(lexiconEntry);
		constituentsPanel.resetContent();
	}

	@Override
	protected String getEditString() {
		return "AnalyseConstituentEdit.0";
	}
}
