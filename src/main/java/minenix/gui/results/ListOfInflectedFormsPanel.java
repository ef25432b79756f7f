/*
 * Hosts the results area of the entry editor: a generate button, a hidden second generate button,
 * a graph preview button, an accept button, two labels giving reasons why generating or accepting
 * is not possible, the list of inflected forms, and an info pane. The info pane shows either
 * MultiFlex messages or a graph preview. refresh() clears the panel for the current entry and
 * decides which buttons are enabled. GenerateListOfFormsAction then installs the forms model, the
 * path list and the messages. When path generation is on, selecting a form looks up the path at
 * the same index in listOfPaths and shows the current graph with that path highlighted.
 */
package minenix.gui.results;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.undo.UndoableEdit;

import minenix.MinenixConfig;
import minenix.MinenixUndoManager;
import minenix.MinenixView;
import minenix.data.Concept;
import minenix.data.LexiconEntry;
import minenix.data.Relation;
import minenix.database.DatabaseManager;
import minenix.edit.AcceptEntryEdit;
import minenix.graphs.AutoAssignInflectionGraphs;
import minenix.graphs.tools.GraphPreview;
import minenix.graphs.tools.PathHighlight;
import minenix.gui.inflection.graphs.PreviewGraphAction;
import minenix.gui.tools.LocalisedComponents;
import minenix.localisation.Localisation;
import minenix.managers.EntryManager;
import minenix.model.ConceptCategoriesModel;
import minenix.model.LexiconModel;
import minenix.model.MinenixController;

public class ListOfInflectedFormsPanel extends JPanel {

	private JButton previewGraphButton;

	private JList<String> listOfInflectedForms;
   private JScrollPane listOfInflectionsScrollPane;
   private JScrollPane infoScrollPane;
   private JTextArea multiflexMessagesArea;
   private FormsListSelectionListener formsListSelectionListener;
   
