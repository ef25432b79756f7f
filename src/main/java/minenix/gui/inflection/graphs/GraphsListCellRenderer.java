package minenix.gui.inflection.graphs;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.net.URL;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

import minenix.MinenixConfig;
import minenix.data.InflectionGraph;
import minenix.graphs.AutoAssignInflectionGraphs;
import minenix.graphs.InflectionGraphComparison;
import minenix.localisation.Localisation;
import minenix.managers.InflectionGraphManager;
import minenix.model.MinenixController;

/**
 * Cell Renderer used in GraphsJList.
 *
 */
public class GraphsListCellRenderer
        extends JPanel
        implements ListCellRenderer<InflectionGraph> {

    /**
     * Label showing extra information about the graph (example entry, number of similar graphs or score).
     */
    private JLabel extraInfoLabel;

    /**
     * Label showing graph name used in graphs list.
     */
    private JLabel graphLabel;

    /**
     * Label holding the icon shown for graphs with incomplete transductions.
     */
    private JLabel iconLabel;

    /**
     * Height of entry.
     */
    private int cellHeight;

    /**
     * Graph entry gap used in graphs list.
     */
    private static final int gap = 5;

    /**
     * Error icon used in graphs list.
     */
    private Icon errorIcon;

    /**
     * Custom configurations of graphs list.
     *
     * @param list
     *            JList
     * @param value
     *            rendered graph
     * @param index
     *            graphs list index
     * @param isSelected
     *            true if graph selected
     * @param cellHasFocus
     *            does the selected cell has a focus
     */
    @Override
    public Component getListCellRendererComponent(
            JList<? extends InflectionGraph> list,
            InflectionGraph value,
            int index,
            boolean isSelected,
            boolean cellHasFocus) {
        // One panel instance is reused for every row, so every label, colour and visibility is
        // reset on each call; anything left unset would leak from the previously painted row.
        InflectionGraph graph = value;
        String text = graph.getName();
        this.setComponentOrientation(list.getComponentOrientation());

        Color background;
        Color foreground;

        if (isSelected) {
            background = list.getSelectionBackground();
            foreground = list.getSelectionForeground();
        } else {
            background = list.getBackground();
            foreground = list.getForeground();
        }
        setBackground(background);
        setForeground(foreground);
        setToolTipText(text);
        Color labelForeground;
        if (isSelected) {
            labelForeground = Color.RED;
        } else {
            labelForeground = Color.BLUE;
        }
        boolean incompleteTransductions =
                !InflectionGraphManager.areTransductionsComplete(graph);
        iconLabel.setVisible(incompleteTransductions);
        // Rows with incomplete transductions say so in the tooltip; the others keep the graph name.
        setToolTipText(incompleteTransductions? Localisation.getString("IncompleteTransductionsTooltip") : text);
        extraInfoLabel.setForeground(labelForeground);

        // The extra label shows the similar-graph count in group mode, the score only when
        // debugging in prediction mode, and otherwise an example entry, empty when none is found.
        if (GraphPanel.getInstance().comparedGraphsGroupMode) {
            extraInfoLabel.setText(
                    InflectionGraphComparison.getGraphsSimilarTo(graph).size() + " " +
                    Localisation.getString("GraphsPlural") + ".");
        } else if (GraphPanel.getInstance().showingAutoassignmentPredictionsMode && MinenixConfig.isDebugging()) {
            extraInfoLabel.setText(AutoAssignInflectionGraphs.getGraphScoreString(graph));
        } else {
            String example = MinenixController.getListOfEntriesModel().findEntryStringByGraph(graph);
            extraInfoLabel.setText(example == null? "" : example);
        }

        extraInfoLabel.setBackground(this.getBackground());

        graphLabel.setText(text == null? "" : text);
        graphLabel.setForeground(this.getForeground());
        graphLabel.setBackground(this.getBackground());

        return this;
    }

    @Override
    public Dimension getPreferredSize() {
        // Width is the name width plus the rigid gap plus the extra-info width; for example 80 + 5
        // + 120 gives 205. The error icon's width is not counted.
        Double graphLabelWidth = graphLabel.getPreferredSize().getWidth();
        Double nazwaWidth = extraInfoLabel.getPreferredSize().getWidth();
        // Each double is truncated, not rounded, before summing.
        int width = graphLabelWidth.intValue() + gap + nazwaWidth.intValue();

        return new Dimension(width, cellHeight);
    }

    /**
     * Load icon for GraphsJList
     *
     * @param name
     *            of the icon
     * @return the icon
     */
    private ImageIcon loadIcon(String name) {
        // A leading slash makes the lookup relative to the classpath root rather than to this
        // class's package. A missing resource yields null, and the icon label is then empty.
        URL imageURL = getClass().getResource(Character.valueOf('/') + name);
        if (imageURL != null) {
            return new ImageIcon(imageURL);
        } else {
            return null;
        }
    }

    /**
     * Default constructor of graph element in {@link GraphsJList}
     */
    public GraphsListCellRenderer() {
        BoxLayout layout = new BoxLayout(this, BoxLayout.LINE_AXIS);
        this.setLayout(layout);

        extraInfoLabel = new JLabel("");
        graphLabel = new JLabel("entry");

        // The row height is fixed once here as the taller of the two labels' preferred heights,
        // measured with their initial texts. It does not follow later text or font changes.
        int exampleEntryLabelHeight =
                    (int) extraInfoLabel.getPreferredSize().getHeight();
        int graphLabelHeight =
                    (int) graphLabel.getPreferredSize().getHeight();
        if (exampleEntryLabelHeight > graphLabelHeight) {
            cellHeight = exampleEntryLabelHeight;
        } else {
            cellHeight = graphLabelHeight;
        }

        errorIcon = loadIcon("NO_icon.png");
        iconLabel = new JLabel(errorIcon);
        iconLabel.setIcon(errorIcon);

        // Children are laid out left to right in add order: icon, name, fixed gap, extra info.
        this.add(iconLabel);
        this.add(graphLabel);
        this.add(Box.createRigidArea(new Dimension(gap, 0)));
        this.add(extraInfoLabel);
    }

}
