/*
 * Shows and edits the current lexicon entry from MinenixController: its text, its morphological
 * class and its comment. Each edit is written into the entry, stored through DatabaseManager and
 * posted to MinenixUndoManager as an undoable edit. The comment is stored on every key release,
 * while focus gain and focus loss bracket one undo edit spanning the whole typing session.
 * Choosing a morphological class applies it to every entry in the current list. When several
 * entries are selected, the text field, change button, comment area and embedded-entries button
 * are disabled. refresh reloads all fields from the current entry.
 */
package minenix.gui.general;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.undo.UndoableEdit;

import minenix.MinenixUndoManager;
import minenix.MinenixView;
import minenix.data.Constituent;
import minenix.data.LexiconEntry;
import minenix.database.DatabaseManager;
import minenix.edit.ChangeEntriesMorphologicalClassEdit;
import minenix.edit.ChangeEntryEdit;
import minenix.edit.SaveEntryCommentEdit;
import minenix.gui.tools.LocalisedComponents;
import minenix.localisation.Localisation;
import minenix.model.LexiconModel;
import minenix.model.MinenixController;

/**
 * A panel showing the entry whose details are displayed.
 * 
 */
@SuppressWarnings("serial")
public class EntryPanel extends JPanel implements FocusListener, ActionListener
{
	/**
	 * The form of the entry.
	 */
	private JTextField entryTextField;

	private JLabel commentLabel;
	private JTextArea commentTextArea;
	
	private JScrollPane commentScrollPane;
	
	private JLabel morphologicalClassLabel;
	private JComboBox<String> morphologicalClassComboBox;
	
	private JButton changeEntryButton;
	private JButton showEntriesWhereEmbeddedButton;
	
	/**
	 * Built lazily on first call together with the scroll pane that holds it; the constructor
	 * calls it before the layout so that the scroll pane exists when it is added.
	 */
	private JTextArea getCommentArea()
	{
		if (commentTextArea == null) {
			commentScrollPane = new JScrollPane();
			commentTextArea = new JTextArea();
			commentTextArea.setColumns(20);
			commentTextArea.setRows(5);
			commentTextArea.setFont(new Font("Times New Roman", Font.PLAIN, 16));
			commentTextArea.setLineWrap(true);
			commentTextArea.setWrapStyleWord(true);
			// The panel itself listens for focus so that focusGained and focusLost can mark the
			// start and end of one comment edit.
			commentTextArea.addFocusListener(this);
			
			commentTextArea.addKeyListener(new KeyListener()
			{
				public void keyTyped(KeyEvent e)
				{
				}
				
				public void keyReleased(KeyEvent e)
				{
					// Every keystroke stores the comment at once, read when the key is released so
					// that the typed character is in the text; the undo edit is posted only on
					// focus loss.
					currentComment = getCommentArea().getText();
					
					LexiconEntry lexiconEntry = minenix.model.MinenixController
					    .getCurrentLexiconEntry();
					lexiconEntry.setComment(currentComment);
					DatabaseManager.getDB().store(lexiconEntry);
				}
				
				public void keyPressed(KeyEvent e)
				{
				}
			});
			commentScrollPane.setViewportView(commentTextArea);
		}
		return commentTextArea;
	}

	/**
	 * previousComment and editedLexiconEntry are fixed on focus gain, and currentComment follows
	 * each key release; focusLost hands all three to the undo edit.
	 */
	private String previousComment = "";
	private String currentComment = "";
	private LexiconEntry editedLexiconEntry = null;
	
	public void focusGained(FocusEvent e)
	{
		// The comment as it was when editing began becomes the undo target, together with the
		// entry it belongs to; it is also the latest text until a key is released.
		previousComment = minenix.model.MinenixController.getCurrentLexiconEntry().getComment();
		currentComment = previousComment;
		editedLexiconEntry = minenix.model.MinenixController.getCurrentLexiconEntry();
	}

	/**
	 * The edit is given the entry captured at focus gain rather than the current one, along with
	 * the text from before and after the session and the comment area.
	 */
	public void focusLost(FocusEvent e)
	{
		UndoableEdit edit = new SaveEntryCommentEdit(editedLexiconEntry, previousComment,
		        currentComment, getCommentArea());

		MinenixUndoManager.undoSupport.postEdit(edit);
	}
	
