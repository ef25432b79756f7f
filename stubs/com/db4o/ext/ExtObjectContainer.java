// A small replacement of the db4o object database for this project: only the members it calls.
package com.db4o.ext;

import com.db4o.ObjectContainer;

/**
 * The extended interface of an open database file.
 */
public interface ExtObjectContainer extends ObjectContainer {

	/**
	 * Writes everything reachable from the stored objects to another file (replacing it), which
	 * can be opened as a database later. The open file itself is not changed.
	 *
	 * @throws Db4oIOException if the file cannot be written
	 */
	void backup(String path);
}
