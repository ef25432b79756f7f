/*
 * Formats one Morfeusz interpretation as a single space-separated line: start node, end node, orth
 * and lemma, then the tag, name and labels turned into text through the analyser's id resolver.
 */
package pl.jalvitor.morfeusz.app;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import pl.jalvitor.morfeusz.Morfeusz;
import pl.jalvitor.morfeusz.MorphInterpretation;

public class MorfeuszUtils {

	public static String getInterpretationString(MorphInterpretation interpretation, Morfeusz morfeusz) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		PrintStream printStream = new PrintStream(stream);
		printStream.printf("%d %d %s %s %s %s %s",
				interpretation.getStartNode(), interpretation.getEndNode(),
				interpretation.getOrth(), interpretation.getLemma(),
				morfeusz.getIdResolver().getTag(interpretation.getTagId()),
				morfeusz.getIdResolver().getName(interpretation.getNameId()),
				morfeusz.getIdResolver().getLabelsAsString(interpretation.getLabelsId()));
		// Flushing first ensures that everything printed has reached the byte buffer before it is
		// read back.
		printStream.flush();
		return stream.toString();
	}

}
