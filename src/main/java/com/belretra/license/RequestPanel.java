package com.belretra.license;

import javax.swing.JComponent;

/**
 * The part of the LicenseDialog a verifier adds to request or enter its licence.
 */
interface RequestPanel
{
  public abstract void setDialog(LicenseDialog dialog);

  /** Called when the dialog's OK button has been pressed. */
  public abstract void accept();

  public abstract JComponent getComponent();
}
