package esign;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

/**
 * The draw2d-style renderer over a Graphics2D.
 */
class Graphics2DRendererTest {

    /**
     * In XOR mode a white line inverts the pixels under it and a second one restores them (as the
     * marquee's DashedFrameFeedback relies on); switched off, the line is painted plainly.
     */
    @Test
    void xorModeInvertsUnderAWhiteLineAndPaintModePaints() {
        BufferedImage image = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x336699));
        g.fillRect(0, 0, 10, 10);
        g.setClip(0, 0, 10, 10);
        Graphics2DRenderer renderer = new Graphics2DRenderer(g);
        renderer.setForegroundColor(Color.WHITE);

        renderer.setXORMode(true);
        renderer.drawLine(0, 5, 9, 5);
        assertEquals(0xCC9966, image.getRGB(4, 5) & 0xFFFFFF);
        assertEquals(0x336699, image.getRGB(4, 4) & 0xFFFFFF);
        renderer.drawLine(0, 5, 9, 5);
        assertEquals(0x336699, image.getRGB(4, 5) & 0xFFFFFF);

        renderer.setXORMode(false);
        renderer.drawLine(0, 5, 9, 5);
        assertEquals(0xFFFFFF, image.getRGB(4, 5) & 0xFFFFFF);
        g.dispose();
    }
}
