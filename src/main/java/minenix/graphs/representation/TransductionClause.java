/*
 * Holds one category=value pair parsed from text and orders pairs by their "category=value"
 * string.
 */
package minenix.graphs.representation;

public class TransductionClause implements Comparable<TransductionClause>{
	private String inflectionCategory;
	private String value;

	public TransductionClause(String clauseText) throws ArrayIndexOutOfBoundsException {
		// "a=b=c" keeps a and b and drops c. Text with no '=', or ending in '=', leaves one
		// element and throws ArrayIndexOutOfBoundsException.
		String clauseElements[] = clauseText.split("=");
		setInflectionCategory(clauseElements[0]);
		setValue(clauseElements[1]);
	}

	public String getInflectionCategory() {
		return inflectionCategory;
	}

	public void setInflectionCategory(String inflectionCategory) {
		this.inflectionCategory = inflectionCategory;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return inflectionCategory + '=' + value;
	}

	@Override
	public int compareTo(TransductionClause other) {
		return toString().compareTo(other.toString());
	}
	
	
}
