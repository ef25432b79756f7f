/*
 * Reads the little-endian Unicode XML of a lexicon line by line, assuming one tag per line, and
 * turns each element into an XMLElement holding its name, attributes, children and, for a few
 * element types, raw text content. Callers move through the file with skipTo and then alternate
 * checkForEndOf with parseElement(true): checkForEndOf reads and keeps the next line, and
 * parseElement(true) parses that kept line. Every read shares one stream, so each call advances
 * the same position.
 */
package minenix.xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Iterator;

import briletro.grafy.exceptions.NotAUnicodeLittleEndianFileException;
import briletro.grafy.io.UnicodeIO;

public class MinenixXMLParser {
	/**
	 * Read by every method below; closing it is left to the caller.
	 */
	FileInputStream fis;
	
	public MinenixXMLParser(File file) throws FileNotFoundException, NotAUnicodeLittleEndianFileException {
		fis = UnicodeIO.openUnicodeLittleEndianFileInputStream(file);
	}
	
	public void skipTo(String element) {
		// Reads and discards lines up to and including the first one containing a < directly
		// followed by the name.
		findLineMatching(".*<" + element + ".*");
	}
	
	// checked: parse the line already read by checkForEndOf instead of reading a new one
	public XMLElement parseElement(boolean checked) {
		if (checked) {
			return parseElement(checkedLine); 
		} else {
			return parseElement(UnicodeIO.readLine(fis));
		}
	}
	
	/**
	 * The line last read by checkForEndOf, kept for the next parseElement(true).
	 */
	private String checkedLine = "";
	
	public boolean checkForEndOf(String element) {
		checkedLine = UnicodeIO.readLine(fis);
		return checkedLine.matches(".*</" + element + ".*");
	}
	
	public XMLElement parseElement(String line) {
		String elementType;
		HashMap<String, String> attributes;
		XMLElement element;
		String mainLine = line; 
		elementType = extractElement(mainLine);
		attributes = extractAttributes(mainLine);
		
		element = new XMLElement(elementType, attributes);
		
		// A line containing </ or /> is complete in itself, so an element written on one line gets
		// neither content nor children.
		if (!closedTag(mainLine)) {
			if (elementType.equals("comment") ||
				elementType.equals("graph-content") ||
				elementType.equals("morphology") || 
				elementType.equals("alphabet")) {
				element.setContent(gatherContent());
					
			} else {
				String newline;
				newline = UnicodeIO.readLine(fis);
				
				// Each following line is a child until a line containing </ appears; a child with
				// children of its own consumes lines through its own end tag in the recursive
				// call, so this loop's next read sees a sibling or the parent's end tag.
				while (!isEndTag(newline)) {
					element.addElement(parseElement(newline));
					newline = UnicodeIO.readLine(fis);
				}
			}
		}
		
		return element;
	}

	/**
	 * Collects the lines between the opening line and the next line containing </, which is read
	 * and dropped. With the lines a and b, content grows from a single newline to newline, a,
	 * newline, b, newline, and is then cut to a, newline, b.
	 */
	private String gatherContent() {
		String content = "";
		String line = "";
		
		do {
			content = content + line + "\n";
			line = UnicodeIO.readLine(fis);
		} while (!isEndTag(line));

		// drop the leading and the trailing newline; with no content lines there is only the
		// leading one, and the content is empty
		content = content.length() > 1 ? content.substring(1, content.length() - 1) : ""; 
		return content;

	}
	
