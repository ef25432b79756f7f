// Small replacement of the Morfeusz analyser binding (pl.jalvitor.morfeusz) for this project; the
// analysis is done by the morfologik Polish dictionary (see Morfeusz).
package pl.jalvitor.morfeusz;

/**
 * How whitespace appears in the analysis. With KEEP_WHITESPACES (the only mode of this
 * replacement) every run of whitespace is a segment of its own, tagged "sp".
 */
public enum WhitespaceHandling {
	/**
	 * The real enum also has SKIP_WHITESPACES and APPEND_WHITESPACES.
	 */
	KEEP_WHITESPACES
}
