package com.belretra.arcon;

/**
 * Receives the events that AR-Con sends through an ArconConnection.
 */
public interface ArconObserver {

    /**
     * AR-Con asks to show the application.
     *
     * @param iconized whether the application is to be shown iconized
     */
    boolean showApplication(boolean iconized);

    /**
     * AR-Con tells that the client has to exit.
     */
    boolean processArConExit();

    /**
     * A portion of area data arrived from AR-Con.
     *
     * @param begin true for the first portion of an area
     */
    boolean processArConArea(ArconData data, boolean begin);
}
