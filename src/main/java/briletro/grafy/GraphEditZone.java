package briletro.grafy;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;
import javax.swing.event.MouseInputAdapter;

import minenix.graphs.tools.GraphRepresentationIO;

/**
 * The drawing zone of the graph editor. The mouse edits the graph: a click selects a box
 * (Shift+click adds it to the selection or takes it out), dragging a selected box moves the
 * selection, a click on another box adds transitions from the selected boxes to it or removes
 * them again, a double click on empty space adds a box, and the Delete key removes the
 * selected boxes. Box 0 is the initial box and box 1 the final one: they are never removed nor
 * copied.
 */
public class GraphEditZone extends GraphicalZone {

	private static final Color SELECTION_COLOR = Color.red;

	/**
	 * The boxes copy() took, shared by every graph, so they can be pasted into another one.
	 */
	static MultipleSelection copiedBoxes = null;

	/**
	 * Box 0 is the initial and box 1 the final box. The order is the .grf order and the drawing
	 * order: later boxes are drawn on top.
	 */
	public ArrayList<GenericGraphBox> boxes;
	public ArrayList<GenericGraphBox> selectedBoxes = new ArrayList<GenericGraphBox>();
	/** True when the graph differs from what was loaded or last saved. */
	public boolean modified = false;
	/** Told after every change of the selection or of the graph. */
	ToDoAbstract changeListener;

	/** The .grf header lines up to the "#" line, written back unchanged. */
	private String header;
	private int width, height;
	private boolean dragging = false;
	private int dragX, dragY;

