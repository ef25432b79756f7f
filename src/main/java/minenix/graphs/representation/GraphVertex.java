/*
 * Graph vertex typed as initial, final or normal. It holds its box text parsed into an
 * InflectionBox, a Transduction, and lists of incoming and outgoing edges; GraphEdge's constructor
 * fills these lists and removeEdge trims them. Graph-level code reads the type, the constituent
 * reference and whether clauses are present from the vertex, and compareTo orders vertices when
 * paths are sorted.
 */
package minenix.graphs.representation;

import java.util.ArrayList;

public class GraphVertex {
	
	/**
	 * Type codes for the type field; any other value makes isInitial, isFinal and isNormal all
	 * return false.
	 */
	public final static int INITIAL = 0;
	public final static int FINAL = 1;
	public final static int NORMAL = 2;
	
	int type;
	private ArrayList<GraphEdge> edgesIn;
	private ArrayList<GraphEdge> edgesOut;
	private InflectionBox inflectionBox;
	private Transduction transduction = null;
	
	public GraphVertex(int type, ArrayList<String> labelLines, String transductionText) {
		this.type = type;
		edgesIn = new ArrayList<GraphEdge>();
		edgesOut = new ArrayList<GraphEdge>();
		// The box parser iterates labelLines, so it must not be null.
		setLines(labelLines);
		setTransduction(transductionText);
	}
	
	public void setLines(ArrayList<String> lines) {
		inflectionBox = new InflectionBox(lines);
	}
	
	public void setTransduction(String transductionText) {
		transduction = new Transduction(transductionText);
	}

	public void setTransduction(Transduction transduction) {
		this.transduction = transduction;
	}
	public Transduction getTransduction() {
		return transduction;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getRawLabel() {
		String retStr = inflectionBox.getRawString();
		// The transduction is added after a "/" only when it is non-empty, so a vertex without one
		// shows just its box text.
		if (!transduction.isEmpty()) {
			retStr += "/"+transduction.toRawString();
		}
		return retStr;
	}
	
	
	
	public void setLabel(String label) {
	}

	public ArrayList<GraphEdge> getEdgesIn() {
		return edgesIn;
	}
	
	public void addEdgeIn(GraphEdge edge) {
		edgesIn.add(edge);
	}
	
	public void addEdgeOut(GraphEdge edge) {
		edgesOut.add(edge);
	}
	
	/**
	 * The list is kept by reference, so edges later added or removed through this vertex change
	 * the caller's list.
	 */
	public void setEdgesIn(ArrayList<GraphEdge> edgesIn) {
		this.edgesIn = edgesIn;
	}

	public ArrayList<GraphEdge> getEdgesOut() {
		return edgesOut;
	}

	public void setEdgesOut(ArrayList<GraphEdge> edgesOut) {
		this.edgesOut = edgesOut;
	}

	public ArrayList<String> getLines() {
		return inflectionBox.getRawStrings();
	}

	public boolean isFinal() {
		if (type == FINAL) 
			return true;
		return false;
	}
	
	public boolean isInitial() {
		if (type == INITIAL)
			return true;
		return false;
	}
	public boolean isNormal() {
		if (type == NORMAL) 
			return true;
		return false;
	}
	
	/**
	 * Removes the edge passed to the parameter from the incoming
	 * and/or outgoing edges of this vertex.
	 */
	public void removeEdge(GraphEdge graphEdge) {
		// Both ends are checked, so an edge from this vertex to itself is removed from both lists.
		if (graphEdge.getTailVertex() == this)
			edgesOut.remove(graphEdge);
		if (graphEdge.getHeadVertex() == this)
			edgesIn.remove(graphEdge);
	}
	
	public boolean isImportant() {
		// A vertex with no edges in either direction is never important, even if it refers to a
		// constituent.
		if(edgesIn.size() <= 0 && edgesOut.size() <= 0)
			return false;
		return inflectionBox.isConstituentReference();
	}
	
	/** Returns the number of the constituent referred to, or -1 if non existing. */
	public int constituentReference() {
		return inflectionBox.getConstituentReferenceNumber();
	}
	
	/** Returns true if the inflection box contains inflection clauses. */
	public boolean hasInflectionClauses() {
		return inflectionBox.hasClauses();
	}

	public InflectionBox getInflectionBox() {
		return inflectionBox;
	}
	
	public int compareTo(GraphVertex graphVertex) {
		int retval;
		// InflectionBox.compareTo returns 0 for any argument, so this branch is always taken and
		// the order depends only on the transductions.
		if(inflectionBox.equals(graphVertex.getInflectionBox())) {
			retval = transduction.compareTo(graphVertex.getTransduction());
		} else {
			retval = inflectionBox.compareTo(graphVertex.getInflectionBox());
		}
		
		return retval;
	}
	
}
