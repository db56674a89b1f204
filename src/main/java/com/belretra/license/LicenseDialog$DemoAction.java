package com.belretra.license;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Switches the LicenseManager to demo mode and closes the dialog.
 */
public class LicenseDialog$DemoAction
    implements ActionListener
{

    @Override
    public void actionPerformed(ActionEvent ev)
    {
        LicenseManager.getInstance().setDemoMode(true);
        dialog.close();
    }

    protected LicenseDialog$DemoAction(LicenseDialog dialog)
    {
        this.dialog = dialog;
    }

    private LicenseDialog dialog;
}
