/*
 * Routes undoable edits into one shared Swing UndoManager and exposes undo and redo actions for
 * the menu and toolbars. init must run first: it creates the manager and the edit support and
 * links an UndoAdapter. After that, each edit posted through undoSupport is recorded and the
 * Undo/Redo labels are refreshed. The actions undo or redo one step and then refresh the same
 * labels.
 */
package minenix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;
import javax.swing.undo.UndoableEditSupport;

import minenix.localisation.Localisation;

public class MinenixUndoManager
{
	static UndoManager undoManager;
	public static UndoableEditSupport undoSupport;
	public static ActionListener undoAction;
    public static ActionListener redoAction;
	
	public static void init()
	{
		// The inner listener and action classes are non-static, so they need this instance to be
		// created.
		MinenixUndoManager manager = new MinenixUndoManager();
		
		undoManager = new UndoManager();
	    undoSupport = new UndoableEditSupport();   

	    undoSupport.addUndoableEditListener(manager.new UndoAdapter());
	    undoAction = manager.new UndoAction();
	    redoAction = manager.new RedoAction();
	}
	
/*
 * EVENT LISTENERS AND ACTIONS
 */ 
	class UndoAdapter implements UndoableEditListener
	{
	    public void undoableEditHappened(UndoableEditEvent evt)
	    {
	      UndoableEdit edit = evt.getEdit();
	      undoManager.addEdit(edit);
	      refreshUndoRedo();
	    }
    }
	
	/**
	 * Responsible for refreshing labels of Undo/Redo buttons.
	 */
	public void refreshUndoRedo()
	{
		// This needs MinenixView's menu bar and both toolbars to exist; the toolbars are built
		// only with the lexicon components, so an edit posted before that throws
		// NullPointerException.
		MinenixView.singleton().menuBar.refreshUndoRedo(undoManager.getUndoPresentationName(), undoManager.canUndo(), 
														 undoManager.getRedoPresentationName(), undoManager.canRedo());
		MinenixView.singleton().toolbarEntryEdition.refreshUndoRedo(undoManager.getUndoPresentationName(), undoManager.canUndo(), 
				 											 		 	 undoManager.getRedoPresentationName(), undoManager.canRedo());
		MinenixView.singleton().toolbarParameterView.refreshUndoRedo(undoManager.getUndoPresentationName(), undoManager.canUndo(), 
				 													  undoManager.getRedoPresentationName(), undoManager.canRedo());
	}
	
	
	class UndoAction extends AbstractAction
	{
		public void actionPerformed(ActionEvent evt)
		{
			try
		    {
		    	undoManager.undo();
		    	refreshUndoRedo();
		    }
		    catch (CannotUndoException e)
		    {
		    	// This is thrown when nothing can be undone, and the labels are then left as they
		    	// were.
		    	System.err.println(Localisation.getString("MinenixUndoManager.0") + e);
		    }
	    }
    }
	
	class RedoAction extends AbstractAction
	{
		public void actionPerformed(ActionEvent evt)
	    {
			try
			{
				undoManager.redo();
				refreshUndoRedo();
			}
			catch(CannotRedoException e)
			{
				System.err.println(Localisation.getString("MinenixUndoManager.1") + e);
			}
	    }
	}
}
