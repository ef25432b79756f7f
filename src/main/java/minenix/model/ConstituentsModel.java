/*
 * Presents a list of constituents as a five-column Swing table: index, text, lemma, tag and an
 * inflect flag. The constructor copies each constituent's fields into per-column lists once, and
 * later reads are served from those lists by row. Only the inflect column can be edited. Each edit
 * toggles the status in both the column list and the constituent, then stores the constituent in
 * the database.
 */
package minenix.model;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

import minenix.data.Constituent;
import minenix.data.Constituent.InflectStatus;
import minenix.database.DatabaseManager;
import minenix.gui.inflection.graphs.GraphsJList;
import minenix.localisation.Localisation;

/**
 * constituents list model
 *
 */
public class ConstituentsModel extends AbstractTableModel{

	/**
	 * Headers line up with the getValueAt columns by position. Column 0 has a fixed header and
	 * columns 1 to 4 take localised text.
	 */
	private String [] columnNames = {"$", Localisation.getString("ConstituentsModel.1"), Localisation.getString("ConstituentsModel.2"), Localisation.getString("ConstituentsModel.3"), Localisation.getString("ConstituentsModel.4")};
	
	private final static int columnCount = 5; 
	 
	/**
	 * The column lists run parallel: entry n of each one belongs to row n and to
	 * listOfConstituents.get(n).
	 */
	private ArrayList <Integer> constituentIndexColumn=null;
	private ArrayList <String> constituentTextColumn=null;
	private ArrayList <String> constituentLemmaColumn=null;
	private ArrayList <String> constituentTagColumn=null;
	/**
	 * Keeps every candidate tag list so column 3 can tell "several tags" from "no tags" when no
	 * single tag has been chosen.
	 */
	private ArrayList<ArrayList<String>> tags=null;
	private ArrayList <Constituent> listOfConstituents=null;
	
	private ArrayList <Constituent.InflectStatus> inflectivityColumn=null;
	
	int numberOfConstituents=0;

	
	@Override
	public int getColumnCount() {
		return columnCount;
	}

	@Override
	public int getRowCount() {
		return numberOfConstituents;
	}

	/**
	 * The type is taken from row 0's value. Column 4 therefore reports Boolean, so the table can
	 * show it as a check box.
	 */
	@Override
	public Class <?> getColumnClass(int columnIndex){
		if (getValueAt(0,columnIndex)==null) return Object.class;
		else return getValueAt(0,columnIndex).getClass();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		switch (columnIndex){
		case 0: return constituentIndexColumn.get(rowIndex);
		case 1: return constituentTextColumn.get(rowIndex);
		// A null lemma is shown as a localised placeholder instead of an empty cell.
		case 2: {
			String lemat=constituentLemmaColumn.get(rowIndex);
			if (lemat!=null) return lemat;
			return Localisation.getString("ConstituentsModel.5");
			}
		// A chosen tag wins. Without one, more than one candidate and no candidate each map to
		// their own localised text. With exactly one candidate the result is null.
		case 3: {
			String tag=constituentTagColumn.get(rowIndex);
			if (tag!=null) return tag;
			if (tags.get(rowIndex).size()>1) return Localisation.getString("ConstituentsModel.6");
			if (tags.get(rowIndex).size()<1) return Localisation.getString("ConstituentsModel.7");
			return tag;
			}
			
		case 4: {
			
			
			InflectStatus status=inflectivityColumn.get(rowIndex);
			GraphsJList.getInstance().refresh();
			// Only INFLECT shows as checked; DONT_INFLECT and PUNCTUATION both show as unchecked.
			if (status==InflectStatus.INFLECT) return true; else return false;}
			
		default: return null;
		}
	
	}
	
	public Constituent getConstituent(int rowIndex){
		return this.listOfConstituents.get(rowIndex);
	}
	
	/**
	 * Builds every column in one pass, so later changes to the constituents are not seen except
	 * through setValueAt.
	 */
	public ConstituentsModel(ArrayList<Constituent> listOfConstituents){
		
		this.listOfConstituents=listOfConstituents;
		this.numberOfConstituents=listOfConstituents.size();
		Iterator <Constituent> i = listOfConstituents.iterator();
		this.constituentIndexColumn = new ArrayList<Integer>();
		this.constituentTextColumn = new ArrayList <String>();
		this.constituentLemmaColumn = new ArrayList <String>();
		this.constituentTagColumn = new ArrayList <String>();
		this.tags = new ArrayList<ArrayList<String>>();
		this.inflectivityColumn = new ArrayList <Constituent.InflectStatus>();
		
		
		
		
		 
		
		
		while (i.hasNext()){
			Constituent c = i.next();
			constituentIndexColumn.add(c.getIndex());
			constituentTextColumn.add(c.getConstituentText());
			constituentLemmaColumn.add(c.getLemma());
			constituentTagColumn.add(c.getTag());
			tags.add(c.getTags());
			// A constituent with no status gets a default here, and the default is written back to
			// the constituent. Text that is exactly one space becomes PUNCTUATION and anything
			// else becomes DONT_INFLECT.
			if (c.shouldBeInflected()==null) {
				if (c.getConstituentText().equals(" ")) c.setInflectStatus(InflectStatus.PUNCTUATION);
				else c.setInflectStatus(InflectStatus.DONT_INFLECT);
				
				}
			inflectivityColumn.add(c.shouldBeInflected());
		}
	}
	
	@Override
	public String getColumnName(int col) {
        return columnNames[col];
    }
	
	/**
	 * Creates a model with zero rows.
	 */
	public ConstituentsModel(){
		this.constituentIndexColumn = new ArrayList<Integer>();
		this.constituentTextColumn = new ArrayList <String>();
		this.constituentLemmaColumn = new ArrayList <String>();
		this.tags = new ArrayList<ArrayList<String>>();
		this.inflectivityColumn = new ArrayList <InflectStatus>();
	}

	public Constituent getElementAt(int index) {
		return this.listOfConstituents.get(index);
	}
	
	/**
	 * Only column 4 reacts, and the incoming value is ignored: the stored status is flipped. For
	 * example, DONT_INFLECT becomes INFLECT and INFLECT becomes DONT_INFLECT. PUNCTUATION is
	 * refused with a message.
	 */
	public void setValueAt(Object value, int row, int col){
		if (col==4){
			InflectStatus status=this.inflectivityColumn.get(row);
			
			switch (status){
			
			case PUNCTUATION: { System.err.println(Localisation.getString("ConstituentsModel.9")); return;}
			case INFLECT: { status=InflectStatus.DONT_INFLECT; break;}
			case DONT_INFLECT: { status=InflectStatus.INFLECT; break;}
			
			}
			
			
			
			// Removing and re-adding at the same index replaces the entry in place, so the row
			// order stays the same.
			this.inflectivityColumn.remove(row);
			this.inflectivityColumn.add(row, status);
			this.listOfConstituents.get(row).setInflectStatus(status);
			
			// Each toggle is stored straight away, one constituent per edit.
			DatabaseManager.getDB().store(this.listOfConstituents.get(row));}
				
		
	}

	/**
	 * Matches the refusal in setValueAt, so punctuation rows never show as editable.
	 */
	public boolean isCellEditable(int row, int col) {
        if (col==4 && this.inflectivityColumn.get(row)!=InflectStatus.PUNCTUATION) return true;
        return false;
    }
	
}
