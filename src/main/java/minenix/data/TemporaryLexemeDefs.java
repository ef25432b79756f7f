/*
 * Returns a fixed text listing named groups, each followed by member names.
 */
package minenix.data;

public class TemporaryLexemeDefs {
	
	String content = "<VERB>\nfin\nbedzie\naglt\npraet\nimpt\nimps\ninf\npcon\npant\nger\npact\nppas\n\n<RZECZOWNIK>\nsubst\ndepr\n";
	
	public String toString()
	{
		return content;
	}
}
