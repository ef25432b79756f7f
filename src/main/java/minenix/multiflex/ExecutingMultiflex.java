package minenix.multiflex;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;

import briletro.grafy.io.UnicodeIO;

import minenix.MinenixConfig;
import minenix.MinenixErrorHandler;
import minenix.data.Constituent;
import minenix.data.EmbeddedEntryConstituent;
import minenix.data.LexiconEntry;
import minenix.localisation.Localisation;

/**
 * Runs the inflection program MultiFlex over lexicon entries. The files it works with all live in
 * the Multiflex files folder (Multiflex/tempfiles, whose files are deleted at every start): the alphabet and the
 * morphology of the open lexicon (written there by LexiconModel.deployMultiflexFiles), the graphs
 * (.grf and their compiled .fst2, compiled by the callers), the DELAC input and the list of inflected forms it produces.
 * 
 * The program is started from the working folder as
 * Multiflex/MultiFlex --alphabet=FILE --morphology=FILE --graphs=DIR/ --embedded=FILE [--paths]
 * --output=FILE INPUT
 * where INPUT holds the DELAC lines of the entries to inflect, and the embedded file the lines of
 * the entries embedded in them (only looked up, never inflected on their own). The output is a
 * little-endian Unicode file with one line "form,lemma.class:features" for each form, followed,
 * with --paths, by the line of the graph path that made it, and a blank line at the end.
 */
public class ExecutingMultiflex {

	/**
	 * Both paths are relative to the working folder, which the program is started from.
	 */
	static String programLinux = "Multiflex/MultiFlex";
	static String programWindows = "Multiflex/MultiFlex.exe";

	private static final String multiflexFilesDirname = "Multiflex/tempfiles";
	private static final String graphDir = multiflexFilesDirname + "/graphs/";
	private static final String alphabetFilename = multiflexFilesDirname + "/Alphabet.txt";
	private static final String morphologyFilename = multiflexFilesDirname + "/Morphology.txt";
	private static final String inputFilename = multiflexFilesDirname + "/input.dic";
	private static final String embeddedFilename = multiflexFilesDirname + "/embedded.dic";
	private static final String outputFilename = multiflexFilesDirname + "/output.dic";

	/**
	 * Messages of the last run: those of the graph compilation done for it, then everything the
	 * program printed. Never null, so it can be shown even before the first run.
	 */
	public static String lastMessageBatch = "";

	/**
	 * Made on first use by getMultiflex. The run messages live in the static lastMessageBatch.
	 */
	private static ExecutingMultiflex multiflex = null;

	private ExecutingMultiflex() {
	}

	public static ExecutingMultiflex getMultiflex() {
		if (multiflex == null)
			multiflex = new ExecutingMultiflex();
		return multiflex;
	}

	/**
	 * Inflects the given entries into the file named by getOutputFilename, replacing what it held.
	 * The entries embedded in them, at any depth, are handed to the program as well; the callers
	 * compile the graphs of all of them first. Entries without a graph or forms that cannot be made
	 * are only reported in lastMessageBatch.
	 * 
	 * @param lexiconEntries the entries whose forms are wanted
	 * @param paths whether each form is to be followed by the graph path that made it
	 * @return 0 on success; -1 when the program failed (its messages are in lastMessageBatch)
	 * @throws IOException when the files cannot be written or the program cannot be started
	 */
	public int generate(ArrayList<LexiconEntry> lexiconEntries, boolean paths) throws IOException, InterruptedException {
		// Cleared first, so a run that fails below never shows an earlier run's messages.
		lastMessageBatch = "";

		ArrayList<LexiconEntry> embeddedEntries = collectEmbeddedEntries(lexiconEntries);

		writeDELAC(lexiconEntries, new File(inputFilename));
		// Always written, even when empty, so the file named by --embedded exists.
		writeDELAC(embeddedEntries, new File(embeddedFilename));

		File output = new File(outputFilename);
		// A result left by an earlier run must not pass for this one.
		if (output.exists()) output.delete();

		String program;
		switch (MinenixConfig.getCurrentSystem()) {
		case MinenixConfig.WINDOWS_SYSTEM:
			program = programWindows;
			break;
		default:
			program = programLinux;
		}

		// Each argument is its own element and no shell is involved, so the paths need no quoting.
		ArrayList<String> command = new ArrayList<String>(Arrays.asList(
				program,
				"--alphabet=" + alphabetFilename,
				"--morphology=" + morphologyFilename,
				"--graphs=" + graphDir,
				"--embedded=" + embeddedFilename));
		if (paths) command.add("--paths");
		// Options come first and the input file last, as in the usage above.
		command.add("--output=" + outputFilename);
		command.add(inputFilename);

		if (MinenixConfig.isDebugging()) System.out.println(command);

		ProcessBuilder builder = new ProcessBuilder(command);
		// One stream for both, so neither can fill up and block the program.
		builder.redirectErrorStream(true);
		Process process;
		try {
			process = builder.start();
		} catch (IOException e) {
			lastMessageBatch = Localisation.getString("ExecutingMultiflex.0") + e.getMessage() + "\n";
			MinenixErrorHandler.log(e);
			throw e;
		}

		// Read as UTF-8 and drained completely before waitFor, so the program cannot stall on a
		// full pipe.
		BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
		StringBuilder programMessages = new StringBuilder();
		String line;
		while ((line = reader.readLine()) != null) {
			programMessages.append(line).append('\n');
			if (MinenixConfig.isDebugging()) System.err.println(line);
		}
		reader.close();

		int exitValue = process.waitFor();

		lastMessageBatch = programMessages.toString();

		// A zero exit without the output file also counts as failure. The delete above is what
		// makes this check mean something.
		if (exitValue != 0 || !output.exists()) {
			MinenixErrorHandler.log("MultiFlex failed (exit value " + exitValue + "):\n" + lastMessageBatch + "\n");
			return -1;
		}

		return 0;
	}

