/*
 * A plain stand-in for the outside helper lib/db4o6export/minenix-db4o6export.jar, which exports
 * lexicons kept in an old file format. It cannot read that format: every file is answered as not
 * being in it, and every export fails.
 */
package db4o6export;

public class Db4o6Export {

	public static void main(String[] args) {
		if (args.length > 1 && args[1].equals("-format-test")) {
			System.out.println("Not a lexicon in the old format: " + args[0]);
			return;
		}
		System.err.println("The old lexicon format cannot be read.");
		System.exit(1);
	}
}
