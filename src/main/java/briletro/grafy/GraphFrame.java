package briletro.grafy;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;

import minenix.MinenixErrorHandler;
import minenix.MinenixMessage;
import minenix.data.InflectionGraph;
import minenix.graphs.tools.GraphPreview;
import minenix.graphs.tools.GraphPreviewBox;
import minenix.graphs.tools.GraphRaw;
import minenix.graphs.tools.GraphRepresentationIO;
import minenix.graphs.tools.unitex.GraphActions;
import minenix.graphs.tools.unitex.GraphNameTextField;
import minenix.gui.inflection.graphs.GraphsJList;
import minenix.localisation.Localisation;
import minenix.managers.InflectionGraphManager;
import minenix.model.ListOfGraphsModel;
import minenix.model.MinenixController;

/**
 * One graph in the editor window: the drawing zone with its tool bar, or, for a preview, the
 * graph drawn read-only with nothing to save.
 */
public class GraphFrame extends JPanel {

	/**
	 * For a new graph, replaced by the stored graph after its first save.
	 */
	InflectionGraph graph;
	/**
	 * True when saving changes the graph itself, under the name in the name field; false when
	 * saving makes a new graph under a name asked for.
	 */
	boolean editing;
	/** Null for a preview. */
	public GraphEditZone zone;
	public GraphNameTextField nameField;
	public JTextField boxTextField;
	private String titleKey;

