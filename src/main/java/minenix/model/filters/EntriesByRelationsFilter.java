/*
 * Accepts a lexicon entry only if it passes all three relation-based tests. The first is how many
 * concept relations it has: none, one or more. The second is whether any relation has a type
 * switched on. The third is whether some relation's concept lies in switched-on categories of
 * every concept category tree. The toggle and set methods change the flags. update re-syncs the
 * maps with the lexicon's relation types and the category tree models, keeping existing flags and
 * switching new keys on. The constructor calls update, so the maps are filled before accept runs.
 */
package minenix.model.filters;

import java.util.ArrayList;
import java.util.HashMap;

import minenix.data.Concept;
import minenix.data.LexiconEntry;
import minenix.data.Relation;
import minenix.model.ConceptCategoriesModel;
import minenix.model.ConceptCategoryTreeModel;
import minenix.model.LexiconModel;

public class EntriesByRelationsFilter {

	/**
	 * Slot 0 is for entries without relations, slot 1 for exactly one and slot 2 for two or more.
	 */
	private boolean[] numberOfRelationsFilter = { true, true, true };
	/**
	 * Keyed by relation type name; the null key, put in by the constructor and skipped by update's
	 * removal, holds the flag used for types not in the map.
	 */
	private HashMap<String, Boolean> relationTypeFilter;
	/**
	 * For each tree index, maps a tab-joined category path from buildConceptCategoryFilterKey to
	 * its flag.
	 */
	private HashMap<Integer, HashMap<String, Boolean>> conceptCategoriesFilter = new HashMap<>();
	/**
	 * For each tree index, the flag used for concepts with no category in that tree and for paths
	 * missing from that tree's map.
	 */
	private HashMap<Integer, Boolean> nullHierarchies = new HashMap<>();
	
	public boolean accept(LexiconEntry lexiconEntry) {
		ArrayList<Relation> relations = lexiconEntry.getRelationsWithConcepts();
		
		if (acceptNumberOfRelations(relations.size()) && acceptTypesOfRelations(relations)
				&& acceptRelationsByConceptCategoryAssignement(relations)) {
			return true;
		} else {
			return false;
		}
	}
	
	
	private boolean acceptNumberOfRelations(int numberOfRelations) {
		// Counts above one share slot 2; for example, 5 relations read numberOfRelationsFilter[2].
		return numberOfRelationsFilter[numberOfRelations > 1 ? 2 : numberOfRelations];
	}
	
