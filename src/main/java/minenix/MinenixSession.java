/*
 * Keeps per-user state between runs as one instance serialised to a relative file path: the stack
 * of opened lexicon paths, language, graph filtering level, entry filter flags and view
 * navigation. getSession loads that instance lazily and falls back to a fresh object when the file
 * is missing or unreadable. saveSession writes the current instance back, and destroySession drops
 * it and deletes the file. Callers change the shared instance through setters and through
 * updateLexiconPath, which pushes a path and sets the in-use flag that isALexiconInUse checks.
 */
package minenix;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Stack;

import minenix.graphs.GraphFilter;
import minenix.localisation.Localisation;

public class MinenixSession implements Serializable
{
	/**
	 * A file written under a different serialVersionUID fails to deserialise; getSession then logs
	 * the error and starts a new session.
	 */
	private static final long serialVersionUID = 2L;
	
	/**
	 * The path is relative, so it resolves against the working directory, and saving fails unless
	 * that tempfiles directory already exists.
	 */
	private static String sessionFilePath = "Multiflex/tempfiles/MinenixSession.ser";
	private static MinenixSession instance = null;
	
	
	/**
	 * The top of the stack is the last used lexicon. Static fields are not serialised, but this
	 * stack and every other instance field are, including the public navigation ones.
	 */
	private Stack<String> previousLexiconPaths;
	
	private boolean lexiconInUse = false;
	
	private String languageCode = null;
	
	private int graphFilteringLevel = GraphFilter.GRAPH_FILTERING_INFLECTIVE_CONSTITUENTS_FULL;
	
	public boolean autoAssignInflectionGraphs = false;
	
	
	/**
	 * Holds one flag per entry description status, indexed 0 to 2; any other index throws
	 * ArrayIndexOutOfBoundsException in the toggle and getter below.
	 */
	private boolean[] entryDescriptionStatusFilter = { true, true, true };
	
	
	public MinenixSession()
	{
		this.previousLexiconPaths = new Stack<String>();
	}
	
	
	/*
	 * Interface navigation data; reset whenever
	 * another lexicon is opened.
	 */
	public int lexiconMetadataSelectedTabIndex = 0;
	public boolean lexiconMetadataView = false;
	
	private void resetSessionInterfaceNavigationData()
	{
		lexiconMetadataSelectedTabIndex = 0;
		lexiconMetadataView = false;
	}
	
	
/*
 *   LEXICON PATHS
 */
	public void updateLexiconPath(String newPath)
	{
		if(newPath == null)
		{
			MinenixErrorHandler.log(Localisation.getString("MinenixSessionError.0"));
		}
		else
		{
			// Only a path that differs from the current top is pushed, so reopening the same
			// lexicon keeps its navigation state; non-consecutive repeats such as A, B, A still
			// stack three entries.
			if( (isPreviousLexiconListEmpty()) || !(newPath.equals(getLastUsedLexiconPath())) )
			{
				resetSessionInterfaceNavigationData();
				previousLexiconPaths.push(newPath);
			}
			lexiconInUse = true;
		}
	}
	
	public boolean isALexiconInUse()
	{
		// A set flag with an empty stack is treated as inconsistent, so it is logged and cleared.
		if(lexiconInUse && isPreviousLexiconListEmpty())
		{
			MinenixErrorHandler.log(Localisation.getString("MinenixSessionError.1"));
			lexiconInUse = false;
		}
		return lexiconInUse;
	}
	
	public void setNoLexiconInUse()
	{
		lexiconInUse = false;
	}
	
	private boolean isPreviousLexiconListEmpty()
	{
		return previousLexiconPaths.isEmpty();
	}
	
	public String getLastUsedLexiconPath()
	{
		if(isPreviousLexiconListEmpty())
			return null;
		return previousLexiconPaths.peek();
	}
	
