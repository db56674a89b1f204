package com.belretra.util;

/**
 * StopWatch stores the start and the end time of a measured interval.
 */
public class StopWatch {

    /**
     * Creates a running stop watch measuring in milliseconds.
     */
    public StopWatch() {
        this(null, false);
    }

    /**
     * Creates a running stop watch measuring in nanoseconds.
     * The argument is ignored.
     */
    public StopWatch(boolean dummy) {
        this((String)null, true);
    }

    /**
     * Creates and starts a stop watch. The name argument is ignored.
     */
    private StopWatch(String name, boolean useNanos) {
        super();
        this.name = null;
        this.useNanos = useNanos;
        if (!running) startTime = useNanos ? System.nanoTime() : System.currentTimeMillis();
        running = true;
        long now = startTime;
    }

    /**
     * Stops the watch. The duration of the running time is added to
     * the old duration.
     * @return  the time stamp
     */
    public final long stop() {
        stopTime = useNanos ? System.nanoTime() : System.currentTimeMillis();
        if (running) elapsed += stopTime - startTime;
        running = false;
        return stopTime;
    }

    /**
     * Provides the timer text.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        if (name != null) {
            sb.append(name).append(": ");
        }
        String s;
        if (useNanos) {
            int prfx;
            String e = String.valueOf(elapsed);
            String z = "000000000";
            if ((prfx = 9 - e.length()) >= 0) {
                s = "0." + z.substring(0, prfx) + e;
            }
            else {
                int h = 0;
                int m = 0;
                String f = e.substring(e.length() - 9);
                // minutes and seconds
                h = (int) (elapsed / (60L * 1000L * 1000L * 1000L));
                if (h > 0) {
                    m = (int) ((elapsed - h * 60L * 1000L * 1000L * 1000L) /
                               (1000L * 1000L * 1000L));
                }
                else {
                    m = (int) (elapsed / (1000L * 1000L * 1000L));
                }
                if (h > 0) {
                    s = String.valueOf(h) + ":" +
                        (m < 10 ? "0" : "") + String.valueOf(m) + "." + f;
                }
                else {
                    s = String.valueOf(m) + "." + f;
                }
            }
            s += " sec";
        }
        else {
            int prfx;
            String e = String.valueOf(elapsed);
            String z = "000";
            if ((prfx = 3 - e.length()) >= 0) {
                s = "0." + z.substring(0, prfx) + e;
            }
            else {
                int min = 0;
                int sec = 0;
                String msec = e.substring(e.length() - 3);
                min = (int) (elapsed / 60000L);
                if (min > 0) {
                    sec = (int) ((elapsed - min * 60000) / 1000L);
                }
                else {
                    sec = (int) (elapsed / 1000L);
                }
                if (min > 0) {
                    s = String.valueOf(min) + ":" +
                        (sec < 10 ? "0" : "") + String.valueOf(sec) + "." + msec;
                }
                else {
                    s = String.valueOf(sec) + "." + msec;
                }
            }
            s += " sec";
        }
        sb.append(s);
        sb.append("]");
        return sb.toString();
    }

    // Private vars
    private String name = "";
    private long startTime = 0;
    private long stopTime = 0;
    private long elapsed = 0;
    private boolean running = false;
    private boolean useNanos; // running in nano seconds
}
