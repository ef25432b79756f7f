/*
 * Parses semicolon-separated category=value clauses, optionally wrapped in angle brackets, keeps
 * them sorted by their text and prints them back in the same form. merge unions two transductions
 * by clause text, and compareTo orders by clause count first and clause content second.
 */
package minenix.graphs.representation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

public class Transduction {

	private ArrayList<TransductionClause> clauses;

	public Transduction(String transductionText) {
		// Angle brackets become spaces and trim removes them at the ends, so "<Case=gen;Num=sg>"
		// splits into "Case=gen" and "Num=sg".
		transductionText = transductionText.replace('<', ' ');
		transductionText = transductionText.replace('>', ' ');
		transductionText = transductionText.trim();
		String clauseStrings[] = transductionText.split(";");

		clauses = new ArrayList<TransductionClause>(clauseStrings.length);

		// A single piece without '=' yields no clauses; this covers the empty text that merge
		// passes in. Among several pieces, one without '=' makes TransductionClause throw
		// ArrayIndexOutOfBoundsException.
		if (clauseStrings.length > 1 || clauseStrings[0].indexOf('=') >= 0) {
			for (String s : clauseStrings) {
				clauses.add(new TransductionClause(s));
			}
		}


		Collections.sort(clauses);

	}

	@Override
	public String toString() {
		String transductionString = "";
		for (TransductionClause clause : clauses) {
			// Each clause is prefixed with ';' and the first ';' is cut below, so no clauses gives
			// "" and toRawString gives "<>".
			transductionString += ';' + clause.toString();
		}

		return transductionString.length() > 0 ? transductionString.substring(1)
				: "";
	}

	public String toRawString() {		
		return '<' + toString() + '>';
	}

	public boolean isEmpty() {
		return clauses.isEmpty();
	}

	private void addClause(String clauseText) {
		clauses.add(new TransductionClause(clauseText));
	}

	private void addClause(TransductionClause clause) {
		clauses.add(clause);
	}

	public static Transduction merge(Transduction transduction,
			Transduction transduction2) {
		Transduction mergedTransduction = new Transduction("");

		// Clauses are deduplicated by their text, sorted as strings in the same order
		// TransductionClause.compareTo uses, and parsed again into new clause objects.
		HashSet<String> transductionClauseStringSet = new HashSet<String>(
				transduction.clauses.size() + transduction2.clauses.size());

		{
			for (TransductionClause clause : transduction.clauses) {
				transductionClauseStringSet.add(clause.toString());
			}

			for (TransductionClause clause : transduction2.clauses) {
				transductionClauseStringSet.add(clause.toString());
			}
		}

		ArrayList<String> transductionClauseStringList = new ArrayList<String>(
				transductionClauseStringSet);
		Collections.sort(transductionClauseStringList);

		for (String transductionClauseString : transductionClauseStringList) {
			mergedTransduction.addClause(transductionClauseString);
		}

		return mergedTransduction;
	}

	public ArrayList<TransductionClause> getClauses() {
		return clauses;
	}

	public int compareTo(Transduction otherTransduction) {
		
		// Any one-clause transduction sorts before any two-clause one. Equal counts are compared
		// clause by clause, which relies on both lists being sorted.
		int retval = Integer.compare(this.getClauses().size(), otherTransduction.getClauses().size());
		
		if (retval == 0){
			for(int i = 0; i < clauses.size(); i++){
				retval = clauses.get(i).compareTo(otherTransduction.getClauses().get(i));
				if (retval != 0){
					return retval;
				}
			}
			return retval;
		}
		else{
			return retval;
		}
	}
	
	

}
