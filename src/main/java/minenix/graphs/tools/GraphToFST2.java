/*
 * Compiles graph files into the Fst2 form by running an external Grf2Fst2 program, one process per
 * graph, and waits for each to finish. The batch methods first prepare each graph through
 * InflectionGraphManager, with or without a directory, then hand its file to compileGraph.
 * compileGraph picks the executable for the current system, passes the alphabet from
 * ExecutingMultiflex and the graph path, and collects the program's output. A compile counts as
 * failed when the program prints the exact line "Compilation has failed"; the collected output is
 * then shown to the user.
 */
package minenix.graphs.tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;

import briletro.grafy.MinenixGraphMainFrame;

import minenix.MinenixConfig;
import minenix.MinenixErrorHandler;
import minenix.MinenixMessage;
import minenix.data.InflectionGraph;
import minenix.localisation.Localisation;
import minenix.managers.InflectionGraphManager;
import minenix.multiflex.ExecutingMultiflex;

/**
 * This class compiles graphs (.grf) to graphs (.fst2)
 *
 */
public class GraphToFST2
{
	static String programLinux = "Multiflex/Grf2Fst2";
	static String programWindows = "Multiflex/Grf2Fst2.exe";

	/**
	 * Any exception from preparing or compiling stops the loop, is logged, and gives false. A
	 * graph whose compile only reports failure does not stop the loop, and the result is still
	 * true.
	 */
	public static boolean compileGraphs(ArrayList<InflectionGraph> graphs, String directory)

	{
		try
		{
			Iterator<InflectionGraph> it = graphs.iterator();
			while (it.hasNext())
			{
				InflectionGraph graph = it.next();
				InflectionGraphManager.prepareGraph(graph, directory);
				compileGraph(InflectionGraphManager.getFile(graph, directory));
			}

			return true;
		}
		catch (Exception e)
		{
			MinenixErrorHandler.log(e);
			return false;
		}
	}
	public static boolean compileGraphs(ArrayList<InflectionGraph> graphs)

	{
		try
		{
			Iterator<InflectionGraph> it = graphs.iterator();
			while (it.hasNext())
			{
				InflectionGraph graph = it.next();
				InflectionGraphManager.prepareGraph(graph);
				compileGraph(InflectionGraphManager.getFile(graph));
			}

			return true;
		}
		catch (Exception e)
		{
			MinenixErrorHandler.log(e);
			return false;
		}
	}

	public static boolean compileGraph(File graphFile) throws IOException, InterruptedException
	{
		/*
		 * Creating command
		 */
		String program;
		String[] grf2fst2Command;

		// On a system that is neither Windows nor Linux, a message is shown and false is returned
		// without starting any process.
		switch (MinenixConfig.getCurrentSystem())
		{
		case MinenixConfig.WINDOWS_SYSTEM :
		{
			program = programWindows;
			break;
		}
		case MinenixConfig.LINUX_SYSTEM :
		{
			program = programLinux;
			break;
		}
		default :
		{
			MinenixMessage.message("GraphToFST2.2");
			return false;
		}
		}

		// The command is the program, an --alphabet= option and the graph path, so a graph file
		// "g.grf" runs as program, "--alphabet=...", "g.grf".
		grf2fst2Command = new String[]
		{program, "--alphabet=" + ExecutingMultiflex.getAlphabet(), graphFile.toString()};

		if (MinenixConfig.isDebugging())
		{
			for (int i = 0; i < grf2fst2Command.length; i++)
			{
				System.out.println(grf2fst2Command[i]);
			}
		}

		/*
		 * Creating process
		 */
		ProcessBuilder builder = new ProcessBuilder(grf2fst2Command);
		// One stream for both, so a child that fills one of them cannot wait on the other's reader.
		builder.redirectErrorStream(true);
		Process process = builder.start();

		InputStream out = process.getInputStream();
		InputStream err = process.getErrorStream();
		InputStreamReader iso = new InputStreamReader(out);
		InputStreamReader isr = new InputStreamReader(err);

		BufferedReader bo = new BufferedReader(iso);
		BufferedReader br = new BufferedReader(isr);

		String line;
		String message = "";
		boolean result = true;

		// With the error stream merged into the output, the process's error stream reads as empty,
		// so this loop ends at once and all output is read in the next loop.
		while ((line = br.readLine()) != null)
		{
			// Only a line equal to "Compilation has failed" marks failure; other text, even
			// containing those words, leaves result true.
			if (line.compareTo("Compilation has failed") == 0) result = false;

			message += line + "\n";
			if (MinenixConfig.isDebugging()) System.err.println(line);
		}
		while ((line = bo.readLine()) != null)
		{
			if (line.compareTo("Compilation has failed") == 0) result = false;

			message += line + "\n";
			if (MinenixConfig.isDebugging()) System.err.println(line);
		}

		// Both streams are read to the end before waiting, so the child cannot block on a full
		// pipe while this thread waits for it.
		process.waitFor();

		if (!result)
		{
			System.err.println(Localisation.getString("GraphToFST2.9"));

			// Until the graph editor has been opened there is no editor frame, and the message
			// shows over the main window.
			MinenixMessage.messageDynamic(MinenixGraphMainFrame.mainFrame, "GraphToFST2.10", null, message);
		}

		return result;

	}
}
