/*
 * Window listener that disposes the closing window, ignoring any exception from dispose, and calls
 * System.exit(0) only when exitOnClose is set. getInstance creates one shared instance on first
 * use.
 */
package esign;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public final class WindowCloser extends WindowAdapter
{
    private boolean exitOnClose;
    private static WindowCloser instance;

    public WindowCloser()
    {
        this(false);
    }

    private WindowCloser(boolean flag)
    {
        exitOnClose = false;
    }

    public static WindowCloser getInstance()
    {
        if (instance == null)
            instance = new WindowCloser();
        return instance;
    }

    @Override
    public final void windowClosing(WindowEvent windowevent)
    {
        try
        {
            windowevent.getWindow().dispose();
        }
        catch (Exception exception) { }
        // The window is disposed first, so it closes whether or not the program exits.
        if (exitOnClose)
            System.exit(0);
    }
}