	/**
	 * @param graph the graph to show; unless editing, only its content is used
	 * @param loaded the graph's content, loaded
	 */
	GraphFrame(InflectionGraph graph, GraphRepresentationIO loaded, boolean newGraph, boolean editThisGraph, boolean previewOnly) {
		super(new BorderLayout());
		this.graph = graph;
		editing = editThisGraph;
		JToolBar bar = new JToolBar();
		bar.setFloatable(false);
		if (previewOnly) {
			titleKey = "PreviewGraph";
			GraphPreview preview = new GraphPreview(loaded.width, loaded.height, graph.getName());
			preview.pref = loaded.pref;
			preview.loadBoxes(loaded.boxes, loaded.nBoxes);
			// The paths PathHighlight holds are those of the current entry's graph; on any other
			// graph no box is highlighted.
			if (graph != MinenixController.getCurrentlyAssignedGraph()) {
				for (GraphPreviewBox b : preview.graphBoxes)
					b.index = -1;
			}
			if (GraphPreview.resizeGraphBackground)
				preview.center();
			preview.setPreferredSize(new Dimension(preview.Width, preview.Height));
			add(new JScrollPane(preview));
		} else {
			// Three titles: an edited graph, the prototype of a new graph, or the model of a new
			// graph.
			titleKey = editing ? "GraphPanel.14" : newGraph ? "GraphPanel.15" : "GraphPanel.19";
			// The header comes from the stored content and is written back unchanged on every
			// save.
			zone = new GraphEditZone(loaded, headerOf(graph.getContent()));
			// A graph not saved yet counts as changed, so closing asks whether to save it.
			zone.modified = !editing;
			zone.changeListener = new ToDoAbstract() {
				public void toDo() {
					showSelectedBox();
				}
			};
			nameField = new GraphNameTextField(15, this);
			if (editing) {
				nameField.initText(graph.getName());
			} else {
				// Read-only until the first save; the name of a new graph is asked by
				// SaveGraphDialog.
				nameField.setEditable(false);
			}
			boxTextField = new JTextField(25);
			boxTextField.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					zone.setSelectedBoxText(boxTextField.getText());
				}
			});
			bar.add(button("SaveGraphDialog.1", new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					save();
				}
			}));
			bar.add(button("GraphFrame.0", new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					zone.copy();
				}
			}));
			bar.add(button("GraphFrame.1", new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					zone.paste();
				}
			}));
			bar.add(button("GraphFrame.2", new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					zone.removeSelected();
				}
			}));
			bar.addSeparator();
			bar.add(new JLabel(Localisation.getString("SaveGraphDialog.0") + " "));
			bar.add(nameField);
			bar.addSeparator();
			bar.add(new JLabel(Localisation.getString("GraphFrame.3") + " "));
			bar.add(boxTextField);
			bar.addSeparator();
			add(new JScrollPane(zone));
			add(new JLabel(Localisation.getString("GraphFrame.5")), BorderLayout.SOUTH);
			showSelectedBox();
		}
		bar.add(button("Close", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close();
			}
		}));
		add(bar, BorderLayout.NORTH);
	}

	private static JButton button(String l10nKey, ActionListener action) {
		JButton b = new JButton(Localisation.getString(l10nKey));
		b.addActionListener(action);
		return b;
	}

	/**
	 * The .grf header: the lines up to the first "#" line after the first line.
	 */
	static String headerOf(String content) {
		StringBuilder header = new StringBuilder();
		String[] lines = content.split("\n");
		for (int i = 0; i < lines.length; i++) {
			// A "\r\n" ending loses its '\r', so the header is written with "\n" endings only.
			String line = lines[i].endsWith("\r") ? lines[i].substring(0, lines[i].length() - 1) : lines[i];
			header.append(line).append('\n');
			// The first line is always kept, even when it is "#". With no later "#" line the whole
			// content becomes the header: "#\nFONT...\n#\n3" gives the first three lines.
			if (i > 0 && line.trim().equals("#"))
				break;
		}
		return header.toString();
	}

	/**
	 * Shows the text of the one selected box in the box text field, editable unless it is the
	 * final box.
	 */
	void showSelectedBox() {
		// With no box or several boxes selected, the field is emptied and disabled.
		boolean one = zone.selectedBoxes.size() == 1;
		boxTextField.setText(one ? zone.selectedBoxes.get(0).content : "");
		boxTextField.setEnabled(one && zone.selectedBoxes.get(0).type != GenericGraphBox.FINAL);
	}

	String getTitle() {
		// The name shows only for an edited graph or a preview; a new graph has none yet.
		return Localisation.getString(titleKey) + ((editing || zone == null) ? ": " + graph.getName() : "");
	}

	public boolean isModified() {
		// A preview never counts as modified, and a changed name counts only when the graph is
		// edited in place.
		return zone != null && (zone.modified || (editing && nameField.isModified()));
	}

	/**
	 * Writes the graph to the .grf file of its name and stores it. A graph edited in place keeps
	 * the name in the name field (a new name renames it); otherwise SaveGraphDialog asks the name
	 * of the new graph, which is then assigned to the current entry and edited from then on.
	 * Returns false when nothing was saved: cancelled, no name, or a name another graph has.
	 */
	public boolean save() {
		if (zone == null)
			return false;
		String name;
		if (editing) {
			name = nameField.getText().trim();
		} else if (SaveGraphDialog.invokeSaveGraphDialog(MinenixGraphMainFrame.mainFrame) == 1) {
			name = SaveGraphDialog.grafName.trim();
		} else {
			return false;
		}
		if (name.equals(""))
			return false;
		ListOfGraphsModel graphs = (ListOfGraphsModel) GraphsJList.getInstance().getModel();
		// Keeping the graph's own name is allowed; any other existing name is refused before the
		// file is written.
		if ((!editing || !name.equals(graph.getName())) && graphs.doesGraphExist(name)) {
			MinenixMessage.message(MinenixGraphMainFrame.mainFrame, "GraphsMenu.26");
			return false;
		}
		String content = zone.getGrfContent();
		try {
			// The file is written before the graph is stored; on failure the graph and the
			// modified flag stay as they are.
			GraphRaw.writeRawGrfFileContent(content, new File(InflectionGraphManager.getFilename(name)));
		} catch (IOException e) {
			MinenixErrorHandler.log(e);
			MinenixMessage.errorDynamic(MinenixGraphMainFrame.mainFrame, "Error", null, ":", e);
			return false;
		}
		if (editing) {
			// Taken before setContent replaces it, for editGraph.
			String previousContent = graph.getContent();
			// When the name changes, editGraph deletes the file of the old name before reloading
			// the content from it; the content set here is what it keeps then.
			graph.setContent(content);
			new GraphActions().editGraph(name, graph, previousContent);
		} else {
			new GraphActions().addNewGraph(name);
			graph = graphs.getGraphByName(name);
			// From now on the new graph is edited in place: later saves change it under the name
			// field's name.
			editing = true;
			titleKey = "GraphPanel.14";
		}
		nameField.initText(name);
		zone.modified = false;
		MinenixGraphMainFrame.mainFrame.setTitle(getTitle());
		return true;
	}

	/**
	 * Closes the editor and gives the main window back; unsaved changes are saved first if the
	 * user wants. Returns false when the editor stays open.
	 */
	public boolean close() {
		if (isModified()) {
			// Yes saves, no closes without saving, and any other answer keeps the editor open.
			int answer = MinenixMessage.questionCancellable("GraphFrame.4", MinenixGraphMainFrame.mainFrame);
			if (answer == MinenixMessage.ANSWER_YES) {
				// A failed or cancelled save keeps the editor open, so the changes are not lost.
				if (!save())
					return false;
			} else if (answer != MinenixMessage.ANSWER_NO) {
				return false;
			}
		}
		MinenixGraphMainFrame.mainFrame.closeEditor();
		return true;
	}
}
