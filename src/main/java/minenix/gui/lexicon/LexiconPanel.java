/*
 * Edits the lexicon's title and description and shows its version string, the latter only when
 * debugging is on. Every key release copies the widget's text into the lexicon from LexiconModel
 * and stores that object in the database at once, so the stored lexicon follows each keystroke.
 * Undo works per focus period instead: gaining focus snapshots the stored title and description,
 * and losing focus posts one EditLexiconDataEdit pairing that snapshot with the current values
 * when they differ. refresh pulls both values back from the model into the widgets and the
 * current-value fields.
 */
package minenix.gui.lexicon;

import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.border.TitledBorder;
import javax.swing.undo.UndoableEdit;

import minenix.MinenixConfig;
import minenix.MinenixUndoManager;
import minenix.data.Lexicon;
import minenix.database.DatabaseManager;
import minenix.edit.EditLexiconDataEdit;
import minenix.localisation.Localisation;
import minenix.model.LexiconModel;

public class LexiconPanel extends JPanel implements FocusListener {
	private JTextField lexiconTitleTextField;
	private JTextArea lexiconDescriptionTextArea;
	private JLabel lexiconVersionLabel;
	private JScrollPane lexiconDescriptionScrollPane;
	private String previousTitle;
	private String previousDescription;
	private String currentDescription = "";
	private String currentTitle = "";

	
	public LexiconPanel() {
		TitledBorder lexiconPanelTitledBorder = BorderFactory.createTitledBorder(Localisation
				.getString("LexiconPanelBorder"));
		this.setBorder(lexiconPanelTitledBorder);

		lexiconVersionLabel = new JLabel(LexiconModel.getLexicon()
				.getLexiconVersionString());
		JLabel lexiconTitleLabel = new JLabel(
				Localisation.getString("LexiconTitleLabel"));
		JLabel lexiconDescriptionLabel = new JLabel(
				Localisation.getString("LexiconDescriptionLabel"));
		JLabel lexiconVersionLabelTitle = new JLabel(
				Localisation.getString("LexiconVersionLabel"));

		// The version label is built in every case but shown only in debug mode; refresh likewise
		// updates its text only then.
		this.lexiconVersionLabel.setVisible(MinenixConfig.isDebugging());

		lexiconTitleTextField = new JTextField(LexiconModel.getLexicon()
				.getLexiconTitle());
		// The panel itself listens for focus on both the title field and the description area, so
		// one snapshot-and-compare cycle covers either widget.
		lexiconTitleTextField.addFocusListener(this);
		lexiconTitleTextField.addKeyListener(new KeyListener() {
			@Override
			public void keyReleased(KeyEvent e) {
				// keyReleased comes after the key has changed the text, so the field holds the value
				// to store (typed, deleted or pasted).
				currentTitle = lexiconTitleTextField.getText();
				Lexicon lexicon = LexiconModel.getLexicon();
				lexicon.setLexiconTitle(currentTitle);
				DatabaseManager.getDB().store(lexicon);
			}

			@Override
			public void keyTyped(KeyEvent e) {
			}

			@Override
			public void keyPressed(KeyEvent e) {
			}
		});
		// Must run before the layout is built, because it assigns lexiconDescriptionScrollPane,
		// which the groups below add as a component.
		createLexiconDescriptionTextArea();

		GroupLayout groupLayout = new GroupLayout(this);
		this.setLayout(groupLayout);

		// Horizontally each component sits in its own sequential group behind a container gap, and
		// those groups are stacked in one parallel group; the scroll pane (preferred 382) and the
		// title field (preferred 303) can stretch to Short.MAX_VALUE while the labels stay at
		// their preferred width.
		groupLayout.setHorizontalGroup(groupLayout
				.createParallelGroup(Alignment.LEADING).addGroup(
						Alignment.TRAILING,
						groupLayout
								.createSequentialGroup()
								.addGroup(
										groupLayout
												.createParallelGroup(
														Alignment.TRAILING)
												.addGroup(
														groupLayout
																.createSequentialGroup()
																.addContainerGap()
																.addComponent(
																		lexiconDescriptionScrollPane,
																		GroupLayout.DEFAULT_SIZE,
																		382,
																		Short.MAX_VALUE))
												.addGroup(
														groupLayout
																.createSequentialGroup()
																.addContainerGap()
																.addComponent(
																		lexiconTitleTextField,
																		GroupLayout.DEFAULT_SIZE,
																		303,
																		Short.MAX_VALUE))
												.addGroup(
														Alignment.LEADING,
														groupLayout
																.createSequentialGroup()
																.addContainerGap()
																.addComponent(
																		lexiconVersionLabel,
																		GroupLayout.PREFERRED_SIZE,
																		lexiconVersionLabel
																				.getPreferredSize().width,
																		GroupLayout.PREFERRED_SIZE))
												.addGroup(
														Alignment.LEADING,
														groupLayout
																.createSequentialGroup()
																.addContainerGap()
																.addComponent(
																		lexiconTitleLabel,
																		GroupLayout.PREFERRED_SIZE,
																		lexiconTitleLabel
																				.getPreferredSize().width,
																		GroupLayout.PREFERRED_SIZE))
												.addGroup(
														Alignment.LEADING,
														groupLayout
																.createSequentialGroup()
																.addContainerGap()
																.addComponent(
																		lexiconDescriptionLabel,
																		GroupLayout.PREFERRED_SIZE,
																		lexiconDescriptionLabel
																				.getPreferredSize().width,
																		GroupLayout.PREFERRED_SIZE))
												.addGroup(
														Alignment.LEADING,
														groupLayout
																.createSequentialGroup()
																.addContainerGap()
																.addComponent(
																		lexiconVersionLabelTitle,
																		GroupLayout.PREFERRED_SIZE,
																		lexiconVersionLabelTitle
																				.getPreferredSize().width,
																		GroupLayout.PREFERRED_SIZE)))
								.addContainerGap()));
		// Vertically the order is title label, title field fixed at its preferred height,
		// description label, the description scroll pane (preferred 165 and the only part that
		// grows), then the version caption and the version label.
		groupLayout
				.setVerticalGroup(groupLayout
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
								groupLayout
										.createSequentialGroup()
										.addComponent(lexiconTitleLabel)
										.addPreferredGap(
												ComponentPlacement.RELATED)
										.addComponent(
												lexiconTitleTextField,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addContainerGap()
										.addComponent(lexiconDescriptionLabel)
										.addPreferredGap(
												ComponentPlacement.RELATED)
										.addComponent(
												lexiconDescriptionScrollPane,
												GroupLayout.DEFAULT_SIZE, 165,
												Short.MAX_VALUE).addContainerGap()
										.addComponent(lexiconVersionLabelTitle)
										.addPreferredGap(
												ComponentPlacement.RELATED)
										.addComponent(lexiconVersionLabel)
										.addContainerGap()));
	}

