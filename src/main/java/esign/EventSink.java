package esign;

import java.util.EventListener;

/**
 * This is a marker interface for an event handler slot.
 */
public interface EventSink extends EventListener {

}

// EventSink
