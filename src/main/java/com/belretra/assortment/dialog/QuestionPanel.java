/*
 * Shows a modal yes/no question with a Details button. The constructor builds, packs, centers and
 * shows the dialog, then blocks until it is disposed. Button presses set result, and Details opens
 * an ErrorPanel that is closed along with the question. Callers read getResult once the
 * constructor returns.
 */
package com.belretra.assortment.dialog;

import com.belretra.assortment.Utilities;

import esign.AWTUtilities;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Asks the user a yes/no <code>question</code>, with an option to show details
 */
public class QuestionPanel extends JDialog implements ActionListener {

    /**
     * Stays false unless Yes is pressed, so closing the window with its frame button reads as No.
     */
    private boolean result = false;
    private ErrorPanel errorPanel = null;
    private Vector details = null;
    private String message;
    private String detailsText;

    public QuestionPanel(Frame parent, Vector details, String title, String question, String detailText) {
        super(parent, title, true);

        this.message = question;
        this.detailsText = detailText;
        this.details = details;

        JPanel panel = new JPanel();
        panel.setBorder(new EmptyBorder(15, 15, 15, 15));
        panel.setLayout(new BorderLayout());
        JLabel questionLabel = new JLabel(message);
        questionLabel.setBorder(new EmptyBorder(0, 0, 15, 0));
        panel.add(questionLabel, BorderLayout.NORTH);
        JPanel btns = new JPanel();
        panel.add(btns, BorderLayout.CENTER);

        JButton yes = new JButton(Utilities.getString("YES"));
        yes.addActionListener(this);
        btns.add(yes);

        JButton no = new JButton(Utilities.getString("NO"));
        no.addActionListener(this);
        btns.add(no);

        JButton detailsButton = new JButton(Utilities.getString("DETAILS"));
        detailsButton.addActionListener(this);
        btns.add(detailsButton);
		
		getContentPane().add(panel);
        this.pack();
		AWTUtilities.center(this, parent);
        // The dialog is modal, so this call returns only after the dialog is hidden or disposed,
        // which makes getResult meaningful right after construction.
        this.setVisible(true);
    }

    /**
     * Handles the Yes, No and Details buttons
     */
    public void actionPerformed(ActionEvent event) {


        // Buttons are told apart by their label text, because a JButton's action command defaults
        // to its text. The same Utilities.getString keys must be used here and in the constructor.
        if (event.getActionCommand().equals(Utilities.getString("YES"))) {
            result = true;
            // If the details panel is open, the question and the details panel both close.
            if (isErrorPanelShowing()) {
                this.dispose();
                // With closeAll true, showDetails only disposes the open ErrorPanel and creates no
                // new one.
                showDetails(detailsText, true);
            } else {
                this.dispose();
            }
        } else if (event.getActionCommand().equals(Utilities.getString("NO"))) {
            result = false;
            if (isErrorPanelShowing()) {
                this.dispose();
                showDetails(detailsText, true);
            } else {
                this.dispose();
            }
        } else if (event.getActionCommand().equals(Utilities.getString("DETAILS"))) {
            // Each Details press disposes any earlier ErrorPanel before opening a new one, so at
            // most one is open.
            showDetails(this.detailsText, false);
        }

    }

    /**
     * Displays an <code>ErrorPanel</code> with details about action
     */
    private void showDetails(String message, boolean closeAll) {
        // The field keeps pointing at a disposed panel, so isErrorPanelShowing checks isVisible
        // rather than relying on null alone.
        if (this.errorPanel != null) {
            errorPanel.dispose();
        }

        if (!closeAll) {
            errorPanel = new ErrorPanel(this, this.details, message);
        }
    }

    /**
     * Returns true if an ErrorPanel is currently displayed, false otherwise
     */
    private boolean isErrorPanelShowing() {
        if (this.errorPanel != null) {

            if (errorPanel.isVisible())
                return true;
            else
                return false;
        }
        return false;
    }

    /**
     * Returns the boolean value of user's response to question
     */
    public final boolean getResult() {
        return this.result;
    }
}
