package briletro.grafy.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import briletro.grafy.exceptions.NotAUnicodeLittleEndianFileException;

/**
 * Reading and writing of UTF-16 little-endian text files starting with the FF FE mark.
 */
public class UnicodeIO {

	/**
	 * Opens the file and skips its byte order mark; throws when the mark is absent.
	 */
	public static FileInputStream openUnicodeLittleEndianFileInputStream(File file)
			throws FileNotFoundException, NotAUnicodeLittleEndianFileException {
		FileInputStream fis = new FileInputStream(file);
		try {
			// The second byte is read only when the first is 0xFF; a file shorter than two bytes
			// fails. On success the stream is just after the mark.
			if (fis.read() == 0xFF && fis.read() == 0xFE)
				return fis;
			fis.close();
		} catch (IOException e) {
		}
		// Reached on a wrong mark or a read error.
		throw new NotAUnicodeLittleEndianFileException(file.getPath());
	}

	/**
	 * Creates (or truncates) the file and writes the byte order mark.
	 */
	public static FileOutputStream openUnicodeLittleEndianFileOutputStream(File file)
			throws FileNotFoundException {
		FileOutputStream fos = new FileOutputStream(file);
		try {
			fos.write(0xFF);
			fos.write(0xFE);
		} catch (IOException e) {
			// A failed write of the mark is reported as FileNotFoundException, the only checked
			// exception declared.
			throw new FileNotFoundException(e.getMessage());
		}
		return fos;
	}

	/**
	 * Writes the string, two bytes a character.
	 */
	public static void writeString(FileOutputStream fos, String s) {
		byte[] bytes = new byte[2 * s.length()];
		for (int i = 0; i < s.length(); i++) {
			// Low byte first: 'é' (0x00E9) becomes E9 00. A character outside the BMP is written
			// as its two UTF-16 units.
			bytes[2 * i] = (byte) s.charAt(i);
			bytes[2 * i + 1] = (byte) (s.charAt(i) >> 8);
		}
		try {
			fos.write(bytes);
		} catch (IOException e) {
			// Write errors are printed and not passed on to the caller.
			e.printStackTrace();
		}
	}

	/** Reads one character, or returns -1 at the end of the file. */
	private static int readChar(FileInputStream fis) {
		byte[] b = new byte[2];
		try {
			// A single byte left at the end counts as the end of the file.
			if (fis.read(b) < 2)
				return -1;
		} catch (IOException e) {
			return -1;
		}
		// Bytes E9 00 give 0x00E9.
		return (b[0] & 0xFF) | ((b[1] & 0xFF) << 8);
	}

	/**
	 * Reads a line without its terminator; returns "" for an empty line and null at the end of
	 * the file.
	 */
	public static String readLine(FileInputStream fis) {
		StringBuilder line = new StringBuilder();
		int c = readChar(fis);
		// Null only when nothing is left; a last line without '\n' is still returned.
		if (c == -1)
			return null;
		while (c != -1 && c != '\n') {
			// '\r' is dropped anywhere in the line, so "\r\n" endings read like "\n".
			if (c != '\r')
				line.append((char) c);
			c = readChar(fis);
		}
		return line.length() == 0 ? "" : line.toString();
	}

	/**
	 * Reads the rest of the file, its lines joined with "\n".
	 */
	public static String readFile(FileInputStream fis) {
		StringBuilder text = new StringBuilder();
		String line = readLine(fis);
		while (line != null) {
			text.append(line);
			// "\n" goes only between lines, so a final newline is lost: "a\nb\n" reads as "a\nb".
			if ((line = readLine(fis)) != null)
				text.append('\n');
		}
		return text.toString();
	}
}
