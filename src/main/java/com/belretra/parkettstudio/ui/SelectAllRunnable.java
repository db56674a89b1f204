package com.belretra.parkettstudio.ui;

import javax.swing.JTextField;

/** Selects the whole text of a text field.
 */
final class SelectAllRunnable implements Runnable {
    private JTextField textField;

    SelectAllRunnable(GalleryFocusListener listener, JTextField owner) {
        super();
        textField = owner;
    }


    @Override
    public final void run() {
        // Selecting everything lets the next keystroke replace the whole text.
        textField.selectAll();
    }
}
