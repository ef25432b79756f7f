// A small replacement of the db4o object database for this project: only the members it calls.
package com.db4o;

import com.db4o.internal.FileObjectContainer;

/**
 * The older entry point: opens a database file with the default settings.
 */
public class Db4o {

	private Db4o() {
	}

	/**
	 * Opens (or creates) the database file at the given path.
	 *
	 * @throws com.db4o.ext.DatabaseFileLockedException if the file is already open, here or in
	 *         another program
	 * @throws com.db4o.ext.Db4oIOException if the file cannot be read, written or understood
	 */
	public static ObjectContainer openFile(String databaseFileName) {
		return FileObjectContainer.open(databaseFileName);
	}
}
