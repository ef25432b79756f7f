package minenix.gui.tools;

import java.awt.Dimension;

import javax.swing.JComponent;

/**
 * A collection of methods implementing some frequently-used Java Swing operations
 *
 */
public class SwingMethods
//******************
{
    /**
     * Sets the maximum width of the specified component to its preferred width.
     *
     * @param jc the JComponent whose maximum width is to be set
     */
    public static void setMaxSize ( JComponent jc )
    {
        // getMaximumSize may return a new Dimension, which is why the changed value is set back
        // explicitly.
        Dimension max  =  jc.getMaximumSize();
        Dimension pref =  jc.getPreferredSize();

        max.width = pref.width;

        jc.setMaximumSize(max);
    }


    /**
     * Caps the height at the preferred height and leaves the maximum width as it is.
     */
    public static void setMaxHeight ( JComponent jc )
    {
        Dimension max  =  jc.getMaximumSize();
        Dimension pref =  jc.getPreferredSize();

        max.height = pref.height;

        jc.setMaximumSize(max);
    }


    /**
     * Has the same effect as setMaxSize: only the width is capped.
     */
    public static void setMaxWidth ( JComponent jc )
    {
        Dimension max  =  jc.getMaximumSize();
        Dimension pref =  jc.getPreferredSize();

        max.width = pref.width;

        jc.setMaximumSize(max);
    }
}
