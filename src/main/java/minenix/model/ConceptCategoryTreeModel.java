package minenix.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

import minenix.MinenixConfig;

public class ConceptCategoryTreeModel {
  private String                     rawConceptCategoryTreeString = null;
      
  private int                        index                        = -1;

  /** Root of this tree in JTree form */
  private DefaultMutableTreeNode     jTreeRoot                     = null;

  private ArrayList<String>          conceptCategoryNodes         = null;

  
	/**
	 * Constructs a ConceptCategoryModel from a TAB-separated hierarchy
	 * of concept category names. 
	 * @param conceptCategoryTreeString TAB-separated hierarchy of concept category names
	 */
  public ConceptCategoryTreeModel(String conceptCategoryTreeString) {
    this.rawConceptCategoryTreeString = conceptCategoryTreeString;
    this.jTreeRoot = new DefaultMutableTreeNode();
    // Each line is one node and its leading TABs give its depth; first-level nodes have no TAB.
    String[] lines = conceptCategoryTreeString.split("\n");
    this.conceptCategoryNodes = new ArrayList<String>(lines.length);
    // Depth -1 is used because lastIndexOf('\t') returns -1 for first-level lines, so they attach
    // to the root.
    constructTreeModel(lines, 0, jTreeRoot, -1);
  }
  
  public String getRawConceptCategoryTreeString(){
    return rawConceptCategoryTreeString;
  }
	
	/**
	 * Recursive method constructing the tree model from TAB-separated list of nodes
	 * @param tabulatedNodeStrings Nodes using TABulation to represent their depth
	 * @param index
	 * @param parentNode
	 * @param depth
	 * @return index of the first node string that does not belong below the given parent
	 */
	private int constructTreeModel(String[] tabulatedNodeStrings, int index, DefaultMutableTreeNode parentNode, int depth) {
	  int i = index;
	  
	  DefaultMutableTreeNode currentNode = null;

	  while (i < tabulatedNodeStrings.length ) {
	    // This is the index of the last TAB, so it equals the number of TABs minus one; it is
	    // valid only for lines whose TABs are all leading.
	    int nodeDepth = tabulatedNodeStrings[i].lastIndexOf('\t');
	    
	    if (nodeDepth == depth) {
	      currentNode = new DefaultMutableTreeNode(nameNode(tabulatedNodeStrings[i]));
	      
	        parentNode.add(currentNode);
	        
	        //prepare also the TAB-separated list for modification
	        conceptCategoryNodes.add(tabulatedNodeStrings[i]);
	        
	        i++;
	      //go to next tabulatedNodeString : i - at the end
	    } else if (nodeDepth <= depth) {
	      
	      //go finish and escalate to higher level: return i
	      return i;
	    } else {
	      // A deeper line becomes a child of the node made just before it. If the first line is
	      // already too deep, currentNode is still null here.
	      i = constructTreeModel(tabulatedNodeStrings, i, currentNode, nodeDepth);
	      //go process this one and its descendants
	      //transfer the control to next tabulatedNodeString and return this index (i)
	    }
	  }
	  return i;
	}

  public int size() {
    return conceptCategoryNodes.size();
  }

  public void setIndex(int newIndex) {
    this.index = newIndex;
  }

  public int getIndex() {
    return this.index;
  }
  
  public DefaultMutableTreeNode getJTreeRoot(){
    return this.jTreeRoot;
  }

  /**
   * @return the raw TAB-separated string of this concept categories tree
   */
  @Override
  public String toString() {
    return rawConceptCategoryTreeString;
  }
  
