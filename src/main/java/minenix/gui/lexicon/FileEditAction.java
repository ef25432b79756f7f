package minenix.gui.lexicon;

import javax.swing.AbstractAction;
import javax.swing.JTextArea;

/**
 * Klasa abstrakcyjna: akcja operująca na polu tekstowym edytowanego pliku.
 *
 */
public abstract class FileEditAction extends AbstractAction {

	/** Area na tekst. */
	private JTextArea fileEditTextArea;
	
	/** Sets text area. */
	public void setTextArea(JTextArea aTextArea) {
		// Must be called before the action fires; getFileEditTextArea returns null until then.
		this.fileEditTextArea = aTextArea;
	}
	
	/** Zwraca text area. */
	public JTextArea getFileEditTextArea() {
		return this.fileEditTextArea;
	}
	
	
}
