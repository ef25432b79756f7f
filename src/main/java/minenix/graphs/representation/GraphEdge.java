/*
 * Directed edge from a tail vertex to a head vertex; the constructor adds the edge to both
 * vertices' edge lists, so creating an edge links it into the graph.
 */
package minenix.graphs.representation;

public class GraphEdge {
	public GraphEdge(GraphVertex tailv, GraphVertex headv) {
		tail = tailv;
		head = headv;
		tail.addEdgeOut(this);
		head.addEdgeIn(this);
	}
	private GraphVertex tail = null;
	private GraphVertex head = null;
	String label = "";
	public GraphVertex getTailVertex() {
		return tail;
	}
	public GraphVertex getHeadVertex() {
		return head;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
}
