package minenix.gui.lexicon;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import minenix.MinenixView;
import minenix.gui.general.concepts.RelationsTabbedPane;
import minenix.model.ConceptCategoriesModel;
import minenix.model.filters.Filters;

/**
 * Akcja usuwania hierarchii koncepcji.
 *
 */
public class DeleteConceptCategoryTreeAction extends AbstractAction {

	/** Indeks hierarchii koncepcji. */
	private int conceptCategoryTreeIndex;
	/** Referencja do panelu ich edytowania. */
	private ConceptCategoriesEditPanel conceptCategoriesEditPanel;

	/**
	 * Konstruuje akcję.
	 * @param conceptCategoryTreeIndex Indeks hierarchii koncepcji.
	 * @param conceptCategoriesEditPanel Panel edytowania.
	 */
	public DeleteConceptCategoryTreeAction(int conceptCategoryTreeIndex, ConceptCategoriesEditPanel conceptCategoriesEditPanel) {
		this.conceptCategoryTreeIndex = conceptCategoryTreeIndex;
		this.conceptCategoriesEditPanel = conceptCategoriesEditPanel;
	}

	/**
	 * Usuwa hierarchię koncepcji o danym indeksie.
	 * Odświeża widok.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// The model drops the tree first, so the gallery rebuild, the relation filter update and
		// the two refreshes all read the list without it. The index is fixed when the action is
		// built, so the gallery must be rebuilt after every removal or later buttons would point
		// at shifted positions.
		ConceptCategoriesModel.removeConceptCategoryTreeAt(this.conceptCategoryTreeIndex);
		this.conceptCategoriesEditPanel.rebuildConceptCategoryTreeGallery();
		Filters.getInstance().getEntriesByRelationsFilter().update();
		RelationsTabbedPane.getInstance().refresh();
		MinenixView.singleton().lexiconParametersTabbedPane.refresh();
	}

}
