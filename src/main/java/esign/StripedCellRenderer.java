/*
 * Renders each list item by its label, centred, inside a compound border made of a stripe border
 * and 2-pixel padding. For each cell, the stripe border gets side lines on the first cell of every
 * row of columns, and top and bottom lines for indexes up to lastSelected. A resize listener is
 * registered on the list at construction.
 */
package esign;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

/**
 * Renders a list box cell like in a spread sheet program.
 *
 */
final class StripedCellRenderer extends DefaultListCellRenderer {
    
    public StripedCellRenderer(JList list) {
        
        stripeBorder = new TextFieldBorder();
        border = new CompoundBorder(stripeBorder, 
            BorderFactory.createEmptyBorder(2, 2, 2, 2));
        
        setHorizontalAlignment(SwingConstants.CENTER);
        
        list.addComponentListener(new ListResizeListener(this, list));
        
    }
    
    @Override
    public final Component getListCellRendererComponent(
        JList list, 
        Object value, 
        int index, 
        boolean isSelected, 
        boolean cellHasFocus) {
        
        // Every list value must be a TreeItem; only its label text is passed on.
        TreeItem item = (TreeItem) value;

        super.getListCellRendererComponent(list, item.getLabel(), index, isSelected, cellHasFocus);        
        
        int columnNum = index;
        // With columns set to 3, indexes 0, 3 and 6 get side borders; the default of -1 makes
        // every index qualify.
        stripeBorder.sideBorders = columnNum % columns == 0;
        stripeBorder.topBottomBorders = index <= lastSelected;
        // The shared border is set only for unfocused cells, so a focused cell keeps the border
        // the superclass chose.
        if (!cellHasFocus)
            setBorder(border);
        
        return this;
    }
    
    int columns = -1;
    
    int lastSelected = -1;
    
    private TextFieldBorder stripeBorder;
    
    private Border border;
    
}
