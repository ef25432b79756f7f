package minenix.gui.entrylist;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.net.URL;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

import minenix.data.LexiconEntry;

/**
 * EntriesListCellRenderer presents an icon and a text element that represents
 * the entries of interest in one of their possible states.
 */
@SuppressWarnings({ "serial" })
public class EntriesListCellRenderer extends JPanel implements
		ListCellRenderer<LexiconEntry> {

	private Icon blankIcon;
	private Icon unhappyIcon;
	private Icon acceptedIcon;
	private JLabel statusLabel;
	private JLabel entryLabel;
	// Also used by getPreferredSize, so the layout and the size calculation stay in agreement.
	private static int gap = 5; // Horizontal space between elements contained
								// in a cell.
	private int cellHeight; // Height of a cell including possible top and
							// bottom padding.

	/**
	 * This method finds the text to represent appropriately along with its
	 * corresponding icons.
	 */
	@Override
	public Component getListCellRendererComponent(
			JList<? extends LexiconEntry> list, LexiconEntry value, int index,
			boolean isSelected, boolean cellHasFocus) {
		// Returns this single panel for every cell after restyling it for the entry; accepted
		// takes precedence over partially completed.
		LexiconEntry lexiconEntry = value;
		String string = lexiconEntry.getText();
		setComponentOrientation(list.getComponentOrientation());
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
		setToolTipText(string);
		if (lexiconEntry.isAccepted()) {
			statusLabel.setIcon(acceptedIcon);
		} else if (lexiconEntry.isPartiallyCompleted()) {
			statusLabel.setIcon(unhappyIcon);
		} else {
			statusLabel.setIcon(blankIcon);
		}
		statusLabel.setBackground(getBackground());
		entryLabel.setText((string == null) ? "" : string);
		entryLabel.setForeground(getForeground());
		return this;
	}

	/**
	 * Constructor of EntriesListCellRenderer laying out a BoxLayout or, more
	 * precisely, in this case, BoxLayout.LINE_AXIS, which arranges components
	 * along the line direction of the container's orientation. Components
	 * retain their preferred widths.
	 */
	public EntriesListCellRenderer() {
		BoxLayout layout = new BoxLayout(this, BoxLayout.LINE_AXIS);
		setLayout(layout);

		unhappyIcon = loadIcon("NO_icon.png");
		acceptedIcon = loadIcon("OK_icon.png");

		// The blank icon copies the size of the unhappy icon, so text stays aligned whatever the
		// state.
		blankIcon = new BlankIcon(unhappyIcon);
		statusLabel = new JLabel(acceptedIcon);
		entryLabel = new JLabel("test");

		// Determination of the height for the cell renderer.
		cellHeight = 0;
		if (blankIcon.getIconHeight() > cellHeight)
			cellHeight = blankIcon.getIconHeight();
		if (acceptedIcon.getIconHeight() > cellHeight)
			cellHeight = acceptedIcon.getIconHeight();
		if (unhappyIcon.getIconHeight() > cellHeight)
			cellHeight = unhappyIcon.getIconHeight();
		// Two pixels of padding are added to the tallest icon; e.g. 16-pixel icons give a 18-pixel
		// cell height.
		cellHeight += 2;

		add(statusLabel);
		add(Box.createRigidArea(new Dimension(gap, 0)));
		add(entryLabel);
	}

	private ImageIcon loadIcon(String name) {
		// Resolves from the classpath root; null is returned if the resource is missing.
		URL imageURL = getClass().getResource("/" + name);

		if (imageURL != null) {
			return new ImageIcon(imageURL);
		}
		return null;
	}

	/**
	 * Returns the preferred size of this cell. This will be reasonable only if
	 * the size of the elements composing this cell have been set. This method is
	 * overriding the implicit method of Component and returns a Dimension
	 * calculated as if it was for a rectangle that precisely contains the icon,
	 * followed by a gap (EntriesListCellRenderer.gap) and the text element.
	 * Explanatory note: width : (int) Preferred icon width plus the text width
	 * plus the gap in between.
	 * 
	 * @see java.awt.Component#getPreferredSize()
	 */
	@Override
	public Dimension getPreferredSize() {
		int width, height;
		Double statusWidth = statusLabel.getPreferredSize().getWidth();
		Double entryWidth = entryLabel.getPreferredSize().getWidth();
		Double entryHeight = entryLabel.getPreferredSize().getHeight();
		// For example, a 16-wide icon and 100-wide text give 16 + 5 + 100 = 121.
		width = statusWidth.intValue() + gap + entryWidth.intValue();
		if (cellHeight > entryHeight.intValue()) {
			height = cellHeight;
		} else {
			height = entryHeight.intValue();
		}
		return new Dimension(width, height);
	}

	// Has the same size as another icon but paints only the component background, keeping space
	// reserved with no visible mark.
	private class BlankIcon implements Icon {
		private final int width;
		private final int height;

		public BlankIcon(Icon icon) {
			width = icon.getIconWidth();
			height = icon.getIconHeight();
		}

		@Override
		public int getIconWidth() {
			return width;
		}

		@Override
		public int getIconHeight() {
			return height;
		}

		@Override
		public void paintIcon(Component c, Graphics g, int x, int y) {
			g.setColor(c.getBackground());
			g.fillRect(x, y, getIconWidth(), getIconHeight());
		}
	}

}
