package com.belretra.parkettstudio;

import com.belretra.generic_client.B3DClient;
import com.belretra.parkettstudio.ui.CardTabPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The workspaces of the main window, one tab each: a toggle button in the header and a card.
 * A card shows its workspace's name until the workspace's UI is set.
 */
final class WorkspaceLayout {
    final CardTabPanel tabs = new CardTabPanel();

    private Hashtable labels = new Hashtable();

    private Hashtable cards = new Hashtable();

    /**
     * Adds a tab for each name, in order; the button texts come from the keys
     * "Workspace.name.text". A button press goes to the listener at the same index.
     */
    WorkspaceLayout(String[] names, ActionListener[] listeners) {
        for (int i = 0; i < names.length; i++) {
            AbstractButton button = CardTabPanel.createToggleButton(null, i == 0, i == names.length - 1);
            B3DClient.configureButton(button, "Workspace." + names[i]);
            button.addActionListener(listeners[i]);
            tabs.addButton(names[i], button);
            tabs.getHeader().add(button);

            JLabel label = new JLabel(button.getText(), SwingConstants.CENTER);
            labels.put(names[i], label);
            JPanel card = new JPanel(new BorderLayout());
            card.add(label, BorderLayout.CENTER);
            cards.put(names[i], card);
            tabs.addCard(names[i], card);
        }
    }

    /** The label standing for the workspace, with its name as text. */
    JLabel getLabel(String name) {
        return (JLabel) labels.get(name);
    }

    /** Puts the workspace's UI into its card in place of the label. */
    void setUI(String name, JComponent ui) {
        JPanel card = (JPanel) cards.get(name);
        card.removeAll();
        card.add(ui, BorderLayout.CENTER);
        card.revalidate();
        card.repaint();
    }
}
