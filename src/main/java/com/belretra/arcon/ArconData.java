package com.belretra.arcon;

/**
 * A portion of area data that the native AR-Con connection hands to the observer.
 */
public class ArconData {
    /** The corners of the area as x and y pairs, in metres. */
    public double[] points;
}
