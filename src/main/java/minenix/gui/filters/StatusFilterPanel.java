/*
 * Builds the controls that set the status filter taken from the given Filters object, and
 * re-filters the entry list whenever one of them changes. Three check boxes toggle per-status
 * flags. Each change flips both the filter and the session's stored flag, so the two stay in step
 * with the box. Three radio groups (object, graph, morphological description) each set one
 * criterion of the filter to the index of the chosen button. Every change ends with a call to the
 * entry list panel's filterAndRefresh, and a defaults button returns every control to its starting
 * choice through those same listeners.
 */
package minenix.gui.filters;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.LayoutStyle;

import minenix.MinenixSession;
import minenix.MinenixView;
import minenix.gui.tools.LocalisedComponents;
import minenix.localisation.Localisation;
import minenix.model.filters.EntriesByStatusFilter;
import minenix.model.filters.Filters;

/**
 * The class responsible for the status filter panel.
 * 
 */
public class StatusFilterPanel extends JPanel implements ItemListener
{
	/**
	 * In each radio group the position of a button in its array is the value handed to the filter,
	 * so the button arrays, the label arrays and the layout must keep the same order.
	 */
	private ButtonGroup morphologicalDescriptionButtonGroup;
	private JRadioButton[] morphologicalDescriptionButton;
	private ButtonGroup objectButtonGroup;
	private JRadioButton[] objectButton;
	private ButtonGroup graphButtonGroup;
	private JRadioButton[] graphButton;
	private JCheckBox[] statusCheckBoxes;
	
	/**
	 * Shared with the Filters object passed to the constructor; this panel only changes its
	 * settings, and the entry list applies them when it is refreshed.
	 */
	private EntriesByStatusFilter entriesByStatusFilter;
	
	/**
	 * Number of status check boxes; the label array, the session flags read per index and the
	 * layout all assume exactly three.
	 */
	private static int checkBoxStatuses = 3;
	
