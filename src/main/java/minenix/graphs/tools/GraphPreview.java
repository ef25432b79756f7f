/*
 * Draws boxes and transitions inside a logical Width by Height area, both on screen and to a
 * printer. loadBoxes converts GenericGraphBox objects into GraphPreviewBox objects and rebuilds
 * their transitions. On the first paint each box receives this component's graphics context and
 * updates itself. After that, paintComponent and print draw the background, optional frame, name
 * and date, then the transitions, then the boxes over them.
 */
package minenix.graphs.tools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JComponent;

import briletro.grafy.GenericGraphBox;
import briletro.grafy.Preferences;

public class GraphPreview extends JComponent{
	
	public static boolean resizeGraphBackground = true;
	
	public String graphName = "";
	/**
	 * Logical drawing size, separate from the component's own size; center and reSizeGraphicalZone
	 * change it.
	 */
	public int Width,Height;
	public ArrayList<GraphPreviewBox> graphBoxes; 
	protected boolean is_initialised = false;
	public Preferences pref = new Preferences();

	public double scaleFactor = 1;

	private Rectangle clipZone;

	public GraphPreview(int width, int height, String graph_Name) {
		this(width, height);
		graphName = graph_Name;
	}

	public GraphPreview(int width, int height) {
		super();
		Width = width;
		Height = height;
		graphBoxes = new ArrayList<GraphPreviewBox>();
		setBackground(Color.white);
		setLayout(new BorderLayout());

		pref = Preferences.getCloneOfPreferences();

	}

	/**
	 * Runs from the first paintComponent because getGraphics returns null until the component is
	 * displayable. Each box keeps that context and a back-reference to this preview.
	 */
	protected void init() {
		for (int i = 0; i < graphBoxes.size(); i++) {
			GraphPreviewBox g = graphBoxes.get(i);
			g.context = (Graphics2D) getGraphics();
			g.parentGraphPreview = this;
			g.update();
		}
	}

	public void addBox(GraphPreviewBox g) {
		graphBoxes.add(g);
	}

	public void removeTransitionTo(GraphPreviewBox dest) {
		if (graphBoxes.isEmpty()) {
			return;
		}
		int L = graphBoxes.size();
		for (int i = 0; i < L; i++) {
			GraphPreviewBox g = graphBoxes.get(i);
			// Only the first occurrence of dest in each box's transitions is removed.
			int pos = g.transitions.indexOf(dest);
			if (pos != -1) {
				g.transitions.remove(pos);
			}
		}
	}

	public ArrayList<GraphPreviewBox> getTransitionTo(GraphPreviewBox dest) {
		ArrayList<GraphPreviewBox> list = new ArrayList<GraphPreviewBox>();
		// Returns null when there are no boxes, but an empty list when no box leads to dest, so
		// callers must handle both.
		if (graphBoxes.isEmpty()) {
			return null;
		}
		int L = graphBoxes.size();
		for (int i = 0; i < L; i++) {
			GraphPreviewBox g = graphBoxes.get(i);
			int pos = g.transitions.indexOf(dest);
			if (pos != -1) {
				list.add(g);
			}
		}
		return list;
	}

	/**
	 * While selecting is true, paint and print outline the rectangle at X_drag, Y_drag sized
	 * dragWidth by dragHeight.
	 */
	protected boolean selecting = false;
	protected boolean dragging = false;
	protected boolean singleDragging = false;

	protected GraphPreviewBox singleDraggedBox;
	protected int X_start_drag, Y_start_drag, X_end_drag, Y_end_drag, X_drag,
			Y_drag, dragWidth, dragHeight;

	public void drawAllTransitions(Graphics2D gr) {
		if (graphBoxes.isEmpty()) {
			return;
		}
		int L = graphBoxes.size();
		for (int i = 0; i < L; i++) {
			GraphPreviewBox g = graphBoxes.get(i);
			g.drawTransitions(gr);
		}
	}

	public void drawAllBoxes(Graphics2D gr) {
		if (graphBoxes.isEmpty()) {
			return;
		}
		int L = graphBoxes.size();
		for (int i = 0; i < L; i++) {
			GraphPreviewBox g = graphBoxes.get(i);
			g.draw(gr);
		}
	}

