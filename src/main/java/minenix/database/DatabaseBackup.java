package minenix.database;

import java.io.IOException;

import minenix.model.LexiconModel;
import minenix.tools.Wrap;

/**
 * The backup facility.
 * Backups are files of the name <i>lexicon_title.date-of-backup</i>.
 */
public class DatabaseBackup {
	/**
	 * The default backup path.
	 * Backups are placed in a subdirectory "backup" by default.
	 */
	private static final String defaultBackupPath = "backup";

	/**
	 * Create a backup of the current lexicon with the default backup path.
	 *
	 * @throws IOException If output file cannot be opened or written.
	 */
	public static void createBackup() throws IOException {
		createBackup(defaultBackupPath);
	}

	/**
	 * Create a backup of the current lexicon with a given path.
	 *
	 * @param backupPath The path where the backup is saved.
	 *
	 * @throws IOException If output file cannot be opened or written.
	 */
	public static void createBackup(String backupPath) throws IOException {
		String lexiconTitle = LexiconModel.getLexicon().getLexiconTitle();

		// The file name is the backup path, a slash, the lexicon title, a dot and the date string,
		// so a title containing a slash would point into a subdirectory. The directory itself is
		// not created here.
		DatabaseManager.getDB().ext().backup(backupPath + '/' + lexiconTitle + '.' + Wrap.getDateString());
	}
}