  /**
   * Finds all children of the given node, or an empty ArrayList if the node is a leaf.
   * If node is not found at all, returns an empty ArrayList.
   * @param nodeName 
   * @return an ArrayList of the TAB-separated representations of the children of specified node
   */
  public ArrayList<String> getChildrenOf(String nodeName) {
    String node = findNode(nodeName);
    ArrayList<String> children= new ArrayList<String>();
    if (node == null) {
      return children;
    }

    for (int i = conceptCategoryNodes.indexOf(node) + 1; i<conceptCategoryNodes.size(); i++) {
      if (depthOf(node)<depthOf(conceptCategoryNodes.get(i))) {
        //until we reach nodes at the same level as the given node
        
         if (depthOf(conceptCategoryNodes.get(i)) == depthOf(node)+1) {
           //all children are here
           children.add(conceptCategoryNodes.get(i));
         }
      } else {
        break;
      }
    }
    return children;
  }
    
  /**
   * Finds the depth of node at given index in the TAB-separated list.
   * @param nodeIndex
   * @return  number of leading TABs of the node (0 for first-level nodes), or -1 if the index is out of range
   */
  private int depthOf(int nodeIndex) {
    // Out-of-range indexes give -1, which is lower than any real depth, so loops using it stop.
    return (nodeIndex > -1 && nodeIndex < conceptCategoryNodes.size())? depthOf(conceptCategoryNodes.get(nodeIndex)) : -1;
  }

  private int depthOf(String node) {
    // Gives the number of TABs (0 for first-level). This differs by one from the depth used in
    // constructTreeModel.
    return node.lastIndexOf('\t') + 1;
  }
  
  /**
   * 
   * @param node
   * @return String with the node's name (i.e. with no TABs) 
   */
  public String nameNode(String node) {
    return node.substring(node.lastIndexOf('\t') + 1);
  }

  /**
   * Builds an ArrayList of node names that is a path from the root to the specified node.
   * @param nodeName
   * @return the names of the nodes on the path, starting at the first level
   */
  public ArrayList<String> findPathToNode(String nodeName) {
    int index = findNodeIndex(nodeName);
    int depth = depthOf(index);
    // Walking backwards, the nearest earlier node at each smaller depth is an ancestor, so the
    // path is collected leaf-first and then reversed.
    ArrayList<String> result = new ArrayList<String>((depth>0)? depth+1 : 0);
    for (; depth>=0 && index >= 0; index--) {
      if (depth == depthOf(index)) {
        result.add(nameNode(conceptCategoryNodes.get(index)));
        depth--;
      }
    }
    Collections.reverse(result);
    return result;
  }
  
  /**
   * Finds and returns the index of a node in the TAB-separated list of nodes. 
   * @param node
   * @return the index of the node, or -1 if it is the root or is not found
   */
  @SuppressWarnings("unchecked")
  public int findNode(DefaultMutableTreeNode node) {
    // Starts at -1 because the preorder enumeration yields the root first, and the root has no
    // list entry; the n-th non-root node maps to list index n-1.
    int i = -1;

    Enumeration preorderNodes = jTreeRoot.preorderEnumeration();
    
    while (preorderNodes.hasMoreElements()){
      DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) preorderNodes.nextElement();
      if (node==currentNode){
        return i;
      }
      i++;
    }

