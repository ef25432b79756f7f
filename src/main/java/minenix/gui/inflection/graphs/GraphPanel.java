/*
 * A Swing panel, reached through a lazily created shared instance, that shows the inflection graph
 * list, buttons acting on the selected graph or on the graph assigned to the current lexicon
 * entries, and a text area describing the selection. refresh is the central update: it re-filters
 * the list through GraphsJList first, then rebuilds the info text, the assigned-graph panel and
 * every button's enabled state. Three package-visible mode flags change what the list and info
 * area show, and restoreGraphList clears all of them. GraphsJList calls back into
 * refreshGraphInfoArea and refreshSelectedGraphButtons on every selection change.
 */
package minenix.gui.inflection.graphs;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

import minenix.data.InflectionGraph;
import minenix.data.LexiconEntry;
import minenix.graphs.AutoAssignInflectionGraphs;
import minenix.graphs.GraphFilter;
import minenix.graphs.InflectionGraphComparison;
import minenix.gui.tools.LocalisedComponents;
import minenix.localisation.Localisation;
import minenix.model.ListOfGraphsModel;
import minenix.model.MinenixController;

public class GraphPanel extends JPanel {
	
	/**
	 * Creates the panel on the first call and returns that same object afterwards, so code in the
	 * package and the list's listener share one panel.
	 */
	public static GraphPanel getInstance()
	{
		if(instance==null)
			instance=new GraphPanel();
		return instance;
	}
	
	
	/**
	 * The list is refreshed first so that the selection it restores or clears is already in place
	 * when the info area and buttons read it.
	 */
	public void refresh()
	{
		graphsList.refresh();
		refreshGraphInfoArea();
		refreshAssignedGraphPanel();
		refreshSelectedGraphButtons();
		refreshGraphComparisonButtons();
		autoAssignGraphButton.setEnabled(AutoAssignInflectionGraphs.isActive());
		controlGraphListButton.setEnabled(isGraphListModeSpecial());
	}
	
	/**
	 * Buttons registered through createGraphActionButton with selected set to true are enabled
	 * exactly while the list has a selection.
	 */
	public void refreshSelectedGraphButtons()
	{
		for (JButton graphButton : selectedGraphButtons) 
			graphButton.setEnabled(!graphsList.isSelectionEmpty());
		// The similar-graphs button needs both a finished comparison and a selection; the same
		// rule is repeated in refreshGraphComparisonButtons so either refresh path keeps it
		// consistent.
		showSimilarGraphsButton.setEnabled(InflectionGraphComparison.areGraphsCompared() && !graphsList.isSelectionEmpty());
	}
	
	public void refreshGraphComparisonButtons()
	{
		showComparedGraphGroupsButton.setEnabled(InflectionGraphComparison.areGraphsCompared());
		showSimilarGraphsButton.setEnabled(InflectionGraphComparison.areGraphsCompared() && !graphsList.isSelectionEmpty());
		// Merge needs review mode; in group mode it also needs a selection. For example, review
		// on, group on and nothing selected gives false, while review on and group off gives true.
		mergeGraphsButton.setEnabled(reviewComparedGraphsModeActive && (!comparedGraphsGroupMode || !graphsList.isSelectionEmpty()));
		controlGraphListButton.setEnabled(isGraphListModeSpecial());
	}
	
	/**
	 * With selected set to true the button is added to selectedGraphButtons, which ties it to the
	 * selection state. The constructor registers delete, show entries, new from existing, list
	 * preview and assign this way.
	 */
	private JButton createGraphActionButton(String buttonTextKey,AbstractAction action, boolean selected)
	{
		JButton graphActionButton=LocalisedComponents.createButton(buttonTextKey, action);
		if(selected)
			selectedGraphButtons.add(graphActionButton);
		return graphActionButton;
	}
	
