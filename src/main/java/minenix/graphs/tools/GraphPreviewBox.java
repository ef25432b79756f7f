package minenix.graphs.tools;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import briletro.grafy.GenericGraphBox;
import briletro.grafy.Preferences;

import minenix.graphs.representation.GraphLabels;

/**
 * A box of a GraphPreview, which measures and paints it. Boxes and transitions of the paths
 * PathHighlight holds are painted highlighted.
 */
public class GraphPreviewBox {

	/** Measures text while no context is set, e.g. before the preview is first painted. */
	private static Graphics2D scratchContext = null;

	/**
	 * Null until set from outside; getContext then measures with one shared 1x1 image instead.
	 */
	public Graphics2D context;
	public GraphPreview parentGraphPreview;
	public ArrayList<GraphPreviewBox> transitions = new ArrayList<GraphPreviewBox>();
	/**
	 * The box's state number in the compiled graph, as in the paths; -1 for a comment box.
	 */
	public int index = -1;
	public int type;
	public boolean comment = false;
	public String content = "";
	public ArrayList<String> lines = new ArrayList<String>();
	public String transduction = "";
	/**
	 * X is the left side and Y the height transitions join at; X1, Y1 is the top-left corner.
	 */
	public int X, Y, Width, Height, X1, Y1;

	/**
	 * A box with no GenericGraphBox behind it. A final box gets empty text and any other box gets
	 * "<E>".
	 */
	public GraphPreviewBox(int x, int y, int type, GraphPreview preview) {
		X = x;
		Y = y;
		this.type = type;
		// Must be set before setContent, because update reads the preview's input font.
		parentGraphPreview = preview;
		setContent((type == GenericGraphBox.FINAL) ? "" : "<E>");
	}

	public GraphPreviewBox(GenericGraphBox box, GraphPreview preview) {
		X = box.x;
		Y = box.Y;
		type = box.type;
		comment = box.comment;
		parentGraphPreview = preview;
		setContent(box.content);
	}

	public void setContent(String s) {
		content = s;
		lines = GenericGraphBox.inputLines(s);
		transduction = GenericGraphBox.outputOf(s);
		update();
	}

	public void setTransitions(ArrayList<GraphPreviewBox> transitions) {
		this.transitions = transitions;
	}

	/**
	 * Measures the box again from its text.
	 */
	public void update() {
		int[] size = GenericGraphBox.measure(type, lines, getContext().getFontMetrics(parentGraphPreview.pref.input));
		Width = size[0];
		Height = size[1];
		X1 = X;
		// Y is the box's middle, so the top lies half the height above it. For example, Y 100 and
		// Height 30 give Y1 85.
		Y1 = Y - Height / 2;
	}

	public void draw(Graphics2D g) {
		Preferences pref = parentGraphPreview.pref;
		// Comment boxes are never highlighted. The halo is filled first so that the box paints
		// over it.
		if (!comment && PathHighlight.isCurrentlyHighlighting(this)) {
			int r = PathHighlight.highlightRadius;
			g.setColor(PathHighlight.highlightColor);
			// The halo reaches r beyond each side. For example, Width 40 and r 3 give a halo 46
			// wide.
			g.fillRoundRect(X1 - r, Y1 - r, Width + 2 * r, Height + 2 * r, 2 * r, 2 * r);
		}
		if (GenericGraphBox.drawBox(g, pref, type, comment, X1, Y1, Width, Height, Y, lines, transduction))
			GraphLabels.drawLabel(this, g, lines.size(), lines);
	}

	/**
	 * Draws a line from this box to each box it leads to, or a curve under both boxes when the
	 * target is not to the right.
	 */
	public void drawTransitions(Graphics2D g) {
		Preferences pref = parentGraphPreview.pref;
		for (GraphPreviewBox dest : transitions) {
			// A transition to a box the preview did not load.
			if (dest == null)
				continue;
			Shape transition = transitionShape(dest);
			// The wide highlight stroke is drawn first and the old stroke is put back, so the
			// ordinary line lands on top at its normal width.
			if (PathHighlight.isCurrentlyHighlighting(this, dest)) {
				Stroke stroke = g.getStroke();
				g.setColor(PathHighlight.highlightColor);
				// A width of 2r+1 covers the line itself plus r on each side.
				g.setStroke(new BasicStroke(2 * PathHighlight.highlightRadius + 1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
				g.draw(transition);
				g.setStroke(stroke);
			}
			g.setColor(pref.foregroundColor);
			g.draw(transition);
		}
	}

	private Shape transitionShape(GraphPreviewBox dest) {
		// The line leaves the right edge at joining height. The last argument lies 30 below the
		// lower bottom of the two boxes.
		return GenericGraphBox.transitionShape(X1 + Width, Y, dest.X1, dest.Y, Math.max(Y1 + Height, dest.Y1 + dest.Height) + 30);
	}

	private Graphics2D getContext() {
		if (context != null)
			return context;
		if (scratchContext == null)
			scratchContext = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
		return scratchContext;
	}

	@Override
	public String toString() {
		return "GraphPreviewBox " + index + " \"" + content + "\" " + X + " " + Y + " " + Width + "x" + Height;
	}
}
