package com.belretra.parkettstudio.ui;

import java.awt.geom.Path2D;

/**
 * The outline of a part of the gallery's picture (a styled part of the interior's scene) with the
 * index of the part in the scene's list of parts.
 */
final class GalleryShape {
    Path2D path;
    int index;
}
