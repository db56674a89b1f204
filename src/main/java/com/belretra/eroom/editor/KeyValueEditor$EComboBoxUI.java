package com.belretra.eroom.editor;

import com.sun.java.swing.plaf.windows.WindowsComboBoxUI;

import javax.swing.JList;
import javax.swing.plaf.basic.ComboPopup;

/**
 * ComboBoxUI UI class which always returns EComboPopup.
 */

public class KeyValueEditor$EComboBoxUI extends WindowsComboBoxUI {
    private KeyValueEditor editor;

    public KeyValueEditor$EComboBoxUI(KeyValueEditor editor) {
        super();
        this.editor = editor;
    } 

    /**
     * Returns the custom popup so the list width comes from getPopupSize rather than from the box
     * width.
     */
    protected ComboPopup createPopup() {
        return new KeyValueEditor$EComboPopup(editor, comboBox);
    } 

    /**
     * Exposes the list so the editor can hide it while it measures the box.
     */
    public JList getListBox() {
        return listBox;
    } 
}
