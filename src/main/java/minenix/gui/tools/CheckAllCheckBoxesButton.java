package minenix.gui.tools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;

/**
 * A JButton which checks or unchecks each of the specified JCheckBoxes every
 * time it is pressed (depending on whether all checkboxes are checked or not)
 * and sets the button label accordingly.
 * 
 */
public class CheckAllCheckBoxesButton extends JButton implements ActionListener {

	/** The check boxes that are toggled by this button */
	private JCheckBox[] checkboxes;

	/** The number of checkboxes handled by this button */
	private int size;
	/** The label on the button when all ChecBoxes are to be selected */
	private String checkAll;
	/** The label on the button when all ChecBoxes are to be unselected */
	private String uncheckAll;

	/**
	 * Constructor
	 * 
	 * @param checkboxes
	 *            The check boxes that are toggled by this button
	 * @param size
	 *            The number of checkboxes handled by this button
	 * @param checkAll
	 *            The label on the button when all ChecBoxes are to be selected
	 * @param uncheckAll
	 *            The label on the button when all ChecBoxes are to be unselected
	 */
	public CheckAllCheckBoxesButton(JCheckBox[] checkboxes, int size, String checkAll, String uncheckAll) {

		// The array is kept by reference, so later changes to its elements are seen here; only the
		// first size entries are ever read.
		this.checkboxes = checkboxes;
		// size must not exceed the array length, or every loop below throws
		// ArrayIndexOutOfBoundsException; a size of 0 makes areAllChecked() true.
		this.size = size;
		this.checkAll = checkAll;
		this.uncheckAll = uncheckAll;

		// set initial label text
		if (areAllChecked())
			this.setText(uncheckAll);
		else
			this.setText(checkAll);

		// add an action listener to it
		addActionListener(this);

	}
	
	/**
	 * Constructor
	 * 
	 * @param checkboxes
	 *            The arrayList of checkboxes to be checked or unchecked
	 * @param size
	 *            The number of checkboxes handled by this button
	 * @param checkAll
	 *            The label on the button when all ChecBoxes are to be selected
	 * @param uncheckAll
	 *            The label on the button when all ChecBoxes are to be unselected
	 */
	public CheckAllCheckBoxesButton(ArrayList<JCheckBox> checkboxes, int size, String checkAll, String uncheckAll) {

		// The list is copied into a new array, so boxes added to or removed from the list
		// afterwards are not handled.
		this.checkboxes = new JCheckBox[checkboxes.size()];
		for(int i = 0; i < checkboxes.size(); i++){
			this.checkboxes[i] = checkboxes.get(i);
		}
		this.size = size;
		this.checkAll = checkAll;
		this.uncheckAll = uncheckAll;

		// set initial label text
		if (areAllChecked())
			this.setText(this.uncheckAll);
		else
			this.setText(this.checkAll);

		// add an action listener to it
		addActionListener(this);

	}

	/**
	 * @return true if all checkboxes are checked
	 */
	public boolean areAllChecked() {

		// With size 0 this returns true, so an empty button starts with the uncheck label and a
		// press only swaps the label.
		for (int i = 0; i < size; i++) {

			if (!checkboxes[i].isSelected())
				return false;

		}

		return true;

	}

	/**
	 * @return true if no checkboxes are checked
	 */
	public boolean areNoneChecked() {

		for (int i = 0; i < size; i++) {

			if (checkboxes[i].isSelected())
				return false;

		}

		return true;

	}

	/**
	 * If all checkboxes are checked they are unchecked, otherwise all are checked. The label on the button is switched
	 * accordingly
	 * 
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

		// Any unchecked box counts as a mixed state, and a press then checks all of them rather
		// than clearing them.
		if (areAllChecked()) {

			for (int i = 0; i < size; i++) {

				checkboxes[i].setSelected(false);

			}
			this.setText(checkAll);

		} else {

			for (int i = 0; i < size; i++) {

				// Only unchecked boxes are set, so boxes already selected do not fire a second
				// state change.
				if (!checkboxes[i].isSelected())
					checkboxes[i].setSelected(true);

			}
			this.setText(uncheckAll);

		}

	}

	/**
	 * Switches the button text between the "check all" and "uncheck all" labels depending on the states of the
	 * checkboxes. This is to be called after the state of the checkboxes changed independently (outside this
	 * button's control).
	 */
	public void refreshState() {

		// The label names the action the next press will perform, not the current state.
		if (areAllChecked())
			this.setText(uncheckAll);
		else this.setText(checkAll);

	}

}
