// A small replacement of the db4o object database for this project: only the members it calls.
package com.db4o;

import com.db4o.config.EmbeddedConfiguration;
import com.db4o.internal.FileObjectContainer;

/**
 * Opens database files in this program.
 */
public class Db4oEmbedded {

	private Db4oEmbedded() {
	}

	/** A configuration with the default settings (there is nothing to set). */
	public static EmbeddedConfiguration newConfiguration() {
		return new EmbeddedConfiguration() {
		};
	}

	/**
	 * Opens (or creates) the database file at the given path.
	 *
	 * @throws com.db4o.ext.DatabaseFileLockedException if the file is already open, here or in
	 *         another program
	 * @throws com.db4o.ext.Db4oIOException if the file cannot be read, written or understood
	 */
	public static ObjectContainer openFile(EmbeddedConfiguration config, String databaseFileName) {
		// The configuration is ignored here, unlike db4o, which opens the file with the given
		// settings.
		return FileObjectContainer.open(databaseFileName);
	}

	/** Same as {@link #openFile(EmbeddedConfiguration, String)} with the default configuration. */
	public static ObjectContainer openFile(String databaseFileName) {
		return openFile(newConfiguration(), databaseFileName);
	}
}
