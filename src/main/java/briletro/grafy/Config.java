package briletro.grafy;

/**
 * Configuration of the graph tools.
 */
public class Config {

	/**
	 * Sets the global graph preferences to their defaults.
	 */
	public static void initConfig() {
		// Replaces the global settings object; copies already taken by getCloneOfPreferences keep
		// their values.
		Preferences.globalPreferences = new Preferences();
	}
}
