/*
 * Event object that pairs its source with a command string returned by getCommand.
 */
package com.belretra.util;

import java.util.EventObject;

public class TimerEvent extends EventObject {

    private String command;

    public TimerEvent(Object source, long when, String c)
    {
	super(source);
	command = c;
    }

    public final String getCommand() { return command; }
}
