/*
 * Reads a per-constituent inflection pattern from a graph name. After the first three characters,
 * the run of 'O', 'N' and '_' maps to INFLECT, DONT_INFLECT and PUNCTUATION. For
 * "NC-N_O_NNN-OSOBA" the run is "N_O_NNN", which stops at the second '-' and gives seven entries;
 * main prints them back as N_O_NNN.
 */
package minenix.graphs.tools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

import minenix.data.Constituent.InflectStatus;

public class GraphNamePrefix {
	public static ArrayList<InflectStatus> getInflectivePatternFromPrefix(
			String prefix) {

		// Characters other than O, N and _ get no entry.
		String inflectiveMarks = prefix.substring(3, prefix.length());
		ArrayList<InflectStatus> inflectStatus = new ArrayList<InflectStatus>(inflectiveMarks.length());

		for (int i = 0; i < inflectiveMarks.length(); i++) {

			switch (inflectiveMarks.charAt(i)) {
			case 'O':
				inflectStatus.add( InflectStatus.INFLECT);
				break;
			case 'N':
				inflectStatus.add(InflectStatus.DONT_INFLECT);
				break;
			case '_':
				inflectStatus.add(InflectStatus.PUNCTUATION);
				break;
			}
		}
		return inflectStatus;
	}

	/**
	 * Punctuation entries are counted as constituents too, so the example name gives 7.
	 */
	public static int getConstituentCount(String graphName) {
		return getInflectivePattern(graphName).size();
	}

	public static ArrayList<InflectStatus> getInflectivePattern(String graphName) {
		String prefix = "";
		
		// Names shorter than three characters make substring throw
		// StringIndexOutOfBoundsException.
		prefix += graphName.substring(0, 3);
		

		TreeSet<Character> set = new TreeSet<Character>();

		set.add('N');
		set.add('O');
		set.add('_');

		for (int i = 3; i < graphName.length(); i++) {
			if (set.contains(graphName.charAt(i))) {
				prefix += graphName.charAt(i);
			}
			else
				break;
		}
		return getInflectivePatternFromPrefix(prefix);
	}

	public static void main(String args[]) {

		String name ="NC-N_O_NNN-OSOBA";

		ArrayList<InflectStatus> vector = getInflectivePattern(name);

		Iterator<InflectStatus> it = vector.iterator();

		while (it.hasNext()) {
			InflectStatus inflectStatus = it.next();

			switch (inflectStatus) {
			case INFLECT:
				System.out.print('O');
				break;
			case DONT_INFLECT:
				System.out.print('N');
				break;
			case PUNCTUATION:
				System.out.print('_');
				break;
			}
			
			
			
		}
	}

}
