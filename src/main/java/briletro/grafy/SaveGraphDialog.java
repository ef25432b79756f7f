/*
 * A modal dialog that asks for a graph name with save, don't-save and cancel buttons. Each button
 * records a code in static fields and closes the dialog. invokeSaveGraphDialog resets those fields
 * and builds, places and shows the dialog. Because the dialog is modal, setVisible blocks until a
 * button disposes it. The call then returns the recorded code.
 */
package briletro.grafy;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import minenix.localisation.Localisation;

public class SaveGraphDialog extends JDialog {
	private JButton cancelGraphBtn;
	private JLabel graphLabel;
	private JTextField graphTextField;
	private JButton dontSaveGraphBtn;
	private JButton saveGraphBtn;
	/**
	 * This is the text the user typed when Save was pressed, and null otherwise. It is static so
	 * callers can read it after the dialog is gone.
	 */
	public static String grafName = null;
	
	/**
	 * Holds the outcome code: 1 means save, -1 means don't save, 0 means cancel. It is static
	 * because the static invoker reads it after the instance is disposed.
	 */
	private static int result = 0;
	
	public SaveGraphDialog(JFrame frame) {
		super(frame);
		setModal(true);
		initGUI();
	}
	
	private void initGUI() {
		cancelGraphBtn = new JButton();
		graphLabel = new JLabel();
		graphTextField = new JTextField();
		dontSaveGraphBtn = new JButton();
		saveGraphBtn = new JButton();
		GroupLayout thisLayout = new GroupLayout(getContentPane());
		getContentPane().setLayout(thisLayout);
		{
			graphLabel.setText(Localisation.getString("SaveGraphDialog.0"));
		}
		{
			saveGraphBtn.setText(Localisation.getString("SaveGraphDialog.1"));
			saveGraphBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					result = 1;
					// The name is read before dispose, while the field still holds what the user
					// typed.
					grafName = graphTextField.getText();
					dispose();
				}
			});
		}
		{
			dontSaveGraphBtn.setText(Localisation.getString("SaveGraphDialog.2"));
			dontSaveGraphBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					result = -1;
					dispose();
				}
			});
			dontSaveGraphBtn.setEnabled(false);
		}
		{
			cancelGraphBtn.setText(Localisation.getString("SaveGraphDialog.3"));
			cancelGraphBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					result = 0;
					dispose();
				}
			});
		}
		thisLayout.setHorizontalGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
		.addGroup(thisLayout.createSequentialGroup()
		.addGap(41)
		.addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
		.addComponent(graphLabel)
		.addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
		.addGroup(GroupLayout.Alignment.LEADING, thisLayout.createSequentialGroup()
		.addComponent(dontSaveGraphBtn)
		.addGap(43)
		.addComponent(saveGraphBtn)
		.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, Short.MAX_VALUE)
		.addComponent(cancelGraphBtn))
		.addComponent(graphTextField, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 298, GroupLayout.PREFERRED_SIZE)))
		.addContainerGap(61, Short.MAX_VALUE)));
		thisLayout.setVerticalGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
		.addGroup(thisLayout.createSequentialGroup()
		.addGap(64)
		.addComponent(graphLabel)
		.addGap(18)
		.addComponent(graphTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		.addGap(38)
		.addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
		.addComponent(saveGraphBtn)
		.addComponent(cancelGraphBtn)
		.addComponent(dontSaveGraphBtn))
		.addContainerGap(123, Short.MAX_VALUE)));
		// The preferred size is copied from the laid-out content pane so that pack in the invoker
		// sizes the dialog to fit the group layout.
		setPreferredSize(getContentPane().getPreferredSize());
	}
	
	public static int invokeSaveGraphDialog(JFrame ramka) {
		grafName = null;
		// closing the dialog without a button counts as cancel
		result = 0;
		// Both fields are cleared before each showing so that values from an earlier use never
		// carry over.
		SaveGraphDialog dialog = new SaveGraphDialog(ramka);
		dialog.pack();
		Point loc = ramka.getLocation();
		// The dialog is offset 40 pixels right and down from the frame's top-left corner. For a
		// frame at (100, 50), the dialog opens at (140, 90).
		loc.translate(40, 40);
		dialog.setLocation(loc);
		// Because the dialog is modal, this call does not return until the dialog is disposed, so
		// result is final here.
		dialog.setVisible(true);
		return result;
	}
}
