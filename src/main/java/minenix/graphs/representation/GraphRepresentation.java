package minenix.graphs.representation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;

import minenix.data.Constituent;
import minenix.graphs.tools.GraphNamePrefix;
import minenix.localisation.Localisation;

public class GraphRepresentation {
	
	private String graphName;
	ArrayList<GraphVertex> vertices;
	ArrayList<GraphEdge> edges;
	GraphVertex start; // I.e. initial vertex
	GraphVertex end; // I.e. final vertex
	int importantVerticesCount = -1;
	ArrayList<GraphPath> graphPaths;
	private boolean graphPathsComputed = false;
	
	public GraphRepresentation(String name) {
		graphName = name;
		vertices = new ArrayList<GraphVertex>();
		edges = new ArrayList<GraphEdge>();
	}
	
	private void add(GraphVertex vertex) {
		vertices.add(vertex);
	}
	public void addFinal(GraphVertex vertex) {
		end  = vertex;
		add(vertex);
	}
	public void addInitial(GraphVertex vertex) {
		start = vertex;
		add(vertex);
	}
	public void addNormal(GraphVertex vertex) {
		add(vertex);
	}
	
	public void addEdge(GraphEdge edge) {
		edges.add(edge);
	}
	
	/**
	 * Vertices are collected and removed after the loop, because removing them while the iterator
	 * runs would throw ConcurrentModificationException.
	 */
	public void optimise() {
		/* Removes normal vertices without inflection clauses or transduction,
		 * linking each predecessor directly to each successor.
		 */
		//TODO: Optimise also Fold Boxes.
		ArrayList<GraphVertex> removedGVs = new ArrayList<>();
		// Every predecessor gets an edge to every successor: 2 incoming and 3 outgoing edges
		// become 6 new edges.
		Iterator<GraphVertex> it = vertices.iterator();
		while (it.hasNext()) {
			GraphVertex gv = it.next();
			if ( gv.hasInflectionClauses()
					|| (gv.getTransduction() != null && ! gv.getTransduction().isEmpty())
					|| ! gv.isNormal()) {
				continue;
			}
			
			// These are the vertex's own lists, so they must not be changed while the nested loops
			// below run over them.
			ArrayList<GraphEdge> oldEdgesIn = gv.getEdgesIn();
			ArrayList<GraphEdge> oldEdgesOut = gv.getEdgesOut();
			removedGVs.add(gv);
			// removed from vertices only after the iteration is finished
			edges.removeAll(oldEdgesIn);
			edges.removeAll(oldEdgesOut);
			Iterator<GraphEdge> igei = oldEdgesIn.iterator();
			while (igei.hasNext()) {
				GraphEdge graphEdge = igei.next();
				GraphVertex predecessor = graphEdge.getTailVertex();
				Iterator<GraphEdge> igeo = oldEdgesOut.iterator();
				while (igeo.hasNext()) {
					GraphEdge graphEdge2 = igeo.next();
					GraphVertex destination = graphEdge2.getHeadVertex();
					GraphEdge newEdge = new GraphEdge(predecessor, destination);
					edges.add(newEdge);
					// The old edges are detached from the neighbours only; the removed vertex
					// keeps its lists.
					destination.removeEdge(graphEdge2);
				}
				predecessor.removeEdge(graphEdge);				
			}
		}	
		vertices.removeAll(removedGVs);
	}
	
	public String getGraphName() {
		return graphName;
	}

	
	public ArrayList<GraphVertex> getVertices() {
		return vertices;
	}
	
	/**
	 * A negative value means not yet counted; the count is cached after the first call and not
	 * refreshed if vertices change.
	 */
	public int getImportantVerticesCount() {
		if (importantVerticesCount < 0) 
			countImportantVertices();
		return importantVerticesCount;
	}
	
	public int getReferredConstituentsCount() {
		TreeSet<Integer> referredConstituentsIndices = new TreeSet<Integer>();
		Iterator<GraphVertex> it = vertices.iterator();
		while (it.hasNext()) {
			GraphVertex gv = it.next();
			int referredConstituentIndex = gv.constituentReference();
			referredConstituentsIndices.add(referredConstituentIndex);
		}
		// Assumes some vertex carries no reference (-1) in the set; if every vertex refers to a
		// constituent, this undercounts by one.
		return referredConstituentsIndices.size() - 1; // (-1) because we don't want to count the 'null' value
	}
	
