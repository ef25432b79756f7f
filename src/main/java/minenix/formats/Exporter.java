/*
 * Declares a public class whose only method does nothing.
 */
package minenix.formats;

public class Exporter {

	public void method() {

	}
}
