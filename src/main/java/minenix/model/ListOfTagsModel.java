/*
 * Shows the tag strings of one constituent in a Swing list; update swaps in that constituent's
 * tags and notifies listeners.
 */
package minenix.model;

import java.util.ArrayList;

import javax.swing.AbstractListModel;

import minenix.MinenixErrorHandler;
import minenix.data.Constituent;

public class ListOfTagsModel extends AbstractListModel<String> {
	private ArrayList<String> tags = new ArrayList<String>();
		
	public String getElementAt(int index) { 
		// A negative index is logged and yields null instead of an exception.
		if(index < 0) { 
			MinenixErrorHandler.log("ListOfTagsModel.getElementAt() : arg < 0");
			return null; 
		}
		return tags.get(index);
	}
	
	public int indexOf(String item) { 
		return tags.indexOf(item);
	}
		
	public int getSize() { 
		return tags.size();
	}
	
	public ListOfTagsModel update(Constituent constituent) {
		// Returns this so that a caller can fill the model and use it in one expression.
		this.tags = constituent.getTags();
		fireContentsChanged(this, 0, this.getSize());
		return this;
	}
}
