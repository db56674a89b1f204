/*
 * Swing button delegate that paints the label with text antialiasing, underlines the text while
 * the pointer is over the button, and outlines the focused part with a dashed rectangle in the
 * look and feel's focus color. installDefaults reads the focus color once and paintFocus reuses
 * it, so installation must come before painting. paint wraps the whole inherited painting, and
 * that painting calls back into paintText and paintFocus.
 */
package esign;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;

public final class AntialiasedButtonUI extends BasicButtonUI
{

    private Color                  focusColor;
    private boolean                defaultsInstalled;

    public AntialiasedButtonUI()
    {
        defaultsInstalled = false;
    }

    @Override
    protected final void installDefaults(AbstractButton abstractbutton)
    {
        super.installDefaults(abstractbutton);
        // The guard limits the focus color lookup to once per delegate instance, so a delegate
        // shared by several buttons keeps the first color it found.
        if(!defaultsInstalled)
        {
            String prefix = getPropertyPrefix();
            focusColor = UIManager.getColor(prefix + "focus");
            defaultsInstalled = true;
        }
    }

    @Override
    public final void paint(Graphics graphics, JComponent jcomponent)
    {
        Graphics2D g = (Graphics2D)graphics;
        // The previous hint is restored afterwards so the antialiasing switch does not leak into
        // other painting done with the same Graphics.
        Object obj1 = g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        super.paint(graphics,jcomponent);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,obj1);
    }

    @Override
    protected final void paintText(Graphics graphics, AbstractButton abstractbutton, Rectangle rectangle, String s)
    {
        super.paintText(graphics,abstractbutton,rectangle,s);
        ButtonModel obj = abstractbutton.getModel();
        if(obj.isRollover())
        {
            // The underline sits on the text rectangle's last row and uses whatever color the
            // graphics holds after super.paintText.
            int i = rectangle.y + rectangle.height - 1;
            graphics.drawLine(rectangle.x - 1, i, rectangle.x - 1 + rectangle.width, i);
        }
    }

    @Override
    protected final void paintFocus(Graphics graphics, AbstractButton abstractbutton, Rectangle rectangle, Rectangle rectangle1, Rectangle rectangle2)
    {
        Rectangle rectangle3 = new Rectangle();
        String s = abstractbutton.getText();
        boolean flag = abstractbutton.getIcon() != null;
        if(s == null || s.equals(""))
        {
            if(flag)
            {
                rectangle3.setBounds(rectangle2);
            }
        }
        else
        if(!flag)
        {
            rectangle3.setBounds(rectangle1);
        }
        else
        {
            rectangle3.setBounds(rectangle2.union(rectangle1));
        }
        graphics.setColor(focusColor);
        // The box grows one pixel up and left: a text rectangle of 10,5,40,12 is drawn as
        // 9,4,41,13; with neither text nor icon it is drawn from the empty rectangle at the
        // origin.
        BasicGraphicsUtils.drawDashedRect(graphics,rectangle3.x - 1,rectangle3.y - 1,rectangle3.width + 1,rectangle3.height + 1);
    }
}
