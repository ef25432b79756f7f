/*
 * Parses one "core=values" clause. The text after "=" is split on "|" into a set, so
 * "Case=NOM|DAT" gives {NOM, DAT}, while "Case=$x" marks a variable labelled "x" whose index is
 * set later.
 */
package minenix.graphs.representation;

import java.util.HashSet;

public class InflectionClause {
	private String morphologicalCore;
	private HashSet<String> values;
	private boolean isValueVariable;
	private String variableLabel = null;
	private int variableIndex;
	private boolean isVariableIndexDetermined = false;
	
	public InflectionClause(String clauseText) {
		// Text without "=" produces a single element, so reading clauseElements[1] throws
		// ArrayIndexOutOfBoundsException.
		String [] clauseElements = clauseText.split("=");
		morphologicalCore = clauseElements[0];
		values = new HashSet<String>();
			if (!clauseElements[1].startsWith("$")) {
				String [] valuesArray = clauseElements[1].split("[|]");
				for (String value : valuesArray)
					values.add(value);
			} else {
				isValueVariable = true;
				variableLabel = clauseElements[1].substring(1); // Without $.
			}
		
	}

	public boolean isValueVariable() {
		return isValueVariable;
	}
	
	public String getMorphologicalCore() {
		return morphologicalCore;
	}
	
	public String getVariableLabel() {
		return variableLabel;
	}

	public void setVariableIndex(int index) {
		variableIndex = index;
		// getVariableIndex returns 0 until this has been called, so check
		// isVariableIndexDetermined first.
		isVariableIndexDetermined = true;
	}
	
	public int getVariableIndex() {
		return variableIndex; 
	}

	public boolean isVariableIndexDetermined() {
		return isVariableIndexDetermined;
	}
}
