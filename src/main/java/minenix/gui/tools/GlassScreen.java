package minenix.gui.tools;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;
import javax.swing.JFrame;

import minenix.localisation.Localisation;

/**
 * Glass pane of the main frame: while it is shown, it veils the frame with a message and swallows
 * the mouse and the focus, so nothing beneath it can be used.
 */
public class GlassScreen extends JComponent implements MouseListener, MouseMotionListener,
		FocusListener {

	private String l10nKey;

	public GlassScreen(JFrame frame, String l10nKey) {
		this.l10nKey = l10nKey;
		frame.setGlassPane(this);
	}

	@Override
	protected void paintComponent(Graphics g) {
		// An alpha of 96 out of 255 lets the frame show through the grey veil.
		g.setColor(new Color(128, 128, 128, 96));
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(Color.BLACK);
		String text = Localisation.getString(l10nKey);
		// Centred horizontally; the vertical middle is used as the text baseline.
		g.drawString(text, (getWidth() - g.getFontMetrics().stringWidth(text)) / 2, getHeight() / 2);
	}

	public void focusLost(FocusEvent e) {
		// Focus is pulled back only while the pane is shown, so a hidden pane lets it go.
		if (isVisible())
			requestFocus();
	}

	public void focusGained(FocusEvent e) {
	}

	public void mouseClicked(MouseEvent e) {
		e.consume();
	}

	public void mousePressed(MouseEvent e) {
		e.consume();
	}

	public void mouseReleased(MouseEvent e) {
		e.consume();
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseDragged(MouseEvent e) {
		e.consume();
	}

	public void mouseMoved(MouseEvent e) {
	}
}
