package com.belretra.util;

/**
 * Implements ResizeStrategy and adds no members of its own.
 */
public class ImageUtilities$LongestSideResizeStrategy implements ImageUtilities$ResizeStrategy
{
}
