/*
 * Opens a small window whose two buttons drive one shared ArconConnection by hand: connect loads
 * the native library and opens the link, and close releases it and then ends the JVM.
 */
package com.belretra.arcon;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;

public class ArconConnectionTest extends JFrame {

    ArconConnection arcon = new ArconConnection(null);

    public ArconConnectionTest() {
        getContentPane().setLayout(new BorderLayout());
        JButton connectButton = new JButton("connect");
        connectButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The boolean result is not shown here; isConnectionOpen tells whether the native
                // init succeeded.
                arcon.openConnection();
            }
        });
        getContentPane().add(connectButton, BorderLayout.WEST);
        JButton closeButton = new JButton("close");
        closeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Closing first lets the native side free its resources before System.exit stops
                // the process; it does nothing native if connect never succeeded.
                arcon.closeConnection();
                System.exit(0);
            }
        });
        getContentPane().add(closeButton, BorderLayout.EAST);
        
        // pack sizes the frame to the two buttons' preferred sizes before it is shown.
        pack();
        setVisible(true);
    }

    public static void main(String[] args) {
        new ArconConnectionTest();
    }
}
