package briletro.grafy;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;

import minenix.MinenixMessage;
import minenix.MinenixView;
import minenix.data.InflectionGraph;
import minenix.graphs.tools.GraphRepresentationIO;

/**
 * The graph editor window. It shows one graph at a time, while the main window is blocked;
 * closing it gives the main window back.
 */
public class MinenixGraphMainFrame extends JFrame {

	/** The editor window, made by the first invokeEdit and kept for the later ones. */
	public static MinenixGraphMainFrame mainFrame;

	private GraphFrame graphFrame;

	private MinenixGraphMainFrame() {
		// The close box only calls windowClosing, so unsaved changes are always asked about first.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Without a graph frame there is nothing to save, so the editor closes at once.
				if (graphFrame != null)
					graphFrame.close();
				else
					closeEditor();
			}
		});
		setSize(1000, 700);
		setLocationRelativeTo(MinenixMessage.getDefaultFrame());
	}

	/**
	 * The graph shown in the editor, or null when the editor is closed.
	 */
	public static GraphFrame getCurrentFocusedGraphFrame() {
		return (mainFrame == null) ? null : mainFrame.graphFrame;
	}

	/**
	 * Opens the graph in the editor; the caller has blocked the main window.
	 * 
	 * @param newGraph the graph is the prototype of a new graph: saving asks its name
	 * @param editThisGraph saving changes this graph; when both flags are false, the graph is
	 *            the model of a new graph, made under the name asked for when saving
	 * @param previewOnly the graph is only shown, with no way to change or save it
	 */
	public static void invokeEdit(InflectionGraph graph, boolean newGraph, boolean editThisGraph, boolean previewOnly) {
		GraphRepresentationIO loaded = GraphRepresentationIO.loadGraph(graph);
		// No editor opens here, so the main window must be unblocked now or it stays blocked.
		if (loaded == null) {
			MinenixMessage.message("ImportIncorrectGraph");
			unblockMainWindow();
			return;
		}
		if (mainFrame == null)
			mainFrame = new MinenixGraphMainFrame();
		mainFrame.graphFrame = new GraphFrame(graph, loaded, newGraph, editThisGraph, previewOnly);
		mainFrame.setContentPane(mainFrame.graphFrame);
		mainFrame.setTitle(mainFrame.graphFrame.getTitle());
		mainFrame.validate();
		mainFrame.setVisible(true);
		mainFrame.toFront();
	}

	/**
	 * Closes the editor without saving and unblocks the main window.
	 */
	void closeEditor() {
		graphFrame = null;
		// The empty content pane drops the graph's components before the window is disposed.
		setContentPane(new JPanel());
		dispose();
		unblockMainWindow();
	}

	private static void unblockMainWindow() {
		// With no main view there is nothing to unblock.
		if (MinenixView.singleton() != null)
			MinenixView.singleton().blockEverything(false);
	}
}