	private boolean acceptTypesOfRelations(ArrayList<Relation> relations) {
		// An entry without relations passes this test and is judged by count alone.
		if (relations.size() == 0) {
			return true;
		}
		
		for (Relation r: relations) {
			// The first relation whose type is not in the map ends the loop with the null-key
			// flag, whatever types later relations have.
			if (! relationTypeFilter.containsKey(r.getRelationType())) {
				return relationTypeFilter.get(null);
			} else {
				if (relationTypeFilter.get(r.getRelationType()) == true) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	private boolean acceptRelationsByConceptCategoryAssignement(ArrayList<Relation> relations) {
		if (relations.size() == 0) {
			return true;
		}
		
		// an entry is accepted as soon as one of its relations passes every category tree
		for (Relation r: relations) {
			Concept concept = r.getConcept();
			boolean relationUnacceptable = false;
			if (concept != null) {
				for (int conceptCategoryTreeIndex: ConceptCategoriesModel.getIndices()) {
					ArrayList<String> conceptCategory = concept.getConceptCategory(conceptCategoryTreeIndex);
					
					if (conceptCategory.isEmpty()) {
						// A concept with no category in this tree fails only if the tree's
						// no-category flag is off.
						if (nullHierarchies.get(conceptCategoryTreeIndex) == false) {
							relationUnacceptable = true;
						}
						continue;
					}
					
					String conceptCategoryFilterKey = buildConceptCategoryFilterKey(conceptCategory);
										
					HashMap<String, Boolean> conceptCategoryTreeFilter = conceptCategoriesFilter.get(conceptCategoryTreeIndex);
					if (conceptCategoryTreeFilter != null && conceptCategoryTreeFilter.containsKey(conceptCategoryFilterKey)) {
						if (conceptCategoryTreeFilter.get(conceptCategoryFilterKey) == false) {
							relationUnacceptable = true;
						}
						continue;
					}
					// A path not in the tree's map falls back to the same no-category flag; a tree
					// with no map at all does not fail the relation.
					if (conceptCategoryTreeFilter != null && nullHierarchies.get(conceptCategoryTreeIndex) == false) {
						relationUnacceptable = true;
					}
				}

			}
			// A relation with a null concept is never marked unacceptable, so it accepts the
			// entry.
			if (! relationUnacceptable) {
				return true;
			}
		}
		
		return false;
	}

	
	public void toggleRelationType(String relationType) {
		// The type must already be a key, as update puts every lexicon relation type there.
		relationTypeFilter.put(relationType, ! relationTypeFilter.get(relationType));
	}
	
	public void toggleNumberOfRelations(int numberOfRelations) {
		// Uses the same clamping as acceptNumberOfRelations, so toggling 3 flips the slot shared
		// by all counts above one.
		numberOfRelations = (numberOfRelations > 1 ? 2 : numberOfRelations);
		
		numberOfRelationsFilter[numberOfRelations] = ! numberOfRelationsFilter[numberOfRelations];
	}

	public void setConceptCategoryFilter(int conceptCategoryTreeIndex, String conceptCategory,
			boolean value) {
		// A null category sets the tree's no-category flag. Otherwise the key must be a tab-joined
		// path, and update must already have made a map for this tree index.
		if (conceptCategory == null) {
			nullHierarchies.put(conceptCategoryTreeIndex, value);
		} else {
			conceptCategoriesFilter.get(conceptCategoryTreeIndex).put(conceptCategory, value);
		}
	}
	
	public EntriesByRelationsFilter() {
		numberOfRelationsFilter = new boolean[] { true, true, true };
		
		relationTypeFilter = new HashMap<String, Boolean>();
		relationTypeFilter.put(null, true);
		
		update();
	}
	
	public String buildConceptCategoryFilterKey(ArrayList<String> 
			conceptCategoryPath) {
		StringBuilder buildFilterEntry = new StringBuilder();
		for (String conceptCategory : conceptCategoryPath) {
			buildFilterEntry.append(conceptCategory);
			buildFilterEntry.append('\t');
		}
		// Drops the trailing tab, so ["a", "b"] gives "a\tb"; accept skips empty paths before
		// calling here.
		return buildFilterEntry.substring(0, buildFilterEntry.length() - 1);
	}
	
	public void update() {
		ArrayList<String> relationTypes = LexiconModel.getLexicon().getRelationTypes();
		
		ArrayList<String> relationTypesToRemoveFromFilter = new ArrayList<String>();
		// Stale types are collected first and removed afterwards, because removing from keySet
		// while iterating it would throw ConcurrentModificationException.
		for (String relationType : relationTypeFilter.keySet()) {
			if (relationType == null) {
				continue;
			}
			if (! relationTypes.contains(relationType)) {
				relationTypesToRemoveFromFilter.add(relationType);
			}
		}
		for (String relationType : relationTypesToRemoveFromFilter) {
			relationTypeFilter.remove(relationType);
		}
		
		for (String relationType : relationTypes) {
			if (! relationTypeFilter.containsKey(relationType)) {
				relationTypeFilter.put(relationType, true);
			}
		}

		HashMap<Integer, HashMap<String, Boolean>> newConceptCategoriesFilter =
				new HashMap<Integer, HashMap<String, Boolean>>(ConceptCategoriesModel.getConceptCategoriesTreeModelsCount());
		
		for (int conceptCategoryTreeModelIndex : ConceptCategoriesModel.getIndices()) {
			// A tree seen for the first time gets its no-category flag switched on; known trees
			// keep theirs.
			if (nullHierarchies.containsKey(conceptCategoryTreeModelIndex) == false) {
				nullHierarchies.put(conceptCategoryTreeModelIndex, true);
			}
			
			ConceptCategoryTreeModel conceptCategoryTreeModel =
					ConceptCategoriesModel.getConceptCategoryTreeModelAt(conceptCategoryTreeModelIndex);
			
			HashMap<String, Boolean> currentCategoryTreeFilter = new HashMap<String, Boolean>(conceptCategoryTreeModel.size());
			for (ArrayList<String> pathOfConceptCategories : conceptCategoryTreeModel.getConceptCategoryPaths()) {
				String filterKey = buildConceptCategoryFilterKey(pathOfConceptCategories);
				boolean value;
				// Paths still in the tree keep their flag and new paths start on; paths that left
				// the tree vanish with the old map.
				if (conceptCategoriesFilter.containsKey(conceptCategoryTreeModelIndex)) {
					if (conceptCategoriesFilter.get(conceptCategoryTreeModelIndex).containsKey(filterKey)) {
						value = conceptCategoriesFilter.get(conceptCategoryTreeModelIndex).get(filterKey);
					} else {
						value = true;
					}
				} else {
					value = true;
				}
				currentCategoryTreeFilter.put(filterKey, value);
			}
			
			newConceptCategoriesFilter.put(conceptCategoryTreeModelIndex, currentCategoryTreeFilter);
		}
		
		conceptCategoriesFilter = newConceptCategoriesFilter;
	}

	public boolean get(int i) {
		// Uses the same clamping, for example get(4) reads slot 2.
		i = (i > 1 ? 2 : i);
		return numberOfRelationsFilter[i];
	}

	public boolean get(String relationType) {
		// A type missing from the map reports false here, whereas accept would use the null-key
		// flag for it.
		if (relationTypeFilter.containsKey(relationType) && relationTypeFilter.get(relationType) == true) {
			return true;
		} else {
			return false;
		}
	}

	public boolean get(int conceptCategoryTreeIndex, String conceptCategory) {
		if (conceptCategory == null) {
			return nullHierarchies.get(conceptCategoryTreeIndex);
		}
		return conceptCategoriesFilter.get(conceptCategoryTreeIndex).get(conceptCategory);
	}

}
