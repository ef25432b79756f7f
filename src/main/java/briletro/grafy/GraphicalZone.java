package briletro.grafy;

import javax.swing.JComponent;

/**
 * A component graph boxes are drawn on; a graph editor's drawing zone extends it.
 */
public class GraphicalZone extends JComponent {

	/**
	 * Each zone has its own copy, so changing one zone's settings changes no other zone nor the
	 * global ones.
	 */
	public Preferences pref = Preferences.getCloneOfPreferences();
}