	/**
	 * Creates a new status filter.
	 */
	public StatusFilterPanel(Filters filters)
	{
		entriesByStatusFilter = filters.getStatusFilter();
		
		statusCheckBoxes = new JCheckBox[checkBoxStatuses];
		for (int i=0; i<checkBoxStatuses; i++)
			statusCheckBoxes[i] = new JCheckBox();

		JSeparator[] separators = new JSeparator[4];
		for (int i=0; i<4; i++)
			separators[i] = new JSeparator(JSeparator.HORIZONTAL);
		
		// The defaults action uses doClick rather than setSelected so that each change runs the
		// same listeners as a user click, keeping filter, session and list in step.
		JButton defaultsButton = LocalisedComponents.createButton(
		        "StatusFilterPanel.13",
		        new ActionListener()
		        {
        			@Override
                    public void actionPerformed(ActionEvent e)
        			{
        				// Only unticked boxes are clicked, because itemStateChanged toggles rather
        				// than sets and clicking a ticked box would untick it. Example: boxes
        				// ticked, unticked, ticked give a single click, on box 1.
        				for (int i=0; i<checkBoxStatuses; i++)
        					if (!statusCheckBoxes[i].isSelected())
        						statusCheckBoxes[i].doClick();

        				// A radio button's doClick fires its ActionEvent even when it is already
        				// selected, so each group sets its criterion to 0 and the list is
        				// refreshed once per group.
        				objectButton[0].doClick();
        				graphButton[0].doClick();
        				morphologicalDescriptionButton[0].doClick();
        			}
                });
		
		// Label i goes with check box i and with the session flag i read below.
		String[] statusyStrings = new String[] {Localisation.getString(
		        "StatusFilterPanel.0"), Localisation.getString(
                                        "StatusFilterPanel.1"), Localisation
		        .getString("StatusFilterPanel.2")};
		
		for (int i=0; i<checkBoxStatuses; i++) {
			statusCheckBoxes[i].setText(statusyStrings[i]);
			// The box takes its saved state from the session before its listener is added, so
			// setting it here does not toggle the filter or the session.
			statusCheckBoxes[i].setSelected(MinenixSession.getSession()
			    .getEntryDescStatusFilter(i));
			
			statusCheckBoxes[i].addItemListener(this);
		}
		
		// Has to run before the layout is built, since the layout reads the radio button arrays
		// this call fills.
		createRadioButtons();
		
		// Every control sits in one left-aligned column; vertically the defaults button comes
		// first, then the three status boxes, then the object, graph and morphological description
		// groups, each group after a separator.
		GroupLayout statusyPanelLayout = new GroupLayout(this);
		this.setLayout(statusyPanelLayout);
		statusyPanelLayout.setHorizontalGroup(statusyPanelLayout
		    .createParallelGroup(GroupLayout.Alignment.LEADING)
		    .addGroup(statusyPanelLayout.createSequentialGroup().addContainerGap()
		        .addGroup(statusyPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
		            .addComponent(statusCheckBoxes[0])
		            .addComponent(statusCheckBoxes[1])
		            .addComponent(statusCheckBoxes[2])
		            .addComponent(separators[0]).addComponent(separators[1])
		            .addComponent(separators[2])
		            .addComponent(objectButton[0])
		            .addComponent(objectButton[1])
		            .addComponent(objectButton[2])
		            .addComponent(graphButton[0])
		            .addComponent(graphButton[1])
		            .addComponent(graphButton[2])
		            .addComponent(graphButton[3])
		            .addComponent(morphologicalDescriptionButton[0])
		            .addComponent(morphologicalDescriptionButton[1])
		            .addComponent(morphologicalDescriptionButton[2])
		            .addComponent(defaultsButton)).addContainerGap(99, Short.MAX_VALUE)));
		statusyPanelLayout.setVerticalGroup(statusyPanelLayout
		    .createParallelGroup(GroupLayout.Alignment.LEADING)
		    .addGroup(statusyPanelLayout.createSequentialGroup().addContainerGap()
		        .addComponent(defaultsButton)
		        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
		        .addComponent(statusCheckBoxes[0])
		        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
		        .addComponent(statusCheckBoxes[1])
		        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
		        .addComponent(statusCheckBoxes[2])
		        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
		        .addComponent(separators[0])
		        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
		        .addComponent(objectButton[0])
		        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
		        .addComponent(objectButton[1])
		        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
		        .addComponent(objectButton[2])
		        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
		        .addComponent(separators[1])
		        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
		        .addComponent(graphButton[0])
		        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
		        .addComponent(graphButton[1])
		        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
		        .addComponent(graphButton[2])
		        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
		        .addComponent(graphButton[3])
		        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
		        .addComponent(separators[2])
		        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
		        .addComponent(morphologicalDescriptionButton[0])
		        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
		        .addComponent(morphologicalDescriptionButton[1])
		        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
		        .addComponent(morphologicalDescriptionButton[2])
		        .addContainerGap(5, Short.MAX_VALUE)));
	}
	
