/*
 * Handles a help command by doing nothing, since actionPerformed has an empty body.
 */
package minenix.gui.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class DisplayHelpAction implements ActionListener {

   public void actionPerformed(ActionEvent e) {
   }
}
