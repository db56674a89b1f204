package com.belretra.util;

import java.util.EventListener;

/**
 * Receives the ticks of a com.belretra.util.Timer.
 */
public interface TimerListener extends EventListener {

    void timeIntervalExpired(TimerEvent event);
}
