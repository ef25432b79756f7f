package minenix.gui.inflection.morphology;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.undo.UndoableEdit;

import minenix.MinenixMessage;
import minenix.MinenixUndoManager;
import minenix.MinenixView;
import minenix.data.Constituent;
import minenix.data.EmbeddedEntryConstituent;
import minenix.data.LexiconEntry;
import minenix.database.DatabaseManager;
import minenix.edit.EmbedSubcompoundEdit;
import minenix.model.ConstituentsModel;
import minenix.model.MinenixController;

/**
 * Wstawia oznaczoną podfrazę do listy konstytuentów
 */
public class EmbedSubcompoundAction extends AbstractAction {
	private ConstituentsPanel constituentsPanel;
	private ConstituentsJTable constituentsJTable;
	
	public EmbedSubcompoundAction(ConstituentsPanel constituentsPanel, ConstituentsJTable constituentsJTable) {
		this.constituentsPanel = constituentsPanel;
		this.constituentsJTable = constituentsJTable;
	}
	
	/**
	 * Ściąga listę zaznaczonych elementów, tworzy "konstytuent embedded" i ewentualnie wpis słownikowy ją opisujący,
	 * po czym zastępuje zaznaczone konstytuenty bieżącego hasła nowym konstytuentem
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		int[] selectedConstituentIndices;
		selectedConstituentIndices = constituentsJTable.getSelectedRows();
		// Fewer than two selected rows makes nothing to group, so the action does nothing.
		if(selectedConstituentIndices.length < 2) return;
		
		ArrayList<Constituent> constituents;
		
		constituents = new ArrayList<Constituent>();
		
		for(int i = 0; i < selectedConstituentIndices.length; i++) {
			constituents.add(((ConstituentsModel)constituentsJTable.getModel()).getElementAt(selectedConstituentIndices[i]));
		}
		
		EmbeddedEntryConstituent embeddedSubcompound;
		embeddedSubcompound = new EmbeddedEntryConstituent(constituents);
		// It takes the place of the first selected row; stored indices count from 1.
		embeddedSubcompound.setIndex(selectedConstituentIndices[0] + 1);
		
		boolean isFound;
		isFound = true; // zakładamy z optymizmem, że znajdziemy; dajemy znać o niepowodzeniu jeśli się nie uda
		
		LexiconEntry lexiconEntry;
		// An existing entry is looked up first by the combined lemma, then by the lemmas of the
		// parts in the embedded list; a new entry is created only if both fail.
		lexiconEntry = MinenixController.getListOfEntriesModel().findLexiconEntry(embeddedSubcompound.getLemma());
		if(lexiconEntry == null) {
			lexiconEntry = findLexiconEntryByConstituents(constituents);
		}
		if(lexiconEntry != null) {
			MinenixMessage.messageDynamic(
					null, "EmbedSubcompoundAction.0", null, lexiconEntry.getText()
					);
		} else {
			MinenixMessage.message("EmbedSubcompoundAction.1");
			lexiconEntry = createLexiconEntryFromEmbeddedSubcompound(embeddedSubcompound);
			// Recorded in the edit so that undo knows whether the entry it created must be removed
			// as well.
			isFound = false;
		}
		embeddedSubcompound.setEmbeddedLexiconEntry(lexiconEntry);
		
		// Trzeba ustawic embedded tak, jak to mozemy:
		String embeddedTag;
		embeddedTag = AutoTagger.chooseRepresentativeTag(constituents);
		// When there is no common tag, the embedded constituent keeps its default tag.
		if(embeddedTag != null) {
			embeddedSubcompound.setTag(embeddedTag);
		}
		
		LexiconEntry currentLexiconEntry;
		currentLexiconEntry = MinenixController.getCurrentLexiconEntry();
		
		UndoableEdit edytor;
		// The edit is built before the entry is changed, so it keeps the original rows and the
		// first selected index needed to undo.
		edytor = new EmbedSubcompoundEdit(lexiconEntry, embeddedSubcompound, currentLexiconEntry, constituents, selectedConstituentIndices[0], isFound, constituentsPanel);
		
		// The selected constituents are removed first and the new one is inserted at the first
		// selected index, so it takes the place of the group.
		currentLexiconEntry.removeConstituents(constituents);
		currentLexiconEntry.addConstituent(embeddedSubcompound, selectedConstituentIndices[0]);
		
		DatabaseManager.getDB().store(currentLexiconEntry);
		// The constituent list is stored as well as the entry, so the replacement persists.
		DatabaseManager.getDB().store(currentLexiconEntry.getConstituents());
		constituentsJTable.refresh();
		
		MinenixUndoManager.undoSupport.postEdit(edytor); 
	}
	
	/**
	 * Tworzy wpis słownikowy dla wydzielonego konstytuentu, dodaje go do listy wpisów
	 * i do listy wpisów wydzielonych, po czym odświeża listę wpisów
	 */
	private LexiconEntry createLexiconEntryFromEmbeddedSubcompound(EmbeddedEntryConstituent embeddedSubcompound) {
		String newEntryText;
		// A lemma made only of spaces counts as empty, for example "  " gives "".
		if(embeddedSubcompound.getLemma().replace(" ", "").equals("")) {
			// pusty lemat: używamy tekstu konstytuenta
			newEntryText = embeddedSubcompound.getConstituentText();
		} else {
			newEntryText = embeddedSubcompound.getLemma();
		}
		LexiconEntry lexiconEntry;
		lexiconEntry = new LexiconEntry(
				newEntryText, 
				embeddedString,
				MinenixController.getCurrentLexiconEntry().getMorphologicalClass());
		MinenixController.getListOfEntriesModel().addSorted(lexiconEntry);
		MinenixController.getListOfEmbeddedEntriesModel().add(lexiconEntry);
		MinenixView.singleton().entryListPanel.refresh();
		return lexiconEntry;
	}
	/**
	 * Szuka wpisu wydzielonego po lematach konstytuentów
	 * @param constituents
	 * @return znaleziony wpis albo null, gdy nie znajdzie lexiconEntry
	 */
	private LexiconEntry findLexiconEntryByConstituents(ArrayList<Constituent> constituents) {
		Iterator <Constituent> i;
		String[] lemma;
		Constituent constituent;
		lemma = new String[constituents.size()];
		int j;
		j = 0;
		for( i = constituents.iterator(); i.hasNext(); ) {
			constituent = i.next();
			lemma[j++] = constituent.getLemma();
		}
		
		// The lemmas are passed in selection order, so the same words in another order are a
		// different key.
		return MinenixController.getListOfEmbeddedEntriesModel().findByLemma(lemma);
	}
	
	

