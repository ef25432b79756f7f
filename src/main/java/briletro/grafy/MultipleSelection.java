/*
 * Turns a list of graph boxes into a self-contained copy that uses list indices instead of object
 * references. Boxes are numbered by their list position. Each transition then becomes an index,
 * and the numbers are cleared again.
 */
package briletro.grafy;

import java.util.ArrayList;
import java.util.Vector;

public class MultipleSelection {
	int n = 0;
	ArrayList<GraphBoxInfo> elem;

	/**
	 * With copyNow false, elem stays null until multipleSelectionGraphBoxes is called.
	 */
	public MultipleSelection(ArrayList<GenericGraphBox> elem, boolean copyNow) {
		if (copyNow == true)
			multipleSelectionGraphBoxes(elem);
	}

	public void multipleSelectionGraphBoxes(ArrayList<GenericGraphBox> elem) {
		int w = elem.size();
		this.elem = new ArrayList<GraphBoxInfo>();
		for(int i = 0; i < w; i++)
		{
			GraphBox g = (GraphBox) elem.get(i);
			// The index is stored on the box itself, so the second pass can look up a transition
			// target's position in constant time.
			g.identificationNumber = i;
			GraphBoxInfo gbi = new GraphBoxInfo();
			gbi.X = g.x;
			gbi.Y = g.Y;
			gbi.content = g.content;
			gbi.reachableBoxes = new Vector<Integer>();
			this.elem.add(gbi);
		}
		for(int i = 0; i < w; i++)
		{
			GraphBox g = (GraphBox) elem.get(i);
			GraphBoxInfo gbi = this.elem.get(i);
			ArrayList<GenericGraphBox> transitions = g.transitions;
			int t = transitions.size();
			for(int j = 0; j < t; j++) {
				GraphBox dest = (GraphBox) transitions.get(j);
				// Targets still carrying -1 are left out. The third pass puts selected boxes back
				// to -1, so the marking does not leak into later copies.
				if(dest.identificationNumber != -1) {
					gbi.reachableBoxes.add(dest.identificationNumber);
				}
			}
		}
		for(int i = 0; i < w; i++)
		{
			GraphBox g = (GraphBox) elem.get(i);
			g.identificationNumber = -1;
		}
	}
}