	@Override
	public void focusGained(FocusEvent e) {
		// Because each keystroke has already stored the lexicon, reading the model here captures
		// the values as they stood before this focus period's typing, and these become the undo
		// target.
		previousDescription = LexiconModel.getLexicon()
				.getLexiconDescription();
		previousTitle = LexiconModel.getLexicon().getLexiconTitle();
	}

	@Override
	public void focusLost(FocusEvent e) {
		// An edit is posted when either snapshot is null or either value changed. Example:
		// snapshot title "A" and description "x", then typing "y" in the description gives current
		// "A" and "xy"; the title comparison is equal but the description differs, so one edit
		// carrying both old and new pairs is posted. currentTitle and currentDescription start
		// empty and are set only by keystrokes or refresh.
		if (this.previousTitle == null
				|| this.previousDescription == null
				|| (!this.previousTitle.equals(this.currentTitle) || !this.previousDescription
						.equals(this.currentDescription))) {
			UndoableEdit edit = new EditLexiconDataEdit(this.previousTitle,
					this.currentTitle, previousDescription, currentDescription, this);
			MinenixUndoManager.undoSupport.postEdit(edit);
		}
	}

	private void createLexiconDescriptionTextArea() {
		lexiconDescriptionScrollPane = new JScrollPane();
		lexiconDescriptionTextArea = new JTextArea();
		lexiconDescriptionTextArea.setColumns(20);
		lexiconDescriptionTextArea.setRows(5);
		lexiconDescriptionTextArea.setFont(new Font("Times New Roman",
				Font.PLAIN, 16));
		// With word wrap style on, long lines break at word boundaries instead of mid-word.
		lexiconDescriptionTextArea.setLineWrap(true);
		lexiconDescriptionTextArea.setWrapStyleWord(true);
		lexiconDescriptionTextArea.addFocusListener(this);

		lexiconDescriptionTextArea.addKeyListener(new KeyListener() {

			@Override
			public void keyReleased(KeyEvent e) {
				// Same keystroke rule as the title field: read the changed text, then store at once.
				currentDescription = lexiconDescriptionTextArea.getText();
				Lexicon lexicon = LexiconModel.getLexicon();
				lexicon.setLexiconDescription(currentDescription);
				DatabaseManager.getDB().store(lexicon);
			}

			@Override
			public void keyTyped(KeyEvent e) {
			}

			@Override
			public void keyPressed(KeyEvent e) {
			}
		});
		lexiconDescriptionScrollPane.setViewportView(lexiconDescriptionTextArea);
	}

	/**
	 * Copies the model's title and description into both the current-value fields and the widgets,
	 * so a later focusLost compares against what is shown; setText fires no key events, so this
	 * does not store the lexicon again. LexiconParametersTabbedPane calls this from its own
	 * refresh.
	 */
	public void refresh() {
		currentTitle = LexiconModel.getLexicon().getLexiconTitle();
		lexiconTitleTextField.setText(currentTitle);

		currentDescription = LexiconModel.getLexicon().getLexiconDescription();
		lexiconDescriptionTextArea.setText(currentDescription);

		// Skipped outside debugging because the label is hidden then.
		if (MinenixConfig.isDebugging()) {
			lexiconVersionLabel.setText(LexiconModel.getLexicon().getLexiconVersionString());
		}
	}
}
