package minenix;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;

import briletro.grafy.exceptions.NotAUnicodeLittleEndianFileException;

import minenix.database.DatabaseManager;
import minenix.localisation.Localisation;
import minenix.model.LexiconModel;
import minenix.model.MinenixController;
import minenix.tools.Wrap;
import minenix.xml.LexiconOutOfOldXML;

/**
 * This class is responsible for loading lexicons from files. It can
 * load lexicons in either the current or the old (db4o 6)
 * format. In the latter case, it will call db4o6export and
 * LexiconOutOfOldXML to do the necessary conversion.
 */
public class LexiconLoader {
    /**
     * The helper jar is started with this path as its working directory, so the jar name resolves
     * inside that directory.
     */
    private static String jarFile = "minenix-db4o6export";
    private static String db4oExportPath = "./lib/db4o6export/";
    
    private static String xmlTempPath = "./Multiflex/tempfiles/tmp_lexicon.xml";
    
    private static String backupPath = "./backup";
    
    /**
     * Attempts to load a lexicon from a file. It assumes the lexicon
     * was saved in the current format. If this fails, false is
     * returned and the lexicon is not loaded.
     *
     * @param lexicon_file File object pointing to the lexicon file
     * @return true if loading succeeded, false if it failed
     */
    private static boolean loadCurrentFormatFromFile(File lexicon_file) {
        boolean success = true;
        try {
            DatabaseManager.initDB(lexicon_file.getCanonicalPath());
            MinenixController.initLexiconModel();
        }
        catch(Exception e) {
            MinenixErrorHandler.log(e);
            success = false;
        }
        return success;
    }
    
    /**
     * Loads a lexicon from the given file. If it was previously
     * successfully loaded in the same version of Minenix, this is a
     * relatively simple matter as described in
     * loadCurrentFormatFromFile(). If it was previously loaded in a
     * previous version of Minenix or in the current version but
     * unsuccessfully, the lexicon is first checked to see if it is
     * upgradeable to the current format. If it is, db4o6export.jar is
     * used to upgrade the file, and then LexiconOutOfOldXML is used to
     * load it.
     * 
     * @param filename Absolute path to the lexicon file
     * @param previouslyUsed True iff the lexicon was previously run successfully in the current version
     * @return true if the load succeeded, false if it did not
     * @throws IOException
     */
    public static boolean loadLexicon(String filename, boolean previouslyUsed) throws IOException {
        boolean successful_load = true;
        File lexicon_file = new File(filename);

        /* The lexicon was successfully loaded last time. 
         * Unless something bad has happened, the likeliest scenario is that
         * it's in the current format so let's try that first */
        if (previouslyUsed) {
            successful_load = loadCurrentFormatFromFile(lexicon_file);
        }
        
        /* The lexicon was not successfully loaded or the attempt to load it in 
         * the current format was unsuccessful */
        if (!previouslyUsed || !successful_load) {
            // The upgrade check runs as a separate process even when previouslyUsed is true and
            // the current-format load has just failed.
            if (check_upgradeability(lexicon_file)) {
                /* Is it in the old db4o 6 format? If so, export it and import it. */
                File xmlFile = new File(xmlTempPath);
                successful_load = export_db4o6_lexicon(lexicon_file, xmlFile, new File(backupPath));
                if (successful_load) {
                    File new_lexicon_file = lexicon_file;
                    // If the old file cannot be deleted, a new name is chosen in the working
                    // directory that does not clash with an existing file.
                    if (!lexicon_file.delete()) {
                        /* If the old file can't be deleted, save the
                         * converted version of the lexicon to a new file */
                        new_lexicon_file = new File(lexicon_file.getName());
                        while (new_lexicon_file.exists()) {
                            // If the name with the date suffix is already taken this loop keeps
                            // trying, and it only ends once getDateString returns a name that is
                            // not in use.
                            new_lexicon_file = new File(lexicon_file.getName() + '.' + Wrap.getDateString());
                        }
                    }
                    // The converted lexicon is written into a fresh database at the new path and
                    // then filled from the exported XML.
                    DatabaseManager.initDB(new_lexicon_file.getCanonicalPath());
                    try {
                        MinenixController.initLexiconModel();
                        LexiconOutOfOldXML.loadFromFile(xmlFile);
                    } catch (NotAUnicodeLittleEndianFileException e1) {
                        successful_load = false;
                        MinenixErrorHandler.log(e1);
                    } 
                }
            } 
            else if (!previouslyUsed) {
                // A lexicon not used before that is not a db4o 6 file is then opened in the
                // current format.
                successful_load = loadCurrentFormatFromFile(lexicon_file);
            }
        } 
        
        /* If everything was successful */
        if (successful_load) {
            // The version stamp and the Multiflex files are updated only after a successful load.
            LexiconUpdater.update();
            LexiconModel.deployMultiflexFiles();
        }
        return successful_load;
    }    
    
    /**
     * Executes a command on the command line using the db4o6export
     * jar file.
     * 
     * @param db_file Path to the lexicon in the old version
     * @param xml_file Path to the output xml file
     * @param backupDirectory Path to the backup directory
     * @return True iff the export has succeeded
     * @throws IOException
     */
    public static boolean export_db4o6_lexicon(File db_file, File xml_file, File backupDirectory) throws IOException {
        String[] command = {"java", "-jar", jarFile + ".jar", 
                db_file.getCanonicalPath(), xml_file.getCanonicalPath(),
                "-backup", backupDirectory.getCanonicalPath()};
        ProcessBuilder probuilder = new ProcessBuilder(command);
        probuilder.directory(new File(db4oExportPath));
        Process process = probuilder.start();
        int exitValue;
        try {
            exitValue = process.waitFor();
            // Only exit code 0 counts as success; any other code is logged together with its
            // value.
            if (exitValue == 0)
                return true;
            else {
                MinenixErrorHandler.log(Localisation.getString("LexiconLoaderError.0") 
                        + exitValue);
                return false;
            }
        } catch (InterruptedException e) {
            MinenixErrorHandler.log(e);
            // Being interrupted while waiting is logged and reported as a failed export.
            return false;
        }
    }
    
    
    /**
     * Executes a command on the command line using the db4o6export
     * jar file which checks whether the lexicon file is an old
     * db4o 6 format lexicon which can be exported.
     * 
     * @param db_file Path to the lexicon in the old version
     * @return True iff the lexicon can be upgraded
     * @throws IOException
     */
    public static boolean check_upgradeability(File db_file) throws IOException {
        String[] command = {"java", "-jar", jarFile + ".jar", 
                db_file.getCanonicalPath(), "-format-test"};
        ProcessBuilder probuilder = new ProcessBuilder(command);
        probuilder.directory(new File(db4oExportPath));
        Process process = probuilder.start();
        InputStream is = process.getInputStream();
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader br = new BufferedReader(isr);
        String line;
        boolean firstDone = false;
        boolean success = false;
        String output = "";
        // All of stdout is read before waitFor so the child cannot stall on a full output pipe;
        // the lines are joined with no separator.
        while ((line = br.readLine()) != null) {
            if (!firstDone) {
                String firstLine = line;
                firstDone = true;
                if (firstLine.equals("Success!"))
                    success = true;
            }
            output += line;
        }
        if (!success) {
            MinenixErrorHandler.log(Localisation.getString("LexiconLoaderError.1") 
                    + Arrays.toString(command) + " :\n " 
                    + output);
        }
        
        /* Wait for the format test to finish */
        try {
            process.waitFor();
        } catch (InterruptedException e) {
            MinenixErrorHandler.log(e);
        }
        return success;
    }
}
