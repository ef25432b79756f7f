/*
 * Panel holding a localised button whose action asks the user, in a plain input dialog over the
 * main frame, for a lexeme name and then refreshes the lexicon parameters tabs; the entered name
 * itself is only checked for null.
 */
package minenix.gui.lexicon;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import minenix.MinenixView;
import minenix.gui.tools.LocalisedComponents;
import minenix.localisation.Localisation;

public class LexemeDefinitionsPanel extends JPanel {
	
	private JButton addLexemeDefinitionSubpanelButton = LocalisedComponents.createButton("AddLexemeDefinition", new AddLexemeDefinitionAction()); 
	private JComboBox flexemeComboBox;

	/** Pyta o nazwę leksemu i odświeża panel parametrów leksykonu. */
	public class AddLexemeDefinitionAction extends AbstractAction {
		@Override
		public void actionPerformed(ActionEvent arg0) {
			JFrame frame = MinenixView.singleton().getFrame();
			String lexemeName =
					(String)JOptionPane.showInputDialog(frame, Localisation.getString("NameLexeme"),
			                    Localisation.getString("NameLexemeDialog"), JOptionPane.PLAIN_MESSAGE, null, null,
			                    "");			
			
			// showInputDialog returns null on cancel or close, so only a confirmed dialog, even
			// one with an empty name, triggers the refresh.
			if (lexemeName != null) {
				MinenixView.singleton().lexiconParametersTabbedPane.refresh();				
			}
			
		}
		
	}
	
	public void refresh() {
	}

}
