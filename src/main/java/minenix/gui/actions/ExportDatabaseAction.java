/*
 * Copies every lexicon entry in the full entry list into a new db4o database file at a path the
 * user picks. Entries are stored one at a time and committed in batches of 500, then the container
 * is closed. The finally block restores the wait cursor and closes the container again on every
 * path, so a failure midway still releases the file. Errors are both logged and shown.
 */
package minenix.gui.actions;

import com.db4o.Db4o;
import com.db4o.ObjectContainer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Iterator;

import javax.swing.JFileChooser;

import minenix.MinenixConfig;
import minenix.MinenixErrorHandler;
import minenix.MinenixMessage;
import minenix.MinenixView;
import minenix.data.LexiconEntry;
import minenix.gui.tools.CursorManager;
import minenix.model.MinenixController;
import minenix.tools.Wrap;

public class ExportDatabaseAction implements ActionListener {

	public void actionPerformed(ActionEvent e) {
		JFileChooser fc = MinenixView.singleton().menuBar.getFileChooser();
		int returnVal = fc.showSaveDialog(MinenixView.singleton().getFrame());

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			CursorManager.startWaitCursor(MinenixView.singleton().getFrame());
			File output = fc.getSelectedFile();
			if (MinenixConfig.isDebugging()) System.out.println(output);
			ObjectContainer newDatabase = null;
			try {
				output = Wrap.newFile(output);
				// This returns before any database is opened; the finally block still restores the
				// cursor and finds no container to close.
				if (!output.canWrite()) {
					MinenixMessage.message("EntryMenu.22");
					return;
				}
				newDatabase = Db4o.openFile(output.getPath());
				Iterator<LexiconEntry> it = MinenixController.getListOfEntriesModel().getFullListOfLexiconEntries().iterator();
				int i=0;
				while(it.hasNext())
				{
					LexiconEntry lexiconEntry = it.next();
					newDatabase.store(lexiconEntry);
					// The pre-increment counts this store, and on the 500th store the batch is
					// committed and the count starts over; with 1200 entries, commits happen after
					// 500 and 1000, and the last 200 are left to close.
					if (++i==500)
					{
						newDatabase.commit();
						i=0;
					}
				}
				newDatabase.close();
			} catch (Exception e1) {
				MinenixErrorHandler.log(e1);
				MinenixMessage.error("EntryMenu.23", e1);
			} finally {
				CursorManager.stopWaitCursor(MinenixView.singleton().getFrame());
				// The new database is closed also when storing fails; closing it twice does nothing.
				if (newDatabase != null)
					newDatabase.close();
			}
		}
	}

}
