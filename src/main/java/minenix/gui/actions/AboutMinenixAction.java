/*
 * Shows a modal information dialog over the main frame; the message joins the application title
 * from the view's resource map and the version string with a space, and the heading is localised.
 */
package minenix.gui.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import minenix.MinenixVersion;
import minenix.MinenixView;
import minenix.localisation.Localisation;

/**
 * Help menu action: a dialog with the program's name and version.
 */
public class AboutMinenixAction implements ActionListener {

	public void actionPerformed(ActionEvent e) {
		JOptionPane.showMessageDialog(MinenixView.singleton().getFrame(),
				MinenixView.singleton().getResourceMap().getString("Application.title") + " "
						+ MinenixVersion.getProgramVersionString(),
				Localisation.getString("AboutMinenix"), JOptionPane.INFORMATION_MESSAGE);
	}
}
