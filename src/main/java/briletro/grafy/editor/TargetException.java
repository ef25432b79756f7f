/*
 * A checked exception that carries only a message string for its caller.
 */
package briletro.grafy.editor;

public class TargetException extends Exception {

	public TargetException(String msg){
		super(msg);
	}

}