	/**
	 * Defines additional radio buttons.
	 */
	private void createRadioButtons()
	{
		objectButtonGroup = new ButtonGroup();
		graphButtonGroup = new ButtonGroup();
		morphologicalDescriptionButtonGroup = new ButtonGroup();
		objectButton = new JRadioButton[3];
		graphButton = new JRadioButton[4];
		morphologicalDescriptionButton = new JRadioButton[3];
		// Here and in the two arrays below the keys are not assigned in index order; whichever
		// string lands at index i labels button i and so stands for filter value i.
		String[] morphologicalDescriptionStrings = new String[3];
        morphologicalDescriptionStrings[0] = Localisation
		        .getString("StatusFilterPanel.3");
		morphologicalDescriptionStrings[2] = Localisation
		        .getString("StatusFilterPanel.4");
		morphologicalDescriptionStrings[1] = Localisation
		        .getString("StatusFilterPanel.5");
		
		String[] objectStrings = new String[3];
		objectStrings[0] = Localisation.getString("StatusFilterPanel.6");
		objectStrings[2] = Localisation.getString("StatusFilterPanel.7");
		objectStrings[1] = Localisation.getString("StatusFilterPanel.8");
		
        String[] graphStrings = new String[4];
        graphStrings[0] = Localisation.getString("StatusFilterPanel.9");
        graphStrings[2] = Localisation.getString("StatusFilterPanel.10");
        graphStrings[1] = Localisation.getString("StatusFilterPanel.11");
        graphStrings[3] = Localisation.getString("StatusFilterPanel.12");
		
		ActionListener graphActionListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The loop finds the clicked button's index by scanning the array: for
				// graphButton[2], i goes 0, 1, 2 and stops on the match, so GRAPH is set to 2.
				int i = 0;
				while (!e.getSource().equals(graphButton[i]) && ++i < 4);
				// GRAPH selects the graph criterion in the status filter; the button index, 0 to 3,
				// is its value.
				entriesByStatusFilter.setFilter(EntriesByStatusFilter.GRAPH, i);
				MinenixView.singleton().entryListPanel.filterAndRefresh();
			}
		};
		
		ActionListener objectActionListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				int i = 0;
				while (!e.getSource().equals(objectButton[i]) && ++i < 3);
				// CONCEPT selects the object criterion; the value is the button index, 0 to 2.
				entriesByStatusFilter.setFilter(EntriesByStatusFilter.CONCEPT, i);
				MinenixView.singleton().entryListPanel.filterAndRefresh();
			}
		};
		
		ActionListener morphologicalDescriptionActionListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				int i = 0;
				while (!e.getSource().equals(morphologicalDescriptionButton[i]) && ++i < 3);
				// MORPHODESC selects the morphological description criterion; the value is the button
				// index, 0 to 2.
				entriesByStatusFilter.setFilter(EntriesByStatusFilter.MORPHODESC, i);
				MinenixView.singleton().entryListPanel.filterAndRefresh();
			}
		};
		
		// The object and morphological description groups both have three buttons and share this
		// loop; the graph group has four and gets its own.
		for (int i=0; i<3; i++) {
			objectButton[i] = new JRadioButton();
			objectButtonGroup.add(objectButton[i]);
			objectButton[i].addActionListener(objectActionListener);
			objectButton[i].setText(objectStrings[i]);

			morphologicalDescriptionButton[i] = new JRadioButton();
			morphologicalDescriptionButton[i]
			    .addActionListener(morphologicalDescriptionActionListener);
			morphologicalDescriptionButtonGroup.add(morphologicalDescriptionButton[i]);
			morphologicalDescriptionButton[i]
			    .setText(morphologicalDescriptionStrings[i]);
		}
		for (int i=0; i<4; i++) {
			graphButton[i] = new JRadioButton();
    		graphButton[i].addActionListener(graphActionListener);
    		graphButtonGroup.add(graphButton[i]);
    		graphButton[i].setText(graphStrings[i]);
		}
		
		// setSelected fires no ActionEvent, so these initial selections only mark the buttons and
		// neither change the filter nor refresh the list.
		objectButton[0].setSelected(true);
		graphButton[0].setSelected(true);
		morphologicalDescriptionButton[0].setSelected(true);
	}
	
	/**
	 * Implements the filter action
	 */
	public void itemStateChanged(ItemEvent e)
	{
		Object source = e.getItemSelectable();

		int itemIndex = -1;
		
		for (int i=0; i<checkBoxStatuses; i++)
			if (source == statusCheckBoxes[i])
				itemIndex = i;
		
		// The event fires on both tick and untick and toggle flips the current setting, so filter
		// and session follow the box only as long as they started equal to it, as the constructor
		// arranges.
		entriesByStatusFilter.toggle(itemIndex);

		MinenixSession.getSession().toggleEntryDescStatusFilter(itemIndex);

		MinenixView.singleton().entryListPanel.filterAndRefresh();
	}
	
	public void refresh()
	{
		
	}
}
