/*
 * Compiles every graph in the full graph list into a directory the user picks, by handing the list
 * and the directory path to GraphToFST2. The chooser is borrowed from the menu bar by passing
 * true. Its accept-all filter is turned off only for this dialog and turned back on at the end,
 * whether or not the user approved. A failure is shown and logged, and afterwards the graph panel
 * is refreshed.
 */
package minenix.gui.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

import minenix.MinenixErrorHandler;
import minenix.MinenixMessage;
import minenix.MinenixView;
import minenix.graphs.tools.GraphToFST2;
import minenix.gui.inflection.graphs.GraphPanel;
import minenix.gui.tools.CursorManager;
import minenix.localisation.Localisation;
import minenix.model.MinenixController;

public class ExportAllGraphFilesAction implements ActionListener {

	@Override
	public void actionPerformed(ActionEvent ae) {
		JFileChooser chooser = MinenixView.singleton().menuBar.getFileChooser(true);
		String listaNieImportowanych = "";
		chooser.setDialogTitle(Localisation.getString("GraphsMenu.2"));

		chooser.setAcceptAllFileFilterUsed(false);

		if (chooser.showOpenDialog(MinenixView.singleton().getFrame()) == JFileChooser.APPROVE_OPTION) {
			CursorManager.startWaitCursor(MinenixView.singleton().getFrame());

			File dir = chooser.getSelectedFile();
			try {
				// A separator is appended so the path ends in one, for example /tmp/out becomes
				// /tmp/out/ on a system whose separator is a slash.
				GraphToFST2.compileGraphs(MinenixController.getListOfGraphsModel().getFullGraphList(), dir.getAbsolutePath()+ File.separator);
			} catch (Exception e) {
				MinenixMessage.error("GraphsMenu.3", e);
				MinenixErrorHandler.log(e);
			}

			// This is not in a finally block, but compile exceptions are caught just above, so the
			// cursor is still reset after a failure.
			CursorManager.stopWaitCursor(MinenixView.singleton().getFrame());

			GraphPanel.getInstance().refresh();

			if (listaNieImportowanych.length() > 0) {
				MinenixMessage.messageDynamic(null, "GraphsMenu.4", "GraphsMenu.5", '\n'+listaNieImportowanych);
			}
		}

		chooser.setAcceptAllFileFilterUsed(true);
	}

}
