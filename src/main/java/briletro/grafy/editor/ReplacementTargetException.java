/*
 * A checked exception that carries only a message string for its caller.
 */
package briletro.grafy.editor;

public class ReplacementTargetException extends Exception {

	public ReplacementTargetException(String msg) {
		super(msg);
	}
}
