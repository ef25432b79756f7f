/*
 * Holds one path through a graph, parsed from a line of space-separated numbers: a start state
 * followed by pairs of etiquette index and reached state. Each pair becomes a PathStep that keeps
 * the index, the etiquette text looked up in the given list, and the state. The query methods walk
 * the steps in order to check whether a state or a transition between two states lies on the path,
 * with the int variants also matching the etiquette index.
 */
package minenix.graphs.tools;

import java.util.ArrayList;
import java.util.Iterator;

public class Path
{
	int start;
	ArrayList<PathStep> steps = new ArrayList<PathStep>();

	public Path(String pathString, ArrayList<String> etiquettes)
	{
		// Splitting on single spaces means a doubled space yields an empty part, and
		// Integer.valueOf then throws NumberFormatException.
		String[] parts = pathString.split("[ ]");
		int[] numbers = new int[parts.length];

		for (int i = 0; i < parts.length; i++)
		{
			numbers[i] = Integer.valueOf(parts[i]);
		}

		start = numbers[0];

		// Example: "0 2 5 1 7" gives start 0, then a step with etiquette 2 to state 5 and one with
		// etiquette 1 to state 7; an even count of numbers makes numbers[i + 1] overflow the
		// array.
		for (int i = 1; i < numbers.length; i = i + 2)
		{
			// An index outside the etiquette list throws here.
			String etiquette = etiquettes.get(numbers[i]);
			int etiquetteIndex = numbers[i];
			int state = numbers[i + 1];

			PathStep pathStep = new PathStep(etiquetteIndex, etiquette, state);

			steps.add(pathStep);
		}
	}

	// the etiquette text is not compared here
	public boolean containsTransition(int from, int to, String etiquette)
	{
		// previous always holds the state the current step leaves, so each step is checked as the
		// transition previous to step.state.
		int previous = start;

		for (PathStep pathStep : steps)
		{
			if (from == previous && pathStep.state == to) return true;

			previous = pathStep.state;
		}

		return false;
	}
	public boolean containsTransition(int from, int to, int etiquetteIndex)
	{
		int previous = start;

		for (PathStep pathStep : steps)
		{
			if (from == previous && pathStep.state == to && pathStep.equalEtiquette(etiquetteIndex)) return true;

			previous = pathStep.state;
		}

		return false;
	}

	// the etiquette text is not compared here
	public boolean containsState(int index, String etiquette)
	{
		if (start == index) return true;

		for (PathStep pathStep : steps)
		{
			if (pathStep.state == index) return true;
		}

		return false;
	}
	public boolean containsState(int stateIndex, int etiquetteIndex)
	{
		// The start state has no etiquette of its own, so it matches for any etiquetteIndex.
		if (start == stateIndex) return true;

		for (PathStep pathStep : steps)
		{
			if (pathStep.state == stateIndex && pathStep.equalEtiquette(etiquetteIndex)) return true;
		}

		return false;
	}

	public class PathStep
	{
		int etiquetteIndex;
		String etiquette;

		int state;

		public PathStep(int etiquetteIndex, String etiquette, int stateIndex)
		{
			this.etiquetteIndex = etiquetteIndex;

			this.etiquette = etiquette;
			this.state = stateIndex;
		}

		/**
		 * Matches the index only; the etiquette text is not checked.
		 */
		public boolean equalEtiquette(int e)
		{
			if (e == etiquetteIndex) return true;
			return false;
		}
		public boolean equalEtiquette(String e)
		{
			// A missing etiquette on either side is never equal, even when both are null.
			if (etiquette == null || e == null) return false;

			if (etiquette.compareTo(e) == 0) return true;
			return false;
		}

		@Override
		public String toString()
		{
			String string = "";
			string += "PathStep: etiquette: " + etiquetteIndex + " " + etiquette + " ; state: " + state;

			return string;
		}
	}

	@Override
	public String toString()
	{
		String string = "";
		string += "Path start: " + start + "\n";

		for (PathStep pathStep : steps)
		{
			string += pathStep.toString() + "\n";
		}

		return string;
	}

}