	/**
	 * Builds the label and text area from three cases: group mode with or without a selected
	 * representative, normal mode without a selection, and normal mode with a selected graph.
	 */
	public void refreshGraphInfoArea()
	{
		InflectionGraph inflectionGraph=graphsList.getSelectedItem();
		String dataAboutWhat=comparedGraphsGroupMode?Localisation.getString("SimilarGraphClassData"):Localisation.getString("GraphPanel.1");
		String explanationString=comparedGraphsGroupMode?Localisation.getString("SimilarGraphClassNotChosen"):Localisation.getString("GraphPanel.2");
		String content="";
		if(comparedGraphsGroupMode)
		{
			if(inflectionGraph!=null)
			{
				graphDataLabel.setText(dataAboutWhat+Localisation.getString("RepresentedBy")+inflectionGraph.getName());
				// The count of similar graphs comes first, then their names, each followed by ",
				// ".
				content=Localisation.getString("SimilarGraphClassCount")+InflectionGraphComparison.getGraphsSimilarTo(inflectionGraph).size()
						+Localisation.getString("SimilarGraphClassDataEnd");
				for (InflectionGraph similarGraph : InflectionGraphComparison.getGraphsSimilarTo(inflectionGraph))
					content+=similarGraph.getName()+','+' ';
			}
			else
			{
				graphDataLabel.setText(dataAboutWhat+explanationString);
				// With no representative selected, graphs unlike every other are listed; the list
				// heading is added only when at least one such graph exists.
				ArrayList<InflectionGraph> uniqueGraphs=InflectionGraphComparison.getGraphsDissimilarToAllOther();
				content=Localisation.getString("UniqueGraphClassCount")+uniqueGraphs.size()+(uniqueGraphs.size()>0?Localisation.getString("UniqueGraphClassList"):"");
				for (InflectionGraph graph : uniqueGraphs)
					content+=graph.getName()+','+' ';
			}
			// strip the trailing ", " separator only when a list was appended
			content=(content.endsWith(", ")?content.substring(0, content.length()-2):content)+'.';
		}
		else if(inflectionGraph==null)
			graphDataLabel.setText(dataAboutWhat+explanationString);
		else
		{
			graphDataLabel.setText(Localisation.getString("GraphPanel.4")+inflectionGraph.getName());
			// Without an entries model the label is updated but the text area keeps whatever it
			// showed before.
			if(MinenixController.getListOfEntriesModel()==null)
				return;
			// A one-element list holding the graph is the search criterion passed to
			// findLexiconEntries.
			ArrayList<Object> nazwy=new ArrayList<Object>();
			nazwy.add(inflectionGraph);
			ArrayList<LexiconEntry> entriesFound=MinenixController.getListOfEntriesModel().findLexiconEntries(nazwy);
			if(entriesFound.size()>0)
			{
				content+=Localisation.getString("GraphPanel.6");
				content+=entriesFound.size()+Localisation.getString("GraphPanel.7")+'\n';
				content+=Localisation.getString("GraphPanel.8");
				// At most 20 entry texts are listed while the count shows the full total; with 35
				// matches the text reports 35 and names the first 20.
				int count=0;
				for (LexiconEntry entry : entriesFound) {
					content+=entry.getText()+',';
					content+=' ';
					count++;
					if(count==20)
						break;
				}
				// At least one entry was appended, so the text always ends in ", ", and these two
				// characters are replaced by a period.
				content=content.substring(0, content.length()-2)+'.';
			}
			else
				content+=Localisation.getString("GraphPanel.11");
		}
		// Selecting everything before replacing it swaps out the whole text in one step on a
		// non-editable area.
		graphDataTextArea.selectAll();
		graphDataTextArea.replaceSelection(content);
	}
	
	/**
	 * Leaves every special list mode: comparison filtering and all three flags are switched off,
	 * and the auto-assign button gets its default label back before the list is re-filtered.
	 */
	public void restoreGraphList()
	{
		GraphFilter.setComparedGraphsFiltering(false);
		reviewComparedGraphsModeActive=false;
		comparedGraphsGroupMode=false;
		showingAutoassignmentPredictionsMode=false;
		autoAssignGraphButton.setText(Localisation.getString("AutoAssignButton"));
		((ListOfGraphsModel)graphsList.getModel()).filterGraphList();
		refresh();
	}
	
