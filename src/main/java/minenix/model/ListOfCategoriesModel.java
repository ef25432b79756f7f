/*
 * Keeps a static list of the custom group names used by lexicon entries. It is built once on first
 * use: the names are collected into a sorted set and then copied into a list. Names added later
 * are appended at the end.
 */
package minenix.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

import minenix.data.LexiconEntry;

/**
 * categories list model
 *
 */
public class ListOfCategoriesModel { 
	
	private static ArrayList<String>listOfCategories=null;

	
	public static ArrayList<String> getList(){
		// The list is built only on the first call, so entries changed after that are not
		// reflected unless add is called.
		if (listOfCategories==null){
			TreeSet<String> categories = new TreeSet<String>();
			
            Iterator<LexiconEntry> i = MinenixController.getListOfEntriesModel().getFullListOfLexiconEntries().iterator();
            while (i.hasNext()) {
            	LexiconEntry lexiconEntry = i.next();
            	if (lexiconEntry.getCustomGroup()!=null) categories.add(lexiconEntry.getCustomGroup());
            }
            listOfCategories = new ArrayList<String>(categories);
        }
		return listOfCategories;
	}
	
	
	public static void add(String category){
		getList();
		// Null, empty and already present names are ignored. New names go at the end, so the list
		// is not kept sorted after it is built.
		if (category!=null && !listOfCategories.contains(category) && !category.equals(""))
			listOfCategories.add(category);
	}
}
