// A small replacement of the db4o object database for this project: only the members it calls.
package com.db4o.ext;

/**
 * Thrown when a database file cannot be read, written or understood.
 */
public class Db4oIOException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public Db4oIOException(String message) {
		super(message);
	}

	public Db4oIOException(String message, Throwable cause) {
		super(message, cause);
	}
}