	/**
	 * @param line 
	 * @return true if line contains </
	 */
	private static boolean isEndTag(String line) {
		if (line.matches(".*</.*")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @param line 
	 * @return true if line contains </ or />
	 */
	private static boolean closedTag(String line) {
		if (isEndTag(line) ||
			line.matches(".*/>.*")) {
			return true;
		} else {
			return false;
		}
	}

	private static String extractElement(String rawLine) {
		try {
			String elementLine = rawLine.trim();
			int spaceIndex = elementLine.indexOf(' ');
			
			if (spaceIndex < 0) {
				// A tag with no attributes, such as "<foo>" or "<foo/>", gives "foo" by stripping
				// the first and the closing characters.
				return elementLine.substring(1, elementLine.length() - (elementLine.endsWith("/>") ? 2 : 1));
			} else {
				return elementLine.substring(1, spaceIndex);
			}
		} catch (Exception e) {
			System.err.println("extract element " + rawLine);
			return null;
		}
	}
	
	private static HashMap<String, String> extractAttributes(String line) {
		HashMap<String, String> attributes = new HashMap<String, String>();

		int i = 0;
		int startAttrLine;
		String attributeLine = "";
		
		// Skips the element name; the attribute loop then continues only while each attribute is
		// preceded by exactly one space.
		while (line.charAt(i) != ' ' && line.charAt(i) != '/' && line.charAt(i) != '>') {
			i++;
		} 
		
		while (line.charAt(i) == ' ') {
			i++;
			startAttrLine = i;
			
			while (line.charAt(i) != '\"') {
				i++;
			}
			
			i++;
			
			// A quote preceded by a backslash belongs to the value, so the value ends at the first
			// unescaped quote; the slice runs from the attribute name through that quote, as in
			// x="1".
			while (line.charAt(i) != '\"' || line.charAt(i - 1) == '\\') {
				i++;
			}
			
			attributeLine = line.substring(startAttrLine, i + 1);
			
			String attribute = extractAttribute(attributeLine);
			String value = extractAttributeValue(attributeLine, attribute);
			
			attributes.put(attribute, value);
			// Steps past the closing quote; a space there starts another attribute, and anything
			// else, such as > or /, ends the loop.
			i++;
		}
		
		return attributes;
	}
	
	private static String extractAttribute(String attributeLine) {
		try {
			int i = attributeLine.indexOf('=');
			
			return attributeLine.substring(0, i);
		} catch (Exception e) {
			System.err.println("Extract attr value " + attributeLine);
			return null;
		}
	}
	
	private static String extractAttributeValue(String attributeLine, String attribute) {
		try {
			String value = null;
			// For x="1" the name ends at position 1; skipping the = and the opening quote puts the
			// value at 3, and cutting the final quote leaves 1.
			int index = attributeLine.lastIndexOf(attribute) + attribute.length();
			value = attributeLine.substring(index + 2, attributeLine.length() - 1);
			
			value = value.replace("\\\"", "\"");
			
			return value;
		} catch (Exception e) {
			System.err.println(attributeLine + " " + attribute);
			return null;
		}
	}
	
	private String findLineMatching(String expression) {
		String line;
		
		// Returns the matching line, or null when the stream ends first.
		while ((line = UnicodeIO.readLine(fis)) != null) {
			if (line.matches(expression)) {
				return line;
			}
		}
		return line;
	}
	
	/**
	 * Prints the attributes parsed from a sample constituent line, where the escaped quotes around
	 * Ognia come out as plain quotes. The first isEndTag check prints false, because in a regular
	 * expression . does not match a line break, so matches fails on text spanning several lines.
	 */
	public static void main(String args[]) {
		String line = "<constituent type=\"word\" index=\"7\" declinable=\"NO\" text=\"Jezusowego Serca \\\"Ognia\\\"\" lemma=\"jezusowy\" tag=\"adj:sg:gen:n2:pos\" tags-include-lemma=\"true\">";
		
		HashMap<String, String> attributes = extractAttributes(line);
		Iterator<String> iterator = attributes.keySet().iterator();
		while (iterator.hasNext()) {
			String attribute = iterator.next();
			String value = attributes.get(attribute);
			
			System.out.println(extractElement(line) + " has attr: " + attribute + " = " + value);
		}
		
		line = "a\nb\n\n</comment>\n";
		System.out.println(isEndTag(line));
		line = "</comment>\n";
		System.out.println(isEndTag(line));
		System.out.println(closedTag(line));
	}
}
