/*
 * Backs a combo box or list with every Concept in the database, kept in the order given by
 * ConceptManager.comparator. Add and remove calls go to the database and to the in-memory list
 * together. No list-data events are sent on their own, so callers must use update to make views
 * refresh.
 */
package minenix.model;

import com.db4o.query.Predicate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;

import minenix.data.Concept;
import minenix.database.DatabaseManager;
import minenix.managers.ConceptManager;

/**
 * concept list model
 *
 */
public class ListOfConceptsModel extends AbstractListModel <Concept> implements MutableComboBoxModel <Concept>{

	private ArrayList<Concept>listOfConcepts;
	
	private Concept selectedConcept;
	
	
	@Override
	public Concept getElementAt(int i) {
		return this.listOfConcepts.get(i);
	}
	
	@Override
	public int getSize() {
		return this.listOfConcepts.size();
	}
	
	/**
	 * Matches by object identity. A concept that is not found also returns 0, which cannot be told
	 * apart from the first element.
	 */
	public int getElementIndex(Concept concept){
		int index=0;
		Iterator <Concept>i = this.listOfConcepts.iterator();
		
		while (i.hasNext()) {
			if(i.next()==concept) return index;
			index++;
		}
		
		return 0;
	}
	
	public ListOfConceptsModel(){
		
		//load all concepts from the database
		List<Concept>l=DatabaseManager.getDB().query(new Predicate<Concept>() {

			@Override
			public boolean match(Concept candidate) {
				
				return true;
				
			}});
		
		this.listOfConcepts = new ArrayList <Concept>(l.size()+1);
		Iterator<Concept> iter = l.iterator();
		while (iter.hasNext()) {
			listOfConcepts.add(iter.next());
		}
		Collections.sort(listOfConcepts,ConceptManager.comparator);
	}
	
	public void remove(Concept concept){
		DatabaseManager.getDB().delete(concept);
		this.listOfConcepts.remove(concept);
	}

	public Object getSelectedItem() {
		return this.selectedConcept;
	}

	public void setSelectedItem(Object anItem) {
		this.selectedConcept=(Concept) anItem;
		
	}

	public void removeElementAt(int index) {
		DatabaseManager.getDB().delete(this.listOfConcepts.get(index));
		this.listOfConcepts.remove(index);
	}
	
	public Concept getSelectedItem(int selectedIndex){
		return this.listOfConcepts.get(selectedIndex);
		
	}
	/**
	 * A negative index, such as -1 for no row selected, clears the selection.
	 */
	public void setSelectedItem(int selectedIndex){
		
		if (selectedIndex<0) {
			this.setSelectedItem(null);
		}else{
		this.setSelectedItem(this.getSelectedItem(selectedIndex));
		}
	}
	
	/**
	 * Scans back from the end while the item sorts before the current element. For example,
	 * inserting B into [A, B, C] stops after the existing B and gives 2, so equal items keep the
	 * order they were added in.
	 */
	protected int insertionIndexOf(Concept item) {
		int insertionPoint;
		for (insertionPoint = listOfConcepts.size();
						insertionPoint > 0; insertionPoint--) {
			if(ConceptManager.comparator.compare(item, listOfConcepts.get(insertionPoint - 1)) < 0)
				continue;
			break;
		}
		return insertionPoint;
	}

	/**
	 * Marks the whole range as changed, so views reload everything after any add or remove.
	 */
	public void update() {
		fireContentsChanged(this,0,this.getSize());

	}

	public Iterator<Concept> iterator() {
		
		return this.listOfConcepts.iterator();
	}

	@Override
	public void addElement(Concept item) {
		DatabaseManager.getDB().store(item);
		this.listOfConcepts.add(this.insertionIndexOf(item), item);
	}

	@Override
	public void insertElementAt(Concept item, int index) {
		this.addElement(item);

	}

	@Override
	public void removeElement(Object concept) {
		this.remove((Concept) concept);
		
	}
}
