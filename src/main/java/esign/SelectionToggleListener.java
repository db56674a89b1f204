/*
 * Starts the panel's background task on any action, but only while the automatic installation
 * button is selected; otherwise the event does nothing.
 */
package esign;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectionToggleListener implements ActionListener {
    private EditorPanel panel;

    SelectionToggleListener(EditorPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        if (panel.automaticInstallationButton.isSelected()) {
            panel.startBackgroundTask();
        }
    }
}
