package com.belretra.eroom.editor;

import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * ComboPopup UI class which overrides default dimension calculation
 */

public class KeyValueEditor$EComboPopup extends BasicComboPopup {
    public KeyValueEditor$EComboPopup(KeyValueEditor editor, JComboBox combo) {
        super(combo);
    } 

    public void show() {
        // set the current selection
        int    selectedIndex = comboBox.getSelectedIndex();
        if (selectedIndex == -1) {
            list.clearSelection();
        } else {
            list.setSelectedIndex(selectedIndex);
            list.ensureIndexIsVisible(selectedIndex);
        } 
        // Copied from the box on every show, so a flag set on the box after creation still takes
        // effect.
        setLightWeightPopupEnabled(comboBox.isLightWeightPopupEnabled());

        // 弹出列表的宽度取自组合框的getPopupSize(), 可以比组合框更宽.

        // Calculate the desired width, height and popup location.
        KeyValueEditor$EComboBox combo = (KeyValueEditor$EComboBox)comboBox;
        Dimension popupSize = combo.getPopupSize();

        Insets    insets = getInsets();
        // Insets are subtracted so the popup's outer width equals getPopupSize. The height fits
        // the maximum row count.
        popupSize.setSize(popupSize.width - (insets.right + insets.left),
                          getPopupHeightForRowCount(comboBox.getMaximumRowCount()));
        // Bounds are relative to the box and start just below it.
        Rectangle popupBounds = computePopupBounds(0, comboBox.getBounds().height, popupSize.width, popupSize.height);
        Dimension scrollerSize = popupBounds.getSize();
        Point     popupLocation = popupBounds.getLocation();

        scroller.setMaximumSize(scrollerSize);
        scroller.setPreferredSize(scrollerSize);
        scroller.setMinimumSize(scrollerSize);
        list.revalidate();
        show(comboBox, popupLocation.x, popupLocation.y);
    } 

    protected Rectangle computePopupBounds(int px, int py, int pw, int ph) {
        // 保持弹出列表在屏幕范围之内
        Rectangle bounds = new Rectangle(px, py, pw, ph);
        Point     location = new Point();
        GraphicsConfiguration config = comboBox.getGraphicsConfiguration();
        Rectangle screenBounds;

        // The screen origin is converted to box coordinates, so the screen rectangle is in the
        // same frame as the bounds.
        SwingUtilities.convertPointFromScreen(location, comboBox);
        if (config != null) {
            screenBounds = config.getBounds();
            screenBounds.x += location.x;
            screenBounds.y += location.y;
        } else {
            screenBounds = new Rectangle(location, Toolkit.getDefaultToolkit().getScreenSize());
        } 

        if (!SwingUtilities.isRectangleContainingRectangle(screenBounds, bounds)) {
            int rightSide  = bounds.x + bounds.width;
            int screenRight = screenBounds.x + screenBounds.width;
            if (rightSide > screenRight)
                bounds.x -= bounds.width - comboBox.getWidth();
            
            int bottomSide = bounds.y + bounds.height;
            int screenBottom = screenBounds.y + screenBounds.height;
            // The popup flips above the box only if it is shorter than the screen.
            if (bottomSide > screenBottom && ph < screenBounds.height) 
                bounds.y = -bounds.height;
            
        } 

        return bounds;
    } 
}
