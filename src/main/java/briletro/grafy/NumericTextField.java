/*
 * A right-aligned text field that only accepts digits. Its document model rejects any insertion
 * containing a character other than a digit or a newline.
 */
package briletro.grafy;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class NumericTextField extends JTextField {
	private class NumericTextDocument extends PlainDocument {
		/**
		 * The whole string is accepted or dropped as one unit. Pasting "12a" inserts nothing,
		 * while "12\n" is inserted as it is.
		 */
		public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
			if (str == null) {return;}
			char c[] = str.toCharArray();
			    for (int i=0; i < c.length; i++) {
			    	if (c[i] == '\n') {
			    		continue;
			    	}
			    	if ((c[i]<'0') || (c[i]>'9')) return;
			    }
			    super.insertString(offs, str, a);
		}
	}
	
	public NumericTextField(String s) {
		 super ();
		 setEditable(true);
		 setText(s);
		 setHorizontalAlignment(NumericTextField.RIGHT);
	}
	
	public NumericTextField(int columns, String s) {
		 super (columns);
		 setEditable(true);
		 setText(s);
		 setHorizontalAlignment(NumericTextField.RIGHT);
	}
	
	/**
	 * The JTextField constructor calls this method, so the digit filter is already in place when
	 * the constructors' setText runs.
	 */
	public Document createDefaultModel() {
	    return new NumericTextDocument();
	}
	public void setText(int n) {
		super.setText(""+n);
	}

}
