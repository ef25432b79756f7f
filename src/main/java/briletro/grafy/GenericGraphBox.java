package briletro.grafy;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.Line2D;
import java.util.ArrayList;

import minenix.graphs.representation.GraphLabels;

/**
 * A box of a graph as the .grf file gives it: its text, its place and its transitions.
 */
public class GenericGraphBox {

	/**
	 * Type codes, the same as GraphVertex's: the initial box, the final box and any other box.
	 */
	public final static int INITIAL = 0;
	public final static int FINAL = 1;
	public final static int NORMAL = 2;

	/**
	 * One of INITIAL, FINAL or NORMAL; measure and drawBox treat FINAL apart, and only NORMAL
	 * boxes can be comments.
	 */
	public int type;
	/**
	 * A normal box with no outgoing transition; it is only text and no part of the automaton.
	 */
	public boolean comment = false;
	/** The whole text, "input/output". */
	public String content = "";
	/** The input part, one line per '+'-separated alternative; empty for an empty input. */
	public ArrayList<String> lines = new ArrayList<String>();
	/** The output part after '/', "" when there is none. */
	public String transduction = "";
	/** Position from the .grf file: x is the left side, Y the height transitions join at. */
	public int x, Y;
	/** Top-left corner of the drawn box. */
	public int X1, Y1;
	/**
	 * Targets of the outgoing transitions; getGrfContent writes each as its position in the zone's
	 * box list.
	 */
	public ArrayList<GenericGraphBox> transitions = new ArrayList<GenericGraphBox>();
	/** The zone the box is drawn on; null while the box is only loaded. */
	public GraphicalZone parentGraphicalZone;
	/** Size of the drawn box, measured by update(). */
	public int Width, Height;

	/**
	 * Space between the text and the frame, on every side.
	 */
	private static final int PADDING = 4;
	/**
	 * The final box is always a 20 by 20 square, whatever its lines.
	 */
	private static final int FINAL_SIZE = 20;

	public GenericGraphBox(int x, int y, int type, GraphicalZone p) {
		this.x = x;
		this.Y = y;
		this.type = type;
		parentGraphicalZone = p;
		X1 = x;
		Y1 = y;
	}

	public ArrayList<GenericGraphBox> getTransitions() {
		return transitions;
	}

	public void setContent(String s) {
		content = s;
		lines = inputLines(s);
		transduction = outputOf(s);
	}

	/**
	 * The lines of the input part of a box text: "a+b/c" gives "a" and "b". Separators inside
	 * <...>, {...} or "..." or after a '\' do not count, and empty lines are dropped.
	 */
	public static ArrayList<String> inputLines(String content) {
		// The input ends at the first '/' that is not escaped or enclosed: "a+b/c" gives the input
		// "a+b".
		int slash = findSeparator(content, '/', 0);
		String input = (slash == -1) ? content : content.substring(0, slash);
		ArrayList<String> result = new ArrayList<String>();
		int start = 0;
		int plus;
		while ((plus = findSeparator(input, '+', start)) != -1) {
			// Empty pieces are skipped, so a leading, trailing or doubled '+' adds no line:
			// "+a++b+" gives "a" and "b".
			if (plus > start)
				result.add(input.substring(start, plus));
			start = plus + 1;
		}
		// An empty input gives an empty list, which shownLines displays as "<E>".
		if (start < input.length())
			result.add(input.substring(start));
		return result;
	}

	/**
	 * The output part of a box text, after its first '/', or "" when there is none.
	 */
	public static String outputOf(String content) {
		int slash = findSeparator(content, '/', 0);
		return (slash == -1) ? "" : content.substring(slash + 1);
	}

