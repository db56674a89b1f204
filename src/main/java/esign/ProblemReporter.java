/*
 * Error reporter that turns each message or throwable into a problem marker and adds it to this
 * table model. Exceptions and plain messages get severity 0, warnings and info get 1, and fatal
 * errors and error text get 2. Calls made outside the Swing event thread hand the marker to a
 * MarkerRunnable queued on that thread, while calls made on that thread add the marker directly.
 */
package esign;

import com.belretra.util.Log;
import com.belretra.util.Marker;

import javax.swing.SwingUtilities;

public final class ProblemReporter extends MarkerTableModel implements ErrorReporter
{

    private boolean asyncEnabled = true;

    public ProblemReporter()
    {
    }

    private void show(int i, Object obj)
    {
        Marker marker1;
        (marker1 = new Marker("com.belretra.util.problemmarker")).setIntAttribute("severity", i);
        marker1.setAttribute("message", obj);
        final Marker marker = marker1;
        final ProblemReporter me = this;
        if(asyncEnabled && !SwingUtilities.isEventDispatchThread())
        {
            try
            {
                // If queuing fails, the exception is only logged at debug level and the marker is
                // dropped.
                SwingUtilities.invokeLater(new MarkerRunnable(me, marker));
            }
            catch(Exception exception)
            {
                Log.logDebug(exception);
            }
            return;
        }
        else
        {
            me.addMarker(marker);
            return;
        }
    }

    @Override
    public final void reportException(Throwable throwable)
    {
        show(0, throwable);
    }

    @Override
    public final void showMessage(String s)
    {
        show(0, s);
    }

    @Override
    public final void reportFatal(Throwable throwable)
    {
        show(2, throwable);
    }

    @Override
    public final void showError(String s)
    {
        show(2, s);
    }

    @Override
    public final void showInfo(String s)
    {
        show(1, s);
    }

    @Override
    public final void reportWarning(Throwable throwable)
    {
        show(1, throwable);
    }
}
