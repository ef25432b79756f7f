package minenix;

import java.io.IOException;

import minenix.database.DatabaseBackup;
import minenix.database.DatabaseManager;
import minenix.localisation.Localisation;
import minenix.model.LexiconModel;

/**
 * This class exists solely for the purpose of changing the lexicon
 * version number. It is called by methods in LexiconLoader.
 */
public class LexiconUpdater {

	/**
	 * If the lexicon has had a version change, back it up first, then set
	 * the version to the current one
	 * @throws IOException 
	 */
	public static void update() throws IOException {
		int [] currentVersion = MinenixVersion.getLexiconVersion();
		int [] version = LexiconModel.getLexicon().getLexiconVersion();
		// Only the major and minor numbers are compared, and a difference in either one triggers
		// the backup.
		if (version[0] != currentVersion[0] || version[1] != currentVersion[1]) {
			// Backup first!
			DatabaseBackup.createBackup();
			System.out.println(Localisation.getString("LexiconUpdater.0") + 
					version[0] + "." + version[1]);
			// later if compatibilty problems arise, change version here!
			LexiconModel.getLexicon().setLexiconVersion(currentVersion);
		}
		// The lexicon is stored on every call, even when its version did not change.
		DatabaseManager.getDB().store(LexiconModel.getLexicon());
	}

}
