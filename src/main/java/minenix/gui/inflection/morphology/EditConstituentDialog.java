/*
 * A modal dialog for changing one constituent's text, lemma and tag. display creates it over the
 * main frame and blocks until it closes. OK builds an undoable edit from the old and new values
 * and applies them to the constituent. It then saves the constituent and the touched current
 * entry, refreshes the panel and posts the edit. Cancel only closes the dialog.
 */
package minenix.gui.inflection.morphology;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.undo.UndoableEdit;

import minenix.MinenixUndoManager;
import minenix.MinenixView;
import minenix.data.Constituent;
import minenix.data.LexiconEntry;
import minenix.database.DatabaseManager;
import minenix.edit.EditConstituentEdit;
import minenix.gui.tools.LocalisedComponents;
import minenix.localisation.Localisation;
import minenix.model.MinenixController;

public class EditConstituentDialog extends JDialog {

	/**
	 * The constituent is edited in place; OK overwrites its text, lemma and tag.
	 */
	Constituent constituent = null;
	JTextField lemmaTextField = null;
	JTextField tagTextField = null;
	JTextField constituentTextField = null;
	
    private JPanel contentPanel;
    private JButton cancelButton;
    private JButton okButton;
    private ConstituentsPanel constituentsPanel;
    
	public EditConstituentDialog(JFrame parent, Constituent constituent, ConstituentsPanel constituentsPanel) {
		super(parent);
		
		this.constituentsPanel = constituentsPanel;
		this.constituent = constituent;

		// Being modal, the dialog makes setVisible in display return only after OK or Cancel
		// disposes it.
		this.setModal(true);

		this.setTitle(Localisation.getString("EditConstituentDialog.4"));
	    this.setContentPane( getPropertiesContentPane() );
		// Relies on getPropertiesContentPane having assigned contentPanel in the line above.
		this.setPreferredSize(contentPanel.getPreferredSize());
	}

