/*
 * Holds the program and lexicon format versions as fixed numbers and formats the program version
 * as a dotted string.
 */
package minenix;

public class MinenixVersion
{
	private final static int[] programVersion = {1, 3, 0};
	private static int lexiconVersionMajor = 2, lexiconVersionMinor = 0;
	
/*
 * LEXICON VERSION  
 */
	
	public static int getLexiconVersionMajor()
	{
		return lexiconVersionMajor;
	}
	
	public static int getLexiconVersionMinor()
	{
		return lexiconVersionMinor;
	}
	
	public static int[] getLexiconVersion()
	{
		return new int[] {lexiconVersionMajor, lexiconVersionMinor};
	}
	
/*
 * PROGRAM VERSION
 */
	public static int[] getProgramVersion()
	{
		return programVersion;
	}
	
	public static String getProgramVersionString()
	{
		String versionString = "";
		// Each number gets a leading dot and the first dot is then dropped: {1, 3, 0} gives
		// ".1.3.0", then "1.3.0".
		for(int versionNumber : programVersion)
			versionString += '.' + Integer.toString(versionNumber);
		return versionString.substring(1);
	}



}
