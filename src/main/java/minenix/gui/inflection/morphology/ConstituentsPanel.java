/*
 * Builds the constituents editor: the constituents table, a lazily made tags list beside it, and a
 * row of action buttons below. Each button is registered with the range of selected-row counts for
 * which it is enabled. updateButtons, called by the table on selection changes and by
 * resetContent, enables the buttons for the current count. The embed and show-embedded buttons sit
 * outside that scheme and are set from queries on the table. resetContent is the refresh point the
 * actions call after changing the current entry.
 */
package minenix.gui.inflection.morphology;

import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;

import minenix.gui.tools.LocalisedComponents;
import minenix.localisation.Localisation;
import minenix.model.MinenixController;

public class ConstituentsPanel extends JPanel {
	
	private TagsListScrollPane tagsListScrollPane; 
	private JPanel tagsScrollListPanel;
	
	private ConstituentsJTable constituentsJTable;
	
	/**
	 * Three lists indexed by selected-row count 0, 1 and 2, where 2 stands for two or more; each
	 * holds the buttons enabled at that count.
	 */
	private ArrayList<ArrayList<JButton>> buttons; // czesc komponentow na gui jest "tworzona" tutaj = constituentsPanel 
	
	public TagsListScrollPane getTagsList() {
	    // Created on the first call, which the constructor makes before building the layout, so
	    // tagsScrollListPanel exists when the layout adds it and resetContent can use
	    // tagsListScrollPane directly.
	    if (tagsListScrollPane == null) {
	    	
	    	tagsScrollListPanel = new JPanel();
			JLabel selectTagLabel = new JLabel();
			tagsListScrollPane = new TagsListScrollPane(selectTagLabel, this);

	    	selectTagLabel.setText(Localisation.getString("ConstituentsPanel.1"));
			
			tagsScrollListPanel.setLayout(new BoxLayout(tagsScrollListPanel,BoxLayout.Y_AXIS));
			tagsScrollListPanel.add(selectTagLabel);
			tagsScrollListPanel.add(tagsListScrollPane);
	    }
	    return tagsListScrollPane;
	}

	public void resetContent() {
		
        // Hiding the table for several entries and refreshing it are independent checks, so a
        // refresh shows the table again even after it was hidden here.
        if (MinenixController.currentEntriesMultiple())
        	constituentsJTable.setVisible(false);
        if (MinenixController.analyseCurrentLexiconEntryMorphologically())
        	constituentsJTable.refresh();
		// No rows count as selected after a reset, so only the count-0 buttons stay enabled and
		// the tags list is hidden.
		updateButtons(0);
		tagsListScrollPane.hideTagsList();		
	}
	
	public ConstituentsPanel() {
		super();

		this.setBorder(BorderFactory.createTitledBorder(Localisation.getString("ConstituentsPanel.0")));

		// The table must exist before getButtonPanel runs, because several actions are given it
		// when they are created.
		constituentsJTable = new ConstituentsJTable(this);
		JScrollPane constituentsScrollPane = new JScrollPane();
		constituentsScrollPane.setViewportView(constituentsJTable);

		getTagsList();
		JPanel buttonPanel = getButtonPanel();
		
		GroupLayout constituentsPanelLayout = new GroupLayout(this);
		this.setLayout(constituentsPanelLayout);
		constituentsPanelLayout.setHorizontalGroup(
				constituentsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(constituentsPanelLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(constituentsPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
								.addComponent(buttonPanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addGroup(GroupLayout.Alignment.LEADING, constituentsPanelLayout.createSequentialGroup()
										.addComponent(constituentsScrollPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(tagsScrollListPanel)))
						.addContainerGap())
		);
		constituentsPanelLayout.setVerticalGroup(
				constituentsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(constituentsPanelLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(constituentsPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
								.addComponent(tagsScrollListPanel, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
								.addComponent(constituentsScrollPane, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
						)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(buttonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				)
		);

	} // public ConstituentsPanel()

	private JButton embedSubcompoundButton;
	private JButton showEmbeddedButton;

	private JPanel getButtonPanel() { 

		// Until this runs, buttons is null, which updateButtons checks for.
		buttons = new ArrayList<ArrayList<JButton>>(3);
		for (int i=0; i<=2; i++)
			buttons.add(new ArrayList<JButton>());

		// The last two numbers are the lowest and highest selected-row counts that enable the
		// button: insert works at 0 to 2, edit only at 1, and reanalyse and delete at 1 to 2.
		createConstituentsActionButton("ConstituentsPanel.3", new InsertConstituentAction(this, constituentsJTable), 0, 2);
		createConstituentsActionButton("ConstituentsPanel.6", new EditConstituentAction(this, constituentsJTable), 1, 1);
		createConstituentsActionButton("ConstituentsPanel.7", new ReanalyseConstituentAction(this), 1, 2);
		createConstituentsActionButton("ConstituentsPanel.5", new DeleteConstituentsAction(this, constituentsJTable), 1, 2);
		// A range of -1 to -1 puts the button in none of the count lists, so the loop in
		// updateButtons disables it and the last lines there set it instead.
		embedSubcompoundButton = createConstituentsActionButton("ConstituentsPanel.2", new EmbedSubcompoundAction(this, constituentsJTable), -1, -1);
		embedSubcompoundButton.setToolTipText(Localisation.getString("EmbedSubcompoundTooltip"));
		showEmbeddedButton = createConstituentsActionButton("ShowEmbeddedCompoundButton", new ShowEmbeddedCompoundAction(constituentsJTable), -1, -1);
		
		JPanel buttonPanel = new JPanel();

		for (JButton button : allButtons)
			buttonPanel.add(button);

		return buttonPanel;
	} // private JPanel getButtonPanel()

	/**
	 * Field initializers run before the constructor body, so this list already exists when
	 * getButtonPanel fills it, even though it is declared below that method.
	 */
	private ArrayList<JButton> allButtons = new ArrayList<JButton>();
	
	private JButton createConstituentsActionButton(String buttonTextKey, AbstractAction action, int constituents_min, int constituents_max) {
		JButton constituentsActionButton = LocalisedComponents.createButton(buttonTextKey, action);
		allButtons.add(constituentsActionButton);
		// Only counts 0 to 2 have lists, so the range is clipped to them; example: min 1 and max 2
		// adds the button to lists 1 and 2.
		for (int i=0; i<=2; i++)
			if (constituents_min<=i && i<=constituents_max)
				buttons.get(i).add(constituentsActionButton);
		return constituentsActionButton;
	}
	
	public void updateButtons(int numberOfConstituentsSelected) {
		// Counts above 2 share list 2; example: 5 selected rows uses list 2.
		numberOfConstituentsSelected = numberOfConstituentsSelected > 2 ? 2 : numberOfConstituentsSelected;
		if (buttons!=null) {
			for (JButton constituentActionButton : allButtons)
				constituentActionButton.setEnabled(buttons.get(numberOfConstituentsSelected).contains(constituentActionButton));
		}
		// These run after the loop, so their table checks override the loop's result for these two
		// buttons.
		embedSubcompoundButton.setEnabled(constituentsJTable.canSelectedConstituentsBeEmbedded());
		showEmbeddedButton.setEnabled(constituentsJTable.isSelectedConstituentEmbedded());
	}

	public ConstituentsJTable getConstituentsTable() {
		return constituentsJTable;
	}
}
