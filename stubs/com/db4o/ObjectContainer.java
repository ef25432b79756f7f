// A small replacement of the db4o object database for this project: only the members it calls.
package com.db4o;

import com.db4o.ext.ExtObjectContainer;
import com.db4o.query.Predicate;

/**
 * An open database file. Objects are kept in memory, one Java instance per stored object for as
 * long as the file is open; commit and close write everything reachable from the stored objects
 * to the file.
 */
public interface ObjectContainer {

	/**
	 * Stores the object: it is found by queries from now on, together with everything reachable
	 * from it. Storing a deleted object brings it back. A collection, map or array is saved
	 * through the object holding it rather than on its own.
	 *
	 * @throws IllegalStateException once the container is closed
	 */
	void store(Object obj);

	/**
	 * Deletes the object only (nothing reachable from it): queries no longer return it, even where
	 * other stored objects still refer to it, until it is stored again.
	 *
	 * @throws IllegalStateException once the container is closed
	 */
	void delete(Object obj);

	/**
	 * All stored objects, and all objects reachable from them, that are instances of the class
	 * (subclasses included): the very instances, stored ones first in the order they were
	 * stored. Deleted objects are left out, and so is what is reachable only through them.
	 * Strings, boxed values and enums are never returned.
	 *
	 * @throws IllegalStateException once the container is closed
	 */
	<T> ObjectSet<T> query(Class<T> clazz);

	/** The objects of the predicate's type (as in {@link #query(Class)}) that it matches. */
	<T> ObjectSet<T> query(Predicate<T> predicate);

	/**
	 * Writes everything reachable from the stored objects to the file. Does nothing once the
	 * container is closed.
	 *
	 * @throws com.db4o.ext.Db4oIOException if the file cannot be written
	 */
	void commit();

	/**
	 * Commits and closes the file and releases its lock.
	 *
	 * @return true if the container was open, false if it had been closed already
	 * @throws com.db4o.ext.Db4oIOException if the file cannot be written (it is closed anyway)
	 */
	boolean close();

	/** Does nothing: every object is always fully in memory. */
	void activate(Object obj, int depth);

	/** The extended interface of this container. */
	ExtObjectContainer ext();
}
