/*
 * Reads a little-endian Unicode graph file line by line into one string, putting "\n" after each
 * line, and writes a string back to a file in that same encoding.
 */
package minenix.graphs.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import briletro.grafy.exceptions.NotAUnicodeLittleEndianFileException;
import briletro.grafy.io.UnicodeIO;

import minenix.MinenixConfig;
import minenix.tools.Wrap;

public class GraphRaw
{
	public static String getRawGrfFileContent(File graphFile) throws NotAUnicodeLittleEndianFileException, IOException
	{
		String grfContent = "";
		FileInputStream fis = UnicodeIO.openUnicodeLittleEndianFileInputStream(graphFile);

		String line = null;

		do
		{
			// Reading ends once readLine returns null, so the whole file is read and the result is
			// empty for a file with no lines.
			line = UnicodeIO.readLine(fis);
			if (line != null) grfContent += line + "\n";
			if (MinenixConfig.isDebugging()) System.err.println(line);
		}
		while (line != null && line != "");

		fis.close();

		return grfContent;
	}
	public static void writeRawGrfFileContent(String content, File file) throws IOException
	{
		file = Wrap.newFile(file);
		
		// The stream is opened on the file returned by Wrap.newFile, not necessarily on the one
		// passed in.
		FileOutputStream fos = UnicodeIO.openUnicodeLittleEndianFileOutputStream(file);
		UnicodeIO.writeString(fos, content);
		fos.close();
	}
}
