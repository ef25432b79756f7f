/*
 * Shows a modal, fixed-size dialog with licensing notes and the license notice when its action
 * fires. actionPerformed builds a LicenseBox owned by the main frame, offsets it from the frame's
 * corner and shows it. Because the box is modal, showing it blocks until the box is disposed by
 * its Close button, the Enter key or the window's close control. The titles and the licensing
 * notes come from Localisation keys, while the license notice itself is fixed English text.
 */
package minenix.gui.actions;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle.ComponentPlacement;

import minenix.MinenixView;
import minenix.gui.tools.LocalisedComponents;
import minenix.localisation.Localisation;

public class DisplayLicenseAction implements ActionListener {

	public void actionPerformed(ActionEvent e) {
		JFrame frame = MinenixView.singleton().getFrame();
		LicenseBox dialog = new LicenseBox(frame);
		Point loc = frame.getLocation();
		// Places the dialog 200 pixels right of and 100 pixels below the frame's top-left corner,
		// so a frame at (50, 40) puts the dialog at (250, 140); translate changes this Point in
		// place.
		loc.translate(200, 100);
		dialog.setLocation(loc);
		// The dialog is modal, so this call returns only after the dialog is closed, which is why
		// its location has to be set first.
		dialog.setVisible(true);
	}

	/**
	 * An inner class, not a static one, so each instance is tied to an enclosing
	 * DisplayLicenseAction; it builds all its components in the constructor and keeps only the
	 * close button as a field.
	 */
	public class LicenseBox extends JDialog {

		private JButton closeButton;

		public LicenseBox(Frame frame) {
			super(frame);

			JLabel licensingInfoLabel = new JLabel();
			JScrollPane licenseScrollPane = new JScrollPane();
			JTextArea licenseArea = new JTextArea();
			JScrollPane licensingInfoScrollPane = new JScrollPane();
			JTextArea licensingInfoArea = new JTextArea();
			JLabel licenseTitle = new JLabel();
			// Pressing the button disposes the dialog; the same button is later made the root
			// pane's default button, so Enter closes the dialog too.
			closeButton = LocalisedComponents.createButton("Close", new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					LicenseBox.this.dispose();
				}
			});

			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			setTitle(Localisation.getString("DisplayLicenseBox"));
			setModal(true);
			setResizable(false);

			// Derives a bold font four points larger than the label's current one and keeps any
			// existing style bits, so a plain 12-point font becomes bold 16-point.
			licensingInfoLabel.setFont(licensingInfoLabel.getFont().deriveFont(licensingInfoLabel.getFont().getStyle() | Font.BOLD, licensingInfoLabel.getFont().getSize() + 4));
			licensingInfoLabel.setText(Localisation.getString("DisplayLicensingInfo"));

			licenseArea.setColumns(20);
			licenseArea.setRows(5);
			licenseScrollPane.setViewportView(licenseArea);

			licenseArea.setText(
					" This program is free software: you can redistribute it and/or modify\n"+
							"it under the terms of the GNU General Public License as published by\n"+
							"the Free Software Foundation, either version 3 of the License, or\n"+
							"(at your option) any later version.\n\n"+
							"This program is distributed in the hope that it will be useful,\n"+
							"but WITHOUT ANY WARRANTY; without even the implied warranty of\n"+
							"MERCHANTABILITY or FITNESS FOR A PARTICULAR PURPOSE.  See the\n"+
							"GNU General Public License for more details. \n\n"+
							"  You should have received a copy of the GNU General Public License\n"+
							"\talong with this program.  If not, see <http://www.gnu.org/licenses/>."
			);

			licensingInfoArea.setColumns(20);
			licensingInfoArea.setRows(3);
			licensingInfoScrollPane.setViewportView(licensingInfoArea);

			// The three localized notices go one per line, which matches the three rows set for
			// this area.
			licensingInfoArea.setText(Localisation.getString("MinenixLicense")+"\n"+Localisation.getString("MultiflexLicense")+"\n"+Localisation.getString("MorfeuszLicense"));

			licenseTitle.setFont(licenseTitle.getFont().deriveFont(licenseTitle.getFont().getStyle() | Font.BOLD, licenseTitle.getFont().getSize() + 4));
			licenseTitle.setText(Localisation.getString("DisplayLicense"));

			GroupLayout layout = new GroupLayout(getContentPane());
			getContentPane().setLayout(layout);
			// Horizontally, every component sits in one leading-aligned column between container
			// gaps; the panes and labels prefer 614 pixels and may stretch, while the button keeps
			// its own width and is aligned to the trailing edge.
			layout.setHorizontalGroup(
					layout.createParallelGroup(Alignment.LEADING)
					.addGroup(layout.createSequentialGroup()
							.addContainerGap()
							.addGroup(layout.createParallelGroup(Alignment.LEADING)
									.addComponent(licenseScrollPane, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 614, Short.MAX_VALUE)
									.addComponent(licensingInfoLabel, GroupLayout.DEFAULT_SIZE, 614, Short.MAX_VALUE)
									.addComponent(closeButton, Alignment.TRAILING)
									.addComponent(licensingInfoScrollPane, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 614, Short.MAX_VALUE)
									.addComponent(licenseTitle, GroupLayout.DEFAULT_SIZE, 614, Short.MAX_VALUE)
									)
									.addContainerGap())
			);
			// Vertically, the components stack in this order: notes heading, notes pane (preferred
			// 60, may grow), license heading, license pane fixed at 192, then the button.
			layout.setVerticalGroup(
					layout.createParallelGroup(Alignment.LEADING)
					.addGroup(layout.createSequentialGroup()
							.addContainerGap()
							.addComponent(licensingInfoLabel)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(licensingInfoScrollPane, GroupLayout.DEFAULT_SIZE, 60, Short.MAX_VALUE)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(licenseTitle)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(licenseScrollPane, GroupLayout.PREFERRED_SIZE, 192, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(closeButton)
							.addContainerGap())
			);
			// Sizes the dialog to the layout's preferred sizes; because resizing is disabled, this
			// stays its size.
			pack();

			getRootPane().setDefaultButton(closeButton);
		}

	}

}
