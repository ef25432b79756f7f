package minenix.gui.lexicon;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import minenix.localisation.Localisation;

/**
 * Editor of a lexicon file's text (alphabet, morphology, lexeme definitions) with a button that
 * saves the text and one that imports it from a file.
 */
public class FileEditPanel extends JPanel {

	public JTextArea fileEditTextArea = new JTextArea();

	public FileEditPanel(FileEditAction save, FileEditAction importAction) {
		super(new BorderLayout());
		// Both actions get this one text area, so saving writes what is shown and importing fills
		// the same area.
		save.setTextArea(fileEditTextArea);
		importAction.setTextArea(fileEditTextArea);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JButton saveButton = new JButton(save);
		// Set after construction so it overrides the text the button took from its action.
		saveButton.setText(Localisation.getString("FileEditPanel.0"));
		buttons.add(saveButton);
		JButton importButton = new JButton(importAction);
		importButton.setText(Localisation.getString("FileEditPanel.1"));
		buttons.add(importButton);

		add(new JScrollPane(fileEditTextArea), BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
	}
}
