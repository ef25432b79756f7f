// Small replacement of the Morfeusz analyser binding (pl.jalvitor.morfeusz) for this project; the
// analysis is done by the morfologik Polish dictionary (see Morfeusz).
package pl.jalvitor.morfeusz;

/** What an instance is created for. Only analysis is implemented by this replacement. */
public enum MorfeuszUsage {
	/**
	 * The real enum also has ANALYSE_ONLY and GENERATE_ONLY.
	 */
	BOTH_ANALYSE_AND_GENERATE
}
