/*
 * A single-selection list, shared through a lazily created instance, that shows the controller's
 * ListOfGraphsModel. Each selection change is copied into the model and the graph panel is
 * updated. refresh re-filters the model and restores a graph's selection only if it survives the
 * filter.
 */
package minenix.gui.inflection.graphs;

import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import minenix.data.InflectionGraph;
import minenix.graphs.AutoAssignInflectionGraphs;
import minenix.model.ListOfGraphsModel;
import minenix.model.MinenixController;

public class GraphsJList extends JList<InflectionGraph> implements ListSelectionListener
{
	private static GraphsJList instance=null;
	
	/**
	 * Copies the list's selected index into the model, so that getSelectedItem, which reads the
	 * model, stays in step.
	 */
	@Override
	public void valueChanged(ListSelectionEvent e) {
		((ListOfGraphsModel)getModel()).setSelectedItem(getSelectedIndex());
		GraphPanel.getInstance().refreshGraphInfoArea();
		GraphPanel.getInstance().refreshSelectedGraphButtons();
	}
	
	public GraphsJList()
	{
		super();
		ListOfGraphsModel model=MinenixController.getListOfGraphsModel();
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);    
		setModel(model);
		getSelectionModel().addListSelectionListener(this);
	    setCellRenderer(new GraphsListCellRenderer());
	}
	
	/**
	 * In prediction mode the model is filtered and ordered by the auto-assignment comparator. The
	 * given graph is selected and scrolled into view only if it remains in the filtered list;
	 * otherwise the selection is cleared.
	 */
	public void refresh(InflectionGraph graph)
	{
		if(GraphPanel.getInstance().showingAutoassignmentPredictionsMode)
			((ListOfGraphsModel)getModel()).filterGraphList(AutoAssignInflectionGraphs.comparator);
		else
			((ListOfGraphsModel)getModel()).filterGraphList();
		if(graph!=null && ((ListOfGraphsModel)getModel()).getCurrentGraphList().contains(graph))
		{
			((ListOfGraphsModel)getModel()).setSelectedItem(graph);
			setSelectedIndex(((ListOfGraphsModel)getModel()).getElementIndex(graph));
			ensureIndexIsVisible(((ListOfGraphsModel)getModel()).getElementIndex(graph));
		}
		else
			clearSelection();
	}
	
	/**
	 * Re-filters while keeping the current selection where possible.
	 */
	public void refresh()
	{
		refresh(getSelectedItem());
	}

	public static GraphsJList getInstance() {
		if(instance==null)
			instance=new GraphsJList();
		return instance;
	}
	
	public InflectionGraph getSelectedItem()
	{
		return (InflectionGraph)((ListOfGraphsModel)getModel()).getSelectedItem();
	}
}
