/*
 * Builds a scrollable column of check-box sections for the relations filter: three boxes for the
 * number of relations, one box per relation type, and one section per concept-category tree. The
 * relation-type section and each tree section start with a box for a missing value. Each section
 * ends with its own check-all button, and a final button covers every box. refresh() rebuilds all
 * boxes and lists from the lexicon, the concept-category model and the filter's stored state.
 * itemStateChanged() finds the clicked box by identity, section by section, updates
 * EntriesByRelationsFilter, and asks the entry list panel to filter again. refresh() must run
 * before any event, because the lists are created there.
 */
package minenix.gui.filters;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Set;

import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;

import minenix.MinenixView;
import minenix.gui.tools.CheckAllCheckBoxesButton;
import minenix.localisation.Localisation;
import minenix.model.ConceptCategoriesModel;
import minenix.model.LexiconModel;
import minenix.model.filters.Filters;

public class RelationsFilterPanel extends javax.swing.JPanel implements ItemListener {

	private Filters filters;
	private JPanel insidePanel;
	private JScrollPane conceptFiltersScrollPane;
	private ArrayList<JCheckBox> numberOfRelationsCheckBoxes; //0 - take entries with no relations, 1 and 2 - take entries with 1/2 relations
	private ArrayList<CheckBoxWithFilterValue> typesOfRelationsCheckBoxes; //link checkbox with certain form of relation type
	private ArrayList<ArrayList<CheckBoxWithFilterValue>> conceptCategoriesCheckBoxes; //link checkbox with certain concept category
	/**
	 * Every box made by createCheckBox is added here; it feeds the final check-all button covering
	 * the whole panel.
	 */
	private ArrayList<JCheckBox> allCheckBoxes;
	/**
	 * For concept categories the stored value is the filter key built from the category path, not
	 * the visible label.
	 */
	private class CheckBoxWithFilterValue {
		public final JCheckBox checkBox;
		public final Object filterValue; //null means lack of relation type / concept category
		public CheckBoxWithFilterValue(JCheckBox checkBox, Object filterValue) {
			this.checkBox = checkBox;
			this.filterValue = filterValue;
		}
	}
	
	/**
	 * One button per section plus the overall one; itemStateChanged refreshes all of them on every
	 * change.
	 */
	private ArrayList<CheckAllCheckBoxesButton> checkAllCheckBoxesButtons;
	
	@Override
	public void itemStateChanged(ItemEvent e) {
		Object source = e.getItemSelectable();
		
		//refresh checkAllCheckBoxesButtons
		for(CheckAllCheckBoxesButton t: checkAllCheckBoxesButtons) {
			t.refreshState();
		}
		
		//check by index if it is inside numberOfRelationsCheckBoxes
		for(int i = 0; i < numberOfRelationsCheckBoxes.size(); i++) {
			if(source == numberOfRelationsCheckBoxes.get(i)) {
				filters.getEntriesByRelationsFilter().toggleNumberOfRelations(i);
				MinenixView.singleton().entryListPanel.filterAndRefresh();
				return;
			}
		}
		//check if it is inside typesOfRelationsCheckBoxes
		for(int i = 0; i < typesOfRelationsCheckBoxes.size(); i++) {
			if(source == typesOfRelationsCheckBoxes.get(i).checkBox) {
				filters.getEntriesByRelationsFilter().toggleRelationType((String)typesOfRelationsCheckBoxes.get(i).filterValue);
				MinenixView.singleton().entryListPanel.filterAndRefresh();
				return;
			}
		}
		//check if is is inside conceptCategoriesCheckBoxes
		for(int i = 0; i < conceptCategoriesCheckBoxes.size(); i++) {
			for(CheckBoxWithFilterValue checkBoxWFV: conceptCategoriesCheckBoxes.get(i)) {
				if(source == checkBoxWFV.checkBox) {
					// Concept categories are set from the event's new state, whereas the other
					// sections toggle the stored value.
					boolean value = e.getStateChange() == ItemEvent.SELECTED;
					// i is the position in conceptCategoriesCheckBoxes, which follows the
					// iteration order of the index set, so the tree index is taken from that set.
					filters.getEntriesByRelationsFilter().setConceptCategoryFilter((Integer) ConceptCategoriesModel.getIndices().toArray()[i], (String)checkBoxWFV.filterValue, value);
					MinenixView.singleton().entryListPanel.filterAndRefresh();
					return;
				}
			}
		}
		
		//source is none of the known checkboxes
		MinenixView.singleton().entryListPanel.filterAndRefresh();
	}
	
