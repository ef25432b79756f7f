package minenix.gui.general.concepts;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Position;

import minenix.MinenixView;
import minenix.data.Concept;
import minenix.gui.tools.SearchableJList;
import minenix.model.MinenixController;

/**
 * Searchable list of concepts. This is a custom implementation of JList.
 */
@SuppressWarnings("serial")
public class ConceptsJList extends SearchableJList<Concept> 
	implements	ListSelectionListener {
	/**
	 * What is done after selection event takes place.
	 */
	public void valueChanged(ListSelectionEvent e) {
		// Mirrors the list selection into the shared model, where -1 means no selection, and turns
		// on the buttons only for a real selection.
		MinenixController.getListOfConceptsModel().setSelectedItem(getSelectedIndex());
		MinenixView.singleton().conceptSplitPane.getConceptSelectionPanel().refreshButtons(getSelectedIndex() >= 0);
	}

	/**
	 * The basic contructor for the class. The list registers itself as its
	 * own selection listener.
	 */
	public ConceptsJList() {
		// Single selection matches refreshButtons, which reads just one selected index.
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setModel(MinenixController.getListOfConceptsModel());
		getSelectionModel().addListSelectionListener(this);
		
	}
	
	/**
	 * 
	 * @param concept
	 */
	public void refresh(Concept concept) {
		// A null concept keeps the current selection and only updates the model.
		if (concept != null) {
			MinenixController.getListOfConceptsModel().setSelectedItem(concept); 
		}
		MinenixController.getListOfConceptsModel().update();
	}
	
	public Concept getSelectedItem() {
		return (Concept)MinenixController.getListOfConceptsModel().getSelectedItem(); 
	}

	@Override
	public int getAdvancedNextMatch(String infix, int startIndex, Position.Bias bias) {
		// Advanced search uses the standard JList prefix match, starting from startIndex with the
		// given bias.
		return this.getNextMatch(infix, startIndex, bias);
	}


}
