/*
 * Inflects the whole lexicon into a file the user chooses. All graphs are compiled to FST2,
 * Multiflex generates forms for every lexicon entry, and its output file is copied to the chosen
 * file as little-endian Unicode. The copy reads the file named by
 * ExecutingMultiflex.getOutputFilename(), so it must follow generate.
 */
package minenix.gui.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

import minenix.MinenixConfig;
import minenix.MinenixErrorHandler;
import minenix.MinenixMessage;
import minenix.MinenixView;
import minenix.graphs.tools.GraphToFST2;
import minenix.gui.tools.CursorManager;
import minenix.model.MinenixController;
import minenix.multiflex.ExecutingMultiflex;
import minenix.tools.Wrap;

public class InflectLexiconAction implements ActionListener {
	
	public InflectLexiconAction() {}
	 
	public void actionPerformed(ActionEvent e) {
		JFileChooser fc = MinenixView.singleton().menuBar.getFileChooser();
		int returnVal = fc.showSaveDialog(MinenixView.singleton().getFrame());
		
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			CursorManager.startWaitCursor(MinenixView.singleton().getFrame());
			
			File output = fc.getSelectedFile();
			if (MinenixConfig.isDebugging()) System.out.println(output);
			
			try {
				output = Wrap.newFile(output);
				// An unwritable target stops the run with a message before anything is compiled.
				if (!output.canWrite()) {
					MinenixMessage.message("EntryMenu.25");
					return;
				}
				GraphToFST2.compileGraphs(MinenixController.getListOfGraphsModel().getFullGraphList());
				ExecutingMultiflex.getMultiflex().generate(MinenixController.getListOfEntriesModel().getFullListOfLexiconEntries(), false);
				Wrap.copyFileUnicodeLE(new File(ExecutingMultiflex.getOutputFilename()), output);
			} catch (Exception exception) {
				MinenixErrorHandler.log(exception);
				MinenixMessage.error("EntryMenu.26", exception);
			} finally {
				CursorManager.stopWaitCursor(MinenixView.singleton().getFrame());
				MinenixMessage.messageDynamic(null, "EntryMenu.27", null, "\n" + ExecutingMultiflex.lastMessageBatch);
			}
		}
	}
	
}