	/**
	 * Builds all components and both layouts. The list component is the GraphsJList shared
	 * instance, bound to the controller's graph model.
	 */
	public GraphPanel() {
		super();
		assignedGraphNamePanel=new JPanel();
		graphTextField=new JTextField();
		graphsList=GraphsJList.getInstance();
		graphDataTextArea=new JTextArea();
		graphDataTextArea.setLineWrap(true);
		graphDataScrollPane=new JScrollPane();
		graphListScrollPane=new JScrollPane();
		// graphDataLabel is created by its field initializer, which runs before this constructor
		// body, so it can be used here.
		graphDataLabel.setText("");
		graphTextField.setText("");
		graphTextField.setEditable(false);
		// Only graphTextField is needed here, so this can run before any button exists.
		refreshGraphTextField();
		editGraphButton=createGraphActionButton("GraphPanel.14", new EditAssignedGraphAction(), false);
		newGraphButton=createGraphActionButton("GraphPanel.15", new AddNewGraphAction(), false);
		deleteGraphBtn=createGraphActionButton("GraphPanel.17", new DeleteGraphAction(),true);
		showEntriesButton=createGraphActionButton("GraphPanel.18", new ShowEntriesByGraphAction(), true);
		newFromExistingGraphButton=createGraphActionButton("GraphPanel.19", new AddNewFromExistingGraphAction(),true);
		// Both preview buttons use the same text key; only this one, built with the list and
		// false, is tied to the selection. The one built with true and no list is controlled by
		// refreshAssignedGraphPanel.
		previewGraphButton=createGraphActionButton("GraphPanel.16",new PreviewGraphAction(false,graphsList), true);
		previewAssignedGraphButton=createGraphActionButton("GraphPanel.16",new PreviewGraphAction(true,null), false);
		assignGraphButton=createGraphActionButton("GraphPanel.20", new AssignGraphAction(), true);
		autoAssignGraphButton=createGraphActionButton("AutoAssignButton", new AutoAssignGraphAction(), false);
		// Toggles graph comparison. If graphs are already compared, the results are reset and the
		// list leaves every comparison mode. Otherwise the full, unfiltered graph list is
		// compared. The button label swaps in both cases.
		graphComparisonButton=LocalisedComponents.createButton("GraphComparisonButton", new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				if(InflectionGraphComparison.areGraphsCompared())
				{
					InflectionGraphComparison.resetGraphComparison();
					// Restoring here drops any filtering and modes that depended on the comparison
					// results that were just reset.
					GraphPanel.getInstance().restoreGraphList();
					graphComparisonButton.setText(Localisation.getString("GraphComparisonButton"));
				}
				else
				{
					InflectionGraphComparison.performCompleteGraphComparison(MinenixController.getListOfGraphsModel().getFullGraphList());
					graphComparisonButton.setText(Localisation.getString("GraphComparisonOffButton"));
				}
				// Buttons that depend on the comparison are updated at once; the list itself is
				// not refreshed on the compare branch.
				GraphPanel.getInstance().refreshGraphComparisonButtons();
			}
		});
		showComparedGraphGroupsButton=LocalisedComponents.createButton("ShowComparedGraphGroups", new ShowComparedGraphGroupsAction());
		showSimilarGraphsButton=LocalisedComponents.createButton("ShowSimilarGraphs", new ShowSimilarGraphsAction());
		mergeGraphsButton=LocalisedComponents.createButton("MergeGraphs", new MergeGraphsAction());
		// Gives a way back to the normal list; refresh enables it only while
		// isGraphListModeSpecial is true.
		controlGraphListButton=LocalisedComponents.createButton("RestoreGraphList", new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e) {
				GraphPanel.getInstance().restoreGraphList();
			}
		});
		graphListScrollPane.setViewportView(graphsList);
		graphDataTextArea.setColumns(20);
		graphDataTextArea.setEditable(false);
		graphDataTextArea.setRows(5);
		graphDataTextArea.setFont(new Font("Times New Roman", Font.PLAIN, 16));
		graphDataScrollPane.setViewportView(graphDataTextArea);
		graphDataLabel.setText(Localisation.getString("GraphPanel.22"));
		assignedGraphNamePanel.setBorder(BorderFactory.createTitledBorder(Localisation.getString("GraphPanel.23")));
		assignedGraphNamePanelLabel1.setText(Localisation.getString("GraphPanel.24"));
		assignedGraphNamePanelLabel2.setText(Localisation.getString("GraphPanel.25"));
		// Stacks the auto-assign button, the two labels, the assigned graph name field, and the
		// edit and preview buttons in one column of equal width.
		javax.swing.GroupLayout assignedGraphNamePanelLayout = new javax.swing.GroupLayout(assignedGraphNamePanel);
		assignedGraphNamePanel.setLayout(assignedGraphNamePanelLayout);
		assignedGraphNamePanelLayout.setHorizontalGroup(
				assignedGraphNamePanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(assignedGraphNamePanelLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(assignedGraphNamePanelLayout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(autoAssignGraphButton, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(assignedGraphNamePanelLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(editGraphButton, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(previewAssignedGraphButton, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(assignedGraphNamePanelLabel2)
								.addComponent(graphTextField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
								.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				);
		assignedGraphNamePanelLayout.setVerticalGroup(
				assignedGraphNamePanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(assignedGraphNamePanelLayout.createSequentialGroup()
						.addContainerGap()
						.addComponent(autoAssignGraphButton)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(assignedGraphNamePanelLabel1)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(assignedGraphNamePanelLabel2)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(graphTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(editGraphButton)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(previewAssignedGraphButton)
						.addContainerGap(68, Short.MAX_VALUE))
				);
		// Lays out the list column on the left, 256 pixels wide with the restore button above it,
		// and three columns to its right: the selected-graph buttons, the assigned-graph panel and
		// the comparison buttons. The info label and text area sit below the three columns.
		GroupLayout graphPanelLayout = new GroupLayout(GraphPanel.this);
		setLayout(graphPanelLayout);
		graphPanelLayout.setHorizontalGroup(
				graphPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(graphPanelLayout.createSequentialGroup()
						.addGroup(graphPanelLayout.createParallelGroup(Alignment.CENTER,false)
								.addComponent(controlGraphListButton)
								.addComponent(graphListScrollPane,GroupLayout.PREFERRED_SIZE,256,GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(ComponentPlacement.RELATED)
								.addGroup(graphPanelLayout.createParallelGroup(Alignment.TRAILING)
										.addGroup(Alignment.LEADING,graphPanelLayout.createSequentialGroup()
												.addGroup(graphPanelLayout.createParallelGroup(Alignment.TRAILING,false)
														.addComponent(assignGraphButton, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
														.addComponent(newGraphButton, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
														.addComponent(previewGraphButton, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
														.addComponent(newFromExistingGraphButton, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
														.addComponent(deleteGraphBtn, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
														.addPreferredGap(ComponentPlacement.RELATED)
														.addComponent(assignedGraphNamePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(ComponentPlacement.RELATED)
														.addGroup(graphPanelLayout.createParallelGroup(Alignment.TRAILING,false)
																.addComponent(graphComparisonButton, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
																.addComponent(showEntriesButton, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
																.addComponent(showSimilarGraphsButton, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
																.addComponent(showComparedGraphGroupsButton, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
																.addComponent(mergeGraphsButton, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
																.addContainerGap())
																.addComponent(graphDataLabel, Alignment.LEADING)
																.addComponent(graphDataScrollPane, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE))
				)
				);
		// The list column takes the full height, while the right side stacks the three button
		// columns above the label and a text area 111 pixels high.
		graphPanelLayout.setVerticalGroup(
				graphPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(graphPanelLayout.createSequentialGroup()
						.addContainerGap()
						.addComponent(controlGraphListButton)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(graphListScrollPane, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE)
						.addContainerGap())
						.addGroup(graphPanelLayout.createSequentialGroup()
								.addGroup(graphPanelLayout.createParallelGroup(Alignment.LEADING)
										.addGroup(graphPanelLayout.createSequentialGroup()
												.addComponent(assignGraphButton)
												.addPreferredGap(ComponentPlacement.RELATED)
												.addComponent(newGraphButton)
												.addPreferredGap(ComponentPlacement.RELATED)
												.addComponent(newFromExistingGraphButton)
												.addPreferredGap(ComponentPlacement.RELATED)
												.addComponent(previewGraphButton)
												.addPreferredGap(ComponentPlacement.RELATED)
												.addComponent(deleteGraphBtn))
												.addComponent(assignedGraphNamePanel,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,Short.MAX_VALUE)
												.addGroup(graphPanelLayout.createSequentialGroup()
														.addComponent(graphComparisonButton)
														.addPreferredGap(ComponentPlacement.RELATED)
														.addComponent(showEntriesButton)
														.addPreferredGap(ComponentPlacement.RELATED)
														.addComponent(showSimilarGraphsButton)
														.addPreferredGap(ComponentPlacement.RELATED)
														.addComponent(showComparedGraphGroupsButton)
														.addPreferredGap(ComponentPlacement.RELATED)
														.addComponent(mergeGraphsButton)))
														.addPreferredGap(ComponentPlacement.RELATED)
														.addComponent(graphDataLabel)
														.addPreferredGap(ComponentPlacement.RELATED)
														.addComponent(graphDataScrollPane, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
				)
				);
	}
	
	/**
	 * With several current entries, the field shows their shared graph name only if every entry
	 * has a graph and all names are equal; for example graphs A, A and B give an empty field. With
	 * one entry it shows its graph name or a localised text when it has none, and with no entry it
	 * stays empty.
	 */
	public void refreshGraphTextField()
	{
		String graphName;
		if(MinenixController.currentEntriesMultiple())
		{
			InflectionGraph g;
			Iterator<LexiconEntry> i=MinenixController.getCurrentListOfLexiconEntries().iterator();
			// This assumes that when currentEntriesMultiple is true the entry list has at least
			// one element.
			InflectionGraph graph=i.next().getGraph();
			if(graph!=null)
			{
				graphName=graph.getName();
				while(true)
				{
					if(!i.hasNext())
					{
						graphTextField.setText(graphName);
						return;
					}
					g=i.next().getGraph();
					if(g==null)
					{
						graphName="";
						graphTextField.setText(graphName);
						return;
					}
					// Graphs are compared by name, not by identity; on a mismatch the loop breaks
					// and the empty name is set at the end of the method.
					if(graphName.compareTo(g.getName())!=0)
					{
						graphName="";
						break;
					}
				}
			}
			else
			{
				graphName="";
				graphTextField.setText(graphName);
				return;
			}
		}
		else
		{
			LexiconEntry currentLexiconEntry=MinenixController.getCurrentLexiconEntry();
			if (currentLexiconEntry==null)
				graphName="";
			else 
				graphName=currentLexiconEntry.getGraph()==null?Localisation.getString("GraphPanel.30"):currentLexiconEntry.getGraph().getName();
		}
		graphTextField.setText(graphName);
	}
	
	/**
	 * Nothing is changed here in review mode. Otherwise the panel is shown, and edit and preview
	 * are enabled only while the controller reports an assigned graph.
	 */
	public void refreshAssignedGraphPanel()
	{
		if(!reviewComparedGraphsModeActive)
		{
			assignedGraphNamePanel.setVisible(true);
			refreshGraphTextField();
			if(MinenixController.getCurrentlyAssignedGraph()!=null)
			{
				editGraphButton.setEnabled(true);
				previewAssignedGraphButton.setEnabled(true);
			}
			else
			{
				editGraphButton.setEnabled(false);
				previewAssignedGraphButton.setEnabled(false);
			}
		}
	}
	
	public GraphsJList getGraphsList()
	{
		return graphsList;
	}
	
	private static GraphPanel instance=null;
	private JButton editGraphButton,previewGraphButton,previewAssignedGraphButton,newFromExistingGraphButton,newGraphButton,assignGraphButton;
	/**
	 * Package-visible so code elsewhere in the package can change its label and state.
	 */
	JButton autoAssignGraphButton;
	private JButton deleteGraphBtn, showEntriesButton,graphComparisonButton,showComparedGraphGroupsButton,showSimilarGraphsButton,mergeGraphsButton,controlGraphListButton;
	/**
	 * Package-visible mode flags; GraphsJList reads showingAutoassignmentPredictionsMode to choose
	 * how the list is sorted.
	 */
	boolean reviewComparedGraphsModeActive=false, comparedGraphsGroupMode=false, showingAutoassignmentPredictionsMode=false;
		
	/**
	 * Buttons whose enabled state follows whether the list has a selection.
	 */
	private ArrayList<JButton> selectedGraphButtons=new ArrayList<JButton>();
	GraphsJList graphsList;
	private JTextField graphTextField;
	private JLabel graphDataLabel=new JLabel();
	private JScrollPane graphDataScrollPane;
	private JTextArea graphDataTextArea;
	private JScrollPane graphListScrollPane;
	private JPanel assignedGraphNamePanel;
	private JLabel assignedGraphNamePanelLabel1=new JLabel();
	private JLabel assignedGraphNamePanelLabel2=new JLabel();


	/**
	 * True when any of the three mode flags is set; this drives whether the restore-list button is
	 * enabled.
	 */
	public boolean isGraphListModeSpecial() {
		if(comparedGraphsGroupMode || showingAutoassignmentPredictionsMode || reviewComparedGraphsModeActive)
			return true;
		else
			return false;
	}

}
