/*
 * Opens a modal "add entry" dialog placed 40 pixels right of and below the main frame. The dialog
 * has an entry field, a disabled category combo with placeholder items, OK and Cancel. OK runs the
 * inner AddEntryAction, which checks the text, rejects duplicates, adds the entry in sorted order,
 * posts an undoable edit, refreshes the list and closes the dialog. Cancel only closes it.
 */
package minenix.gui.actions;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.undo.UndoableEdit;

import minenix.MinenixMessage;
import minenix.MinenixUndoManager;
import minenix.MinenixView;
import minenix.data.LexiconEntry;
import minenix.edit.AddEntryEdit;
import minenix.gui.tools.LocalisedComponents;
import minenix.localisation.Localisation;
import minenix.model.MinenixController;

public class AddEntryMenuAction implements ActionListener {

   public void actionPerformed(ActionEvent e) {
      final JFrame frame = MinenixView.singleton().getFrame();
      AddEntryDialog dialog = new AddEntryDialog(frame);
      // Packs before placing the dialog. Since it is modal, setVisible blocks until the dialog is
      // disposed.
      dialog.pack();
      Point loc = frame.getLocation();
      // Example: a frame at (100, 200) puts the dialog at (140, 240).
      loc.translate(40, 40);
      dialog.setLocation(loc);
      dialog.setVisible(true);
   }

   private class AddEntryDialog extends JDialog {
      private JTextField entryTextField;
      private JButton cancelButton;
      private JComboBox<String> categoryCombo;
      private JLabel categoryLabel;
      private JLabel entryLabel;
      private JButton okButton;

      /** Creates a new instance of AddEntryDialog */
      public AddEntryDialog(JFrame jFrame) {
         super(jFrame);

         setModal(true);

         cancelButton = LocalisedComponents.createButton("Cancel",
               new ActionListener() {
                  @Override
                  public void actionPerformed(ActionEvent evt) {
                     dispose();
                  }
               });

         categoryCombo = new JComboBox<String>();
         categoryLabel = new JLabel();
         entryLabel = new JLabel();

         // The OK action is built before entryTextField exists. This works because the action
         // reads the field through getEntryTextField only when clicked.
         okButton = LocalisedComponents.createButton("OK", new AddEntryAction(this));
         entryTextField = new JTextField();

         // The category combo is shown disabled with placeholder items, and OK always adds the
         // entry with a null category.
         categoryCombo.setEnabled(false);

         setTitle(Localisation.getString("AddEntryDialog.0"));
         entryLabel.setText(Localisation.getString("AddEntryDialog.1"));

         entryTextField.setText("");

         categoryCombo.setModel(
               new DefaultComboBoxModel<String>(new String[] {"Item 1", "Item 2", "Item 3", "Item 4"}));

         categoryLabel.setText(Localisation.getString("AddEntryDialog.7"));

         GroupLayout thisLayout = new GroupLayout(this.getContentPane());
         this.getContentPane().setLayout(thisLayout);
         // Fixed gaps place the label and the 270-pixel-wide field 54 pixels from the left, and
         // the buttons 98 pixels from the left. Vertically there is a 70-pixel gap at the top and
         // an 18-pixel gap between the field and the buttons.
         thisLayout.setHorizontalGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(thisLayout.createSequentialGroup()
               .addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                  .addGroup(thisLayout.createSequentialGroup()
                     .addGap(54, 54, 54)
                     .addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(entryLabel)
                        .addComponent(entryTextField, GroupLayout.PREFERRED_SIZE, 270, GroupLayout.PREFERRED_SIZE)))
                  .addGroup(thisLayout.createSequentialGroup()
                     .addGap(98, 98, 98)
                     .addComponent(okButton, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
                     .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                     .addComponent(cancelButton)))
               .addContainerGap(76, Short.MAX_VALUE)));
         thisLayout.setVerticalGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(thisLayout.createSequentialGroup()
               .addGap(70, 70, 70)
               .addComponent(entryLabel)
               .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
               .addComponent(entryTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
               .addGap(18, 18, 18)
               .addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                  .addComponent(cancelButton)
                  .addComponent(okButton))
               .addContainerGap(66, Short.MAX_VALUE)));
         
         setPreferredSize(this.getContentPane().getPreferredSize());
      }

      /**
       * Returns the entry field. If it does not exist yet, it first creates one holding the
       * current lexicon entry's text, or an empty text when there is no current entry.
       */
      JTextField getEntryTextField() {
         if (entryTextField == null) {
            entryTextField = new JTextField();

            LexiconEntry currentLexiconEntry = MinenixController.getCurrentLexiconEntry();

            entryTextField.setText(currentLexiconEntry == null ? "" : currentLexiconEntry.getText());
         }

         return entryTextField;
      }

      // FIXME make private
      class AddEntryAction extends AbstractAction {
         /**
          * Kept so the dialog can be disposed after a successful add.
          */
         private AddEntryDialog dialog;

         public AddEntryAction(AddEntryDialog dialog) {
            this.dialog = dialog;
         }

         public void actionPerformed(ActionEvent evt) {
            String newEntry = getEntryTextField().getText();

            // On empty text a message is shown and the dialog stays open.
            if (newEntry == null || newEntry.equals("")) {
               MinenixMessage.message("AddEntryDialogEmptyEntryError");
            } else {
               ArrayList<Object> criteria = new ArrayList<Object>();
               criteria.add(newEntry);
               // On a duplicate a message is shown and the method returns, leaving the dialog open
               // so the text can be changed.
               if (MinenixController.getListOfEntriesModel().findLexiconEntries(criteria).size() > 0) {
                  MinenixMessage.messageDynamic(null, "AddEntryDialog.9", "AddEntryDialog.10", "\n");
                  return;
               }

               LexiconEntry lexiconEntry = new LexiconEntry(newEntry, null, "subst"); // FIXME set right morphological class
               UndoableEdit edit = new AddEntryEdit(lexiconEntry);
               MinenixController.getListOfEntriesModel().addSorted(lexiconEntry);
               MinenixUndoManager.undoSupport.postEdit(edit);

               // Uses refresh, not filterAndRefresh, and selects nothing.
               MinenixView.singleton().entryListPanel.refresh();

               // The dialog is closed only after a successful add.
               dialog.dispose();
            }
         }
      }
   }
}