    return -1;
  }

  /**
   * Returns the requested node in form that includes the depth information of this node in the tree hierarchy, i.e. a TAB-separated string.
   * @param nodeName - String representing the node name (with or without TABulation information)
   * @return - <li/> a String containing the TAB-separated representation of node, if it equals the given string
   *         <li/> otherwise the TAB-separated representation of the last node whose name equals the given string
   *         <li/> null, if node with given name was not found
   */
  public String findNode(String nodeName) {
    String leadingNodeCandidate = null;
    for (String node : conceptCategoryNodes) {
      // An exact match, including TABs, wins at once; otherwise the last node whose name matches
      // is returned.
      if (node.equals(nodeName)) {
        return node;
      } else if (nameNode(node).equals(nodeName)) {
        leadingNodeCandidate = node;
      }
    }
    return leadingNodeCandidate;
  }

  /**
   * Returns the index of the requested node in the TAB-separated list of nodes.
   * @param nodeName - String representing the node name (with or without TABulation information)
   * @return - <li/> index of the specified node, if the node can be found
   *         <li/> -1, if the node is not found
   */
  public int findNodeIndex(String nodeName) {
    String nodeFound = findNode(nodeName);
    if (nodeFound == null) {
      return -1;
    } else {
      // findNode gives the first exact match, else the last node of that name; identical lines
      // earlier in the list must not be taken for it.
      return nodeFound.equals(nodeName) ? conceptCategoryNodes.indexOf(nodeFound) : conceptCategoryNodes.lastIndexOf(nodeFound);
    }
  }
  
	/**
	 * Update the <code>rawConceptCategoryTreeString</code> field, taking the data from <code>conceptCategoryNodes</code>.
	 */
	private void updateRawConceptCategoryTreeString(){
	  if(MinenixConfig.isDebugging()){
	    System.out.println(rawConceptCategoryTreeString);
	  }
	  String newRawString = "";
	  for (String node : conceptCategoryNodes) {
	    newRawString+=node+'\n';
	  }
	  rawConceptCategoryTreeString = newRawString;
	  
	  if(MinenixConfig.isDebugging()){
	    System.err.println(rawConceptCategoryTreeString);
	  }
	}
	
	/**
	 * Clear the list of conceptCategories, thus turn it into an empty tree with only the root
	 */
	public void clear() {
	  conceptCategoryNodes.clear();
	  jTreeRoot.removeAllChildren();
	  updateRawConceptCategoryTreeString();
	}
	
	/**
	 * Replaces content of a concept category node.
	 * @param node - node to update
	 * @param newNodeName - node content with no tree leading TABs
	 */
	public void changeNodeContent(DefaultMutableTreeNode node, String newNodeName) {
    changeNodeContent(findNode(node), newNodeName);
  }
	/**
   * Replaces content of a concept category node.
   * @param nodeIndex - index of node to update
   * @param newNodeName - node content with no tree leading TABs
   */
	public void changeNodeContent(int nodeIndex, String newNodeName) {
    // Keeps the original depth by re-adding the old node's TABs. With nodeIndex -1 (the root) no
    // TABs are added and remove(-1) throws.
    for (int j = 0; j < depthOf(nodeIndex); j++) {
      newNodeName = '\t' + newNodeName;
    }
    // The node is replaced only in the list; the JTree nodes are not updated here.
    conceptCategoryNodes.remove(nodeIndex);
    conceptCategoryNodes.add(nodeIndex, newNodeName);
    updateRawConceptCategoryTreeString();
  }
	
	/**
	 * Adds new child <code>childNodeText</code> to the specified <code>parentNode</code> or adds a new node at the first level.
	 * @param childNodeText - name of the new node (with no tree depth leading TABs).
	 * @param parentNode - the node that's intended to be the parent of the new node; if null or the root is given,
	 *                    the new node will be added as a first-level node
	 * @return true, if the new node has been added or false, if given tree already contains the node
	 */
	public boolean addChildToParent(String childNodeText, DefaultMutableTreeNode parentNode) {

	  // A first-level duplicate is found only by an exact match against whole lines, TABs
	  // included.
	  if (parentNode==null || parentNode == jTreeRoot) {
      //add new node at first level
      
      //check if the content of the new node already appears on the list of nodes
      for (String nodeText : conceptCategoryNodes) {
        if (nodeText.equals(childNodeText)) {
          return false;
        }
      }
      //otherwise, add the new node
      conceptCategoryNodes.add(childNodeText);
      
    } else {
      int parentNodeIndex = findNode(parentNode);
      String parentNodeText = conceptCategoryNodes.get(parentNodeIndex);
      for (int j=0; j<depthOf(parentNodeText)+1; j++) {
        childNodeText = '\t' + childNodeText;
      }
      int j = parentNodeIndex+1;
      //search if the new node already exists (as child of this parent)
      while (j<conceptCategoryNodes.size() && depthOf(j) > depthOf(parentNodeText)) {
        if (depthOf(j)==depthOf(childNodeText)) {
          if (childNodeText.equals(conceptCategoryNodes.get(j))){
            return false;
          }
        }
        j++;
      }      
      
      conceptCategoryNodes.add(j, childNodeText);
    }

    updateRawConceptCategoryTreeString();

    return true;
  }
	
	/**
	 * Removes the specified node from the tree of concept categories - the node tree must not be the root.
	 * @param node
	 */
  public void remove(DefaultMutableTreeNode node) {
    remove(findNode(node));
  }
  
  /**
   * 
   * @param node name or TAB-separated representation of the concept category to be removed with all descendants
   */
  public void remove(String node) {
    // The node's depth is taken from its line in the list, not from the given name, which may
    // lack the TABs. If the name is unknown, the index is -1 and the lookup throws.
    remove(findNodeIndex(node));
  }
  
  /**
   * 
   * @param nodeIndex an index of the concept category node to be removed with all descendants 
   */
  public void remove(int nodeIndex) {
    remove(nodeIndex, conceptCategoryNodes.get(nodeIndex));
  }
  
  private void remove(int nodeIndex, String node) {
    int startRemoving = nodeIndex;
    int endRemoving=startRemoving+1;;
    
    //looking for next node of equal or lower depth
    while (endRemoving < conceptCategoryNodes.size()  && depthOf(node)< depthOf(conceptCategoryNodes.get(endRemoving))){
      endRemoving++;
    }
    
    // Only the list and the raw string change; the JTree is not rebuilt here.
    conceptCategoryNodes.subList(startRemoving, endRemoving).clear();
    
    updateRawConceptCategoryTreeString();
  }

  public ArrayList<String> getConceptCategories() {
    return this.conceptCategoryNodes;
  }

  /**
   * 
   * @return A list of concept category paths (with path = list of paths from root to leaf)
   * <br/><b>Example:</b>
   * <br/>For concept categories:
   * <code>
   * <br/>  Element
   * <br/>      Chemical
   * <br/>        Hydrogen
   * <br/>               molecule
   * <br/>             atom 
   * <br/>                proton
   * </code>
   * the returned list of paths would be:
   * <code>
   * <br/>&nbsp;{[Element], [Element, Chemical], [Element, Chemical, Hydrogen], [Element, Chemical, Hydrogen, molecule], [Element, Chemical, Hydrogen, atom], [Element, Chemical, Hydrogen, atom, proton],}
   * </code>
   *   
   */
  public ArrayList<ArrayList<String>> getConceptCategoryPaths() {
    int currentDepth = -1;

    ArrayList<ArrayList<String>> conceptCategoryPaths = new ArrayList<ArrayList<String>>(conceptCategoryNodes.size());
    
    /** for storing nodes to group them in paths from root of category tree */
    ArrayList<String> pathOfCategories = new ArrayList<String>(2);
    
    for (String conceptCategoryString : conceptCategoryNodes) {
      int depthOfNode = depthOf(conceptCategoryString);
      // The line is trimmed, so surrounding spaces are stripped from names as well as TABs.
      String conceptCategory = conceptCategoryString.trim();

      if (depthOfNode > currentDepth) {
        // add new child
        pathOfCategories.add(conceptCategory);
      } else if (depthOfNode < currentDepth) {
        //remove stuff from previous branches of the tree:
        pathOfCategories.subList(depthOfNode, pathOfCategories.size()-1).clear();
        pathOfCategories.set(depthOfNode, conceptCategory);
      } else {
        // add new child's sibling
        pathOfCategories.set(pathOfCategories.size()-1, conceptCategory);
      }
      currentDepth = depthOfNode;
      // A copy is stored because pathOfCategories is reused and changed for every node.
      conceptCategoryPaths.add((ArrayList<String>) pathOfCategories.clone());
    }
    
    return conceptCategoryPaths;
  }
  

}