	private static int findSeparator(String s, char separator, int from) {
		boolean inAngle = false, inBrace = false, inQuote = false;
		for (int i = from; i < s.length(); i++) {
			char c = s.charAt(i);
			// A backslash takes the next character with it, so "\+" or "\/" is never a separator;
			// a backslash at the very end just ends the loop.
			if (c == '\\') {
				i++;
				continue;
			}
			// Inside quotes every character but the closing quote is skipped, the separator and
			// '<' or '{' included.
			if (inQuote) {
				if (c == '"')
					inQuote = false;
				continue;
			}
			if (c == '"') {
				inQuote = true;
			} else if (c == '<') {
				inAngle = true;
			} else if (c == '>') {
				inAngle = false;
			} else if (c == '{') {
				inBrace = true;
			} else if (c == '}') {
				inBrace = false;
			} else if (c == separator && !inAngle && !inBrace) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Measures the box from its text in the zone's font and places its top-left corner: X1 = x,
	 * Y1 = Y - Height / 2. Needs parentGraphicalZone.
	 */
	public void update() {
		// Needs the zone's input font, so parentGraphicalZone must be set first; GraphEditZone
		// sets it on loaded boxes before calling update().
		int[] size = measure(type, lines, parentGraphicalZone.getFontMetrics(parentGraphicalZone.pref.input));
		Width = size[0];
		Height = size[1];
		X1 = x;
		// Y is the vertical middle of the box: a box 36 high at Y = 100 gets Y1 = 82.
		Y1 = Y - Height / 2;
	}

	/**
	 * Width and height of a box of the type showing the lines; the graph preview's boxes are
	 * measured the same way.
	 */
	public static int[] measure(int type, ArrayList<String> lines, FontMetrics fm) {
		if (type == FINAL)
			return new int[] { FINAL_SIZE, FINAL_SIZE };
		ArrayList<String> shown = shownLines(lines);
		int w = 0;
		for (String line : shown)
			w = Math.max(w, fm.stringWidth(line));
		// Two lines with the widest 30 pixels, in a font 14 high, give 30 + 8 = 38 by 28 + 8 = 36.
		return new int[] { w + 2 * PADDING, shown.size() * fm.getHeight() + 2 * PADDING };
	}

	/**
	 * True when the point is on the drawn box, as last measured by update().
	 */
	public boolean contains(int px, int py) {
		// Bounds are inclusive, like drawRect, which covers Width + 1 pixels.
		return px >= X1 && px <= X1 + Width && py >= Y1 && py <= Y1 + Height;
	}

	public void draw(Graphics2D g) {
		if (drawBox(g, parentGraphicalZone.pref, type, comment, X1, Y1, Width, Height, Y, lines, transduction))
			GraphLabels.drawLabel(this, g, lines.size(), lines);
	}

	/**
	 * Draws a box, here and in the graph preview: a frame with the input lines, the output below
	 * it, an arrow before the initial box, a double frame for the final one, and a comment box as
	 * text only in the comment colour. Returns false for the final box, which has no label.
	 */
	public static boolean drawBox(Graphics2D g, Preferences pref, int type, boolean comment, int X1, int Y1,
			int Width, int Height, int Y, ArrayList<String> lines, String transduction) {
		if (type == FINAL) {
			g.setColor(pref.backgroundColor);
			g.fillRect(X1, Y1, Width, Height);
			g.setColor(pref.foregroundColor);
			g.drawRect(X1, Y1, Width, Height);
			// The inner circle is inset by 4 on each side: 12 by 12 in the 20-pixel square.
			g.drawOval(X1 + 4, Y1 + 4, Width - 8, Height - 8);
			return false;
		}
		if (comment) {
			g.setColor(pref.commentColor);
		} else {
			g.setColor(pref.backgroundColor);
			g.fillRect(X1, Y1, Width, Height);
			g.setColor(pref.foregroundColor);
			g.drawRect(X1, Y1, Width, Height);
			if (type == INITIAL) {
				Polygon arrow = new Polygon();
				// The arrow, 12 pixels long and 12 high, points at (X1, Y), where transitions
				// enter the box.
				arrow.addPoint(X1 - 12, Y - 6);
				arrow.addPoint(X1, Y);
				arrow.addPoint(X1 - 12, Y + 6);
				g.fillPolygon(arrow);
			}
		}
		g.setFont(pref.input);
		FontMetrics fm = g.getFontMetrics();
		ArrayList<String> shown = shownLines(lines);
		for (int i = 0; i < shown.size(); i++)
			g.drawString(shown.get(i), X1 + PADDING, Y1 + PADDING + fm.getAscent() + i * fm.getHeight());
		if (!transduction.equals("")) {
			g.setFont(pref.output);
			// The output is drawn below the frame, its ascent under the bottom edge, so it is not
			// counted in Height.
			g.drawString(transduction, X1 + PADDING, Y1 + Height + g.getFontMetrics().getAscent());
		}
		return true;
	}

	/**
	 * Draws a line from this box to each box it leads to.
	 */
	public void drawTransitions(Graphics2D g) {
		g.setColor(parentGraphicalZone.pref.foregroundColor);
		for (GenericGraphBox dest : transitions)
			g.draw(transitionShape(X1 + Width, Y, dest.X1, dest.Y, Math.max(Y1 + Height, dest.Y1 + dest.Height) + 30));
	}

	/**
	 * A line to a target on the right, else a curve that passes down to bottom, under both boxes.
	 */
	public static Shape transitionShape(int x1, int y1, int x2, int y2, int bottom) {
		// A target whose left side is at or left of this right side gets a curve instead; control
		// points 40 pixels beyond each end pull it down to bottom.
		if (x2 > x1)
			return new Line2D.Float(x1, y1, x2, y2);
		return new CubicCurve2D.Float(x1, y1, x1 + 40, bottom, x2 - 40, bottom, x2, y2);
	}

	/**
	 * The lines shown in the box: an empty input shows as "<E>".
	 */
	private static ArrayList<String> shownLines(ArrayList<String> lines) {
		// A non-empty list is returned itself, not copied; callers only read it.
		if (!lines.isEmpty())
			return lines;
		ArrayList<String> shown = new ArrayList<String>(1);
		shown.add("<E>");
		return shown;
	}
}
