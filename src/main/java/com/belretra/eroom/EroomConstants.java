package com.belretra.eroom;

/**
 * Constants shared by room objects, their parameters and representations.
 */
public interface EroomConstants {
}
