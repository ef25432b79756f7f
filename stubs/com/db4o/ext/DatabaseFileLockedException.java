// A small replacement of the db4o object database for this project: only the members it calls.
package com.db4o.ext;

/**
 * Thrown on opening a database file that is already open, in this program or in another running
 * one.
 */
public class DatabaseFileLockedException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public DatabaseFileLockedException(String databaseDescription) {
		super(databaseDescription);
	}
}
