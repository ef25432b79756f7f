/*
 * Checked exception type with no members beyond those of Exception.
 */
package minenix.graphs.tools;

public class IncorrectGraphTextException extends Exception
{

}