	public GraphEditZone(GraphRepresentationIO graph, String header) {
		this.header = header;
		pref = graph.pref;
		width = graph.width;
		height = graph.height;
		// Only the first nBoxes loaded boxes are used. Their zone is set before update(), which
		// needs it.
		boxes = new ArrayList<GenericGraphBox>(graph.boxes.subList(0, graph.nBoxes));
		for (GenericGraphBox b : boxes) {
			b.parentGraphicalZone = this;
			b.update();
		}
		setPreferredSize(new Dimension(width, height));
		setFocusable(true);
		MouseInputAdapter mouse = new MouseInputAdapter() {
			public void mousePressed(MouseEvent e) {
				pressed(e);
			}

			public void mouseDragged(MouseEvent e) {
				// dragX and dragY keep the last point, so each event moves the selection by the
				// step since the previous one.
				if (dragging) {
					moveSelected(e.getX() - dragX, e.getY() - dragY);
					dragX = e.getX();
					dragY = e.getY();
				}
			}

			public void mouseReleased(MouseEvent e) {
				dragging = false;
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
		// Bound in the focused-component input map, so Delete works only while the zone has focus;
		// pressed() requests it.
		getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "removeSelected");
		getActionMap().put("removeSelected", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				removeSelected();
			}
		});
	}

	private void pressed(MouseEvent e) {
		requestFocusInWindow();
		// Reset first, so a drag starts only when the press is on a box that gets dragged.
		dragging = false;
		GenericGraphBox b = boxAt(e.getX(), e.getY());
		if (b == null) {
			if (e.getClickCount() == 2) {
				addBox(e.getX(), e.getY());
			} else if (!e.isShiftDown()) {
				select(null);
			}
		} else if (e.isShiftDown()) {
			// Shift toggles the box in the selection and never starts a drag.
			if (!selectedBoxes.remove(b))
				selectedBoxes.add(b);
			changed(false);
		} else if (selectedBoxes.isEmpty() || selectedBoxes.contains(b)) {
			if (selectedBoxes.isEmpty())
				select(b);
			dragging = true;
			dragX = e.getX();
			dragY = e.getY();
		} else {
			toggleTransitions(b);
		}
	}

	/**
	 * The topmost box drawn at the point, or null.
	 */
	public GenericGraphBox boxAt(int x, int y) {
		// Searched from the end because later boxes are painted over earlier ones.
		for (int i = boxes.size() - 1; i >= 0; i--) {
			if (boxes.get(i).contains(x, y))
				return boxes.get(i);
		}
		return null;
	}

	/**
	 * Selects the box alone; a null box clears the selection.
	 */
	public void select(GenericGraphBox b) {
		selectedBoxes.clear();
		if (b != null)
			selectedBoxes.add(b);
		changed(false);
	}

	public void moveSelected(int dx, int dy) {
		// A zero step or an empty selection leaves the modified flag as it is.
		if ((dx == 0 && dy == 0) || selectedBoxes.isEmpty())
			return;
		for (GenericGraphBox b : selectedBoxes)
			((GraphBox) b).translate(dx, dy);
		changed(true);
	}

	/**
	 * Adds a box "<E>" with its left side and middle at the point, and selects it alone.
	 */
	public GraphBox addBox(int x, int y) {
		GraphBox b = new GraphBox(x, y, GenericGraphBox.NORMAL, this);
		b.setContent("<E>");
		// A new box has no transitions, so it starts as a comment, like a loaded box without any.
		b.comment = true;
		b.update();
		boxes.add(b);
		select(b);
		changed(true);
		return b;
	}

	/**
	 * Removes the selected boxes, but for the initial and the final one, with every transition
	 * to them.
	 */
	public void removeSelected() {
		ArrayList<GenericGraphBox> removed = new ArrayList<GenericGraphBox>();
		for (GenericGraphBox b : selectedBoxes) {
			if (b.type == GenericGraphBox.NORMAL)
				removed.add(b);
		}
		if (removed.isEmpty())
			return;
		// Removed first, so the sweep below goes over the remaining boxes only.
		boxes.removeAll(removed);
		for (GenericGraphBox b : boxes) {
			for (GenericGraphBox r : removed) {
				if (b.transitions.contains(r))
					((GraphBox) b).toggleTransitionTo(r);
			}
		}
		selectedBoxes.clear();
		changed(true);
	}

	/**
	 * Links every selected box to dest; when all of them already lead to it, unlinks them
	 * instead. Nothing leads to the initial box and nothing leaves the final one.
	 */
	public void toggleTransitions(GenericGraphBox dest) {
		ArrayList<GenericGraphBox> sources = new ArrayList<GenericGraphBox>();
		boolean allLinked = true;
		for (GenericGraphBox b : selectedBoxes) {
			// A box never links to itself, the final box never gains a transition and the initial
			// box is never a target, so with dest INITIAL nothing changes.
			if (b != dest && b.type != GenericGraphBox.FINAL && dest.type != GenericGraphBox.INITIAL) {
				sources.add(b);
				allLinked &= b.transitions.contains(dest);
			}
		}
		if (sources.isEmpty())
			return;
		for (GenericGraphBox b : sources) {
			// When all are linked, all are unlinked; otherwise only the unlinked ones are toggled.
			// With A linked and B not, a click links B; the next click unlinks both.
			if (b.transitions.contains(dest) == allLinked)
				((GraphBox) b).toggleTransitionTo(dest);
		}
		changed(true);
	}

	/**
	 * Sets the text of the one selected box; the final box keeps its empty text. A quote the
	 * text field gives without a '\' is escaped, as the .grf format needs.
	 */
	public void setSelectedBoxText(String text) {
		if (selectedBoxes.size() != 1 || selectedBoxes.get(0).type == GenericGraphBox.FINAL)
			return;
		GenericGraphBox b = selectedBoxes.get(0);
		// A quote is escaped, and a backslash cannot end the text: it would escape the closing quote
		// of the box in the .grf file.
		b.setContent(text.replaceAll("(?<!\\\\)\"", "\\\\\"").replaceAll("\\\\+$", ""));
		b.update();
		changed(true);
	}

	/**
	 * Copies the selected boxes but the initial and the final one, with the transitions between
	 * them.
	 */
	public void copy() {
		ArrayList<GenericGraphBox> copied = new ArrayList<GenericGraphBox>();
		for (GenericGraphBox b : selectedBoxes) {
			if (b.type == GenericGraphBox.NORMAL)
				copied.add(b);
		}
		if (!copied.isEmpty())
			copiedBoxes = new MultipleSelection(copied, true);
	}

	/**
	 * Adds the copied boxes 20 pixels right of and below where they were copied from, and
	 * selects them.
	 */
	public void paste() {
		if (copiedBoxes == null)
			return;
		ArrayList<GenericGraphBox> pasted = new ArrayList<GenericGraphBox>();
		for (GraphBoxInfo info : copiedBoxes.elem) {
			GraphBox b = new GraphBox(info.X + 20, info.Y + 20, GenericGraphBox.NORMAL, this);
			b.setContent(info.content);
			pasted.add(b);
		}
		for (int i = 0; i < pasted.size(); i++) {
			GenericGraphBox b = pasted.get(i);
			// Each target is taken as a position in the pasted list, which follows the order of
			// copiedBoxes.elem.
			for (Integer target : copiedBoxes.elem.get(i).reachableBoxes)
				b.transitions.add(pasted.get(target));
			// Every pasted box is NORMAL, so one without transitions is a comment.
			b.comment = b.transitions.isEmpty();
			b.update();
		}
		// Appended at the end, so the existing boxes, boxes 0 and 1 included, keep their
		// positions.
		boxes.addAll(pasted);
		selectedBoxes.clear();
		selectedBoxes.addAll(pasted);
		changed(true);
	}

	/**
	 * The graph as .grf text: the header, the box count, then one line per box, "text" x y n
	 * t1 .. tn.
	 */
	public String getGrfContent() {
		// The header already ends with "\n", as headerOf builds it.
		StringBuilder s = new StringBuilder(header);
		s.append(boxes.size()).append('\n');
		for (GenericGraphBox b : boxes) {
			// The text goes between quotes unchanged; setSelectedBoxText keeps its quotes escaped.
			s.append('"').append(b.content).append("\" ").append(b.x).append(' ').append(b.Y).append(' ');
			s.append(b.transitions.size()).append(' ');
			for (GenericGraphBox t : b.transitions)
				s.append(boxes.indexOf(t)).append(' ');
			s.append('\n');
		}
		return s.toString();
	}

	/**
	 * False for a selection change: it repaints and tells the listener but leaves modified alone.
	 */
	private void changed(boolean edited) {
		if (edited)
			modified = true;
		repaint();
		if (changeListener != null)
			changeListener.toDo();
	}

	@Override
	protected void paintComponent(Graphics graphics) {
		Graphics2D g = (Graphics2D) graphics;
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				pref.antialiasing ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
		// Grey for the part of the component outside the graph's width and height.
		g.setColor(new Color(205, 205, 205));
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(pref.backgroundColor);
		g.fillRect(0, 0, width, height);
		if (pref.frame) {
			g.setColor(pref.foregroundColor);
			g.drawRect(10, 10, width - 20, height - 20);
			// Two nested rectangles 10 and 9 pixels in, making a frame two pixels thick.
			g.drawRect(9, 9, width - 18, height - 18);
		}
		// Transitions first, so the boxes are drawn over the ends of the lines.
		for (GenericGraphBox b : boxes)
			b.drawTransitions(g);
		for (GenericGraphBox b : boxes)
			b.draw(g);
		g.setColor(SELECTION_COLOR);
		for (GenericGraphBox b : selectedBoxes)
			g.drawRect(b.X1 - 2, b.Y1 - 2, b.Width + 4, b.Height + 4);
	}
}
