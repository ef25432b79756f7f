/*
 * An abstract callback with one no-argument action for subclasses to supply.
 */
package briletro.grafy;

public abstract class ToDoAbstract {
	public abstract void toDo();
}
