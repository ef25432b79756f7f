// A small replacement of the db4o object database for this project: only the members it calls.
package com.db4o;

import java.util.List;

/**
 * The result of a query: a list with its own cursor. The list methods (get, size, iterator, and
 * addAll of this set into another collection) do not move the cursor.
 */
public interface ObjectSet<T> extends List<T> {

	/** Whether the cursor has an element left. */
	boolean hasNext();

	/**
	 * The element at the cursor; moves the cursor on.
	 *
	 * @throws java.util.NoSuchElementException when there is none left
	 */
	T next();
}