	/**
	 * Registering the button in checkAllCheckBoxesButtons is what lets itemStateChanged refresh it
	 * later.
	 */
	private CheckAllCheckBoxesButton getNewCheckAllBoxesButton(ArrayList<JCheckBox> checkBoxes) {
		CheckAllCheckBoxesButton checkAllBoxesButton = new CheckAllCheckBoxesButton(
				checkBoxes, checkBoxes.size(), 
				Localisation.getString("SelectAll"), Localisation.getString("DeselectAll") );
		checkAllBoxesButton.setText(Localisation.getString("DeselectAll"));
		checkAllBoxesButton.setToolTipText(Localisation.getString("AllOfTheAboveOptions"));
		checkAllBoxesButton.refreshState();
		checkAllCheckBoxesButtons.add(checkAllBoxesButton);
		return checkAllBoxesButton;
	}
	
	public void refresh() {
		insidePanel.removeAll();
		
		// The filter is updated before its state is read to set the initial selections below.
		filters.getEntriesByRelationsFilter().update();
		
		// Every list is recreated because removeAll has just dropped the old boxes and buttons.
		checkAllCheckBoxesButtons = new ArrayList<CheckAllCheckBoxesButton>();
		
		//checkboxes for the numbers of relations
		numberOfRelationsCheckBoxes = new ArrayList<JCheckBox>();
		// Must be created before the first createCheckBox call, which adds each new box to it.
		allCheckBoxes = new ArrayList<JCheckBox>();
		for(int i = 0; i < 3; i++) {
			// Labels come from the keys "RelationsFilterPanel.0" to "RelationsFilterPanel.2", in
			// step with the index i used by the filter.
			JCheckBox jCheckBox = createCheckBox(Localisation.getString("RelationsFilterPanel."+i), filters.getEntriesByRelationsFilter().get(i));
			insidePanel.add(jCheckBox);
			numberOfRelationsCheckBoxes.add(jCheckBox);
		}
		//add a CheckAllCheckBoxesButton
		insidePanel.add(getNewCheckAllBoxesButton(numberOfRelationsCheckBoxes));
		
		//add a separator
		insidePanel.add(new JSeparator(JSeparator.HORIZONTAL));
		
		typesOfRelationsCheckBoxes = new ArrayList<CheckBoxWithFilterValue>();
		ArrayList<JCheckBox> typesOfRelationsGenericCheckBoxes = new ArrayList<JCheckBox>();
		//checkboxes for each relation type
		//add one for lack of relations
		JCheckBox jCheckBox = createCheckBox(Localisation.getString("RelationsFilterPanel.3"), filters.getEntriesByRelationsFilter().get((String)null));
		addRelationTypeCheckBox(jCheckBox, (String)null, typesOfRelationsGenericCheckBoxes);
		for(String relationType: LexiconModel.getLexicon().getRelationTypes()) {
			JCheckBox jCheckBox2 = createCheckBox(relationType, filters.getEntriesByRelationsFilter().get(relationType));
			addRelationTypeCheckBox(jCheckBox2, relationType, typesOfRelationsGenericCheckBoxes);
		}
		//add a CheckAllCheckBoxesButton
		insidePanel.add(getNewCheckAllBoxesButton(typesOfRelationsGenericCheckBoxes));
		
		conceptCategoriesCheckBoxes = new ArrayList<ArrayList<CheckBoxWithFilterValue>>();
		//fetch one ConceptCategoryTreeModel per indice from the ConceptCategoriesModel and create a set of JCheckBoxes for each
		Set<Integer> conceptCategoriesTreesIndexSet = ConceptCategoriesModel.getIndices();
		for(Integer conceptCategoryTreeIndex: conceptCategoriesTreesIndexSet) {
			insidePanel.add(new JSeparator(JSeparator.HORIZONTAL));
			ArrayList<CheckBoxWithFilterValue> conceptCategoriesTreeCheckBoxes = new ArrayList<CheckBoxWithFilterValue>();
			ArrayList<JCheckBox> genericCheckBoxArrayList = new ArrayList<JCheckBox>();
			//checkboxes for each concept category
			//add one for lack of concept category
			JCheckBox conceptCategoryCheckBox = createCheckBox(Localisation.getString("RelationsFilterPanel.4"), filters.getEntriesByRelationsFilter().get(conceptCategoryTreeIndex, (String)null));
			conceptCategoriesTreeCheckBoxes.add(new CheckBoxWithFilterValue(conceptCategoryCheckBox, (String)null));
			genericCheckBoxArrayList.add(conceptCategoryCheckBox);
			insidePanel.add(conceptCategoryCheckBox);
			for(ArrayList<String> conceptCategoryPath: ConceptCategoriesModel.getConceptCategoryTreeModelAt(conceptCategoryTreeIndex).getConceptCategoryPaths()) {
				// The full path gives the filter key, while the label shows only the last element;
				// for a path [A, B] the box reads "B".
				String conceptCategoryFilterKey = filters.getEntriesByRelationsFilter().buildConceptCategoryFilterKey(conceptCategoryPath);
				JCheckBox conceptCategoryCheckBox1 = createCheckBox(conceptCategoryPath.get(conceptCategoryPath.size()-1), filters.getEntriesByRelationsFilter().get(conceptCategoryTreeIndex, conceptCategoryFilterKey));
				conceptCategoriesTreeCheckBoxes.add(new CheckBoxWithFilterValue(conceptCategoryCheckBox1, conceptCategoryFilterKey));
				genericCheckBoxArrayList.add(conceptCategoryCheckBox1);
				insidePanel.add(conceptCategoryCheckBox1);
			}
			conceptCategoriesCheckBoxes.add(conceptCategoriesTreeCheckBoxes);
			//add a CheckAllCheckBoxesButton
			insidePanel.add(getNewCheckAllBoxesButton(genericCheckBoxArrayList));
		}
		
		//add a separator
		insidePanel.add(new JSeparator(JSeparator.HORIZONTAL));
		// Covers every box created during this refresh, across all sections, because
		// createCheckBox adds each box to allCheckBoxes.
		insidePanel.add(getNewCheckAllBoxesButton(allCheckBoxes));
		
		repaint();
		revalidate();
	}
	
