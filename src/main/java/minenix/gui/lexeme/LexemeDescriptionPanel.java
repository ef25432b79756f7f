/*
 * Stacks a constituents panel for the base lexeme form above an empty filler panel in a single
 * column. The constituents panel keeps its preferred height and the filler takes whatever height
 * is left; refresh() only resets the constituents panel's content.
 */
package minenix.gui.lexeme;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import minenix.gui.inflection.morphology.ConstituentsPanel;
import minenix.localisation.Localisation;

public class LexemeDescriptionPanel extends JPanel
{
	
	private ConstituentsPanel constituentsPanel;
	/**
	 * Receives no components here, so it serves as the stretchable space below the constituents
	 * panel.
	 */
	private JPanel otherPanel;
	
	public LexemeDescriptionPanel()
	{
		super();
		constituentsPanel = new ConstituentsPanel();
		otherPanel = new JPanel();
		
		constituentsPanel.setBorder(BorderFactory.createTitledBorder(Localisation.getString("ConstituentsOfBaseLexemeForm")));

		//simple 1-column layout
		GroupLayout lexemeDescriptionPanelLayout = new GroupLayout(this);
		setLayout(lexemeDescriptionPanelLayout);
		// Horizontally both children share the left edge and may widen up to Short.MAX_VALUE, so
		// each fills the panel's width.
		lexemeDescriptionPanelLayout.setHorizontalGroup(lexemeDescriptionPanelLayout.createParallelGroup(
			GroupLayout.Alignment.LEADING).addComponent(otherPanel,
			GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(
			constituentsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE));
		// Vertically the constituents panel is pinned to its preferred height (minimum and maximum
		// both PREFERRED_SIZE), then a related gap, then otherPanel grows to absorb the rest.
		lexemeDescriptionPanelLayout.setVerticalGroup(lexemeDescriptionPanelLayout.createParallelGroup(
			GroupLayout.Alignment.LEADING).addGroup(lexemeDescriptionPanelLayout.createSequentialGroup().addComponent(constituentsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(
				LayoutStyle.ComponentPlacement.RELATED).addComponent(otherPanel, GroupLayout.DEFAULT_SIZE,
				GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
	}
	
	
	public void refresh()
	{
		constituentsPanel.resetContent();
	}
	
}
