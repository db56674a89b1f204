/*
 * A label that acts as the time verifier's request panel. Once a dialog is set, accept passes that
 * dialog's command and code to the verifier's processCommand and stores the result in
 * requestAccepted.
 */
package com.belretra.license;

import javax.swing.JComponent;
import javax.swing.JLabel;

class TimeVerifier$ReqPanel extends JLabel implements RequestPanel
    {
        private TimeVerifier verifier;
        private LicenseDialog dialog;

        public TimeVerifier$ReqPanel(TimeVerifier verifier, String label)
        {
            super(label);
            this.verifier = verifier;
        }
        public final void setDialog(LicenseDialog dialog)
        {
            this.dialog = dialog;
        }
        /**
         * setDialog must have been called first, because dialog is dereferenced here. A null
         * command leaves requestAccepted unchanged.
         */
        public final void accept()
        {
            LicenseCommand command = dialog.getCommand();

            if (command != null)
            {
                verifier.requestAccepted = verifier.processCommand(command,
                        dialog.getCode());
            }
        }
        public final JComponent getComponent()
        {
            return this;
        }
    }
