package minenix.graphs.morphology;

/**
 * an exception thrown whenever a morphology extracted from a morphology file
 * is malformed
 */
public class MalformedMorphologyException extends Exception {

}
