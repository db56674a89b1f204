package com.belretra.util;

import java.util.EventObject;

/**
 * ProgressEvent is used to convey the status of a task in progress.
 */
public class ProgressEvent extends EventObject {

    /**
     * Creates a ProgressEvent object.
     *
     * @param source       the object where the event originated
     * @param value        the value of the progress indicator
     */
    public ProgressEvent(Object source, int id, int value, int interval) {
        this(source, id, 0, 100, value, interval);
    }

    private ProgressEvent(Object source, int id, int min, int max,
                          int value, int interval) {
        super(source);
        minimum = 0;
        maximum = 100;
        this.value = value;
        this.interval = interval;

        // Raise the interval to at least 5 unless it is -1.
        if (interval < 5 && interval != -1) {
            this.interval = 5;
        }
    }

    public final int getValue() {
        return value;
    }

    public final int getInterval() {
        return interval;
    }

    private int minimum = 0;
    private int maximum = 100;
    private int value;
    private int interval = -1;
}
