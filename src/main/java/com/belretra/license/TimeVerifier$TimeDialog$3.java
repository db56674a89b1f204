/*
 * Action listener for the time dialog's register button. A click calls the dialog's confirm,
 * unlike the continue button, which calls cancel.
 */
package com.belretra.license;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimeVerifier$TimeDialog$3 implements ActionListener
                {
                private TimeVerifier$TimeDialog dialog2;
                    TimeVerifier$TimeDialog$3(TimeVerifier$TimeDialog dialog2)
                    {
                this.dialog2 = dialog2;
                }
                    public void actionPerformed(ActionEvent e)
                    {
                        dialog2.confirm();
                    }
                }
