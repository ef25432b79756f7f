package minenix.graphs.tools;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.HashMap;

import briletro.grafy.GenericGraphBox;
import briletro.grafy.GraphBox;
import briletro.grafy.Preferences;

import minenix.data.InflectionGraph;
import minenix.graphs.representation.GraphEdge;
import minenix.graphs.representation.GraphRepresentation;
import minenix.graphs.representation.GraphVertex;

/**
 * A graph read from its .grf text: a header of "NAME value" lines ended by "#", the box count,
 * then one line per box, "content" x y n t1 .. tn, where box 0 is the initial box and box 1 the
 * final one. Anything after the last box is ignored.
 */
public class GraphRepresentationIO {

	public ArrayList<GenericGraphBox> boxes = new ArrayList<GenericGraphBox>();
	public int nBoxes = 0;
	/**
	 * These are the sizes kept when the header has no readable SIZE line.
	 */
	public int width = 1188;
	public int height = 840;
	public Preferences pref = Preferences.getCloneOfPreferences();

	private GraphRepresentationIO() {
	}

	/**
	 * Returns null when the graph's text is not a graph.
	 */
	public static GraphRepresentationIO loadGraph(InflectionGraph graph) {
		return parse(graph.getContent());
	}

	public static GraphRepresentation loadGraphRepresentation(InflectionGraph graph) {
		return loadGraphRepresentation(graph.getName(), loadGraph(graph));
	}

	/**
	 * The vertices are the non-comment boxes in the order of the file, so the initial box is
	 * vertex 0 and the final box vertex 1. GraphCompiler numbers the states, and GraphPreview the
	 * boxes, in this same order. Transitions to comment boxes are left out. Null for a null graph.
	 */
	public static GraphRepresentation loadGraphRepresentation(String name, GraphRepresentationIO graph) {
		if (graph == null)
			return null;
		GraphRepresentation gr = new GraphRepresentation(name);
		// Comment boxes get no vertex, so the edge pass below skips them both as tails and as
		// heads.
		HashMap<GenericGraphBox, GraphVertex> vertices = new HashMap<GenericGraphBox, GraphVertex>();
		for (int i = 0; i < graph.nBoxes; i++) {
			GenericGraphBox box = graph.boxes.get(i);
			if (box.comment)
				continue;
			GraphVertex vertex = new GraphVertex(box.type, box.lines, box.transduction);
			vertices.put(box, vertex);
			switch (box.type) {
			case GenericGraphBox.INITIAL :
				gr.addInitial(vertex);
				break;
			case GenericGraphBox.FINAL :
				gr.addFinal(vertex);
				break;
			default :
				gr.addNormal(vertex);
			}
		}
		// Edges are added only after every vertex exists, because a box may lead to a later box.
		for (int i = 0; i < graph.nBoxes; i++) {
			GenericGraphBox box = graph.boxes.get(i);
			GraphVertex tail = vertices.get(box);
			if (tail == null)
				continue;
			for (GenericGraphBox target : box.transitions) {
				GraphVertex head = vertices.get(target);
				if (head != null)
					gr.addEdge(new GraphEdge(tail, head));
			}
		}
		return gr;
	}

	/**
	 * True when the text is a graph whose representation can be built.
	 */
	public static boolean testGraphContentCorrectness(String content) {
		GraphRepresentationIO graph = parse(content);
		if (graph == null)
			return false;
		// Building may still throw on text the parser accepted. That counts as not a graph.
		try {
			loadGraphRepresentation("", graph);
		} catch (RuntimeException e) {
			return false;
		}
		return true;
	}

	private static GraphRepresentationIO parse(String content) {
		if (content == null)
			return null;
		// The -1 keeps trailing empty strings. The '\r' left by CRLF line ends is cut off below.
		String[] lines = content.split("\n", -1);
		for (int i = 0; i < lines.length; i++) {
			if (lines[i].endsWith("\r"))
				lines[i] = lines[i].substring(0, lines[i].length() - 1);
		}
		GraphRepresentationIO graph = new GraphRepresentationIO();
		try {
			// Empty text splits into one empty line and fails here.
			if (!lines[0].startsWith("#"))
				return null;
			int l = 1;
			// Without a closing "#" line the loop runs off the end, and the
			// ArrayIndexOutOfBoundsException catch returns null.
			while (!lines[l].trim().equals("#")) {
				try {
					graph.readHeaderLine(lines[l]);
				} catch (RuntimeException e) {
					// A header value that cannot be read keeps its default.
				}
				l++;
			}
			l++;
			int n = Integer.parseInt(lines[l].trim());
			l++;
			// The initial and the final box are always there.
			if (n < 2 || l + n > lines.length)
				return null;
			// Targets stay as numbers until every box exists, since a box may point to a later
			// one.
			int[][] targets = new int[n][];
			for (int i = 0; i < n; i++) {
				// The type comes from position alone: 0 is initial, 1 is final, and the rest are
				// normal.
				int type = (i == 0) ? GenericGraphBox.INITIAL : (i == 1) ? GenericGraphBox.FINAL : GenericGraphBox.NORMAL;
				GraphBox box = readBox(lines[l + i], type, n);
				if (box == null)
					return null;
				targets[i] = readTargets(lines[l + i], n);
				graph.boxes.add(box);
			}
			for (int i = 0; i < n; i++) {
				GenericGraphBox box = graph.boxes.get(i);
				for (int t : targets[i])
					box.transitions.add(graph.boxes.get(t));
				// A normal box with no outgoing transitions is read as a comment. Initial and
				// final boxes never are.
				box.comment = (box.type == GenericGraphBox.NORMAL && box.transitions.isEmpty());
			}
			graph.nBoxes = n;
		} catch (NumberFormatException e) {
			return null;
		} catch (ArrayIndexOutOfBoundsException e) {
			// The text ended before the boxes did.
			return null;
		}
		return graph;
	}

