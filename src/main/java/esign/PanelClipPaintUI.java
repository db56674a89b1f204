/*
 * A panel UI delegate that repaints only the current clip area. It passes the clip rectangle
 * together with the component's full width and height to AbstractGradientPanel. The constructor
 * flag chooses paintGradient when true and paintShadedGradient when false.
 */
package esign;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicPanelUI;

public final class PanelClipPaintUI extends BasicPanelUI {
    
    private boolean alternate = false;

    public PanelClipPaintUI(boolean alt) {
        alternate = alt;
    }

    @Override
    public final void paint(Graphics gfx, JComponent component) {
        Graphics2D g2d = (Graphics2D) gfx;
        int width = component.getWidth();
        int height = component.getHeight();
        Rectangle clip = g2d.getClipBounds();
        // When no clip is set, the whole component area starting at 0,0 is painted instead.
        if (clip == null) {
            clip = new Rectangle(0, 0, width, height);
        }

        if (alternate) {
            AbstractGradientPanel.paintGradient(g2d, clip.x, clip.y, clip.width, clip.height, width, height);
            return;
        }
        AbstractGradientPanel.paintShadedGradient(g2d, clip.x, clip.y, clip.width, clip.height, width, height);
    }
}
