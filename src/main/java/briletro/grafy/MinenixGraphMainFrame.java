package briletro.grafy;

import javax.swing.JFrame;

import minenix.data.InflectionGraph;

// TEMPORARY compile skeleton: the graph editor is written in its own issue.
public class MinenixGraphMainFrame extends JFrame {

	public static MinenixGraphMainFrame mainFrame;

	public static GraphFrame getCurrentFocusedGraphFrame() {
		return null;
	}

	public static void invokeEdit(InflectionGraph graph, boolean newGraph, boolean editThisGraph, boolean previewOnly) {
	}
}