	public Stack<String> getAllPreviousLexiconPaths()
	{
		// The live stack is returned, so any change by the caller alters the session and what gets
		// saved.
		return previousLexiconPaths;
	}
	
	
/*
 *   OPERATIONS ON SESSION FILE
 */
	public static void saveSession()
	{
		try
		{
			FileOutputStream fileOut = new FileOutputStream(sessionFilePath);
			ObjectOutputStream out = new ObjectOutputStream(fileOut);
			// If no instance exists yet, getSession loads the file first, so saving before any
			// access rewrites the stored session unchanged.
			MinenixSession session = MinenixSession.getSession();
			out.writeObject(session);
			out.close();
			fileOut.close();
		}
		catch(IOException e)
		{
			MinenixErrorHandler.log(e);
		}
	}
	
	public static void destroySession()
	{
		if(instance != null)
			instance = null;
		
		File sessionFile = new File(sessionFilePath);
		if(sessionFile.exists())
			if(!sessionFile.delete())
				MinenixErrorHandler.log(Localisation.getString("MinenixSessionError.2"));
	}
	
	public static MinenixSession getSession()
	{
		if(instance == null)
		{
			boolean success = true;
			MinenixSession savedSession = null;
			try (FileInputStream fileIn = new FileInputStream(sessionFilePath))
			{
				ObjectInputStream in = new ObjectInputStream(fileIn);
				savedSession = (MinenixSession) in.readObject();
				in.close();
			}
			catch(Exception e)
			{
				success = false;
				// Only an exact FileNotFoundException, the normal first-run case, stays silent;
				// other failures, such as a class mismatch or a corrupt file, are logged and also
				// fall back to a new session.
				if(!e.getClass().equals(FileNotFoundException.class))
					MinenixErrorHandler.log(e);
			}
			if(success)
				instance = savedSession;
			else
				instance = new MinenixSession();
		}
		return instance;
	}
	
	
/*
 *   SPECIFIC SETTINGS
 */
	public void setLanguageCode(String languageCode)
	{
		this.languageCode = languageCode;
	}
	
	public String getLanguageCode()
	{
		return languageCode;
	}
	
	public void setGraphFilteringLevel(int graphFilteringLevel)
	{
		this.graphFilteringLevel = graphFilteringLevel;
	}
	
	public int getGraphFilteringLevel()
	{
		return this.graphFilteringLevel;
	}
	
	public static void main(String[] args)
	{
		MinenixSession session = MinenixSession.getSession();
		System.out.println(session);
		System.out.println(session.getLastUsedLexiconPath());
		System.out.println(session.getLanguageCode());
		// Assertions run only with -ea; this one expects no session file before the test, and the
		// test deletes the file at the end.
		assert(session.getLastUsedLexiconPath() == null);
		session.updateLexiconPath("../NewLexicon.db4o");
		session.updateLexiconPath("../NewLexicon.db4o");
		System.out.println(session.getLastUsedLexiconPath());
		assert(session.previousLexiconPaths.size() == 1);
		MinenixSession.saveSession();
		// The cached instance is returned, so the file is not reread, and the == comparisons below
		// compare the same literal objects.
		session = MinenixSession.getSession();
		System.out.println(session.getLanguageCode());
		session.setLanguageCode("pl");
		System.out.println(session.getLanguageCode());
		System.out.println(session.getLastUsedLexiconPath());
		assert(session.getLastUsedLexiconPath() == "../NewLexicon.db4o");
		session.updateLexiconPath("../NewestLexicon.db4o");
		System.out.println(session.getLastUsedLexiconPath());
		assert(session.getLastUsedLexiconPath() == "../NewestLexicon.db4o");

		MinenixSession.saveSession();
		File sessionFile = new File(MinenixSession.sessionFilePath);
		System.out.println("File exists? " + sessionFile.exists());
		assert(sessionFile.exists());
		System.out.println("Tests successfully passed!");
		
		session = MinenixSession.getSession();
		System.out.println(session.getLanguageCode());
		
		MinenixSession.destroySession();
	}
	
	public void toggleEntryDescStatusFilter(int i)
	{
		entryDescriptionStatusFilter[i] = !entryDescriptionStatusFilter[i];
	}
	
	public boolean getEntryDescStatusFilter(int i)
	{
		return entryDescriptionStatusFilter[i];
	}
	
}
