/*
 * Command-line run that sets up the database from the first argument, then the configuration and
 * the lexicon model, writes the lexicon as XML to test.xml, and finally closes the model and
 * database in reverse order.
 */
package minenix.xml;

import java.io.File;

import minenix.MinenixConfig;
import minenix.MinenixErrorHandler;
import minenix.database.DatabaseManager;
import minenix.localisation.Localisation;
import minenix.model.MinenixController;
import minenix.tools.Wrap;

public class XMLGentest {

	public static void main(String[] args) {
		DatabaseManager.initDB(args[0]);
		MinenixConfig.initConfig(args);
		MinenixController.initLexiconModel();
		
		try {
			File file = Wrap.newFile("test.xml");
			// A file that cannot be written is reported, and the cleanup calls below still run.
			if (!file.canWrite())
				System.err.println(Localisation.getString("XMLGentest.1"));
			else
				XMLCreator.createXMLLexicon(file);
		}
		catch (Exception e) {
			// Errors are logged rather than rethrown, so the shutdown calls below still run.
			MinenixErrorHandler.log(e);
		}
		
		MinenixController.destroyLexiconModel();
		DatabaseManager.closeDB();
	}

}
