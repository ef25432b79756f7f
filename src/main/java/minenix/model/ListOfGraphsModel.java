/*
 * Serves inflection graphs to a combo box or list from a full list of every stored graph and a
 * current list filtered by GraphFilter and sorted, which the Swing accessors read. init loads the
 * full list and derives the current list through filterGraphList, which also drops a selection
 * that the filter hides. add and addElement write to the database and then to the lists,
 * re-sorting the current list; remove deletes from the database and from both lists. reset empties
 * everything without touching the database.
 */
package minenix.model;

import com.db4o.ObjectSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;

import minenix.data.InflectionGraph;
import minenix.database.DatabaseManager;
import minenix.graphs.GraphFilter;
import minenix.managers.InflectionGraphManager;

public class ListOfGraphsModel extends AbstractListModel<InflectionGraph> implements MutableComboBoxModel<InflectionGraph> {
	private ArrayList<InflectionGraph> currentGraphList;			//graphs filtered by GraphFilter
	private ArrayList<InflectionGraph> fullGraphList;
	/**
	 * The combo box selection; it may be null, and filterGraphList clears it when the filter hides
	 * it.
	 */
	private InflectionGraph selectedGraph = null;

	public InflectionGraph getElementAt(int i) { 
		return getCurrentGraphList().get(i);
	}

	public int getSize() { 
		return getCurrentGraphList().size();
	}


	public int getElementIndex(InflectionGraph graph) {
		// Gives -1 when the graph is filtered out or absent.
		return currentGraphList.indexOf(graph);
	}


	//////////////////////////////////////////////////////////////////////////
	// CONSTRUCTOR

	public ListOfGraphsModel() {
		init();
	}

	///////////////////////////////////////////////////////////////////////////
	
	public void remove(InflectionGraph graph) {
		// Deletes from the database first, then from both lists through removeElement.
		DatabaseManager.getDB().delete(graph);
		this.removeElement(graph);
	}

	
	public void addElement(InflectionGraph graph) {
		DatabaseManager.getDB().store(graph);
   		// add stores the graph as well, then places it in the lists.
   		add(graph);
	}

	
	public Object getSelectedItem() {
		return selectedGraph;
	}

	
	public void setSelectedItem(Object anItem) {
		// Any object that is not a graph fails this cast with ClassCastException; null clears the
		// selection.
		selectedGraph = (InflectionGraph) anItem;
		// As a combo box model does, so a combo box shows the selection and tells its listeners.
		fireContentsChanged(this, -1, -1);
	}

	public void add(InflectionGraph item) {
		DatabaseManager.getDB().store(item);
		getFullGraphList().add(item);	

		// A graph the filter rejects still stays in the full list, so a later filterGraphList can
		// show it.
		if (GraphFilter.accept(item)) {	
			getCurrentGraphList().add(item);
			// Re-sorting after each append keeps the current list in comparator order.
			Collections.sort(getCurrentGraphList(), InflectionGraphManager.comparator);
		}	
	}
	
	public void insertElementAt(InflectionGraph item, int index) {
		// The index is ignored; the position comes from the sort in add.
		add(item);
	}

	
	public void removeElement(Object g) {
		getCurrentGraphList().remove(g);
		getFullGraphList().remove(g);
	}

	
	public void removeElementAt(int index) {
		// Removes only from the current list; the full list keeps the graph, so the next
		// filterGraphList brings it back.
		getCurrentGraphList().remove(index);
	}

	public InflectionGraph getSelectedItem(int selectedIndex) {
		return getCurrentGraphList().get(selectedIndex);
	}

	public void setSelectedItem(int selectedIndex) {
		// Any negative index clears the selection.
		if (selectedIndex < 0) setSelectedItem(null);
		else setSelectedItem(getSelectedItem(selectedIndex));
	}

	
	public void filterGraphList() {
		filterGraphList(InflectionGraphManager.comparator);
	}

	public void filterGraphList(Comparator<InflectionGraph> comparator) {
		this.setCurrentGraphList(GraphFilter.filterGraphList(getFullGraphList()));
		// Sorts with the given comparator; the no-argument form passes
		// InflectionGraphManager.comparator.
		Collections.sort(getCurrentGraphList(), comparator);
		// A selection that the new filter hides is dropped.
		if (!getCurrentGraphList().contains(selectedGraph))
			selectedGraph = null;
		fireContentsChanged(this, 0, this.getSize());		
	}

	
	public void setCurrentGraphList(ArrayList<InflectionGraph> currentGraphList) {
		this.currentGraphList = currentGraphList;
	}

	public ArrayList<InflectionGraph> getCurrentGraphList() {
		return currentGraphList;
	}

	public void setFullGraphList(ArrayList<InflectionGraph> fullGraphList) {
		this.fullGraphList = fullGraphList;
	}

	public ArrayList<InflectionGraph> getFullGraphList() {
		return fullGraphList;
	}

	public InflectionGraph getGraphByName(String graphName) {			
		InflectionGraph g;
		Iterator<InflectionGraph> i = getFullGraphList().iterator();

		while (i.hasNext()) {	
			g = i.next();
			// An exact, case-sensitive name match over the full list, so filtered-out graphs are
			// found too; gives null if none matches.
			if (g.getName().equals(graphName))
				return g;
		}
		return null;
	}
	
	public boolean doesGraphExist(String inflectionGraphName) {
		if (getGraphByName(inflectionGraphName) != null)
			return true;
		else return false;
	}

	public void reset() {
		// Fresh empty lists; the database is left alone and the fired range ends at 0.
		currentGraphList = new ArrayList<InflectionGraph>();
		fullGraphList =new ArrayList<InflectionGraph>();
		selectedGraph = null;
		this.fireContentsChanged(this, 0, this.getSize());

	}

	public void init() {
		ObjectSet<InflectionGraph> result = DatabaseManager.getDB().query(InflectionGraph.class);		
		// Capacity one above the result count.
		setFullGraphList(new ArrayList<InflectionGraph>(result.size() + 1));
		while(result.hasNext()) {
			getFullGraphList().add(result.next());
		}		
		// Needs the controller to exist, which initLexiconModel ensures before this runs; the
		// current entry's graph is preselected, and filterGraphList then drops it if it is
		// filtered out.
		if (MinenixController.getCurrentLexiconEntry() != null)
			selectedGraph = MinenixController.getCurrentLexiconEntry().getGraph();
		filterGraphList();
		// Sorts again with the same comparator that filterGraphList has just used.
		Collections.sort(getCurrentGraphList(), InflectionGraphManager.comparator);
		fireContentsChanged(this, 0, this.getSize());
	}
}