	/**
	 * The entries embedded in the given ones, and in those, in the order they are met; each once,
	 * and none that is in the given list itself.
	 */
	private static ArrayList<LexiconEntry> collectEmbeddedEntries(ArrayList<LexiconEntry> lexiconEntries) {
		// Identity, not equals, so two distinct entries that compare equal are both handed over.
		IdentityHashMap<LexiconEntry, Boolean> seen = new IdentityHashMap<LexiconEntry, Boolean>();
		for (LexiconEntry lexiconEntry : lexiconEntries)
			seen.put(lexiconEntry, true);

		ArrayList<LexiconEntry> embeddedEntries = new ArrayList<LexiconEntry>();
		// Used as a queue, so the walk is breadth-first. For example, if A embeds B and B embeds
		// C, the result is [B, C].
		ArrayList<LexiconEntry> toCheck = new ArrayList<LexiconEntry>(lexiconEntries);
		while (toCheck.size() > 0) {
			LexiconEntry lexiconEntry = toCheck.remove(0);
			// Null entries and entries without constituents have nothing to follow.
			if (lexiconEntry == null || lexiconEntry.getConstituents() == null) continue;
			for (Constituent constituent : lexiconEntry.getConstituents()) {
				if (!(constituent instanceof EmbeddedEntryConstituent)) continue;
				LexiconEntry embedded = ((EmbeddedEntryConstituent) constituent).getEmbeddedLexiconEntry();
				// The map doubles as the visited marker, so entries embedding each other end here.
				if (embedded != null && !seen.containsKey(embedded)) {
					seen.put(embedded, true);
					embeddedEntries.add(embedded);
					toCheck.add(embedded);
				}
			}
		}
		return embeddedEntries;
	}

	/** Writes one DELAC line for each entry, replacing the file. */
	private static void writeDELAC(ArrayList<LexiconEntry> lexiconEntries, File file) throws IOException {
		File directory = file.getAbsoluteFile().getParentFile();
		// Creates the folder, and any folders above it, when it is missing.
		if (directory != null) directory.mkdirs();
		FileOutputStream fos = UnicodeIO.openUnicodeLittleEndianFileOutputStream(file);
		try {
			for (LexiconEntry lexiconEntry : lexiconEntries)
				UnicodeIO.writeString(fos, DELAConversion.convertLexiconEntryToDELAC(lexiconEntry) + '\n');
		} finally {
			// Closes the file even when a conversion throws.
			fos.close();
		}
	}

	/** The file the forms of the last run are written to. */
	public static String getOutputFilename() {
		return outputFilename;
	}

	/** The alphabet of the open lexicon, as the graph compiler and MultiFlex read it. */
	public static String getAlphabet() {
		return alphabetFilename;
	}

	/** The morphology of the open lexicon, as MultiFlex reads it. */
	public static String getMorphology() {
		return morphologyFilename;
	}

	/** The folder of the files handed to and made by MultiFlex; its files are deleted at every start. */
	public static String getMultiflexFilesDirname() {
		return multiflexFilesDirname;
	}

	/** The folder of the graph files, with its trailing "/" (file names are appended to it). */
	public static String getGraphDir() {
		return graphDir;
	}
}
