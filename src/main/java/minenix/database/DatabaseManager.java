package minenix.database;

import com.db4o.Db4oEmbedded;
import com.db4o.ObjectContainer;
import com.db4o.config.EmbeddedConfiguration;
import com.db4o.ext.Db4oIOException;

import java.io.File;

import minenix.localisation.Localisation;

/**
 * Manages the information about the database which Minenix
 * currently edits.
 * I.e., it has the object container
 * of the currently opened Minenix database.
 * The database file can be closed,
 * that is, its connection is severed,
 * and it can be open again
 * and a new object container instance is returned.<br />
 * As there can only be one database open at one time,
 * all state is held statically.
 */
public class DatabaseManager {
	/**
	 * The name of the database.
	 */
	private static String databaseFileName = null;

	/**
	 * The object container of the open database.
	 */
	private static ObjectContainer db = null;

	/**
	 * Returns the object container of the default database.
	 *
	 * @return ObjectContainer of the default database.
	 */
	static public ObjectContainer getDB() {
		return db;
	}

	/**
	 * Initialises the default database connection
	 *
	 * @param database_filename The file name of the database
	 *        that is to be opened.
	 *
	 * @throws Db4oIOException Thrown if the file can't be opened.
	 */
	static public void initDB(String database_filename) throws Db4oIOException {
		// The file name is kept so that clearDB can reopen the same file after deleting it.
		databaseFileName = database_filename;

		EmbeddedConfiguration databaseConfiguration = Db4oEmbedded.newConfiguration();

		// Any container already open is not closed here, so callers should call closeDB first or
		// the earlier container stays open.
		db = Db4oEmbedded.openFile(databaseConfiguration, databaseFileName);
	}

	/**
	 * Closes the default database and frees resources associated with it.
	 */
	static public void closeDB() {
		// When no database was ever opened this does nothing; db keeps its reference after
		// closing, so getDB still returns the closed container.
		if (db != null) {
			try {
				// The container is closed even when the commit fails.
				try {
					db.commit();
				} finally {
					db.close();
				}
			} catch (Exception e) {
				System.err.println(Localisation.getString("DatabaseManager.0"));
			}
		}
	}

	/**
	 * Deletes all contents from the open database,
	 * effectively resetting it to a blank state, but keeping it open.
	 */
	static public void clearDB() {
		// The file has to be closed before it is deleted, otherwise the open container still holds
		// it. The result of delete is not checked.
		closeDB();

		File f = new File(databaseFileName);
		f.delete();

		// This reopens the same name, which creates a fresh empty database file; it needs initDB
		// to have been called once so the name is not null.
		initDB(databaseFileName);
	}

	/**
	 * Returns the database file name.
	 *
	 * @return The database file name.
	 */
	static public String getDatabaseFileName() {
		return databaseFileName;
	}
}
