/*
 * Imports lexicon entries from a UTF-8 text file, one entry per line. The user picks the file in
 * the chooser held by the menu bar, or the nested dialog passes one in. Each path ends in
 * importEntriesFromFile. It reads every qualifying line, asks the entries model which texts
 * already exist, and reports them. It then adds the remaining lines in one batch with the given
 * category and morphological class, and refreshes the entry list panel. The nested dialog collects
 * an optional category before calling the same method.
 */
package minenix.gui.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import minenix.MinenixMessage;
import minenix.MinenixView;
import minenix.data.LexiconEntry;
import minenix.gui.tools.LocalisedComponents;
import minenix.localisation.Localisation;
import minenix.model.ListOfCategoriesModel;
import minenix.model.MinenixController;
import minenix.tools.Wrap;

/**
 * Importuje listę haseł.
 *
 */
public class AddEntriesFromFileAction implements ActionListener {

	@Override
	public void actionPerformed(ActionEvent e) {
		// Reuses the chooser held by the menu bar rather than creating a new one.
		JFileChooser fc = MinenixView.singleton().menuBar.getFileChooser();

		int returnVal = fc
			.showOpenDialog(MinenixView.singleton().getFrame());

		// On cancel or a chooser error nothing is imported and the entry list is not refreshed,
		// because the refresh happens inside importEntriesFromFile.
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			
			// Imports with no category (null) and the morphological class "subst".
			importEntriesFromFile(file, null, "subst");
		}
	}

	/**
	 * Steps run in a fixed order: read all lines, look up existing entries, warn, filter, add, and
	 * refresh. The category may be null, and morphologicalClass is given to every new entry. The
	 * refresh at the end also runs after a caught exception, so the panel is redrawn even when
	 * nothing was added.
	 */
	void importEntriesFromFile(File file, String category, String morphologicalClass) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			// Decodes explicitly as UTF-8 instead of the platform default charset.
			BufferedReader reader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
			String line;
			LexiconEntry lexiconEntry = null;
			ArrayList<LexiconEntry> lexiconEntries = new ArrayList<LexiconEntry>();
			// Holds the kept lines as Objects because the list is passed unchanged to
			// findLexiconEntries.
			ArrayList<Object> entryStrings = new ArrayList<Object>();

			// wczytaj wszystkie wyrazy
			while ((line = reader.readLine()) != null) {
				// Keeps only lines containing at least one ASCII letter. A line of digits, commas or
				// Cyrillic alone is dropped.
				if (! line.matches(".*[a-zA-Z]+.*"))
					continue;

				entryStrings.add(line);
			}
			
			// Returns the model entries whose text matches one of the read lines; its size is
			// compared with the line count just below.
			ArrayList<LexiconEntry> duplicateEntries = MinenixController.getListOfEntriesModel().findLexiconEntries(entryStrings);
			
			// Example: 5 kept lines with 5 matches means all are duplicates, so nothing is added.
			// With 5 lines and 2 matches, the "some" message is shown and 3 entries are added. An
			// empty file gives 0 == 0, which counts as all duplicates, but no message appears
			// because the duplicate list is empty.
			boolean allEntriesDuplicate = duplicateEntries.size() == entryStrings.size();
			if (!duplicateEntries.isEmpty())
				MinenixMessage.message(allEntriesDuplicate ? "AllEntriesDuplicate" : "SomeEntriesDuplicate");

			if (!allEntriesDuplicate) {
				// The set of existing texts lets each read line be checked by plain string
				// equality in constant time.
				Set<String> duplicateEntryStrings = new HashSet<String>();
				for (LexiconEntry duplEntry : duplicateEntries) {
					duplicateEntryStrings.add(duplEntry.getText());
				}
				
				// Keeps the order of the lines in the input; only exact text matches are skipped.
				for (Object entryString: entryStrings) {
					if (!duplicateEntryStrings.contains(entryString)) {
						lexiconEntry = new LexiconEntry(entryString.toString(), category, morphologicalClass);
						lexiconEntries.add(lexiconEntry);
					}
				}
				
				// Adds the whole batch in a single call after filtering.
				MinenixController.getListOfEntriesModel().addAll(lexiconEntries);
					
			}

			reader.close();
		} catch (NullPointerException e) {
			System.err.println(Localisation.getString("ImportEntriesFromFileDialog.6"));
		} catch (IOException e) {
			System.err.println(Localisation.getString("ImportEntriesFromFileDialog.7"));
		} finally {
			// The file is closed also when reading or adding fails.
			Wrap.closeFileInputStream(fis);
		}

		// TODO filter and refresh entry list here?
		MinenixView.singleton().entryListPanel.refresh();
	}

	/**
	 * Modal dialog that shows the chosen file read-only and an editable category combo pre-filled
	 * with the known categories. It has three buttons: OK imports with the chosen category, the
	 * second imports with no category, and Cancel closes without importing.
	 */
	private class ImportEntriesFromFileDialog extends JDialog {
		private File file = null;

		public ImportEntriesFromFileDialog(final File file, JFrame frame) {
			super(frame);
			this.file = file;
			setModal(true);
			filenameTextField = new JTextField();
			filenameTextField.setText(file.toString());
			filenameTextField.setEditable(false);
			jLabel1 = LocalisedComponents.createLabel("ImportEntriesFromFileDialog.0");
			jLabel2 = LocalisedComponents.createLabel("ImportEntriesFromFileDialog.1");
			jLabel3 = LocalisedComponents.createLabel("ImportEntriesFromFileDialog.2");
			categoryComboBox = new JComboBox<String>();
			// Copies the category list and puts an empty string first, so the default selection
			// means no category.
			ArrayList<String> categories = new ArrayList<String>(ListOfCategoriesModel.getList());
			categories.add(0, "");
			String[] categoryArray = new String[categories.size()];
			categoryComboBox.setModel(new DefaultComboBoxModel<String>(categories.toArray(categoryArray)));
			// Editable, so a category not yet in the list can be typed in; OK then passes it to
			// ListOfCategoriesModel.add before importing.
			categoryComboBox.setEditable(true);
			okWoCategoryButton = LocalisedComponents.createButton("ImportEntriesFromFileDialog.4",
					new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							importEntriesFromFile(file, null, "subst");
							ImportEntriesFromFileDialog.this.dispose();
						}
					});
			okButton = LocalisedComponents.createButton("OK",
					new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							String kat = (String) categoryComboBox.getSelectedItem();
							// An empty selection is turned into null so the entries are imported
							// without a category.
							if (kat.equals(""))
								kat = null;
							ListOfCategoriesModel.add(kat);
							importEntriesFromFile(file, kat, "subst"); // FIXME get the right morphological class
							ImportEntriesFromFileDialog.this.dispose();
						}
					});
			cancelButton = LocalisedComponents.createButton("Cancel",
					new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							ImportEntriesFromFileDialog.this.dispose();
						}
					});
			
			// All components form one left-aligned column, with the three buttons in a row.
			// Vertically, the first label and the filename field come first, then the other two
			// labels and the combo, and last the buttons aligned on their baseline.
			GroupLayout nazwaKategoriiDialogLayout = new GroupLayout(getContentPane());
			getContentPane().setLayout(nazwaKategoriiDialogLayout);
			nazwaKategoriiDialogLayout.setHorizontalGroup(nazwaKategoriiDialogLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(nazwaKategoriiDialogLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(nazwaKategoriiDialogLayout
						.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
						.addComponent(categoryComboBox, GroupLayout.Alignment.LEADING, 0, -1, Short.MAX_VALUE)
						.addComponent(jLabel1, GroupLayout.Alignment.LEADING)
						.addComponent(jLabel2, GroupLayout.Alignment.LEADING)
						.addComponent(jLabel3, GroupLayout.Alignment.LEADING)
						.addGroup(GroupLayout.Alignment.LEADING, nazwaKategoriiDialogLayout.createSequentialGroup()
							.addComponent(okButton)
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(okWoCategoryButton)
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(cancelButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addComponent(filenameTextField, GroupLayout.Alignment.LEADING))
					.addContainerGap(21, Short.MAX_VALUE)));
			nazwaKategoriiDialogLayout.setVerticalGroup(nazwaKategoriiDialogLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(nazwaKategoriiDialogLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(jLabel1)
					.addGap(7, 7, 7)
					.addComponent(filenameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(jLabel2)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(jLabel3)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(categoryComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(nazwaKategoriiDialogLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(okButton)
						.addComponent(okWoCategoryButton)
						.addComponent(cancelButton))
					.addContainerGap(24, Short.MAX_VALUE)));
         
			// The preferred size is taken from the content pane only after the layout has been
			// installed, so it reflects the groups above.
			setPreferredSize(getContentPane().getPreferredSize());
		}

		private JButton okButton;
		private JButton okWoCategoryButton;
		private JButton cancelButton;
		private JComboBox<String> categoryComboBox;
		private JLabel jLabel1;
		private JLabel jLabel2;
		private JLabel jLabel3;
		private JTextField filenameTextField;
	}
}