	public static String embeddedString = "wydzielona";
	
	/**
	 * Wybiera wspólny tag konstytuentów, pomijając tagi odstępów;
	 * zwraca null, gdy któryś konstytuent nie ma tagu albo tagi się różnią
	 */
	static class AutoTagger {
		private static final String spaceTag = "sp";
		
		public static String chooseRepresentativeTag(ArrayList<Constituent> constituents) {
			Iterator<Constituent> iterator;
			
			iterator = constituents.iterator();
			
			Constituent constituent;
			String tagCandidate;
			
			tagCandidate = null;
			
			// Space tags are skipped, so the tags sp, noun, sp, noun give noun, while noun, verb
			// gives null.
			for(; iterator.hasNext(); ) {
				constituent = iterator.next();
				// One constituent without a tag stops the search, even if every other tag agrees.
				if(constituent.getTag() == null) {
					return null;
				}
				if(tagCandidate == null) {
					if(!constituent.getTag().equals(spaceTag)) {
						tagCandidate = constituent.getTag();
					}
				} else {
					if( (!constituent.getTag().equals(spaceTag)) && (!constituent.getTag().equals(tagCandidate))) {
						return null;
					}
				}
			}
			// Null when every constituent carries the space tag.
			return tagCandidate;
		}
	}

}
