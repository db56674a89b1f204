/*
 * Action listener for the time dialog's continue button. A click calls the dialog's cancel, which
 * deletes license.exw and closes the dialog as canceled, the outcome checkLicenseState treats as
 * licensed.
 */
package com.belretra.license;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimeVerifier$TimeDialog$2 implements ActionListener
                {
                private TimeVerifier$TimeDialog dialog;
                    TimeVerifier$TimeDialog$2(TimeVerifier$TimeDialog dialog)
                    {
                    this.dialog = dialog;
                    }
                    public void actionPerformed(ActionEvent e)
                    {
                        dialog.cancel();
                    }
                }
