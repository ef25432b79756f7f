package minenix.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;

import briletro.grafy.exceptions.NotAUnicodeLittleEndianFileException;
import briletro.grafy.io.UnicodeIO;

/**
 * Small file helpers used throughout the program.
 */
public class Wrap {

	/**
	 * Creates the file, and the folders above it, if it does not exist yet.
	 * 
	 * @return the file
	 */
	public static File newFile(File file) throws IOException {
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null)
			parent.mkdirs();
		// An existing file is left untouched, content and all.
		file.createNewFile();
		return file;
	}

	public static File newFile(String path) throws IOException {
		return newFile(new File(path));
	}

	/**
	 * @return the current date and time, to the second, in a form usable in a file name
	 */
	public static String getDateString() {
		// Only hyphens and an underscore separate the fields, so the result has no ':' or spaces.
		return new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date());
	}

	public static void makeSureDirectoryExists(String path) {
		// Parent folders are created as well. An existing folder is left as it is.
		new File(path).mkdirs();
	}

	/**
	 * Closes the stream, if there is one, ignoring errors.
	 */
	public static void closeFileInputStream(FileInputStream fis) {
		if (fis == null)
			return;
		try {
			fis.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Copies a UTF-16 little-endian file; throws when the source is not one.
	 */
	public static void copyFileUnicodeLE(File from, File to) throws IOException,
			NotAUnicodeLittleEndianFileException {
		// Opening the stream checks that the source is UTF-16 little-endian and throws if not. It
		// is closed at once, because only the check is wanted.
		closeFileInputStream(UnicodeIO.openUnicodeLittleEndianFileInputStream(from));
		// newFile creates the target's folders, and REPLACE_EXISTING overwrites an existing
		// target.
		Files.copy(from.toPath(), newFile(to).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * Writes the text into the named file as UTF-16 little-endian, replacing what was there.
	 */
	public static void writeNewFile(String name, String content) throws IOException {
		// newFile creates missing folders first, then the stream writes over any old content.
		FileOutputStream fos = UnicodeIO.openUnicodeLittleEndianFileOutputStream(newFile(name));
		UnicodeIO.writeString(fos, content);
		fos.close();
	}
}