    private JPanel getPropertiesContentPane() {

      // Built once; later calls return the same panel.
      if (contentPanel == null) {
    	  
    	contentPanel = new JPanel();
    	// The nested call returns the contentPanel already assigned above, so it does not recurse
    	// further; the BoxLayout set here is replaced by the GroupLayout set below.
    	contentPanel.setLayout(new BoxLayout(this.getPropertiesContentPane(), BoxLayout.X_AXIS));
    	
		JLabel constituentLabel = new JLabel(Localisation.getString("EditConstituentDialog.0"));
		JLabel lemmaLabel = new JLabel(Localisation.getString("EditConstituentDialog.1"));
		JLabel tagLabel = new JLabel(Localisation.getString("EditConstituentDialog.2"));

        constituentTextField = createTextField(constituent.getConstituentText());
        // A null lemma or tag shows as an empty field, and OK saves the field text. A null lemma
        // therefore becomes an empty string, which ConstituentsJTable accepts as a lemma when
        // checking whether rows can be embedded.
        lemmaTextField = createTextField(constituent.getLemma() == null ? "" : constituent.getLemma());
        tagTextField = createTextField(constituent.getTag() == null ? "" : constituent.getTag());
        
        // This EditConstituentAction is the inner class below, which shadows the package's action
        // of the same name inside this file.
        okButton = LocalisedComponents.createButton("OK", new EditConstituentAction());
        cancelButton = LocalisedComponents.createButton("Cancel", new ActionListener() {

            public void actionPerformed(ActionEvent e) {
            	EditConstituentDialog.this.dispose();
            }
          });

    	GroupLayout EditConstituentDialogLayout = new GroupLayout(contentPanel);
    	contentPanel.setLayout(EditConstituentDialogLayout);
    	EditConstituentDialogLayout.setHorizontalGroup(
    		EditConstituentDialogLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
    		.addGroup(EditConstituentDialogLayout.createSequentialGroup()
    			.addContainerGap()
    			.addGroup(EditConstituentDialogLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
    				.addComponent(constituentLabel)
    				.addComponent(constituentTextField, GroupLayout.PREFERRED_SIZE, 147, GroupLayout.PREFERRED_SIZE))
    			.addGap(33)
    			.addGroup(EditConstituentDialogLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
    				.addGroup(EditConstituentDialogLayout.createSequentialGroup()
    					.addComponent(okButton)
    					.addGap(18)
    					.addComponent(cancelButton))
    				.addGroup(EditConstituentDialogLayout.createSequentialGroup()
    					.addGroup(EditConstituentDialogLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
    						.addComponent(lemmaLabel)
    						.addComponent(lemmaTextField, GroupLayout.PREFERRED_SIZE, 162, GroupLayout.PREFERRED_SIZE))
    					.addGap(34)
    					.addGroup(EditConstituentDialogLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
    						.addComponent(tagLabel)
    						.addComponent(tagTextField, GroupLayout.PREFERRED_SIZE, 155, GroupLayout.PREFERRED_SIZE))))
    			.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    	);
    	EditConstituentDialogLayout.setVerticalGroup(
    		EditConstituentDialogLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
    		.addGroup(EditConstituentDialogLayout.createSequentialGroup()
    			.addGap(28)
    			.addGroup(EditConstituentDialogLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
    				.addComponent(constituentLabel)
    				.addComponent(lemmaLabel)
    				.addComponent(tagLabel))
    			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
    			.addGroup(EditConstituentDialogLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
    				.addComponent(constituentTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
    				.addComponent(lemmaTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
    				.addComponent(tagTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
    			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 20, Short.MAX_VALUE)
    			.addGroup(EditConstituentDialogLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
    				.addComponent(okButton)
    				.addComponent(cancelButton))
    			.addContainerGap())
    	);
      }
      return contentPanel;
    } // private JPanel getPropertiesContentPane() {

    private JTextField createTextField(String initialText) {
      // 20 columns only sets a preferred width; the layout gives these fields explicit widths.
      JTextField textField = new JTextField(20);
      textField.setText(initialText);
      textField.setAlignmentX(Component.CENTER_ALIGNMENT);
      return textField;
    }

    private class EditConstituentAction extends AbstractAction {
      
      public EditConstituentAction() {
        super();
      }

      public void actionPerformed(ActionEvent e) {
    	  // Field text is taken as typed, so empty fields are saved as empty strings.
    	  String newConstituentText = constituentTextField.getText();
    	  String newLemma = lemmaTextField.getText();
    	  String newTag = tagTextField.getText();
    	  
    	  // The old values are read from the constituent before the setters below, so the edit
    	  // records the state before the change.
    	  UndoableEdit edit = new EditConstituentEdit(constituent,
    			  constituent.getConstituentText(), newConstituentText,
                  constituent.getLemma(), newLemma, constituent.getTag(), newTag, constituentsPanel);
        
    	constituent.setConstituentText(newConstituentText);        
    	constituent.setLemma(newLemma);
    	constituent.setTag(newTag);
        DatabaseManager.getDB().store(constituent);

        LexiconEntry lexiconEntry = MinenixController.getCurrentLexiconEntry();
        // The current lexicon entry is touched and stored after the constituent, so both are saved
        // before the panel refreshes.
        lexiconEntry.touch();
        DatabaseManager.getDB().store(lexiconEntry);

        // resetContent rebuilds the table model from the current entry, so the new values show in
        // the table.
        constituentsPanel.resetContent();
        MinenixUndoManager.undoSupport.postEdit(edit);

        // Disposing closes the modal dialog and lets display return.
        dispose();
      }
    } // private class EditConstituentAction extends AbstractAction {

    public static void display(Constituent constituent, ConstituentsPanel constituentsPanel) {
        
    	EditConstituentDialog dialog = new EditConstituentDialog(
        		MinenixView.singleton().getFrame(), constituent, constituentsPanel);
        dialog.pack();

        Point loc = MinenixView.singleton().getFrame().getLocation();
        // Places the dialog 40 pixels right of and below the main frame's top-left corner.
        loc.translate(40,40);

        dialog.setLocation(loc);
        dialog.setVisible(true);
    }
}
