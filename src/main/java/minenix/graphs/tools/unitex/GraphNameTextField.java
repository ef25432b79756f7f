/*
 * Text field for a graph name that remembers the text it was last initialised with and reports
 * whether the user has changed it. The most recently constructed field is reachable through
 * getInstance.
 */
package minenix.graphs.tools.unitex;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

import briletro.grafy.GraphFrame;
import briletro.grafy.MinenixGraphMainFrame;

public class GraphNameTextField extends JTextField implements ActionListener {
	static GraphNameTextField instance = null;

	private String originalText;

	private boolean modified = false;

	/**
	 * Recomputed on each call by comparing with originalText, so the answer holds even if no
	 * action event has fired.
	 */
	public boolean isModified() {
		if (getText().compareTo(originalText) != 0) {
			modified = true;
		} else {
			modified = false;
		}
		return modified;
	}

	public static GraphNameTextField getInstance() {
		return instance;
	}

	public GraphFrame parent;

	public GraphNameTextField(int columns, GraphFrame graphFrame) {
		super(columns);
		instance = this;
		setEditable(true);
		parent = graphFrame;
		setDisabledTextColor(Color.white);
		setBackground(Color.white);
		originalText ="";
		addActionListener(this);
	}

	/**
	 * Returns the focused graph frame from the main frame, not the parent field.
	 */
	GraphFrame parent() {
		return MinenixGraphMainFrame.getCurrentFocusedGraphFrame();
	}

	public void initText(String text) {
		setEditable(true);
		setText(text);
		originalText = text;
		modified = false;
	}


	@Override
	public void actionPerformed(ActionEvent arg0) {
		if (getText().compareTo(originalText) != 0) {
			modified = true;
		} else {
			modified = false;
		}

	}
}
