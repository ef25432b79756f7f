package minenix;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Date;

import minenix.localisation.Localisation;

/**
 * Error logger following the Singleton pattern, writing to Minenix.log.
 */
public class MinenixErrorHandler {

	/**
	 * The unique instance of the MinenixErrorHandler class.
	 */
	private static MinenixErrorHandler singleton = null;
	/**
	 * The output mechanism used to write the error log.
	 */
	private PrintWriter loggingOutput;

	/**
	 * Returns the unique instance, initialising it if necessary.
	 * 
	 * @return The unique MinenixErrorHandler instance.
	 */
	public static MinenixErrorHandler getSingleton() {
		// Lazy creation that is not synchronized; if the log file cannot be opened, singleton
		// stays null and the log methods write to stderr.
		if (singleton == null) {
			initLogger();
		}
		return singleton;
	}

	/**
	 * When this method is called, a new error is logged to the error handler log
	 * file.
	 * 
	 * @param s
	 *            The String representing the contents of the error message.
	 */
	public static void log(String s) {
		MinenixErrorHandler minenixErrorHandler = getSingleton();
		if (minenixErrorHandler == null) {
			System.err.println(s);
			return;
		}
		// Each message ends its line.
		minenixErrorHandler.loggingOutput.println(s);
		// Each message is flushed right away so the log stays complete if the application exits
		// abruptly.
		minenixErrorHandler.loggingOutput.flush();
		if (MinenixConfig.isDebugging())
			System.err.println(s);
	}

	/**
	 * When this method is called, a new error is logged to the error handler log
	 * file.
	 * 
	 * @param t
	 *            the Throwable representing the Exception that has been thrown
	 *            (and that will also be used to print its stack trace).
	 */
	public static void log(Throwable t) {
		MinenixErrorHandler minenixErrorHandler = getSingleton();
		if (minenixErrorHandler == null) {
			t.printStackTrace();
			return;
		}
		// The stack trace goes to the file, and also to stderr when debugging is on.
		t.printStackTrace(minenixErrorHandler.loggingOutput);
		minenixErrorHandler.loggingOutput.flush();
		if (MinenixConfig.isDebugging())
			t.printStackTrace();
	}

	/**
	 * Method used to initialise the error handler with the Minenix.log file.
	 */
	private static void initLogger() {
		try {
			singleton = new MinenixErrorHandler("Minenix.log");
		} catch (IOException e) {
			// The failure is only reported to stderr; singleton stays null and a later attempt
			// will retry.
			System.err.println(Localisation.getString("MinenixErrorHandler.1"));
			e.printStackTrace();
		}
	}

	/**
	 * Opens the log file, keeping the content of previous runs and appending
	 * a header for this run.
	 * 
	 * @param filename
	 *            The name of the Text file to which the logger should write.
	 * @throws IOException
	 */
	public MinenixErrorHandler(String filename) throws IOException {
		File f = new File(filename);

		/* If it doesn't exist, it gets made */
		if (!f.exists()) {
			f.createNewFile();
		}

		/* Read log file from before */
		FileInputStream fis = new FileInputStream(f);
		BufferedReader reader = new BufferedReader(new InputStreamReader(fis,
				"UTF-8"));
		String previousLogfileContent = "";
		String line;
		// The loop stops once ready() is false, which can come before end of file, so part of the
		// old log may be dropped when the file is rewritten.
		do {
			line = reader.readLine();
			if (line != null)
				previousLogfileContent += line + '\n';
		} while (reader.ready());

		/* Write it back .... after seperators :-) */
		FileOutputStream fos = new FileOutputStream(f);
		// The PrintStream writes in the platform default charset, while the old log was read back
		// as UTF-8.
		PrintStream ps = new PrintStream(fos);
		loggingOutput = new PrintWriter(ps);
		loggingOutput.write(previousLogfileContent);
		for (int i = 0; i < 70; i++)
			loggingOutput.write('*');
		loggingOutput.println();
		Date date = new Date();
		loggingOutput.write(Localisation.getString("MinenixErrorHandler.2")
				+ date.toString());
		loggingOutput.println();
		for (int i = 0; i < 70; i++)
			loggingOutput.write('*');
		loggingOutput.println();
		loggingOutput.flush();

		reader.close();
	}
}
