/*
 * Tabbed editor for the lexicon's parameters, with seven tabs from general lexicon data to
 * full-description constraints. The alphabet, morphology and lexeme-definition tabs are
 * FileEditPanels built from two anonymous FileEditActions each, one acting on the panel's text
 * area and one importing or loading data; the alphabet and morphology actions post undoable edits
 * for their changes. refresh copies model and database state into every tab's widgets and
 * reselects the tab index kept in MinenixSession, which stateChanged updates on every tab switch.
 */
package minenix.gui.lexicon;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.undo.UndoableEdit;

import briletro.grafy.exceptions.NotAUnicodeLittleEndianFileException;
import briletro.grafy.io.UnicodeIO;

import minenix.MinenixErrorHandler;
import minenix.MinenixSession;
import minenix.MinenixUndoManager;
import minenix.MinenixView;
import minenix.data.TemporaryLexemeDefs;
import minenix.database.DatabaseManager;
import minenix.edit.EditAlphabetEdit;
import minenix.edit.EditMorphologyEdit;
import minenix.edit.ImportAlphabetEdit;
import minenix.edit.ImportMorphologyEdit;
import minenix.localisation.Localisation;
import minenix.model.LexiconModel;

public class LexiconParametersTabbedPane extends JTabbedPane implements
		ChangeListener {

	private FileEditPanel morphologyPanel;
	private FileEditPanel alphabetPanel;
	private LexiconPanel lexiconPanel = new LexiconPanel();
	private FileEditPanel lexemeDefinitionsPanel;
	private AcceptConstraintsEditPanel fullDescriptionConstraintsPanel;
	private ConceptCategoriesEditPanel conceptsPanel = new ConceptCategoriesEditPanel();
	private RelationTypesEditPanel relationTypesPanel;

	public LexiconParametersTabbedPane() {
		this.alphabetPanel = getAlphabetPanel();
		this.morphologyPanel = getMorphologyPanel();
		this.lexemeDefinitionsPanel = getTempLexemeDefinitionsPanel();

		this.fullDescriptionConstraintsPanel = new AcceptConstraintsEditPanel();
		this.relationTypesPanel = new RelationTypesEditPanel();

		this.addTab(Localisation.getString("Lexicon"), lexiconPanel);
		this.addTab(Localisation.getString("Alphabet"), alphabetPanel);
		this.addTab(Localisation.getString("Morphology"), morphologyPanel);
		this.addTab(Localisation.getString("LexemeDefinitions"), lexemeDefinitionsPanel);
		this.addTab(Localisation.getString("ConceptsAndRelations"), conceptsPanel);
		this.addTab(Localisation.getString("RelationTypes"), relationTypesPanel);
		this.addTab(Localisation.getString("FullDescriptionConstraints"),
				fullDescriptionConstraintsPanel);
		refresh();
		// The listener is attached only after all addTab calls and the first refresh, so the
		// selection of tab 0 that the first addTab makes does not overwrite the tab index saved in
		// the session.
		this.addChangeListener(this);

		this.setSelectedIndex(MinenixSession.getSession().lexiconMetadataSelectedTabIndex);
	}

	private FileEditPanel getAlphabetPanel() {
		return new FileEditPanel(new FileEditAction() {

			@Override
			public void actionPerformed(ActionEvent e) {

				String alphabetTextFieldContent = this.getFileEditTextArea().getText();

				// The undo edit captures the model's old alphabet before updateAlphabet replaces
				// it; building it afterwards would make old and new the same. No refresh follows
				// because the text area already shows the new value.
				UndoableEdit edit = new EditAlphabetEdit(
						LexiconModel.getLexicon().getAlphabet(),
						alphabetTextFieldContent);
				LexiconModel.updateAlphabet(alphabetTextFieldContent);
				MinenixUndoManager.undoSupport.postEdit(edit);
			}

		}, new FileEditAction() {

			@Override
			public void actionPerformed(ActionEvent e) {

				// The file chooser is shared with the menu bar, so the title and accept-all
				// setting changed here stay on it for its next use.
				JFileChooser fileChooser = MinenixView
                        .singleton().menuBar.getFileChooser();
				fileChooser.setDialogTitle(Localisation.getString("ImportAlphabetFromFile"));
				fileChooser.setAcceptAllFileFilterUsed(true);
				
				int returnVal = fileChooser.showOpenDialog(MinenixView
                        .singleton().getFrame());
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					File f = fileChooser.getSelectedFile();
					String alphabet;
					try {
						// The model is updated only after the whole file has been read, so any of
						// the three caught exceptions leaves the alphabet and the undo history
						// unchanged; the error is then logged and printed.
						alphabet = UnicodeIO
								.readFile(UnicodeIO
										.openUnicodeLittleEndianFileInputStream(f));
						UndoableEdit edit = new ImportAlphabetEdit(LexiconModel
								.getLexicon().getAlphabet(), alphabet);
						LexiconModel.updateAlphabet(alphabet);
						MinenixUndoManager.undoSupport.postEdit(edit);
						// Unlike the typed edit, an import must refresh the tabs to copy the new
						// alphabet into the text area.
						MinenixView.singleton().lexiconParametersTabbedPane.refresh();
					} catch (FileNotFoundException e1) {
						
						MinenixErrorHandler.log(e1);
						e1.printStackTrace();
						
					} catch (IOException e1) {
						
						MinenixErrorHandler.log(e1);
						e1.printStackTrace();
						
					} catch (NotAUnicodeLittleEndianFileException e1) {
						
						MinenixErrorHandler.log(e1);
						e1.printStackTrace();
						
					}

				}
			}

		});
	}

	private FileEditPanel getMorphologyPanel() {
		return new FileEditPanel(new FileEditAction() {

			@Override
			public void actionPerformed(ActionEvent e) {

				String morphologyTextFieldContent = this.getFileEditTextArea()
						.getText();

				// Same ordering as the alphabet action: the old morphology is read into the edit
				// before updateMorphology overwrites it.
				UndoableEdit edit = new EditMorphologyEdit(LexiconModel
						.getLexicon().getMorphology(),
						morphologyTextFieldContent);
				LexiconModel.updateMorphology(morphologyTextFieldContent);
				MinenixUndoManager.undoSupport.postEdit(edit);
			}

		}, new FileEditAction() {

			@Override
			public void actionPerformed(ActionEvent e) {

				JFileChooser fileChooser = MinenixView.singleton().menuBar.getFileChooser();
				fileChooser.setDialogTitle(Localisation.getString("ImportMorphologyFromFile"));
				fileChooser.setAcceptAllFileFilterUsed(true);
				
				int returnVal = fileChooser.showOpenDialog(MinenixView
						.singleton().getFrame());
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					File f = fileChooser.getSelectedFile();
					String morphology;
					try {
						// Mirrors the alphabet import: read fully first, then record the undo
						// edit, update the model and refresh; read failures change nothing.
						morphology = UnicodeIO
								.readFile(UnicodeIO
										.openUnicodeLittleEndianFileInputStream(f));
						UndoableEdit edit = new ImportMorphologyEdit(
								LexiconModel.getLexicon().getMorphology(),
								morphology);
						LexiconModel.updateMorphology(morphology);
						MinenixUndoManager.undoSupport.postEdit(edit);
						MinenixView.singleton().lexiconParametersTabbedPane.refresh();
					} catch (FileNotFoundException e1) {
						
						MinenixErrorHandler.log(e1);
						e1.printStackTrace();
						
					} catch (IOException e1) {
						
						MinenixErrorHandler.log(e1);
						e1.printStackTrace();
						
					} catch (NotAUnicodeLittleEndianFileException e1) {
						
						MinenixErrorHandler.log(e1);
						e1.printStackTrace();
						
					}

				}
			}

		});
	}
	
	private FileEditPanel getTempLexemeDefinitionsPanel() {
		return new FileEditPanel(new FileEditAction() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Adds two fixed lexeme definitions, each a name with a list of tags, to the
				// lexicon and stores it; no undo edit is posted and the text area content is not
				// read.
				ArrayList<String> rzeczownikowe = new ArrayList<String>(2);
				rzeczownikowe.add("subst");
				rzeczownikowe.add("depr");
				LexiconModel.getLexicon().addLexemeDefinition("RZECZOWNIK", rzeczownikowe);
				ArrayList<String> czasownikowe = new ArrayList<String>(6);
				czasownikowe.add("inf");
				czasownikowe.add("fin");
				czasownikowe.add("bedzie");
				czasownikowe.add("aglt");
				czasownikowe.add("praet");
				czasownikowe.add("impt");
				czasownikowe.add("imps");
				czasownikowe.add("pcon");
				czasownikowe.add("pant");
				czasownikowe.add("ger");
				czasownikowe.add("pact");
				czasownikowe.add("ppas");
				LexiconModel.getLexicon().addLexemeDefinition("VERB", czasownikowe);
				DatabaseManager.getDB().store(LexiconModel.getLexicon());
			}

		}, new FileEditAction() {

			@Override
			public void actionPerformed(ActionEvent e) {
				
				TemporaryLexemeDefs temporaryLexemeDefs;
				
				// Takes the first stored TemporaryLexemeDefs or, if none exists, a new one, and
				// stores it, so after this action at least one exists for refresh to show in the
				// lexeme-definitions text area.
				if (DatabaseManager.getDB().query(TemporaryLexemeDefs.class).isEmpty()) {
					temporaryLexemeDefs = new TemporaryLexemeDefs();
				} else {
					temporaryLexemeDefs = DatabaseManager.getDB().query(TemporaryLexemeDefs.class).next();
				}
				
				DatabaseManager.getDB().store(temporaryLexemeDefs);					
				MinenixView.singleton().lexiconParametersTabbedPane.refresh();
				
			}

		});
	}

	@Override
	public void stateChanged(ChangeEvent evt) {
		JTabbedPane jtp = (JTabbedPane) evt.getSource();
		// Every index falls to the default branch, so each selection change, including ones made
		// by refresh, is saved to the session.
		switch (jtp.getSelectedIndex()) {
		default:
			MinenixSession.getSession().lexiconMetadataSelectedTabIndex = jtp.getSelectedIndex();
			break;
		}
	}

	public void refresh() {
		
		// Writes straight into each FileEditPanel's fileEditTextArea, so the panels must already
		// be assigned, which the constructor does before its refresh call.
		alphabetPanel.fileEditTextArea.setText(LexiconModel.getLexicon()
				.getAlphabet());
		morphologyPanel.fileEditTextArea.setText(LexiconModel.getLexicon()
				.getMorphology());
		
		// With no TemporaryLexemeDefs stored, the lexeme-definitions area keeps whatever text it
		// already had.
		if (!DatabaseManager.getDB().query(TemporaryLexemeDefs.class).isEmpty()) {					
			lexemeDefinitionsPanel.fileEditTextArea.setText(DatabaseManager.getDB().query(TemporaryLexemeDefs.class).next().toString());
		}
		
		conceptsPanel.refresh();
		fullDescriptionConstraintsPanel.refresh();
		relationTypesPanel.refresh();
		lexiconPanel.refresh();
		// Reselects the saved tab; once the listener is attached this fires stateChanged, which
		// stores the same index again.
		this.setSelectedIndex(MinenixSession.getSession().lexiconMetadataSelectedTabIndex);
	}
}
