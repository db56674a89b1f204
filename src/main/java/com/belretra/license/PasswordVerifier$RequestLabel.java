/*
 * Swing label used as the request panel for password licensing: it shows the localized
 * invalid-password text with padding and takes no input, so accept has nothing to do.
 */
package com.belretra.license;

import com.belretra.util.ApplicationConfig;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;

class PasswordVerifier$RequestLabel extends JLabel implements RequestPanel {
    PasswordVerifier$RequestLabel(PasswordVerifier verifier) {
    }

    @Override
    public final void setDialog(LicenseDialog licensedialog) {
      // Text and border are set when the dialog is attached rather than in the constructor.
      setText(ApplicationConfig.getLocalizedString("PasswordVerifier.invalid.label"));
      setBorder(BorderFactory.createEmptyBorder(5, 5, 15, 5));
    }

    @Override
    public final void accept() {
      // nothing to do
    }

    @Override
    public final JComponent getComponent() {
      return this;
    }

}
