/*
 * Places the concept selection panel on the left and the relations tabbed pane, wrapped in a
 * scroll pane, on the right, under a localised titled border. refresh updates both sides.
 */
package minenix.gui.general.concepts;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import minenix.localisation.Localisation;

@SuppressWarnings("serial")
public class ConceptsSplitPane extends JSplitPane {
	private ConceptSelectionPanel conceptSelectionPanel;
	private RelationsTabbedPane relationsTabbedPane;
	
	public ConceptsSplitPane() {
		super();
		setBorder(BorderFactory.createTitledBorder(Localisation.getString("ConceptsSplitPane.0")));
		// The relations pane comes from a shared getInstance, so code elsewhere that refreshes
		// that instance acts on the pane shown here.
		relationsTabbedPane = RelationsTabbedPane.getInstance();
			JScrollPane scroller = new JScrollPane(relationsTabbedPane);
		conceptSelectionPanel = new ConceptSelectionPanel();
		this.setLeftComponent(conceptSelectionPanel);
		this.setRightComponent(scroller);
	}

	public void refresh() {
		conceptSelectionPanel.refresh();
		relationsTabbedPane.refresh();
	}

	/**
	 * 
	 * @return The relations tabbed pane
	 */
	public RelationsTabbedPane getRelationsTabbedPane() {
		return relationsTabbedPane;
	}

	/**
	 * 
	 * @return The concept selection panel.
	 */
	public ConceptSelectionPanel getConceptSelectionPanel() {
		return conceptSelectionPanel;
	}
	
}
