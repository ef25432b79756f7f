package minenix.gui;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import minenix.MinenixView;

/**
 * Lays out the composite panels of the main view from the parts that MinenixView has built.
 */
public class MinenixLayouts {

	/** The lexicon metadata view: its toolbar above the tabs. */
	public static JPanel doLexiconParametersLayout(JPanel panel) {
		// The panel's layout is replaced. The MinenixView parts must already be built when this
		// runs.
		panel.setLayout(new BorderLayout());
		panel.add(MinenixView.singleton().toolbarParameterView, BorderLayout.NORTH);
		panel.add(MinenixView.singleton().lexiconParametersTabbedPane, BorderLayout.CENTER);
		return panel;
	}

	/** The General step: the entry panel above the concepts pane. */
	public static JPanel doGeneralDescriptionPanelLayout(JPanel panel) {
		// Adding a component that sits in another container moves it out of that container.
		panel.setLayout(new BorderLayout());
		panel.add(MinenixView.singleton().entryPanel, BorderLayout.NORTH);
		panel.add(MinenixView.singleton().conceptSplitPane, BorderLayout.CENTER);
		return panel;
	}
}