	/**
	 * Keeps three things in step: the section's box list for its check-all button, the visible
	 * panel, and the keyed list used to find event sources.
	 */
	private void addRelationTypeCheckBox(JCheckBox jCheckBox, String relationType, ArrayList<JCheckBox> typesOfRelationsGenericCheckBoxes) {
		typesOfRelationsGenericCheckBoxes.add(jCheckBox);
		insidePanel.add(jCheckBox);
		typesOfRelationsCheckBoxes.add(new CheckBoxWithFilterValue(jCheckBox, relationType));
	}

	/**
	 * The listener is attached after setSelected, so the initial state does not fire
	 * itemStateChanged.
	 */
	private JCheckBox createCheckBox(String text, boolean selected) {
		JCheckBox jCheckBox = new JCheckBox(text);
		jCheckBox.setSelected(selected);
		jCheckBox.addItemListener(this);
		allCheckBoxes.add(jCheckBox);
		return jCheckBox;
	}
	
	/**
	 * Only the empty layout is built here; the scroll pane fills the panel with container gaps,
	 * and the boxes appear only after refresh().
	 */
	public RelationsFilterPanel(Filters filters) {
		this.filters = filters;
		insidePanel = new JPanel();
		insidePanel.setLayout(new BoxLayout(insidePanel, BoxLayout.Y_AXIS));
		
		conceptFiltersScrollPane = new JScrollPane();
		conceptFiltersScrollPane.setViewportView(insidePanel);
		
		GroupLayout conceptFilterPanelLayout = new GroupLayout(this);
		this.setLayout(conceptFilterPanelLayout);
		conceptFilterPanelLayout.setHorizontalGroup(conceptFilterPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
		    .addGroup(conceptFilterPanelLayout.createSequentialGroup()
		        .addContainerGap()
		        .addComponent(conceptFiltersScrollPane)
		        .addContainerGap()));
		conceptFilterPanelLayout.setVerticalGroup(conceptFilterPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
		    .addGroup(conceptFilterPanelLayout.createSequentialGroup()
		        .addContainerGap()
		        .addComponent(conceptFiltersScrollPane)
		        .addContainerGap()));
	}
	
}
