package com.belretra.util;

/**
 * Declares no methods, so implementations act only as type markers.
 */
public interface ImageUtilities$ResizeStrategy
{
}
