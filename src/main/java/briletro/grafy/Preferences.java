package briletro.grafy;

import java.awt.Color;
import java.awt.Font;

/**
 * Display settings of a graph. A .grf header overrides them for its own graph; the global ones
 * are what every graph starts from.
 */
public class Preferences {

	/**
	 * The global settings. Created here, so getCloneOfPreferences works before Config.initConfig.
	 */
	static Preferences globalPreferences = new Preferences();

	/** Font of the box lines (FONT in the .grf header). */
	public Font input = new Font("Times New Roman", Font.PLAIN, 10);
	/** Font of the box outputs (OFONT in the .grf header). */
	public Font output = new Font("Arial Unicode MS", Font.BOLD, 12);
	public Color backgroundColor = Color.white;
	public Color foregroundColor = Color.black;
	/** Colour of comment boxes (CCOLOR in the .grf header). */
	public Color commentColor = Color.blue;
	public boolean antialiasing = true;
	public boolean rightToLeft = false;
	/**
	 * Draws the double rectangle inside the graph area.
	 */
	public boolean frame = true;
	public boolean filename = true;
	public boolean pathname = false;
	public boolean date = true;

	public Preferences() {
	}

	/**
	 * Returns a copy of the global settings; changing the copy leaves the global ones untouched.
	 */
	public static Preferences getCloneOfPreferences() {
		// The new object starts with the defaults; a field added to the class must be copied here
		// too, or the copy keeps its default.
		Preferences p = new Preferences();
		Preferences g = globalPreferences;
		// Fonts and colours are immutable, so sharing them keeps the copy independent.
		p.input = g.input;
		p.output = g.output;
		p.backgroundColor = g.backgroundColor;
		p.foregroundColor = g.foregroundColor;
		p.commentColor = g.commentColor;
		p.antialiasing = g.antialiasing;
		p.rightToLeft = g.rightToLeft;
		p.frame = g.frame;
		p.filename = g.filename;
		p.pathname = g.pathname;
		p.date = g.date;
		return p;
	}
}
