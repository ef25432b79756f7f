/*
 * Opens the constituent edit dialog for the one selected table row, handing it the panel so the
 * dialog can refresh it after saving.
 */
package minenix.gui.inflection.morphology;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import minenix.data.Constituent;
import minenix.model.ConstituentsModel;

public class EditConstituentAction extends AbstractAction {
	
	private ConstituentsPanel constituentsPanel;
	private ConstituentsJTable constituentsJTable;

	public EditConstituentAction(ConstituentsPanel constituentsPanel, ConstituentsJTable constituentsJTable) {
		this.constituentsPanel = constituentsPanel;
		this.constituentsJTable = constituentsJTable;
	}
	
	public void actionPerformed(ActionEvent e) {
		// With zero or several rows selected the action does nothing, though the panel only
		// enables it when one row is selected.
		if (constituentsJTable.getSelectedRowCount() == 1) {
			Constituent constituent = ((ConstituentsModel)constituentsJTable.getModel()).
					getElementAt(constituentsJTable.getSelectedRow());
			EditConstituentDialog.display(constituent, constituentsPanel);
		}
	}
}
