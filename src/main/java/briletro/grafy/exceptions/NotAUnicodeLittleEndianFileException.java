package briletro.grafy.exceptions;

/**
 * Thrown when a file does not start with the UTF-16 little-endian byte order mark.
 */
public class NotAUnicodeLittleEndianFileException extends Exception {

	/**
	 * The message is the path of the file.
	 */
	public NotAUnicodeLittleEndianFileException(String fileName) {
		super(fileName);
	}
}
