package com.l2fprod.common.swing;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * Stand-in for l2fprod's look and feel helpers: only the empty border the editors use.
 */
public final class LookAndFeelTweaks {
    public static final Border EMPTY_BORDER = BorderFactory.createEmptyBorder();

    private LookAndFeelTweaks() {
    }
}