	/**
	 * Position of the quote that closes the box text opened by the line's first character, or -1.
	 * A quote after a '\' belongs to the text.
	 */
	private static int closingQuote(String line) {
		if (!line.startsWith("\""))
			return -1;
		for (int i = 1; i < line.length(); i++) {
			char c = line.charAt(i);
			// The escaped quote is skipped. In "a\"b" 5 6 0 the quote after '\' is text, and the
			// one at position 5 closes.
			if (c == '\\' && i + 1 < line.length() && line.charAt(i + 1) == '"') {
				i++;
			} else if (c == '"') {
				return i;
			}
		}
		return -1;
	}

	private static GraphBox readBox(String line, int type, int n) {
		int end = closingQuote(line);
		if (end == -1)
			return null;
		// The numbers follow the closing quote: x, y, then the transition count that readTargets
		// checks.
		String[] numbers = line.substring(end + 1).trim().split("\\s+");
		if (numbers.length < 3)
			return null;
		// A non-numeric x or y throws NumberFormatException, which parse turns into null.
		GraphBox box = new GraphBox(Integer.parseInt(numbers[0]), Integer.parseInt(numbers[1]), type, null);
		box.setContent(line.substring(1, end));
		return box;
	}

	/**
	 * Returns the box numbers that "content" x y n t1 .. tn leads to; throws
	 * NumberFormatException when the line does not have exactly n numbers of boxes that exist.
	 */
	private static int[] readTargets(String line, int nBoxes) {
		String[] numbers = line.substring(closingQuote(line) + 1).trim().split("\\s+");
		int n = Integer.parseInt(numbers[2]);
		// For example, n 2 needs exactly five numbers: x y 2 t1 t2.
		if (n < 0 || numbers.length != 3 + n)
			throw new NumberFormatException(line);
		int[] targets = new int[n];
		for (int i = 0; i < n; i++) {
			targets[i] = Integer.parseInt(numbers[3 + i]);
			// A target outside 0..nBoxes-1 is rejected here, before parse looks it up in boxes.
			if (targets[i] < 0 || targets[i] >= nBoxes)
				throw new NumberFormatException(line);
		}
		return targets;
	}

	/**
	 * Reads one "NAME value" header line into the size and the preferences; unknown names are
	 * skipped. Throws on a value it cannot read.
	 */
	private void readHeaderLine(String line) {
		int space = line.indexOf(' ');
		// A line with no space has no value and is skipped.
		if (space == -1)
			return;
		String name = line.substring(0, space);
		String value = line.substring(space + 1).trim();
		if (name.equals("SIZE")) {
			String[] size = value.split("\\s+");
			width = Integer.parseInt(size[0]);
			height = Integer.parseInt(size[1]);
		} else if (name.equals("FONT")) {
			pref.input = readFont(value, pref.input);
		} else if (name.equals("OFONT")) {
			pref.output = readFont(value, pref.output);
		} else if (name.equals("BCOLOR")) {
			// The value is a decimal RGB integer; for example, 16777215 is white.
			pref.backgroundColor = new Color(Integer.parseInt(value));
		} else if (name.equals("FCOLOR")) {
			pref.foregroundColor = new Color(Integer.parseInt(value));
		} else if (name.equals("CCOLOR")) {
			pref.commentColor = new Color(Integer.parseInt(value));
		} else if (name.equals("DFRAME")) {
			// Only "y" turns a display option on. Any other value turns it off.
			pref.frame = value.equals("y");
		} else if (name.equals("DDATE")) {
			pref.date = value.equals("y");
		} else if (name.equals("DFILE")) {
			pref.filename = value.equals("y");
		} else if (name.equals("DDIR")) {
			pref.pathname = value.equals("y");
		} else if (name.equals("DRIG")) {
			pref.rightToLeft = value.equals("y");
		}
	}

	/**
	 * Reads "name:style size", e.g. "Arial Unicode MS:B 12"; style holds B for bold and I for
	 * italic.
	 */
	private static Font readFont(String value, Font font) {
		// The last ':' splits the value, so a font name containing ':' stays whole.
		int colon = value.lastIndexOf(':');
		if (colon == -1)
			return font;
		String[] styleSize = value.substring(colon + 1).trim().split("\\s+");
		// With a single token, that token is the size and the style stays plain, as in "Arial:12".
		String styleLetters = (styleSize.length > 1) ? styleSize[0] : "";
		int style = Font.PLAIN;
		if (styleLetters.contains("B"))
			style |= Font.BOLD;
		if (styleLetters.contains("I"))
			style |= Font.ITALIC;
		int size = Integer.parseInt(styleSize[styleSize.length - 1]);
		return new Font(value.substring(0, colon), style, size);
	}
}
