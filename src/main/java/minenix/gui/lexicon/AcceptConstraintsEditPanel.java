/*
 * Lets the user pick a morphological class from a combo box and edit its six full-description
 * constraints as check boxes, saving each change to the lexicon in the database. Selecting a class
 * runs actionPerformed, which calls refresh() to load that class's stored values into the boxes.
 * Toggling a box fires itemStateChanged, which collects all six box states in order and stores
 * them for the selected class. Boxes only get their item listener inside refresh(), so toggles
 * save nothing until refresh() has run once.
 */
package minenix.gui.lexicon;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import minenix.database.DatabaseManager;
import minenix.gui.tools.CheckAllCheckBoxesButton;
import minenix.gui.tools.SwingMethods;
import minenix.localisation.Localisation;
import minenix.model.LexiconModel;

public class AcceptConstraintsEditPanel extends JPanel implements ItemListener, ActionListener
{

	private JComboBox<String> morphologicalClassComboBox;
	private CheckAllCheckBoxesButton checkAllBoxesButton;
	/**
	 * Always six boxes; box i shows key "FullDescConstraint.i" and maps to position i of the
	 * stored constraint list.
	 */
	private ArrayList<JCheckBox> constraintsCheckBoxes;

	/**
	 * Creates new form AcceptConstraintsEditPanel
	  */
	public AcceptConstraintsEditPanel()
	{
		super();

		// Builds the content first because it also creates the combo box, check boxes and
		// select-all button held in the fields.
		JComponent content = getAcceptConstraintsPanel();
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setViewportView(content);
		
		GroupLayout layout = new GroupLayout(this);

        setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
			.addContainerGap()
			.addComponent(scrollPane)
			.addContainerGap()));
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
			.addContainerGap()
			.addComponent(scrollPane)
			.addContainerGap()));
		
	}

	private JComponent getAcceptConstraintsPanel()
	{
		JPanel c = new JPanel();
		c.setLayout(new BoxLayout(c, BoxLayout.Y_AXIS));
		JLabel comboBoxLabel = new JLabel(Localisation.getString("FullDescriptionConstraintsLabel.1"));
		
		// Items come from LexiconModel.getMorphologicalClasses(); this panel listens for selection
		// changes so a new class reloads the boxes.
		morphologicalClassComboBox = new JComboBox<String>(new Vector<String>(LexiconModel.getMorphologicalClasses()));
		morphologicalClassComboBox.addActionListener(this);
		SwingMethods.setMaxHeight(morphologicalClassComboBox);
		
		JLabel checkboxesLabel = new JLabel(Localisation.getString("FullDescriptionConstraintsLabel.2"));
		
		constraintsCheckBoxes = new ArrayList<JCheckBox>(6);
		// Creates exactly six boxes, matching the six-entry constraint lists read in refresh() and
		// written in itemStateChanged.
		for (int i = 0; i< 6; i++)
			constraintsCheckBoxes.add(new JCheckBox(Localisation.getString("FullDescConstraint."+Integer.toString(i))));
		// The select-all button is given the box list and its size (6) so it can act on every box.
		checkAllBoxesButton = new CheckAllCheckBoxesButton(constraintsCheckBoxes, constraintsCheckBoxes.size(), 
														   Localisation.getString("SelectAll"), Localisation.getString("DeselectAll"));
		
		// A Y_AXIS BoxLayout positions children by their alignmentX, so every child gets
		// LEFT_ALIGNMENT to line them up at the left edge.
		comboBoxLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		morphologicalClassComboBox.setAlignmentX(Component.LEFT_ALIGNMENT);
		checkboxesLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		for (JCheckBox b : constraintsCheckBoxes)
			b.setAlignmentX(Component.LEFT_ALIGNMENT);
		checkAllBoxesButton.setAlignmentX(Component.LEFT_ALIGNMENT);

		
		
		c.add(comboBoxLabel);
		c.add(morphologicalClassComboBox);

		c.add(checkboxesLabel);
		for (JCheckBox b : constraintsCheckBoxes)
			c.add(b);
		c.add(checkAllBoxesButton);
		
		// Vertical glue takes spare height so the controls stay packed at the top.
		c.add(Box.createVerticalGlue());
		// Wrapping the column in an X_AXIS box with trailing horizontal glue keeps it at the left
		// instead of stretching across the scroll view.
		JPanel c2= new JPanel();
		c2.setLayout(new BoxLayout(c2, BoxLayout.X_AXIS));
		c2.add(c);
		c2.add(Box.createHorizontalGlue());
		return c2;
	}
	
	
	@Override
	public void itemStateChanged(ItemEvent e)
	{
		checkAllBoxesButton.refreshState();
		String morphologicalClass = (String) morphologicalClassComboBox.getSelectedItem();
		// Entries are added in box order, so index i in the saved list corresponds to box i.
		ArrayList<Boolean> constraint = new ArrayList<Boolean>(6);
		for (int i = 0; i < constraintsCheckBoxes.size(); i++)
		{
			constraint.add(constraintsCheckBoxes.get(i).isSelected());
		}
		
		// Activates the lexicon object graph to depth 100 before changing it, then stores both the
		// lexicon and its constraints collection so both are written.
		DatabaseManager.getDB().activate(LexiconModel.getLexicon(), 100);
		LexiconModel.getLexicon().setFullDescriptionConstraint(morphologicalClass, constraint);
		DatabaseManager.getDB().store(LexiconModel.getLexicon());
		DatabaseManager.getDB().store(LexiconModel.getLexicon().getFullDescriptionConstraints());
	}
	
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
			refresh();
	}
	
	public void refresh()
	{
		String morphologicalClass = (String) morphologicalClassComboBox.getSelectedItem();
		// The returned list must have at least as many entries as there are boxes (6), or get(i)
		// throws.
		ArrayList<Boolean> constraintValues = LexiconModel.getFullDescriptionConstraints(morphologicalClass);
		for (int i = 0; i < constraintsCheckBoxes.size(); i++)
		{
			// Detaching the listener while calling setSelected stops this programmatic load from
			// firing itemStateChanged and writing the values straight back; re-adding afterwards
			// keeps exactly one registration per box.
			constraintsCheckBoxes.get(i).removeItemListener(this);
			constraintsCheckBoxes.get(i).setSelected(constraintValues.get(i));
			constraintsCheckBoxes.get(i).addItemListener(this);
		}
		checkAllBoxesButton.refreshState();
	}

}
