/*
 * Switches the interface language to the code given at construction, doing nothing when it already
 * matches the configured locale's language. It asks a cancellable question. Yes stores the new
 * locale and calls Minenix.cleanup(true), No only stores the locale, and Cancel keeps the locale
 * and refreshes the menu bar.
 */
package minenix.gui.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import minenix.Minenix;
import minenix.MinenixConfig;
import minenix.MinenixMessage;
import minenix.MinenixView;

public class ChangeLocaleAction implements ActionListener {
   /**
    * Language code compared with MinenixConfig.getLocale().getLanguage() and used to build the new
    * Locale.
    */
   private final String language;

   public ChangeLocaleAction(String language) {
      this.language = language;
   }

   public void actionPerformed(ActionEvent e) {
      if (!language.equals(MinenixConfig.getLocale().getLanguage())) {
         switch (MinenixMessage.questionCancellable("ChangeLocaleActionQuestion")) {
            case MinenixMessage.ANSWER_YES: //zakoncz teraz
               MinenixConfig.setLocale(new Locale(language));
               Minenix.cleanup(true);
               break;
            case MinenixMessage.ANSWER_NO: //zakoncz za chwile
               MinenixConfig.setLocale(new Locale(language));
               break;
            case MinenixMessage.ANSWER_CANCEL: //anuluj
               // The locale is left unchanged here; only the menu bar is redrawn.
               MinenixView.singleton().menuBar.refresh();
               break;
            default:
               break;
         }
      }
   }
}
