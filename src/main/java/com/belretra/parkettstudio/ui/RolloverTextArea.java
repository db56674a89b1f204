package com.belretra.parkettstudio.ui;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * A text that acts like a link: it is underlined in the selection colour while the mouse is over
 * it, and a click goes to its action listener.
 */
public class RolloverTextArea extends JTextArea {
    /** Told of a click on the text; none if null. */
    public ActionListener actionListener;

    public RolloverTextArea(String text) {
        super(text);
        setEditable(false);
        setOpaque(false);
        setLineWrap(false);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                setForeground(UIManager.getColor("textHighlight"));
            }

            @Override
            public void mouseExited(MouseEvent e) {
                setForeground(UIManager.getColor("TextArea.foreground"));
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                if (actionListener != null)
                    actionListener.actionPerformed(new ActionEvent(RolloverTextArea.this,
                        ActionEvent.ACTION_PERFORMED, getText()));
            }
        });
    }
}
