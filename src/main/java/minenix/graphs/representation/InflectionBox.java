/*
 * Parses a box's text into a constituent number and a list of inflection clauses, and keeps the
 * raw text for display. Lines are first joined with "/". The last character is dropped and the
 * rest is split on ":". The first part gives the number, and the last part, split on ";", gives
 * the clauses.
 */
package minenix.graphs.representation;

import java.util.ArrayList;
import java.util.StringJoiner;

public class InflectionBox {
	private int constituentNumber = -1;
	private String fixedWord;
	private String morphologicalClass;
	private boolean constituentReference = true;
	private ArrayList<InflectionClause> clauses;
	private String rawString;
	
	public InflectionBox(ArrayList<String> inflectionBoxLines){
		StringJoiner joiner = new StringJoiner("/");
		for (String line : inflectionBoxLines)
			joiner.add(line);
		construct(joiner.toString());
	}
	
	public InflectionBox(String inflectionBoxString) {
		construct(inflectionBoxString);
	}
	
	private void construct(String inflectionBoxString) {
		// Empty input displays as "<E>" but parses to nothing: the number stays -1 and there are
		// no clauses.
		rawString = 
				(inflectionBoxString.length() == 0) ?
					"<E>" : inflectionBoxString;
		clauses = new ArrayList<>();
		// Reference to constituent number
		if (inflectionBoxString.length() > 0) {
			// Example: "<$1|NOM:Case=DAT>" becomes "<$1|NOM:Case=DAT" and splits into "<$1|NOM"
			// and "Case=DAT", giving number 1 and one clause.
			String [] contentSplit =
					inflectionBoxString.
					subSequence(0, inflectionBoxString.length()-1).
					toString().split("[:]");
			// With three or more parts, the number stays -1.
			if (contentSplit.length < 3) {
				constituentNumber = 
					GraphLabels.extractNumber(contentSplit[0]);
			}
			// inflection clauses
			if (contentSplit.length > 1) {
				String [] rawclauses = contentSplit[contentSplit.length-1].split("[;]");
				for (String clauseText : rawclauses) {
					clauses.add(new InflectionClause(clauseText));
				}
			}
		}
	}

	public ArrayList<String> getRawStrings() {
		ArrayList<String> rawStrings = new ArrayList<String>(1);
		rawStrings.add(rawString);
		return rawStrings;
	}
	
	public String getRawString() {
		return rawString;
	}

	public boolean hasClauses() {
		return !clauses.isEmpty();
		
	}

	public int getConstituentReferenceNumber() {
		return constituentNumber;
	}

	public boolean isConstituentReference() {
		if (constituentNumber != -1)
			return true;
		return false;
	}

	public ArrayList<InflectionClause> getClauses() {
		return clauses;
	}
	
	public int compareTo(InflectionBox inflectionBox) {
		// Every pair compares equal, so equals returns true for any argument.
		return 0;
	}
	
	public boolean equals(InflectionBox inflectionBox) {
		if (compareTo(inflectionBox) == 0)
			return true;
		return false;
	}
	
}
