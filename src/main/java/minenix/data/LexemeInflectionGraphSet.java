package minenix.data;

/**
 * Declares no members yet.
 */
public class LexemeInflectionGraphSet {
}
