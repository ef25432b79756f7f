package minenix.model;

import java.util.HashMap;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;

import minenix.data.Lexicon;
import minenix.database.DatabaseManager;
import minenix.localisation.Localisation;

public class ConceptCategoriesModel {

  private static Lexicon           currentLexicon                = null;

  /**
   * Map of concept categories trees. <br/>
   * <li/>The key is the concept category tree index in the associated lexicon. <br/>
   * <li/>The value is the model of the tree built from the TAB-separated
   * string stored in the lexicon under that index.
   */
  private static HashMap<Integer, ConceptCategoryTreeModel> conceptCategoryTrees = null;

  /**
   * Replaces any earlier model; every tree is rebuilt from the lexicon's stored strings and keeps
   * its lexicon index.
   */
  public static void initModel(Lexicon lexicon) {
    currentLexicon = lexicon;
    conceptCategoryTrees = new HashMap<Integer, ConceptCategoryTreeModel>();
    for (Integer index : currentLexicon.getConceptCategories().keySet()) {
      String conceptCategoryTreeString = currentLexicon.getConceptCategories()
          .get(index);
      ConceptCategoryTreeModel cctModel = new ConceptCategoryTreeModel(
          conceptCategoryTreeString);
      cctModel.setIndex(index);
      conceptCategoryTrees.put(index, cctModel);
    }
  }

  public static void destroyModel() {
    currentLexicon = null;
    conceptCategoryTrees = null;
  }


  // ================
  // MODEL METHODS
  // ================

  /**
   * Store concept category tree in DB.
   * 
   * @param index
   */
  public static void storeConceptCategoryTree(int index) {
    // The lexicon string is overwritten and stored in the database even if it did not change.
    // Throws if no tree exists at index.
    currentLexicon.getConceptCategories().put(index,
        conceptCategoryTrees.get(index).getRawConceptCategoryTreeString());
    // TODO In future: check if there has been change between what was previously
    // stored in the DB and what we have now... if YES, store. If NO, don't.
    DatabaseManager.getDB().store(currentLexicon);
  }

  public static int getConceptCategoriesTreeModelsCount() {
    return conceptCategoryTrees.size();
  }

  public static Set<Integer> getIndices() {
    return conceptCategoryTrees.keySet();
  }

  /**
   * if there is no corresponding concept categories tree, then null is returned
   * 
   * @param index
   * @return the model of the requested concept categories tree
   */
  public static ConceptCategoryTreeModel getConceptCategoryTreeModelAt(int index) {
    if (!conceptCategoryTrees.containsKey(index)) {
      return null;
    }
    return conceptCategoryTrees.get(index);
  }

  /**
   * If there is no corresponding concept categories tree, then null is returned
   * 
   * @param index
   * @return the root of the requested concept categories tree
   */
  public static DefaultMutableTreeNode getConceptCategoriesTreeAt(int index) {
    if (!conceptCategoryTrees.containsKey(index)) {
      // Attempted to get a concept categories tree that does not exist
      System.err.println("No corresponding concept categories tree for requested tree index: " + index);
      return null;
    }
    return conceptCategoryTrees.get(index).getJTreeRoot();
  }

  /**
   * Removes the specified concept category tree from the stored categories. If
   * the specified tree does not exist, an error is printed and nothing else happens.
   * 
   * @param index
   */
  public static void removeConceptCategoryTreeAt(int index) {

    if (!conceptCategoryTrees.containsKey(index)) {
      // Attempted to remove CC tree that does not exist
      System.err.println(Localisation.getString("Lexicon.5")
          + Localisation.getString("Lexicon.6"));
      return;
    }
    // The in-memory model and the lexicon map are kept in step before the lexicon is stored.
    conceptCategoryTrees.remove(index);
    currentLexicon.getConceptCategories().remove(index);
    DatabaseManager.getDB().store(currentLexicon);
  }

  /**
   * Creates a new concept categories tree for this lexicon
   * 
   * @param rootCategory
   * @return Index of the newly created tree
   */
  public static int createNewCategoryTree(String rootCategory) {
    ConceptCategoryTreeModel ccm = new ConceptCategoryTreeModel(rootCategory);
    // the new index is one above the highest index in use (0 if there are no trees)
    int newIndex = -1;
    for (int index : conceptCategoryTrees.keySet()) {
      newIndex = Math.max(newIndex, index);
    }
    newIndex += 1;
    conceptCategoryTrees.put(newIndex, ccm);
    ccm.setIndex(newIndex);
    currentLexicon.getConceptCategories().put(newIndex,
        ccm.getRawConceptCategoryTreeString());
    DatabaseManager.getDB().store(currentLexicon);
    return newIndex;
  }

  /**
   * Remove all content from the specified concept category tree, leaving an
   * empty tree with only the root.
   * 
   * @param index Index of the tree to clear
   */
  public static void clear(int index) {
    // No existence check here: an unknown index throws NullPointerException.
    conceptCategoryTrees.get(index).clear();
    storeConceptCategoryTree(index);
  }

}
