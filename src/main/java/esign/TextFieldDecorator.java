package esign;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dekoriert ein gegebenes Textfield mit einem Icon, indem es das TextField in ein Panel
 * mit BorderLayout legt und das Icon westlich plaziert.
 */

public final class TextFieldDecorator {

    /**
     * F\u00fcgt dem Start des Components ein Icon ein
     * @param comp
     *            Die zu dekorierende Componente
     * @param icon
     *            Das Icon das hinzugef\u00fcgt werden soll
     * @return das Panel mit Icon und Textfeld
     */
    public static JComponent decorateWithIcon(JTextField comp, ImageIcon icon) {
        // The 5-pixel horizontal gap separates the icon from the field.
        JPanel panel = new JPanel(new BorderLayout(5, 0));
        panel.setBackground(comp.getBackground());
        JLabel label = new JLabel(icon);
        label.setBackground(comp.getBackground());
        panel.add(label, BorderLayout.WEST);
        // Adding comp here removes it from any former parent, so callers must place the returned
        // panel instead.
        panel.add(comp, BorderLayout.CENTER);

        // Panel uebernimmt den Rand, Textfeld erhaelt leeren Rand
        panel.setBorder(comp.getBorder());
        // The empty border avoids drawing a second outline inside the panel, which now carries the
        // original border around both icon and text.
        comp.setBorder(BorderFactory.createEmptyBorder());
        return panel;
    }

}
