package briletro.grafy;

/**
 * A box of a graph that is edited.
 */
public class GraphBox extends GenericGraphBox {

	/**
	 * A temporary tag, e.g. the box's position in a selection; -1 when untagged.
	 */
	public int identificationNumber = -1;

	public GraphBox(int x, int y, int type, GraphicalZone p) {
		super(x, y, type, p);
	}

	/**
	 * Moves the box; its drawn corner moves with it.
	 */
	public void translate(int dx, int dy) {
		// Both the position and the drawn corner move, so no update() is needed after a move.
		x += dx;
		Y += dy;
		X1 += dx;
		Y1 += dy;
	}

	/**
	 * Adds a transition to dest, or removes it when there is one. Returns true when it was added.
	 * A normal box left without transitions becomes a comment, as when a graph is loaded.
	 */
	public boolean toggleTransitionTo(GenericGraphBox dest) {
		// remove drops the first occurrence and reports whether there was one; when there was
		// none, dest is appended.
		boolean added = !transitions.remove(dest);
		if (added)
			transitions.add(dest);
		// Only a NORMAL box becomes a comment; the initial box stays a box even without
		// transitions.
		comment = (type == NORMAL && transitions.isEmpty());
		return added;
	}
}
