/*
 * Declares a checked exception type with no members of its own.
 */
package minenix.exceptions;

public class EmbeddedGraphMissingException extends Exception {

}
