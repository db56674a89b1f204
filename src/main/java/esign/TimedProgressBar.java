package esign;

import com.belretra.util.Log;
import com.belretra.util.ProgressEvent;
import com.belretra.util.ProgressListener;
import com.belretra.util.Timer;
import com.belretra.util.TimerEvent;
import com.belretra.util.TimerListener;

import java.awt.Graphics;

/**
 * Timed progress bar updates.
 */
public final class TimedProgressBar extends ProgressTracker implements
        ProgressListener, TimerListener {
    // the timer
    private Timer timer;

    // target value (so we can ramp to)
    private int targetValue;

    // status of the progress bar
    private boolean active = true;

    private boolean timed;

    private int interval;

    /**
     * Constructor.
     */
    public TimedProgressBar() {
        this(false, 500);
    }

    /**
     * Sets up the bar with a maximum of 100.
     */
    private TimedProgressBar(boolean timed, int interval) {
        super();

        // Any value above 100 hides the bar instead of filling it.
        setMaximum(100);

        this.interval = 500;
        this.timed = false;
    }

    /**
     * Set the value of the progress bar. Values above the maximum cause it
     * to be invisible.
     */
    @Override
    public final void setValue(int n) {
        active = true;
        // Going past the maximum stops the timer, marks the bar inactive and stores the minimum,
        // e.g. 101 with a maximum of 100 stores the minimum.
        if (n > getMaximum()) {
            if (timer != null) {
                timer.stop();
            }

            active = false;
            n = getMinimum();
        }

        super.setValue(n);
    }

    /**
     * Done.
     */
    @Override
    public final void done() {
        super.done();
        // One past the maximum is the value that hides the bar.
        setValue(getMaximum() + 1);
    }

    /**
     * Paints border.
     */
    @Override
    protected final void paintBorder(Graphics g) {
        if (active) {
            super.paintBorder(g);
        }
    }

    /**
     * Draws progress bar.
     */
    @Override
    protected final void paintComponent(Graphics g) {
        // An inactive bar draws no border or progress; if opaque it only fills its background.
        if (active) {
            super.paintComponent(g);
        } else if (isOpaque()) {
            // perform opaque gruntwork
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
    }

    /**
     * Callback from task to update progress bar.
     */
    public final void onProgress(ProgressEvent event) {
        if (timed) 
        {
            // a value above the maximum hides the bar
            setValue(101);

            ProgressEvent status = new ProgressEvent(this,
                    3, 101, -1);

            if (timed) {
                targetValue = status.getValue();
            } else {
                setValue(status.getValue());
            }

            if (status.getInterval() != -1 && timed) {
                timer.setDelay(status.getInterval());
            }
            if (Log.isEnabled(8L)) {
                Log.debug("UPDATE:" + status.getValue());
            }
        } else {
            // Without timing, any progress event hides the bar.
            setValue(getMaximum() + 1);
        }
        if (Log.isEnabled(8L)) {
            Log.debug("FINISHED:" + event.getValue());
        }
    }

    /**
     * Callback from timer
     */
    @Override
    public final void timeIntervalExpired(TimerEvent event) {
        // Each timer tick moves one step toward targetValue and never past it.
        if (getValue() + 1 <= targetValue) {
            setValue(getValue() + 1);
        }
    }
}
