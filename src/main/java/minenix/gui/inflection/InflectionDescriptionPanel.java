/*
 * Stacks the constituents panel above the shared graph panel, giving the graph panel a localised
 * titled border. refresh resets the constituents content and then refreshes the graph panel, and
 * showConstituentsPanel shows or hides the upper part.
 */
package minenix.gui.inflection;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import minenix.gui.inflection.graphs.GraphPanel;
import minenix.gui.inflection.morphology.ConstituentsPanel;
import minenix.localisation.Localisation;

/**
 * Combines the constituents panel with the graph panel, which handles
 * assigning, creating, editing and deleting inflection graphs.
 */
@SuppressWarnings("serial")
public class InflectionDescriptionPanel extends JPanel {
    
  private ConstituentsPanel constituentsPanel;  
  /**
   * GraphPanel is a single shared instance, so the border set in the constructor applies wherever
   * that panel is shown.
   */
  private GraphPanel graphPanel = GraphPanel.getInstance();   
  
  public InflectionDescriptionPanel() {   
    graphPanel.setBorder(
       BorderFactory.createTitledBorder(Localisation.getString("InflectionDescriptionPanel.0")));    
    
    constituentsPanel = new ConstituentsPanel();
    
    GroupLayout inflectionDescriptionPanelLayout = new GroupLayout(this);
    setLayout(inflectionDescriptionPanelLayout);
    inflectionDescriptionPanelLayout.setHorizontalGroup(
    inflectionDescriptionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
    .addComponent(graphPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    .addComponent(constituentsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
    // Vertically the constituents panel keeps its preferred height, followed by a related gap, and
    // the graph panel stretches to fill the rest; horizontally both span the full width.
    inflectionDescriptionPanelLayout.setVerticalGroup(
    inflectionDescriptionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
    .addGroup(inflectionDescriptionPanelLayout.createSequentialGroup()
    .addComponent(constituentsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
    .addComponent(graphPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

  }
  
  public void refresh() {
    constituentsPanel.resetContent();
    graphPanel.refresh();
  }
  
  /**
   * GroupLayout honours visibility by default, so a hidden constituents panel takes no space and
   * the graph panel grows into it.
   */
  public void showConstituentsPanel(boolean b) {
    constituentsPanel.setVisible(b);
  }

}
