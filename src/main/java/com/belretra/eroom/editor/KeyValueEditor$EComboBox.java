package com.belretra.eroom.editor;

import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * ECombo box is an extension of standard combo box that allows us
 * 设置弹出列表的宽度, 使其可以比组合框本身更宽.
 * 它使用EComboPopup和EComboBoxUI类, 链接完成放在一起.
 */

public class KeyValueEditor$EComboBox extends JComboBox {
    /**
     * A value below 1 means the popup takes the box's own width.
     */
    private int popupWidth;

    public KeyValueEditor$EComboBox(KeyValueEditor ke) {
        super();
        setUI(new KeyValueEditor$EComboBoxUI(ke));
        popupWidth = 0;
    } 

    /**
     * 设置弹出窗口的宽度
     */
    public void setPopupWidth(int width) {
        popupWidth = width;
    }

    public Dimension getPopupSize() {
        Dimension size = getSize();
        // Once fixed here, the width is kept, so later resizes of the box do not change the popup
        // width.
        if (popupWidth < 1) {
            popupWidth = size.width;
        }
        return new Dimension(popupWidth, size.height);
    } 

    public JList getList() {
        return ((KeyValueEditor$EComboBoxUI)getUI()).getListBox();
    } 
}
