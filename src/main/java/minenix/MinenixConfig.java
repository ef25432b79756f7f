package minenix;

import java.text.Collator;
import java.util.Locale;

import minenix.localisation.Localisation;
import minenix.multiflex.ExecutingMultiflex;
import minenix.tools.ArgumentChecker;

/**
 * The master config class for Minenix. It contains the various options Minenix utilises to run, such as the language taken from the session and the flags set at initialisation (such as debug).
 */
public class MinenixConfig {
	
	/**
	 * Values stored in currentSystem and returned by getCurrentSystem.
	 */
	public static final int WINDOWS_SYSTEM = 0;
    public static final int LINUX_SYSTEM = 1;
    
    /**
     * A String representing the currently running system, for example "Linux".
     */
    private static String currentSystemName;
    /**
     * An integer variable representing the current system, eg WINDOWS_SYSTEM or LINUX_SYSTEM.
     */
    private static int currentSystem = 0;
    /**
     * Flag that represents whether the program is in developer mode.
     */
    private static boolean debug = false;
    /**
     * Flag that represents whether the program is in experimental mode.
     */
    private static boolean experimental = false;
    /**
     * Flag that represents whether Minenix generates possible paths.
     */
    private static boolean generatePaths = true;
    private static boolean alwaysAnalyse = false;
    private static boolean advancedSearching = true;
    /**
     * The language that Minenix is currently in.
     */
    private static Locale locale = null;
	private static Collator collator = null;
    /**
     * A handle on the arguments passed at startup.
     */
    private static String[] commandArgs = null;

    /**
     * Sets the initial values for configuration variables based on args.
     * @param args Command line arguments.
     */
    public static void initConfig(String [] args){
    	commandArgs = args;
        determineWhichSystemIsRunning();
        // Without arguments the field defaults stay, so paths are generated and debug,
        // experimental and analyse stay off.
        if (args.length > 0){
            debug = ArgumentChecker.checkArgsFor(args, "-debug");
            experimental = ArgumentChecker.checkArgsFor(args, "-experimental");
            // The "-nopaths" flag turns path generation off, so this stores its negation.
            generatePaths = !ArgumentChecker.checkArgsFor(args, "-nopaths");
            alwaysAnalyse = ArgumentChecker.checkArgsFor(args, "-analyse");
        }
        // The language saved in the session wins; the JVM default locale is used only when none is
        // saved.
        String languageCode = MinenixSession.getSession().getLanguageCode();
        if (languageCode != null) {
        	// setLocale also switches the dictionary and writes the language back to the session,
        	// so the default locale gets saved as well.
        	setLocale(new Locale(languageCode));
        } else {
        	setLocale(Locale.getDefault());
        }
        // The collator is made from the final locale, so it must follow setLocale.
        collator = Collator.getInstance(locale);
        // TERTIARY strength tells apart strings that differ only in case or accents.
        collator.setStrength(Collator.TERTIARY);
    }

    public static Locale getLocale() {
    	return locale;
    }

    public static Collator getCollator() {
        return collator;
    }
    
    /**
     * This method attempts to determine the OS that Minenix is currently running within. If it finds a recognised OS, it sets the class's currentSystemName to the OS's descriptives and currentSystem to whatever reflects that; if not, an unrecognised OS is printed to the screen and the program exits.
     */
    public static void determineWhichSystemIsRunning() {
    	currentSystemName = System.getProperty("os.name"); 
        if(currentSystemName.equalsIgnoreCase("Windows NT") || currentSystemName.equalsIgnoreCase("Windows 2003") ||
        	currentSystemName.equalsIgnoreCase("Windows 2000") || currentSystemName.equalsIgnoreCase("Windows 98") ||
			currentSystemName.equalsIgnoreCase("Windows 95") || currentSystemName.equalsIgnoreCase("Windows XP") ||
			currentSystemName.equalsIgnoreCase("Windows ME") || currentSystemName.equalsIgnoreCase("Windows Server 2008") ||
			currentSystemName.equalsIgnoreCase("Windows Vista") || currentSystemName.matches(".*[Ww]indows.*")) {
    		currentSystem = WINDOWS_SYSTEM;    	
        } else if(currentSystemName.equalsIgnoreCase("linux")) {
	        currentSystem = LINUX_SYSTEM;  
        } else {
        	System.out.println(Localisation.getString("MinenixConfig.20") + currentSystemName);
        	// Any other OS, including Mac OS X, ends the JVM here with exit code 1.
        	System.exit(1);
        }
        System.out.println(Localisation.getString("MinenixConfig.21") + currentSystemName);
    }
    
    /**
     * Returns the system that is currently running Minenix.
     * @return Current system.
     */
    public static int getCurrentSystem() {
    	return currentSystem;
    }
    
    /**
     * Returns the name of the system that is currently running Minenix.
     * @return Name of system Minenix is running on.
     */
    public static String getCurrentSystemName() {
    	return currentSystemName;
    }
    
    /**
     * The flag that represents whether Minenix is currently in debugging mode.
     * @return A boolean that states whether Minenix is currently in debugging mode.
     */
    public static boolean isDebugging() {
    	return debug;
    }
    
    /**
     * Returns the directory where graphs used in final compilation will be stored.
     * @return Graph directory of final compilation.
     */
    public static String getGraphDir() {
    	return ExecutingMultiflex.getGraphDir();
    }
    
    /**
     * The flag that checks if Minenix is in experimental mode.
     * @return A boolean that states whether or not Minenix is running in experimental mode.
     */
    public static boolean isExperimental() {
    	return experimental;
    }
    
    /**
     * Checks whether Minenix generates paths.
     * @return A boolean stating whether Minenix generates paths.
     */
    public static boolean isGeneratingPaths() {
    	return generatePaths;
    }
    
    /**
     * If Minenix generated paths so far, after running this operation Minenix won't, and vice versa.
     */
    public static void toggleGeneratingPaths() {
    	generatePaths = !generatePaths;
    }
    
    public static void toggleAlwaysAnalyse() {
    	alwaysAnalyse = !alwaysAnalyse;
    }
    
    public static void toggleAdvancedSearching() {
    	advancedSearching = !advancedSearching;
    }
    
    /**
     * Returns whether the user has set the program to analyse every inflected word.
     * @return Whether or not an analyse will be run on every word.
     */
    public static boolean isAlwaysAnalysing() {
    	return alwaysAnalyse;
    }
    
    /**
     * Check to tell whether or not we're loading the graphs from the Database or from raw .grf files.
     * @return True if graphs are being loaded from .grf files, false if from the DB. 
     */
    public static boolean isLoadingGraphs() {
    	// Always returns false, so every caller takes the branch for graphs from the database.
    	return false;
    }
    
    /**
     * Checks if Minenix is set to advanced searching.
     * @return True if it's set, false otherwise.
     */
    public static boolean isSearchingAdvanced() {
    	return advancedSearching;
    }
    
    /**
     * Returns the command line arguments Minenix was run with.
     * @return A String array containing all of the command line arguments.
     */
	public static String[] getCommandlineArguments() {
		return commandArgs;
	}
	
	/**
	 * Method to change the current used dictionary and store the language in the session.
	 * @param newLocale The new locale to switch the dictionary over to.
	 */
	public static void setLocale(Locale newLocale) {
		locale = newLocale;
		// The dictionary is switched before the language is saved, so messages already use the new
		// locale.
		Localisation.switchDictionary(newLocale);
		MinenixSession.getSession().setLanguageCode(newLocale.getLanguage());
	}
}
