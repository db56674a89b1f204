package com.belretra.parkettstudio.ui;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * An Icon that draws another Icon with a small severity icon pasted on it.
 * The severity can be error, warning or info.
 * Method <code>setIconWithSeverity</code> must be called at least once
 * before this Icon is used.
 */
public final class SeverityIcon implements Icon {
//=====================
// Lifecycle
//=====================
    public SeverityIcon () {

    }

//=====================
// Static Fields
//=====================
    private static ImageIcon errorIcon = new ImageIcon("media/error_tsk.gif");
    /**
     * These are file names relative to the working directory. A missing file gives an icon whose
     * width and height are -1.
     */
    private static ImageIcon warnIcon = new ImageIcon("media/warn_tsk.gif");
    private static ImageIcon infoIcon = new ImageIcon("media/info_tsk.gif");

//=====================
// Other methods
//=====================
    /**
     * Must be called at least once before this object is used.
     * @param icon The icon to draw. Can be <code>null</code>
     * @param severity The severity to use: 0 for info, 1 for warning,
     *      2 for error. Other values or <code>null</code> draw no severity icon.
     */
    public final void setIconWithSeverity (Icon icon, Integer severity) {
        this.icon = icon;
        if (severity != null) {
            switch (severity.intValue()) {
                case 0:
                    severityIcon = infoIcon;
                    break;
                case 1:
                    severityIcon = warnIcon;
                    break;
                case 2:
                    severityIcon = errorIcon;
                    break;
                default:
                    severityIcon = null;
            }
        }
        else severityIcon = null;

        // Both icons are drawn from the same origin, so the size is the larger value per
        // dimension. For example, 16x16 and 7x8 give 16x16.
        if (icon != null && severityIcon != null) {
            width = Math.max(icon.getIconWidth(), severityIcon.getIconWidth());
            height = Math.max(icon.getIconHeight(), severityIcon.getIconHeight());
        }
        else if (icon != null) {
            width = icon.getIconWidth();
            height = icon.getIconHeight();
        }
        else if (severityIcon != null) {
            width = severityIcon.getIconWidth();
            height = severityIcon.getIconHeight();
        }
        else {
            // With nothing to draw, the size of an error icon is still reserved, so the slot has
            // the same size either way.
            width = errorIcon.getIconWidth();
            height = errorIcon.getIconHeight();
        }
    }
    public final void paintIcon (Component c, Graphics g, int x, int y) {
        if (icon != null) {
            icon.paintIcon(c, g, x, y);
        }
        if (severityIcon != null) {
            // The severity icon sits at the bottom-left corner. For example, a height of 16 and a
            // severity height of 8 draw it at y + 8.
            severityIcon.paintIcon(c, g, x, y + height - severityIcon.getIconHeight());
        }
    }
    /**
     * Width and height are 0 until setIconWithSeverity has been called.
     */
    public final int getIconWidth () {
        return width;
    }
    public final int getIconHeight () {
        return height;
    }

//=====================
// Fields
//=====================
    private Icon icon, severityIcon;
    private int width, height;
}
