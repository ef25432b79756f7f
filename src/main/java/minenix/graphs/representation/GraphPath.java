package minenix.graphs.representation;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Represents a unique path through a MineNix graph. Two identical paths
 * that go consequently through the two graph equivalents are considered different
 * when they are composed of different GraphVertex objects.
 * 
 *
 */

public class GraphPath implements Comparable<GraphPath>{


	/**
	 * Starts at 1; nothing in this class changes it.
	 */
	private int multipath = 1; // For indicating 1 path may in fact be a fold path multiplied multiple times.
	private boolean finalized = false;
	private boolean reverse;
	private ArrayList<GraphVertex> vertices;
	
	/**
	 * A reverse path is built from its last vertex backwards and is flipped into forward order
	 * once it reaches the initial vertex.
	 */
	public GraphPath(GraphVertex node, boolean reverse) {
		this.reverse = reverse;
		vertices = new ArrayList<GraphVertex>();
		vertices.add(node);
	}
	
	public int getMultiPathCount(){
		return multipath;
	}
	
	/**
	 * Extending stops for good when the added vertex is final (forward) or initial (reverse);
	 * later calls are refused with a message.
	 */
	public void extend(GraphVertex graphVertex) {
		if (finalized) {
			System.err.println("Extending a finalized graph path.");
			return;
		}
		vertices.add(graphVertex);
		if (! ((graphVertex.isFinal() && reverse == false)
				|| (graphVertex.isInitial() && reverse == true)) ) {
			return;
		}
		finalized = true;
		if (reverse == true)
			Collections.reverse(vertices);
	}
	
	public ArrayList<GraphVertex> getVertices(){
		return vertices;
	}
	
	public int size() {
		return vertices.size();
	}

	/**
	 * Shorter paths sort first; paths of equal length compare vertex by vertex, and the first
	 * difference decides.
	 */
	@Override
	public int compareTo(GraphPath otherPath) {
		if (size() == otherPath.size()) {
		int retval = 0;
		for(int i=0; i<size();i++) {
			int gvcompare = vertices.get(i).compareTo(otherPath.getVertices().get(i));
			if (gvcompare != 0) {
				retval = gvcompare;
				break;
			}
		}
		return retval;
		} else {
			return Integer.compare(size(), otherPath.size());
		}
	}
	
	
}