	/** Returns a HashMap<Integer,Integer>.
	* Keys are constituent number of the KEY.		
	* Value = -1: constituent appears w/ AND w/o inflection
	* Value = 0: constituent appears w/o inflection
	* Value = 1: constituent appears w/ inflection
	* Key <= 0: null constituent (not important), where value is irrelevant!
	* 
	* @return the inflectionnal pattern of input graph
	*/
	public HashMap<Integer,Integer> getInflectionalPattern() {
		HashMap<Integer, Integer> constituentsAndEquations = new HashMap<Integer, Integer>();
		Iterator<GraphVertex> it = vertices.iterator();
		while (it.hasNext()) {
			GraphVertex gv = it.next();
			int referredConstituentIndex = gv.constituentReference();
			boolean equationPresent = gv.hasInflectionClauses();
			// One vertex with and one without clauses for the same constituent gives -1, and that
			// value is never reset.
			if (constituentsAndEquations.containsKey(referredConstituentIndex) ) {
				// Constituent already seen for some reason:
				int presentEquation = constituentsAndEquations.
						get(referredConstituentIndex).intValue();
				int newPresentEquation = equationPresent ? 1 : 0; 
				if (presentEquation != newPresentEquation){
					// Example: $1|NOM|DAT:N-1; $1|NOM|DAT:N-2.
					constituentsAndEquations.put(referredConstituentIndex, -1);
				} // Correct rewrite -e.g.:$1|NOM|DAT:N-1; $1|NOM|DAT:N-1- don't touch
			} else {
				if (equationPresent) {
					constituentsAndEquations.put(referredConstituentIndex, 1);
				} else {
					//Typical simple compatibility enforcing graph with no equations
					constituentsAndEquations.put(referredConstituentIndex, 0);
				}
			}
		}
		return constituentsAndEquations;
	}
	
	/** Assigns the correct value to importantVerticesCount.
	*/
	private void countImportantVertices() {
		int count = 0;
		Iterator<GraphVertex> it = vertices.iterator();
		while (it.hasNext()) {
			GraphVertex graphVertex = it.next();
			if (graphVertex.isImportant()) {
				count++;
			}
		}
		importantVerticesCount = count;
	}

	/**
	 * Each referenced constituent must match the inflection status given by the graph name's
	 * prefix; a reference past the prefix's length fails.
	 */
	public boolean nameFitsTheGraph() {
		HashMap<Integer, Integer> inflectionalPattern = getInflectionalPattern();
		ArrayList<Constituent.InflectStatus>inflectStatus = 
				GraphNamePrefix.getInflectivePattern(graphName);
		Iterator<Integer> it = inflectionalPattern.keySet().iterator();
		while (it.hasNext()) {
			Integer constituentNumber = it.next();
			if (constituentNumber > inflectStatus.size() ) {
				return false;
				// Example: file is $1>^ $2>^, the grammar is <$5>^|<$6>$ 
			}
			if (constituentNumber <=0) continue; //null constituent (not important)
			int value = inflectionalPattern.get(constituentNumber);
			Constituent.InflectStatus nameStatus = inflectStatus.get(constituentNumber -1);
			switch (value) {
				case -1 : 
					continue; // Don't care.
				case 0 : 
					// Bad examples: $1>, <$1 
					if (nameStatus == Constituent.InflectStatus.INFLECT) {
						return false; 
						}
					continue;
				case 1 : 
					if (nameStatus != Constituent.InflectStatus.INFLECT) {
					//Bad example: $1~ for name <$1>^
						return false;
					}
					continue;
				default : 
					System.err.println(Localisation.getString("GraphRepresentation.0")); //$NON-NLS-1$
					//Will never happen
			}
		}
		return true;
	}
	/** propagateInitialTransduction
	 * Propagates the initial transduction of a {@code GraphRepresentation}.
	 * The transduction of vertices leading directly
	 * from the beginning vertex are modified.
	 * Example: $2|SUF:A[ING]?/&%THIS% --> <$2|SUF>/ING?/&%THIS%
	 */
	public void propagateInitialTransduction() {
		// if no transduction -> nothing to propagate
		if (start.getTransduction() == null || start.getTransduction().isEmpty()) {
			return;
		}
		// Only the direct successors of the start vertex are merged; start keeps its own
		// transduction.
		for (GraphEdge graphEdge : start.getEdgesOut()) {
			GraphVertex gv = graphEdge.getHeadVertex();
			gv.setTransduction(Transduction.merge(start.getTransduction(), gv.getTransduction()));
		}
	}
	
