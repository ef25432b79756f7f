package minenix.localisation;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * A Dictionary class supplying locale-specific words and phrases using keys to refer to them
 *
 */
public class Localisation
//***********************
{
    /**
     * Base name of the bundle; the locale suffix is added when the bundle is looked up.
     */
    public static final String ResourceLocation = "minenix.localisation.Minenix";

    /* Singleton pattern */
    private static Localisation dictionary = new Localisation();

    /* the localised resources */
    private ResourceBundle resources;

    private static Localisation getDictionary() { return dictionary; }

    /**
     * The single shared instance changes in place, so every later getString call uses the new
     * locale.
     */
    public static Localisation switchDictionary ( Locale newLocale )
    {
        dictionary.changeLocale(newLocale);
        return getDictionary();
    }



    /**
     * Creates the dictionary for the default Locale.
     */
    private Localisation()
    //********************************
    {
        // The default locale is read once, when the class loads; later changes to it have no
        // effect until switchDictionary is called.
        Locale locale = Locale.getDefault();
        // load the resources for the default locale
        resources = ResourceBundle.getBundle(ResourceLocation, locale);
    }


    private void changeLocale ( Locale newLocale )
    {
        // If no bundle matches, getBundle throws MissingResourceException and the previous
        // resources stay in place.
        resources = ResourceBundle.getBundle(ResourceLocation, newLocale);
    }


    /**
     * Returns the word or phrase specified by the key.
     */
    private String get ( String key )
    //*******************************
    {
        return resources.getString(key);
    }


    public static String getString ( String key )
    //***************************************
    {
        return getDictionary().get(key);
    }


    /**
     * Returns the word or phrase specified by the key from the currently loaded resources (the locale argument is
     * not used).
     */
    public String get ( String key, Locale locale )
    //*************************************************
    {
        // Reads the currently loaded resources whatever locale is passed.
        return resources.getString(key);
    }
}
