/*
 * Base class for the application's undoable edits, built on Swing's AbstractUndoableEdit.
 * Subclasses supply doUndo, doRedo and a localisation key. undo and redo call the matching method
 * and show any exception as an error message instead of throwing it. The same key is used to build
 * the presentation labels.
 */
package minenix.edit;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import minenix.MinenixMessage;
import minenix.localisation.Localisation;

public abstract class GenericMinenixEdit extends AbstractUndoableEdit {

	protected abstract String getEditString();

	protected abstract void doUndo();
	
	protected abstract void doRedo();
	
	public void undo() throws CannotUndoException {
		try {
			doUndo();
		}
		catch(Exception e) {
			MinenixMessage.errorDynamic(null, "Undo", getEditString(), " ", e);
		}
	}
	
	public void redo() throws CannotRedoException {
		try {
			doRedo();
		}
		catch(Exception e) {
			MinenixMessage.errorDynamic(null, "Redo", getEditString(), " ", e);
		}
	}
	
	public boolean canUndo() { return true; }
	
	public boolean canRedo() { return true; }
	
	public String getPresentationName() {
		return Localisation.getString(getEditString());
	}
	
	/**
	 * The label is the localised word Undo or Redo, a space, and then the edit's localised name.
	 */
	public String getUndoPresentationName() {
		return Localisation.getString("Undo")+' '+getPresentationName();
	}
	
	public String getRedoPresentationName() { 
		return Localisation.getString("Redo")+' '+getPresentationName();
	}
}