	/**
	 * The lazy getters run first, so their fields exist before the scroll pane wraps the list and
	 * before the layout refers to the components.
	 */
	public ListOfInflectedFormsPanel() {
      getMultiflexMessagesArea();
		getPathHighlightPanel();
      getListOfInflections();
      listOfInflectionsScrollPane = new JScrollPane();
		listOfInflectionsScrollPane.setViewportView(listOfInflectedForms);
      setInfoScrollPane(new JScrollPane());

		// Each button gets its own action instance; the label keys are resolved by
		// LocalisedComponents.
		generateButton = LocalisedComponents.createButton("ListOfInflectedFormsPanel.13", new GenerateListOfFormsAction()); //$NON-NLS-1$
		acceptButton = LocalisedComponents.createButton("ListOfInflectedFormsPanel.0", new AcceptEntryAction()); //$NON-NLS-1$
		
		cannotAcceptLabel = getCannotAcceptLabel();
      cannotGenerateLabel = getCannotGenerateLabel();
		previewGraphButton = LocalisedComponents.createButton("PreviewGraph", new PreviewGraphAction(true, null)); //$NON-NLS-1$
      
      // Accept starts disabled; refresh() or enableAcceptButton() turns it on.
      acceptButton.setEnabled(false);
      
      JButton pathingButton = LocalisedComponents.createButton("ListOfInflectedFormsPanel.1", new GenerateListOfFormsAction()); //$NON-NLS-1$
      pathingButton.setVisible(false);
      

		// Horizontally there is one row of buttons, one row of labels, and the list and the info
		// pane each spanning the width. Vertically the list has a minimum height of 50 and the
		// info pane of 0, and both can grow to Short.MAX_VALUE to share the extra height.
		final GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addGap(57)
						.addComponent(generateButton, GroupLayout.PREFERRED_SIZE, 255, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 7, Short.MAX_VALUE)
						.addComponent(pathingButton, GroupLayout.PREFERRED_SIZE, 255, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 7, Short.MAX_VALUE)
						.addComponent(previewGraphButton, GroupLayout.PREFERRED_SIZE, 255, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 63, Short.MAX_VALUE)
						.addComponent(acceptButton, GroupLayout.PREFERRED_SIZE, 253, GroupLayout.PREFERRED_SIZE)
						.addGap(61))
				.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
						.addGap(57)
						.addComponent(cannotGenerateLabel)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 7, Short.MAX_VALUE)
						.addComponent(cannotAcceptLabel)
						.addGap(57))
						.addGroup(layout.createSequentialGroup()
								.addGap(22)
								.addComponent(listOfInflectionsScrollPane)
								.addContainerGap())
								.addGroup(layout.createSequentialGroup()
										.addGap(22)
										.addComponent(getInfoScrollPane())
										.addContainerGap())
				);
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(acceptButton)
								.addComponent(generateButton)
								.addComponent(pathingButton)
								.addComponent(previewGraphButton))
								.addGap(2)
								.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
										.addComponent(cannotAcceptLabel)
										.addComponent(cannotGenerateLabel))
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(listOfInflectionsScrollPane, 50, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(getInfoScrollPane(), 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addContainerGap())
				);
	}

	private JList<String> getListOfInflections() {
		if (listOfInflectedForms == null) {
			listOfInflectedForms = new JList<String>();
			listOfInflectedForms.setFont(new Font("Times New Roman", Font.PLAIN, 16)); //$NON-NLS-1$
			// Single selection makes getMinSelectionIndex() in the listener the index of the one
			// selected form.
			listOfInflectedForms.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
         // The listener is attached only when paths are being generated at construction time, and
         // later code adds or removes it on the same condition (e.g. after Options > generate paths).
         formsListSelectionListener = new FormsListSelectionListener();
         if (MinenixConfig.isGeneratingPaths()) {
            listOfInflectedForms.getSelectionModel().addListSelectionListener(formsListSelectionListener);         
         }
		}
		return listOfInflectedForms;
	}

	// This method returns the scroll pane which shows the messages or the highlighted graph
	JScrollPane getInfoScrollPane() {
		return infoScrollPane;
	}

	/**
	 * Lazily creates the label; the constructor stores the result back into the same field.
	 */
	public JLabel getCannotAcceptLabel() {
		if (cannotAcceptLabel == null) {
			cannotAcceptLabel = new JLabel();
		}
		return cannotAcceptLabel;
	}

   JLabel getCannotGenerateLabel() {
      if (cannotGenerateLabel == null) {
         cannotGenerateLabel = new JLabel();
      }
      return cannotGenerateLabel;
   }

	/**
	 * Read-only, wrapped at word boundaries, with the same font as the forms list.
	 */
	private JTextArea getMultiflexMessagesArea() {
		if (multiflexMessagesArea == null) {
			multiflexMessagesArea = new JTextArea();
			multiflexMessagesArea.setEditable(false);
			multiflexMessagesArea.setFont(new Font("Times New Roman", Font.PLAIN, 16)); //$NON-NLS-1$
			multiflexMessagesArea.setLineWrap(true);
			multiflexMessagesArea.setWrapStyleWord(true);
		}
		return multiflexMessagesArea;
	}
	
   /**
    * clearSelection and setModel can fire selection events; detaching the listener while paths are
    * on keeps those events from reaching it while the model and the path list are being swapped.
    */
   public void setNewInflectionModel(DefaultListModel<String> listOfInflectionsModel) {
      if (MinenixConfig.isGeneratingPaths()) {
         listOfInflectedForms.getSelectionModel().removeListSelectionListener(formsListSelectionListener);
      }
      listOfInflectedForms.getSelectionModel().clearSelection();
      listOfInflectedForms.setModel(listOfInflectionsModel);
      if (MinenixConfig.isGeneratingPaths()) {
         listOfInflectedForms.getSelectionModel().addListSelectionListener(formsListSelectionListener);  
      }
   }

   class FormsListSelectionListener implements ListSelectionListener {

      public void valueChanged(ListSelectionEvent e) {
         // The listener is registered on the selection model, so the event source is that model.
         ListSelectionModel lsm = (ListSelectionModel) e.getSource();
         int selectionIndex = -1;

         if (!lsm.isSelectionEmpty()) {
            selectionIndex = lsm.getMinSelectionIndex();
           } 
         // Ignores an empty selection and any index without a path, for example when paths are off
         // and listOfPaths is empty, or after refresh() empties the model.
         if (selectionIndex >= 0 && selectionIndex < getListOfPaths().size()) {
            if (MinenixConfig.isDebugging()) {
               // In debug mode the raw path string is shown in the cannot-generate label.
               getCannotGenerateLabel().setText(getListOfPaths().get(selectionIndex));
            }
            // The preview uses the currently assigned graph and replaces the messages in the info
            // pane; resetInfoToMessages or refresh puts the messages back.
            GraphPreview graphPreview = PathHighlight.getHighlightedGraphPreview(MinenixController.getCurrentlyAssignedGraph(), getListOfPaths().get(selectionIndex));
            getInfoScrollPane().setViewportView(graphPreview);
         }
      }
   }
   
   private JPanel getPathHighlightPanel() {
      if (pathHighlightPanel == null) {
         pathHighlightPanel = new JPanel();
      }
      return pathHighlightPanel;
   }

	private JPanel pathHighlightPanel;
   /**
    * The initializer gives an empty list, so the listener's size() check works before any
    * generation.
    */
   private ArrayList<String> listOfPaths;
   {
      listOfPaths = new ArrayList<String>();
   }
   private JButton generateButton;
	private JButton acceptButton;
	private JLabel cannotAcceptLabel;
   private JLabel cannotGenerateLabel;

   /**
    * Keeps the caller's list itself, so the listener reads exactly what GenerateListOfFormsAction
    * built; its order must match the model's order.
    */
   public void setListOfPaths(ArrayList<String> pathStrings) {
      this.listOfPaths = pathStrings;
   }
	
	// The entry that was selected at the last generation of inflected forms
	private LexiconEntry currentLexiconEntry = null;

	/**
	 * Works as the panel's constructor. Note that the constructor cannot be used, because
	 * the panel is already created (i.e. made visible) in the layout before a new lexicon
	 * entry is chosen and the list of forms should be regenerated.
	 */
	public void refresh() {
		// Empties the form model and the messages, and shows the empty message area in the info
		// pane.
		final LexiconEntry lexiconEntry = MinenixController.getCurrentLexiconEntry();

		listOfInflectedForms.setModel(new DefaultListModel<String>());
		multiflexMessagesArea.setText(""); //$NON-NLS-1$
		infoScrollPane.setViewportView(multiflexMessagesArea);

		currentLexiconEntry = lexiconEntry;

		// Generation needs both morphoanalysed constituents and a graph. Otherwise the reason is
		// assembled from localised pieces: with neither it is 6+7+8+9+".", with no graph only it
		// is 6+9+".", and with unanalysed constituents only it is 6+7+".".
		if (lexiconEntry.areConstituentsMorphoanalysed() && lexiconEntry.getGraph() != null) {
			generateButton.setEnabled(true);
			getCannotGenerateLabel().setText(""); //$NON-NLS-1$
		}
		else {
			generateButton.setEnabled(false);
			String reason = Localisation.getString("ListOfInflectedFormsPanel.6"); //$NON-NLS-1$
			if (lexiconEntry.areConstituentsMorphoanalysed() == false)
				reason += Localisation.getString("ListOfInflectedFormsPanel.7"); //$NON-NLS-1$
			if (lexiconEntry.getGraph() == null && !lexiconEntry.areConstituentsMorphoanalysed())
				reason += Localisation.getString("ListOfInflectedFormsPanel.8"); //$NON-NLS-1$
			if (lexiconEntry.getGraph() == null)
				reason += Localisation.getString("ListOfInflectedFormsPanel.9"); //$NON-NLS-1$
			reason += "."; //$NON-NLS-1$
			getCannotGenerateLabel().setText(reason);
		}

		// The accept button follows EntryManager's full-description check for the current entry.
		if (EntryManager.isLexiconEntryFullyDescribed(MinenixController.getCurrentLexiconEntry()) == true) {
			enableAcceptButton();
		}
		else {
			acceptButton.setEnabled(false);
			if (EntryManager.isLexiconEntryFullyDescribed(MinenixController.getCurrentLexiconEntry()) == true)
				cannotAcceptLabel.setText(Localisation.getString("ListOfInflectedFormsPanel.11")); //$NON-NLS-1$
			else
				cannotAcceptLabel.setText(Localisation.getString("ListOfInflectedFormsPanel.12")); //$NON-NLS-1$
		}
	}

	/**
	 * Returns a string which describes why the given entry cannot be accepted. If the entry
	 * can be accepted, the empty string is returned.
	 */
	private String whyAnLexiconEntryCannotBeAccepted(final LexiconEntry lexiconEntry) {
		// Builds a comma-separated list of reasons from the full-description constraints of the
		// current entry's morphological class.
		String answer = ""; //$NON-NLS-1$

		ArrayList<Boolean> constraints = LexiconModel.getFullDescriptionConstraints(MinenixController.getCurrentLexiconEntry().getMorphologicalClass());

		if (constraints.get(LexiconModel.DESCRIPTION_GRAPH) == true && lexiconEntry.getGraph() == null) {
			answer = appendComma(answer, Localisation.getString("GenerateListOfFormsAction.15")); //$NON-NLS-1$
		}
		
		if (constraints.get(LexiconModel.DESCRIPTION_CONSTITUENTS) == true && lexiconEntry.areConstituentsMorphoanalysed() == false) {
			answer = appendComma(answer, Localisation.getString("GenerateListOfFormsAction.16")); //$NON-NLS-1$
		}
		
		// The iterator is taken before the relations check so that hasNext() tells whether the
		// entry has any relation.
		Iterator<Relation> i = lexiconEntry.getRelationsWithConcepts().iterator();
		
		if (constraints.get(LexiconModel.DESCRIPTION_RELATIONS) == true && i.hasNext() == false) {
			answer = appendComma(answer, Localisation.getString("GenerateListOfFormsAction.17")); //$NON-NLS-1$
		}
		
		// Stops at the first relation without a type. A concept-category reason is appended once
		// for each missing category index of each relation, so the same text can repeat.
		while (i.hasNext() == true) {
			Relation relation = i.next();
			
			if (constraints.get(LexiconModel.DESCRIPTION_RELATION_TYPE) == true && relation.getRelationType() == null) {
				answer = appendComma(answer, '\n' + Localisation.getString("GenerateListOfFormsAction.18")); //$NON-NLS-1$
				break;
			}

			if (constraints.get(LexiconModel.DESCRIPTION_CONCEPT_CATEGORIES) == true) {
				Concept concept = relation.getConcept();
				for (int j : ConceptCategoriesModel.getIndices()) {
					if (concept.getConceptCategory(j) == null) {
						answer = appendComma(answer, '\n' + Localisation.getString("GenerateListOfFormsAction.19")); //$NON-NLS-1$
					}
				}
			}
		}
		
		return answer;
	}

	/**
	 * Joins with ", " unless the start is empty: ("", "x") gives "x" and ("x", "y") gives "x, y".
	 */
	private String appendComma(final String beginning, final String appendix) {
		if (beginning.length() == 0)
			return appendix;
		else
			return beginning + ',' + ' ' + appendix;
	}

	/**
	 * Clears any refusal text together with enabling, so the label and the button agree.
	 */
	public void enableAcceptButton() {
		getCannotAcceptLabel().setText(""); //$NON-NLS-1$
		acceptButton.setEnabled(true);
	}

	class AcceptEntryAction extends AbstractAction {
		/**
		 * The undo edit is built before accept() is called. The entry is then stored, using the
		 * entry recorded at the last refresh, and removed from the auto-assignment map. The entry
		 * list is refreshed and the edit is posted last.
		 */
		public void actionPerformed(final ActionEvent e) {
			final LexiconEntry lexiconEntry = MinenixController.getCurrentLexiconEntry();
			
			final UndoableEdit edit = new AcceptEntryEdit(lexiconEntry);

			lexiconEntry.accept();
			
			DatabaseManager.getDB().store(currentLexiconEntry);
			AutoAssignInflectionGraphs.autoAssignments.remove(lexiconEntry);
			
			MinenixView.singleton().entryListPanel.refresh();

			MinenixUndoManager.undoSupport.postEdit(edit);
		}
	}

	/**
	 * Displays the given messages in the "INFO"-part of the panel.
	 *
	 * @param messages
	 *           A string containing the messages to display.
	 */
	public void resetInfoToMessages(final String messages) {
		/*
		 * The text is cleared through selectAll() and replaceSelection(), and the
		 * text area is set again as the viewport view of the scroll pane, so that
		 * the messages are shown from their beginning.
		 */
		multiflexMessagesArea.selectAll();
		multiflexMessagesArea.replaceSelection("");
		multiflexMessagesArea.append(messages);
		getInfoScrollPane().setViewportView(multiflexMessagesArea);
	}   

   /**
    * Package-private so the selection listener can read the path list at the selected index.
    */
   ArrayList<String> getListOfPaths() {
      return listOfPaths;
   }

   private void setInfoScrollPane(JScrollPane infoScrollPane) {
      this.infoScrollPane = infoScrollPane;   
   }
}
