/*
 * Non-floating toolbar holding undo and redo buttons wired to the shared undo manager's actions. A
 * debug button is added too when debugging is on at construction time. Buttons start disabled, and
 * refreshUndoRedo keeps their labels and enabled state current.
 */
package minenix.gui;

import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import minenix.MinenixConfig;
import minenix.MinenixUndoManager;
import minenix.gui.actions.DebugAction;
import minenix.gui.tools.LocalisedComponents;

public class MinenixToolbar extends JToolBar {

	private JButton debugButton;
	private JButton undoButton;
	private JButton redoButton;
	private JToolBar.Separator  jSeparator2;

	public MinenixToolbar() {
		setFloatable(false);

		jSeparator2 = new JToolBar.Separator();

		setRollover(true);

		undoButton = getToolbarButton("Undo", MinenixUndoManager.undoAction);
		add(undoButton);

		redoButton = getToolbarButton("Redo", MinenixUndoManager.redoAction);
		add(redoButton);

		add(jSeparator2);

		if (MinenixConfig.isDebugging()) {
			debugButton = getToolbarButton("Debug", new DebugAction());
			debugButton.setEnabled(true);

			add(debugButton);
		}
	}

	/**
	 * Buttons are unfocusable, so clicking one leaves keyboard focus where it was. They also start
	 * disabled; only the debug button is enabled right after creation.
	 */
	private JButton getToolbarButton(String buttonTextL10nKey,	ActionListener action) {
		JButton button = LocalisedComponents.createButton(buttonTextL10nKey, action);

		button.setFocusable(false);
		button.setEnabled(false);
		button.setHorizontalTextPosition(SwingConstants.CENTER);
		button.setVerticalTextPosition(SwingConstants.BOTTOM);

		return button;
	}

	/**
	 * The presentation names replace the localised labels set at creation.
	 */
	public void refreshUndoRedo(String undoPresentationName, boolean canUndo, String redoPresentationName, boolean canRedo) {
		undoButton.setText(undoPresentationName);
		undoButton.setEnabled(canUndo);

		redoButton.setText(redoPresentationName);
		redoButton.setEnabled(canRedo);
	}
}