	public void updateAllBoxes() {
		for (int i = 0; i < graphBoxes.size(); i++) {
			GraphPreviewBox g = graphBoxes.get(i);
			g.update();
		}
		repaint();
	}

	public void setRightToLeft(boolean rightToLeft) {
		pref.rightToLeft = rightToLeft;
	}

	public Rectangle getClipZone() {
		return clipZone;
	}

	public void setClipZone(Rectangle zone) {
		clipZone = zone;
	}

	protected GraphPreviewBox newBox(int x, int y, int type,
			GraphPreview preview) {
		return (new GraphPreviewBox(x, y, type, preview));
	}

	protected GraphPreviewBox createBox(int x, int y) {
		GraphPreviewBox g = new GraphPreviewBox(x, y, GenericGraphBox.NORMAL,
				this);
		g.setContent("<E>");
		addBox(g);
		return g;
	}

	void paintImmediately() {
		paintImmediately(0, 0, getWidth(), getHeight());
	}

	@Override
	public void paintComponent(Graphics graphics) {
		setClipZone(graphics.getClipBounds());
		Graphics2D g2 = (Graphics2D) graphics;

		// Scaling comes first, so every later call, including the frame and the boxes, uses
		// logical coordinates.
		g2.scale(scaleFactor, scaleFactor);
		if (!is_initialised) {
			init();
			is_initialised = true;
		}

		if (pref.antialiasing) {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
		} else {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_OFF);
		}


		// Grey is painted first and the preference background then covers the logical area, so
		// space outside that area stays grey.
		g2.setColor((new Color(205, 205, 205)));
		g2.fillRect(0, 0, getWidth(), getHeight());

		g2.setColor(pref.backgroundColor);
		g2.fillRect(0, 0, Width, Height);

		if (pref.frame) {
			g2.setColor(pref.foregroundColor);
			g2.drawRect(10, 10, Width - 20, Height - 20);
			g2.drawRect(9, 9, Width - 18, Height - 18);
		}
		g2.setColor(pref.foregroundColor);
		if (pref.filename) {
			if (pref.pathname) {
				g2.drawString(graphName, 20, Height - 45);
			} else {
				g2.drawString(graphName, 20, Height - 45);
			}
		}
		if (pref.date) {
			g2.drawString(new Date().toString(), 20, Height - 25);
		}

		drawAllTransitions(g2);
		drawAllBoxes(g2);

