package minenix.gui.tools;

import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;

import minenix.localisation.Localisation;

/**
 * A collection of methods for creating swing components with parameterised labels.
 * 
 */
public class LocalisedComponents {

	/**
	 * Creates a JButton with a label retrieved from a dictionary using the specified String key. The button has the
	 * specified action listener.
	 * 
	 * @param buttonTextKey
	 *            the key used to retrieve localised button label
	 * @param action
	 *            the ActionListener
	 * @return the created JButton
	 */
	public static JButton createButton(String buttonTextKey, ActionListener action) {
		// Localisation.getString throws MissingResourceException for an unknown key, so the button
		// is never created in that case.
		JButton button = new JButton();
		button.setText(Localisation.getString(buttonTextKey));
		button.addActionListener(action);
		return button;
	}

	/**
	 * Creates a JLabel with a label retrieved from a dictionary using the specified String key
	 * 
	 * @param labelTextKey
	 *            the key used to retrieve localised label text
	 * @return the created JLabel
	 */
	public static JLabel createLabel(String labelTextKey) {
		JLabel label = new JLabel();
		label.setText(Localisation.getString(labelTextKey));
		return label;
	}
	
	/**
	 * Sets the JLabel text with a label retrieved from a dictionary using the specified String key
	 * 
	 * @param label
	 * 			the label to be altered 
	 * @param labelTextKey
	 *            the key used to retrieve localised label text
	 */
	public static void setLocalisedLabelText(JLabel label, String labelTextKey) {
		// The key is looked up on each call, so calling this again after a locale switch shows the
		// new language.
		label.setText(Localisation.getString(labelTextKey));
	}
	
	/**
	 * Creates a JCheckBoxMenuItem with a label retrieved from a dictionary using the specified String key
	 * 
	 * @param labelKey
	 *            the key used to retrieve localised button label
	 * @param initialState
	 *            whether the item is initially selected
	 * @param action
	 *            the ActionListener
	 * @return the created JCheckBoxMenuItem
	 */
	public static JCheckBoxMenuItem createCheckBoxMenuItem(String labelKey, boolean initialState, ActionListener action) {
		// The initial state is set without firing the action listener, which is only added
		// afterwards.
		JCheckBoxMenuItem jCheckBoxMenuItem = new JCheckBoxMenuItem(Localisation.getString(labelKey), initialState);
		jCheckBoxMenuItem.addActionListener(action);
		return jCheckBoxMenuItem;
	}

}