	/**
	 * Creates a new panel.
	 */
	public EntryPanel()
	{

		this.setBorder(BorderFactory.createTitledBorder(Localisation.getString("EntryPanel.2")));
		
		commentLabel = new JLabel();
		
		morphologicalClassLabel = new JLabel(Localisation.getString("ChooseMorphologicalClassLabel.0"));
		// The combo box lists the classes known to LexiconModel at construction, copied into a
		// Vector.
		morphologicalClassComboBox = new JComboBox<String>(new Vector<String>(LexiconModel.getMorphologicalClasses()));
		// Listening starts here, before any entry is shown; refresh detaches the listener around
		// its own selection change.
		morphologicalClassComboBox.addActionListener(this);

		entryTextField = new JTextField();
		LexiconEntry currentLexiconEntry = MinenixController.getCurrentLexiconEntry();
		// With no current entry the field starts empty; refresh, by contrast, expects a current
		// entry to be set.
		entryTextField.setText(currentLexiconEntry == null ? "" : currentLexiconEntry.getText());
		
		changeEntryButton = LocalisedComponents.createButton("EntryPanel.1",
		        new ChangeEntryTextAction());
		
		showEntriesWhereEmbeddedButton = LocalisedComponents.createButton(
		        "ShowEntriesWhereCurrentIsEmbedded",
		        new ShowEntriesWithEmbeddedEntryAction());

		// Called for its side effect of creating commentScrollPane, which the layout below adds.
		getCommentArea();
		
		commentLabel.setText(Localisation.getString("EntryPanel.4"));

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(
		    GroupLayout.Alignment.LEADING).addGroup(
		    GroupLayout.Alignment.TRAILING,
		    layout.createSequentialGroup()
		        .addGroup(
		            layout
		                .createParallelGroup(GroupLayout.Alignment.TRAILING)
		                .addGroup(
		                    layout.createSequentialGroup().addContainerGap()
		                        .addComponent(commentScrollPane, GroupLayout.DEFAULT_SIZE, 382, Short.MAX_VALUE))
                        .addGroup(
                                   layout.createSequentialGroup()
                                       .addContainerGap()
                                       .addComponent(entryTextField, GroupLayout.DEFAULT_SIZE, 303, Short.MAX_VALUE)
                                       .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                       .addComponent(changeEntryButton))
		        .addGroup(
        			layout.createSequentialGroup()
        				 .addContainerGap()
				         .addComponent(showEntriesWhereEmbeddedButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                         GroupLayout.PREFERRED_SIZE)
				         .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 75, Short.MAX_VALUE)
				         .addComponent(morphologicalClassLabel)
				         .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				         .addComponent(morphologicalClassComboBox, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE))
				.addGroup(
				    GroupLayout.Alignment.LEADING,
				    layout.createSequentialGroup().addContainerGap()
				        .addComponent(commentLabel, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE)))
		        .addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(
		    GroupLayout.Alignment.LEADING).addGroup(
		    layout.createSequentialGroup()
		        .addGroup(
                   layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                       .addComponent(changeEntryButton)
                       .addComponent(entryTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
		        .addGap(1, 1, 1)
                .addGroup(
                   layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				        .addComponent(morphologicalClassLabel)
				        .addComponent(morphologicalClassComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				        .addComponent(showEntriesWhereEmbeddedButton))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(commentLabel)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(commentScrollPane, GroupLayout.DEFAULT_SIZE, 165, Short.MAX_VALUE)
		        .addContainerGap()));
	}

	/**
	 * Replaces the current entry's text with the field's content. The edit is built first so that
	 * it captures the old text; then the constituents are reset to an empty list, the entry is
	 * stored and the entry list refreshed, and only then is the edit posted.
	 */
	class ChangeEntryTextAction extends AbstractAction
	{
		public void actionPerformed(ActionEvent evt)
		{
			LexiconEntry lexiconEntry = MinenixController.getCurrentLexiconEntry();

			String newEntryText = entryTextField.getText();
			UndoableEdit edit = new ChangeEntryEdit(lexiconEntry.getText(), newEntryText, lexiconEntry);

			lexiconEntry.setText(newEntryText);
			lexiconEntry.setConstituents(new ArrayList<Constituent>());
			DatabaseManager.getDB().store(lexiconEntry);
			MinenixView.singleton().entryListPanel.refresh();
            MinenixUndoManager.undoSupport.postEdit(edit);
		}
	}
	
	/**
	 * Updates this panel.
	 */
	public void refresh()
	{
		LexiconEntry currentLexiconEntry = MinenixController.getCurrentLexiconEntry();
		entryTextField.setText(currentLexiconEntry.getText());

		commentTextArea.setText(currentLexiconEntry.getComment());
		
		// setSelectedItem fires an ActionEvent, so the listener is removed while the entry's class
		// is shown; otherwise displaying an entry would reassign that class to the whole current
		// list and post an undo edit.
		morphologicalClassComboBox.removeActionListener(this);
		morphologicalClassComboBox.setSelectedItem(currentLexiconEntry.getMorphologicalClass());
		morphologicalClassComboBox.addActionListener(this);
	}
	
	public void actionPerformed(ActionEvent e)
	{
	    // The cast holds because the combo box is the only component this panel is registered on
	    // as an action listener.
	    JComboBox<String> cb = (JComboBox<String>) e.getSource();
	    String morphologicalClass = (String) cb.getSelectedItem();
	    // The class applies to all entries in the current list, not just the one shown; one edit
	    // covers the whole batch and is posted after every entry has been stored.
	    ArrayList<LexiconEntry> lexiconEntries = MinenixController.getCurrentListOfLexiconEntries();
	    UndoableEdit edit = new ChangeEntriesMorphologicalClassEdit(morphologicalClass, lexiconEntries);
	    for (LexiconEntry lexiconEntry : lexiconEntries) {
    	    lexiconEntry.setMorphologicalClass(morphologicalClass);
    	    DatabaseManager.getDB().store(lexiconEntry);
	    }
        MinenixUndoManager.undoSupport.postEdit(edit);
	}
	
	/**
	 * Handles the event of entry selected in the entry list.
	 * 
	 * @param multiple
	 *            <code>true</code> iff more than one entry is selected.
	 */
	public void handleEntrySelection(boolean multiple)
	{
		// With several entries selected, only the morphological class stays enabled, since it is
		// the only control here that acts on the whole list.
		commentTextArea.setEnabled(!multiple);
		entryTextField.setEnabled(!multiple);
		showEntriesWhereEmbeddedButton.setEnabled(!multiple);
		changeEntryButton.setEnabled(!multiple);
	}
	
}
