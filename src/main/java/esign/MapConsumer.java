package esign;

import java.util.Map;

/**
 *  Funktionsaufruf, der mehrere Parameter als <code>Map</code> übernimmt.
 *
 */
public interface MapConsumer {
    /**
     * Receives named parameters in one raw Map.
     */
    void applyProperties(Map properties);
}
