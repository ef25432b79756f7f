/*
 * Shows a scrollable column of check boxes, one per category from ListOfCategoriesModel plus a
 * first box for entries with no category, each mirroring the category filter held in the shared
 * Filters object. refresh() throws away and rebuilds every box and the check-all button from the
 * current category list and the filter's stored selections. itemStateChanged() finds the clicked
 * box, toggles the filter entry named by its text, and updates the check-all button. The
 * constructor only builds the empty layout, so refresh() must run before any box event can arrive.
 */
package minenix.gui.filters;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import minenix.gui.tools.CheckAllCheckBoxesButton;
import minenix.localisation.Localisation;
import minenix.model.ListOfCategoriesModel;
import minenix.model.filters.EntriesByCategoryFilter;
import minenix.model.filters.Filters;

public class CategoryFilterPanel extends javax.swing.JPanel implements ItemListener {

	private Filters filters;
	private JPanel insidePanel;
	private JScrollPane categoryFilterScrollPane;
	private CheckAllCheckBoxesButton checkAllBoxesButton;
	private JCheckBox[] categoriesCheckBoxes;
	/**
	 * Category names from the last refresh; box i shows list entry i-1 because box 0 is the
	 * no-category box.
	 */
	ArrayList<String> list = null;
	
	@Override
	public void itemStateChanged(ItemEvent e) {
		Object source = e.getItemSelectable();
		
		 // Compares by identity to find the box's position; the filter is keyed by the box's text,
		 // so the position is only used to fetch that text.
		 int i = -1;
		 for(int j=0; j < categoriesCheckBoxes.length; j++) {
			 if(source==categoriesCheckBoxes[j]) {
				 i = j;
			 }
		 }
	  
			 filters.getEntriesByCategoryFilter().toggle(categoriesCheckBoxes[i].getText());
		 
		 // The boxes may now be mixed or all equal, so the check-all button re-evaluates its state
		 // after every toggle.
		 checkAllBoxesButton.refreshState();
	}
	
	private JButton getNewZaznaczKategorieButton(int ileKategorii) {
		// The button is given the box array and its length; the text set next is only a starting
		// label, and refreshState() runs once the boxes are already filled.
		checkAllBoxesButton = new CheckAllCheckBoxesButton(categoriesCheckBoxes,ileKategorii,Localisation.getString("CategoryFilterPanel.0"),Localisation.getString("CategoryFilterPanel.1"));
		checkAllBoxesButton.setText(Localisation.getString("CategoryFilterPanel.1"));
		checkAllBoxesButton.refreshState();
		return checkAllBoxesButton;
	}
	
	public void refresh() {
		insidePanel.removeAll();
		// The filter is refreshed before any box reads its selection below, so the boxes show the
		// filter's updated content.
		filters.getEntriesByCategoryFilter().refresh();
	//create categoriesCheckBoxes for each, except index 0, which will be a "brak kategorii" category
		
		list = ListOfCategoriesModel.getList();
		
		// With three categories this gives four boxes: box 0 for no category, and boxes 1 to 3
		// showing list entries 0 to 2.
		int ileKategorii = list.size()+1; //+1 because of index 0
	
		categoriesCheckBoxes = new JCheckBox[ileKategorii];
		for(int i = 0; i < ileKategorii; i++) {
			categoriesCheckBoxes[i] = new JCheckBox();
		}
	
		categoriesCheckBoxes[0].setText(EntriesByCategoryFilter.LACK_OF_CATEGORY);
		categoriesCheckBoxes[0].setSelected(filters.getEntriesByCategoryFilter().get(EntriesByCategoryFilter.LACK_OF_CATEGORY));
		// The listener is attached only after setSelected, so setting the initial state does not
		// toggle the filter.
		categoriesCheckBoxes[0].addItemListener(this);
		insidePanel.add(categoriesCheckBoxes[0]);
		
		//now put values for others
		for(int i = 1; i < ileKategorii; i++) {
			categoriesCheckBoxes[i].setText(list.get(i-1));
			categoriesCheckBoxes[i].setSelected(filters.getEntriesByCategoryFilter().get(list.get(i-1)));
			categoriesCheckBoxes[i].addItemListener(this);
			insidePanel.add(categoriesCheckBoxes[i]);
		}
		
		// The button is added last because it is built from the finished categoriesCheckBoxes
		// array.
		insidePanel.add(getNewZaznaczKategorieButton(ileKategorii));
	
		// removeAll and the adds change the component tree, so the panel is laid out again and
		// redrawn.
		repaint();
		revalidate();
	}
	
	public CategoryFilterPanel(Filters filters) {
		this.filters = filters;
		insidePanel = new JPanel();
		insidePanel.setLayout(new BoxLayout(insidePanel, BoxLayout.Y_AXIS));
		
		categoryFilterScrollPane = new JScrollPane();
		categoryFilterScrollPane.setViewportView(insidePanel);
		
		GroupLayout CategoryFilterPanelLayout = new GroupLayout(this);
		this.setLayout(CategoryFilterPanelLayout);
		CategoryFilterPanelLayout.setHorizontalGroup(CategoryFilterPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
		    .addGroup(CategoryFilterPanelLayout.createSequentialGroup()
		        .addContainerGap()
		        .addComponent(categoryFilterScrollPane)
		        .addContainerGap()));
		CategoryFilterPanelLayout.setVerticalGroup(CategoryFilterPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
		    .addGroup(CategoryFilterPanelLayout.createSequentialGroup()
		        .addContainerGap()
		        .addComponent(categoryFilterScrollPane)
		        .addContainerGap()));
	}
	
}