	/** getAllTransductions
	 * Gathers all transductions from initial to final vertex
	 * Ignores if transduction is empty
	 * 
	 * @return a set of transductions
	 */
	public ArrayList<Transduction> getAllTransductions() {
		// Breadth-first walk from start; each vertex is queued once, with the transduction of the
		// first edge that reaches it.
		ArrayList<Transduction> finalTransductions = new ArrayList<Transduction>();
		ArrayList<GraphVertex> currentVertexSet = new ArrayList<GraphVertex>(1);
		ArrayList<Transduction> currentTransductionSet = new ArrayList<Transduction>(1);
		HashMap<GraphVertex, Boolean> visitedVertices = new HashMap<GraphVertex, Boolean>(vertices.size());
		for (GraphVertex gv : vertices) {visitedVertices.put(gv, false);}
		
		/** Active vertex */
		currentVertexSet.add(start);
		visitedVertices.put(start, true);
		currentTransductionSet.add(start.getTransduction());
		/** Repeat until you have nothing to take*/
		while (!currentVertexSet.isEmpty()) {
			ArrayList<GraphVertex> nextVertexSet = new ArrayList<GraphVertex>();
			ArrayList<Transduction> nextTransductionSet = new ArrayList<Transduction>();
			Iterator<Transduction> currentTransductionIterator = currentTransductionSet.iterator();
			for (GraphVertex gvertex : currentVertexSet) {
				// The two lists advance in step, one transduction per queued vertex.
				Transduction currentTransduction = currentTransductionIterator.next();
				
				if (gvertex.isFinal()) {
					/** Final Vertex, add to final transductions list and don't search further. */
					finalTransductions.add(currentTransduction);
					continue;
				}
				/** Vertex not final, add new vertices */
				for (GraphEdge gedge : gvertex.getEdgesOut()) {
					// TODO Make the transduction and other fields in the graph representation
					//      Not null Transduction !isEmpty rather insted of this if statement
					Transduction outTransduction;
					if (currentTransduction == null || currentTransduction.isEmpty() ) {
						outTransduction = gedge.getHeadVertex().getTransduction();
					} else {
						if (gedge.getHeadVertex().getTransduction() == null || gedge.getHeadVertex().getTransduction().isEmpty())
							outTransduction = currentTransduction;
						else 
							outTransduction = Transduction.merge(currentTransduction, gedge.getHeadVertex().getTransduction());
					}
					// Marked visited when queued, so a vertex reached along two edges is expanded
					// only once.
					if (!visitedVertices.get(gedge.getHeadVertex())) {
						nextVertexSet.add(gedge.getHeadVertex());
						visitedVertices.put(gedge.getHeadVertex(), true);
						nextTransductionSet.add(outTransduction);
					}
				}
				
			}
			currentVertexSet = nextVertexSet;
			currentTransductionSet = nextTransductionSet;
		}
		return finalTransductions;
	}


	public int countDifferentPaths() {
		return getGraphPaths().size();
	}

	/**
	 * Cached after the first computation; later changes to the graph are not reflected.
	 */
	public ArrayList<GraphPath> getGraphPaths() {
		return
				(graphPathsComputed) ?
						graphPaths : computeGraphPaths();
	}
	
	/**
	 * Computes, sorts and caches all paths from the initial to the final vertex.
	 */
	private ArrayList<GraphPath> computeGraphPaths() {
		ArrayList<GraphPath> computedGraphPaths =
			computeGraphPaths(
					start, new ArrayList<GraphVertex>(vertices.size()));
		Collections.sort(computedGraphPaths);
		graphPaths = computedGraphPaths;
		graphPathsComputed = true;
		return computedGraphPaths;
	}
	
	/**
	 * Depth-first search that builds each path backwards from end, so it is created as a reverse
	 * path and flips into forward order when start is appended.
	 */
	private ArrayList<GraphPath> computeGraphPaths(GraphVertex node, ArrayList<GraphVertex> visited) {
		ArrayList<GraphPath> paths = new ArrayList<>(node.getEdgesOut().size());
		if (node == end) {
			paths.add(new GraphPath(node, true));
			return paths;
		} else {
			// Pushed before recursing and popped after, which blocks cycles in the current path
			// but lets other branches reuse the vertex.
			visited.add(node);
			for (GraphEdge edge : node.getEdgesOut()) {
				if (!visited.contains(edge.getHeadVertex())) {
					for(GraphPath graphPath :
						computeGraphPaths(edge.getHeadVertex(), visited)) {
						graphPath.extend(node);
						paths.add(graphPath);
					}
				}
			}
			visited.remove(node);
			return paths;
		}
	}
	
}
