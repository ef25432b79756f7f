package minenix.tools;

/**
 * Looks for flags among the command line arguments.
 */
public class ArgumentChecker {

	/**
	 * @return true if one of the arguments is the given flag
	 */
	public static boolean checkArgsFor(String[] args, String flag) {
		// The match is exact and case-sensitive. An empty array gives false.
		for (String arg : args)
			if (arg.equals(flag))
				return true;
		return false;
	}
}
