package minenix.gui.tools;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

/**
 * Check box editor of the inflect-status column: a click ends the edit at once, and the model
 * moves the constituent to its next status.
 */
public class TriStateCheckboxColumnEditor extends DefaultCellEditor {

	public TriStateCheckboxColumnEditor() {
		// With a check box, DefaultCellEditor starts editing on one click and stops when the box
		// is toggled.
		super(new JCheckBox());
		((JCheckBox) getComponent()).setHorizontalAlignment(SwingConstants.CENTER);
	}
}