		if (selecting) {
			g2.setColor(pref.foregroundColor);
			g2.drawRect(X_drag, Y_drag, dragWidth, dragHeight);
		}
	}

	/**
	 * Only page 0 exists. The imageable size in points (72 per inch) and the graph size in pixels
	 * at 96 DPI are both converted to inches. The smaller ratio, times 0.7128, scales both axes.
	 * Example: 468 by 648 points and a 960 by 1200 graph give ratios 0.65 and 0.72, so the scale
	 * is 0.65 × 0.7128 ≈ 0.463.
	 */
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
		if (pageIndex != 0) {
			return Printable.NO_SUCH_PAGE;
		} else {
			Graphics2D f = (Graphics2D) g;
			double DPI = 96, WidthInInches, HeightInInches;
			WidthInInches = pageFormat.getImageableWidth() / 72.0d;
			double realWidthInInches = Width / DPI;
			HeightInInches = pageFormat.getImageableHeight() / 72.0d;
			double realHeightInInches = Height / DPI;
			double scale_x = WidthInInches / realWidthInInches;
			double scale_y = HeightInInches / realHeightInInches;
			f.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
			if (scale_x < scale_y) {
				f.scale(0.7128 * scale_x, 0.7128 * scale_x);
			} else {
				f.scale(0.7128 * scale_y, 0.7128 * scale_y);
			}
			f.setColor(pref.backgroundColor);
			f.fillRect(0, 0, Width, Height);
			if (pref.frame) {
				f.setColor(pref.foregroundColor);
				f.drawRect(10, 10, Width - 20, Height - 20);
				f.drawRect(9, 9, Width - 18, Height - 18);
			}
			f.setColor(pref.foregroundColor);
			if (pref.filename) {
				if (pref.pathname) {
					f.drawString(graphName, 20, Height - 45);
				} else {
					f.drawString(graphName, 20, Height - 45);
				}
			}
			if (pref.date) {
				f.drawString(new Date().toString(), 20, Height - 25);
			}
			drawAllTransitions(f);
			drawAllBoxes(f);

			if (selecting) {
				f.drawRect(X_drag, Y_drag, dragWidth, dragHeight);
			}

		}
		return Printable.PAGE_EXISTS;
	}

	public Preferences getPreferences() {
		return pref;
	}

	public void reSizeGraphicalZone(int width, int height) {
		Width = width;
		Height = height;
		// The preferred size here is unscaled, while setScaleFactor sets Width and Height times
		// the factor.
		setPreferredSize(new Dimension(width, height));
		revalidate();
		repaint();
	}

	public void setScaleFactor(double factor) {
		scaleFactor = factor;

		// The cast truncates, so a Width of 801 at factor 1.5 gives 1201.
		setPreferredSize(new Dimension((int) (Width * scaleFactor),
				(int) (Height * scaleFactor)));

		revalidate();
		repaint();
	}

	/**
	 * The first nBoxes entries are appended to graphBoxes. Non-comment boxes keep input order with
	 * indexes from 0, and comment boxes get index -1 and go after them, so [A, comment C, B]
	 * becomes A(0), B(1), C(-1).
	 */
	public void loadBoxes(ArrayList<GenericGraphBox> boxes, int nBoxes) {

		final HashMap<GenericGraphBox, GraphPreviewBox> boxToBox = new HashMap<GenericGraphBox, GraphPreviewBox>(
				nBoxes);

		ArrayList<GraphPreviewBox> comments = new ArrayList<GraphPreviewBox>();

		int j = 0;

		for (int i = 0; i < nBoxes; i++) {
			GenericGraphBox ggb = boxes.get(i);

			GraphPreviewBox gpb = new GraphPreviewBox(ggb, this);

			boxToBox.put(ggb, gpb);
			if (ggb.comment) {

				gpb.index = -1;
				comments.add(gpb);

			} else {
				gpb.index = j++;
				graphBoxes.add(gpb);
			}
		}

		graphBoxes.addAll(comments);

		// This second pass is needed because a transition may target a box created later in the
		// first pass. A target outside the first nBoxes maps to null.
		for (int i = 0; i < nBoxes; i++) {
			GenericGraphBox ggb = boxes.get(i);


			final ArrayList<GraphPreviewBox> previewTransitions = new ArrayList<GraphPreviewBox>(
					ggb.getTransitions().size());

			for (final GenericGraphBox genericGraphBox : ggb.getTransitions()) {
				final GraphPreviewBox graphPreviewBox = boxToBox
						.get(genericGraphBox);
				previewTransitions.add(graphPreviewBox);
			}

			boxToBox.get(ggb).setTransitions(previewTransitions);

		}
	}
	
	
	
	public void center() {

		Iterator<GraphPreviewBox> it = graphBoxes.iterator();

		int maxX = 0, maxY = 0, minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE;

		while (it.hasNext()) {
			GraphPreviewBox graphPreviewBox = it.next();

			// Both the maxima and the minima are taken over the bottom-right corners, X + Width
			// and Y + Height.
			int gpbx = graphPreviewBox.X + graphPreviewBox.Width;
			int gpby = graphPreviewBox.Y + graphPreviewBox.Height;

			if (maxX < gpbx) {
				maxX = gpbx;
			}
			if (maxY < gpby) {
				maxY = gpby;
			}

			if (minX > gpbx) {
				minX = gpbx;
			}
			if (minY > gpby) {
				minY = gpby;
			}
		}

		// The size becomes max plus min, so right edges of 100 and 500 give Width 600. With no
		// boxes the minima stay Integer.MAX_VALUE, and so do Width and Height.
		this.Height = maxY + minY;
		this.Width = maxX + minX;
	}
	
	public static void toggleResizingPreview() {
		resizeGraphBackground = !resizeGraphBackground;
	}
}
