package com.belretra.util;

import java.util.Vector;

/**
 * Timer runs a thread that notifies its listeners at a fixed interval
 * while it is active.
 */
public class Timer implements Runnable {

    /**
     * Constructs the Timer. The timer is inactive.
     *
     * @param name the name of the timer thread
     * @param eventName the name associated with the timer events
     * @param interval the length in milliseconds between events
     */
    public Timer(String name, String eventName, int interval) {
        this(name, eventName, interval, 0, true, 10);
    }

    /**
     * Constructs the timer. The timer is inactive.
     *
     * @param name the name of the timer thread
     * @param eventName the name associated with the timer events
     * @param interval the length in milliseconds between events
     * @param cycles ignored
     * @param active ignored
     * @param pri the thread priority
     */
    public Timer(String name, String eventName, int interval,
                 int cycles, boolean active, int pri) {
        delay = interval;
        singleShot = true;
        this.cycles = 1;
        this.eventName = eventName;
        m_name = name;
        listeners = new Vector();
        thread = new Thread(this);
        thread.setName(m_name + " (Timer " + m_index + ")");
        m_index ++;
        thread.setPriority(pri);
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Sets the delay in the Timer. The timer will be delayed by the new delay
     * before it next proceeds. The timer does not have to be active for
     * this method to be called.
     *
     * @param d the new value of the timer's delay
     */
    public final void setDelay(int d) {
        delay = d;
    }

    /**
     * Implements runnable.
     */
    @Override
    public void run() {
        while (true) {

            // Wait for activation
            synchronized (this) {
                while (!active) {
                    try {
                        wait();
                    }
                    catch (InterruptedException cmd) {
                        // ignore
                    }
                }
            }
            Thread.yield();

            // Wait for cycle expiration
            for (int d = 0; d < cycles; d ++) {
                synchronized (this) {
                    try {
                        wait(delay);
                    }
                    catch (InterruptedException e1) {
                    }
                }
                if (active) {
                    long millis = System.currentTimeMillis();
                    TimerEvent event = new TimerEvent(this, millis, eventName);

                    for(int i = 0; i < listeners.size(); i++) {
                        TimerListener tl = (TimerListener)listeners.elementAt(i);
                        tl.timeIntervalExpired(event);
                        Thread.yield();
                    }
                }
            }

            // Wait for next start command
            if (!singleShot) {
                synchronized (this) {
                    active = false;
                }
                Thread.yield();
            }
        }
    }

    /**
     * Starts the timer.
     */
    public final void start() {
        if (active) {
            return;
        }
        synchronized (this){
            active = true;
            notify();
        }
    }

    /**
     * Stops the timer.
     */
    public final void stop() {
        synchronized (this) {
            active = false;
            notify();
        }
    }

    /**
     * Indicates whether the timer is running.
     */
    public final boolean isRunning() {
        return active;
    }

    /**
     * Adds a TimerListener to this timer.
     * @param listener the TimerListener
     */
    public final void addTimerListener(TimerListener listener) {
        listeners.addElement(listener);
    }

    // Private members
    private boolean active = false;
    private boolean singleShot;
    private boolean started = false;
    private int cycles; // number of cycles
    private int delay;  // delay between events
    private String eventName;
    private String m_name;
    private Vector listeners;
    private Thread thread;
    private static int m_index = 0;
}
