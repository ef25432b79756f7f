/*
 * Holds a plain copy of one box: its position, its text, and the list positions of the boxes its
 * transitions lead to.
 */
package briletro.grafy;

import java.util.Vector;

public class GraphBoxInfo {
	public Vector<Integer> reachableBoxes;
	public int X;
	public int Y;
	public String content;
}
