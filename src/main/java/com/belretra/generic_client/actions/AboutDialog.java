/*
 * Adds a send-log-files button to the footer that ContentDialog builds, placing it on the footer's
 * west side. The AboutAction given to the constructor creates that button from a
 * SendLogFilesAction, so it is used each time the footer is built.
 */
package com.belretra.generic_client.actions;

import com.belretra.generic_client.B3DClient;

import esign.ContentDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Extends ContentDialog by a send log file button.
 *
 */
final class AboutDialog extends ContentDialog {
    private AboutAction aboutAction;

    AboutDialog(final AboutAction aboutAction, Frame parent, String headerText) {
        super(parent, headerText);
        this.aboutAction = aboutAction;
    }

    @Override
    protected final JComponent createFooter() {
        // The superclass footer is extended rather than replaced; the WEST constraint below only
        // takes effect if that footer uses a BorderLayout.
        JComponent footer = super.createFooter();

        // One row with two columns, 5-pixel gaps and a 10-pixel empty margin; only the first cell
        // is filled here.
        final JPanel brokenPanel = new JPanel(new GridLayout(1, 2, 5, 5));
        brokenPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        final JButton sendLogFilesButton = aboutAction.createButton(
                new SendLogFilesAction(B3DClient.getString("About.sendLogFiles")));
        sendLogFilesButton.setForeground(new Color(0, 51, 255));
        brokenPanel.add(sendLogFilesButton);

        footer.add(brokenPanel, BorderLayout.WEST);

        return footer;
    }

}
